/*
 * Lets the user find a place by keyword and hands the chosen place back to the screen that opened
 * it. Every text change in the search box starts an asynchronous AMap POI search through
 * searchPoi, and the newest PoiSearch is kept in a field. onPoiSearched turns matching results
 * into PoiVo.PoiBean rows for the PoiAdapter list. Tapping a row marks it selected, returns it
 * with RESULT_OK and closes the activity.
 */
package com.sytezo.gsyenterprisepro.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.PoiAdapter;
import com.sytezo.gsyenterprisepro.ui.vo.PoiVo;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 地点搜索
 */
public final class AmapSearchActivity extends BaseActivity
        implements PoiSearch.OnPoiSearchListener {

    public RecyclerView recyclerView;

    private LinearLayout searchLayout;
    private EditText searchEdit;
    /**
     * Replaced on each searchPoi call, so it always belongs to the latest keyword typed.
     */
    private PoiSearch poiSearch;
    private PoiAdapter poiAdapter;

    /**
     * Coordinates given by the caller as strings; they are empty strings when the activity is
     * opened through createIntent.
     */
    private String latitude;
    private String longitude;

    public static Intent createIntent(Activity activity) {
        // Empty coordinates are for callers that have no location fix yet.
        return createIntentWithLocation(activity, "", "");
    }

    public static Intent createIntentWithLocation(Activity activity, String lat, String lon) {
        return new Intent(activity, AmapSearchActivity.class)
                .putExtra("lat", lat)
                .putExtra("lon", lon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_amap_search;
    }

    @Override
    public void initView() {
        // Read under the same "lat" and "lon" keys that createIntentWithLocation writes.
        latitude = getString("lat");
        longitude = getString("lon");

        searchLayout = findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.mRecyclerView);

        searchEdit = findViewById(R.id.et_search);
        searchEdit.setHint("搜索地点");

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on every keystroke with no city. For example, typing "cafe" starts four
                // searches, and results for the shorter texts are dropped once a newer search has
                // started.
                searchPoi(s.toString(), "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        poiAdapter = new PoiAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(poiAdapter);

        // Row taps go to onPoiItemClick, which ends the activity.
        poiAdapter.setOnItemClickListener((adapter, view, position) -> onPoiItemClick(adapter, view, position));
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @Override
    public void initData() {
    }

    /**
     * 地点搜索
     * @param text      搜索
     * @param city      市
     */
    public void searchPoi(String text, String city) {
        // Clearing the box starts no search, so the list keeps the last results shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // The category string is empty, and the city is whatever the caller passes (empty from
            // the text watcher).
            PoiSearch.Query query = new PoiSearch.Query(text, "", city);
            // Each call builds a new search that reports to this activity. Earlier searches are
            // not cancelled, so their results also reach onPoiSearched, which ignores any result
            // whose query is not the latest one.
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * POI点击
     */
    private void onPoiItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the tapped row's id as the adapter selection, which the "id" extra below reads
        // back.
        poiAdapter.setSelectedId(poiAdapter.getItem(position).getId());

        Intent intent = new Intent();
        // The whole bean goes under "vo"; the map picker reads it back with getSerializableExtra
        // and casts it to PoiVo.PoiBean.
        intent.putExtra("vo", poiAdapter.getItem(position));
        intent.putExtra("name", poiAdapter.getItem(position).getName());
        intent.putExtra("id", poiAdapter.getSelectedId());
        // RESULT_OK is set only here, so leaving by the back button gives the caller no data.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    @SingleClick
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * POI信息查询回调
     */
    @Override
    public void onPoiItemSearched(PoiItem poiData, int rCode) {

    }

    /**
     * POI查询结果回调
     */
    @Override
    public void onPoiSearched(PoiResult lists, int code) {
        // Failed searches are ignored, and the current list stays in place.
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            ArrayList<PoiVo.PoiBean> resultList = null;
            if (lists != null && poiSearch != null && poiSearch.getQuery().equals(lists.getQuery())) {
                resultList = new ArrayList<>();
                // Coordinates and distance are stored as strings, e.g. latitude 39.9 becomes
                // "39.9", which the map picker later parses back into doubles.
                for (PoiItem item : lists.getPois()) {
                    // 经度
                    double lon = item.getLatLonPoint().getLongitude();
                    // 纬度
                    double lat = item.getLatLonPoint().getLatitude();
                    resultList.add(new PoiVo.PoiBean(item.getPoiId(), item.getTitle(), item.getSnippet(), String.valueOf(lat), String.valueOf(lon), String.valueOf(item.getDistance())));
                }
                // Replaces the list contents with these results.
                poiAdapter.setNewData(resultList);
            }
        }
    }
}
