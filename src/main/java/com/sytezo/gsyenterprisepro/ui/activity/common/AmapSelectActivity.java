/*
 * Lets the user pick a location by panning a map, and returns the coordinate under the map's
 * center. initData sets up the map and requests a single location fix; when the fix arrives the
 * camera animates there. Each camera move that finishes triggers a POI search within 2000 metres
 * of the new center, and its results fill the PoiAdapter list with the first entry selected.
 * Tapping a row, or picking a place in AmapSearchActivity, only moves the camera, which in turn
 * refreshes the nearby list. The title-bar right button returns the center as a LatLng under "vo".
 */
package com.sytezo.gsyenterprisepro.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.PoiAdapter;
import com.sytezo.gsyenterprisepro.ui.vo.PoiVo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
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
 * 地点选择
 */
public final class AmapSelectActivity extends BaseActivity implements
        AMapLocationListener,
        PoiSearch.OnPoiSearchListener {

    private RecyclerView recyclerView;
    private TextView searchTextView;

    private MapView mapView;
    /**
     * Obtained from mapView in initData; moveCamera, getCenterLatLng and addMarker all use it, so
     * initData must run before them.
     */
    private AMap aMap = null;
    /**
     * Lives only until the first location callback, which stops it, destroys it and sets it back
     * to null.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption = null;
    private PoiAdapter poiAdapter;
    /**
     * The most recent nearby search; each camera stop replaces it.
     */
    private PoiSearch poiSearch;
    /**
     * The last successful fix. It stays null until onLocationChanged succeeds, and it is passed to
     * the search screen as strings.
     */
    private LatLng currentLatLng;

    public static Intent createIntent(Activity activity, String title) {
        return new Intent(activity, AmapSelectActivity.class)
                .putExtra("title", title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_amap_select;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle(getString("title"));

        recyclerView = findViewById(R.id.mRecyclerView);

        searchTextView = findViewById(R.id.tv_search);
        setOnClickListener(searchTextView);

        mapView = findViewById(R.id.map);
        // MapView needs its onCreate before getMap is used; the lifecycle overrides below forward
        // resume, pause, save and destroy to it.
        mapView.onCreate(getBundle());

        poiAdapter = new PoiAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(poiAdapter);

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
        // Fetched once; later calls reuse the same map.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Shows the rotating location dot without recentring the camera on each update, so the
        // user's panning is not pulled back.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // The location dot refreshes every 2000 ms.
        myLocationStyle.interval(2000);
        // Alpha 0 for both the stroke and the fill hides the accuracy circle around the dot.
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // Zoom 15 holds until the first fix animates to zoom 16 through moveCamera.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        UiSettings uiSettings = aMap.getUiSettings();
        // 不显示缩放控件
        uiSettings.setZoomControlsEnabled(false);
        // 设置地图默认的定位按钮是否显示
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // 设置比例尺是否显示
        uiSettings.setScaleControlsEnabled(true);
        // 设置logo位置
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);

        // Only a finished move searches, because onCameraChange fires continuously while dragging.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // With an empty keyword and city, the search is limited only by the 2000 m circle
                // set in searchPoiAround.
                searchPoiAround("", "", cameraPosition.target);
            }
        });

        // Runs after the map is configured, because the fix's callback moves the camera through
        // aMap.
        startLocation();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        try {
            // If setting up the client throws, the error is printed and the map stays at its
            // default view with no nearby list.
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            //设置定位模式为Hight_Accuracy高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置单次定位
            locationOption.setInterval(-1000);
            // Requests one fix only; onLocationChanged then tears the client down.
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POI点击
     */
    private void onPoiItemClick(BaseQuickAdapter adapter, View view, int position) {
        poiAdapter.setSelectedId(poiAdapter.getItem(position).getId());
        // The camera move ends in onCameraChangeFinish, which searches again around this point and
        // replaces the list. The lat and lon strings came from String.valueOf(double), so they
        // parse back exactly.
        moveCamera(new LatLng(Double.parseDouble(poiAdapter.getItem(position).getLat()), Double.parseDouble(poiAdapter.getItem(position).getLon())));
    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent();
        // Returns a LatLng rather than a PoiBean under "vo", and it is the map center, not
        // necessarily the selected row.
        intent.putExtra("vo", getCenterLatLng());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取地图中心点坐标
     */
    public LatLng getCenterLatLng() {
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        // Center in pixels, taken from the view's position plus half its size. For example, getX
        // 0, getY 200, width 1080 and height 1201 give x 540 and y 200 + 600 = 800, since the
        // halves use integer division.
        int x = (int)(mapView.getX() + (right - left) / 2);
        int y = (int)(mapView.getY() + (bottom - top) / 2);
        // The projection converts that pixel into map coordinates at the current camera.
        LatLng centerLatLng = aMap.getProjection().fromScreenLocation(new Point(x, y));
        return centerLatLng;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == searchTextView) {
            Intent intent = AmapSearchActivity.createIntent(this);
            // With a known fix the search screen receives its coordinates; otherwise it gets empty
            // strings through createIntent. The result comes back to onPoiSelected through the
            // base activity's callback form of startActivityForResult.
            if (currentLatLng != null) {
                intent = AmapSearchActivity.createIntentWithLocation(this, String.valueOf(currentLatLng.latitude), String.valueOf(currentLatLng.longitude));
            }
            ((com.hjq.base.BaseActivity) context).startActivityForResult(intent, (resultCode, data) -> onPoiSelected(resultCode, data));
        }
    }

    /**
     * 搜索完成处理
     */
    private void onPoiSelected(int resultCode, Intent data) {
        // Only RESULT_OK with data moves the map; the camera move then refreshes the nearby list
        // around the chosen place.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The cast matches the PoiVo.PoiBean that AmapSearchActivity puts under "vo".
                PoiVo.PoiBean poiVo = (PoiVo.PoiBean) data.getSerializableExtra("vo");
                moveCamera(new LatLng(Double.parseDouble(poiVo.getLat()), Double.parseDouble(poiVo.getLon())));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is usually already null here, because onLocationChanged releases it after the
        // single fix.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means a successful fix; failures are only logged, and the map keeps its
        // current view.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            LatLng marker = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            currentLatLng = marker;
            // The animated move ends in onCameraChangeFinish, which loads the places around the
            // fix.
            moveCamera(marker);
        } else if (amapLocation != null) {
            Log.d("Amap", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
        }
        // Single-shot: the client is released after the first callback, whatever its outcome.
        locationClient.stopLocation();
        locationClient.onDestroy();
        locationClient = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's resume, pause and save-state calls forwarded so it keeps
        // rendering and can restore its state.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * POI查询结果回调
     */
    @Override
    public void onPoiSearched(PoiResult lists, int code) {
        ArrayList<PoiVo.PoiBean> resultList = null;
        // Needs a success code, a result and at least one POI; anything else empties the list and
        // the selection.
        if (code == AMapException.CODE_AMAP_SUCCESS && lists != null && lists.getPois().size() > 0) {
            resultList = new ArrayList<>();
            ArrayList<PoiItem> items = lists.getPois();
            for (PoiItem item : items) {
                // 经度
                double lon = item.getLatLonPoint().getLongitude();
                // 纬度
                double lat = item.getLatLonPoint().getLatitude();
                // Coordinates and distance are stored as strings, the same way AmapSearchActivity
                // builds its rows.
                resultList.add(new PoiVo.PoiBean(item.getPoiId(), item.getTitle(), item.getSnippet(), String.valueOf(lat), String.valueOf(lon), String.valueOf(item.getDistance())));
            }
            poiAdapter.setNewData(resultList);
            // The first result is highlighted by default.
            poiAdapter.setSelectedId(items.get(0).getPoiId());
        } else {
            // Clears old rows so the list never shows places from an earlier center.
            poiAdapter.setNewData(null);
            poiAdapter.setSelectedId("");
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {
    }

    /**
     * 地点搜索
     * @param query 搜索
     * @param city  市
     * @param center  中心位置
     */
    private void searchPoiAround(String query, String city, LatLng center) {
        try {
            PoiSearch.Query mQuery = new PoiSearch.Query(query, "", city);
            poiSearch = new PoiSearch(context, mQuery);
            // Limits results to a 2000 m radius around center; for example, a camera stop at the
            // fix lists places within 2 km of the user.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(center.latitude, center.longitude), 2000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动相机
     * @param position
     */
    private void moveCamera(LatLng position) {
        // Zoom 16, no tilt, bearing 0 (north up), a 300 ms animation and no completion callback.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 16, 0, 0)), 300, null);
    }

    /**
     * 添加Marker
     */
    private void addMarker(LatLng position) {
        // Clearing the map first leaves only the new marker drawn.
        aMap.clear();

        MarkerOptions markerOptions = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_marker)));
        aMap.addMarker(markerOptions);
    }
}
