/*
 * Shows one food sample retention record read-only, fetched by the id that start() puts in the
 * intent. initData shows the loading state and calls loadRecord. On success, loadRecord stores the
 * result in the dataBean field and passes it to showRecord, which fills the text views and turns
 * the comma-separated picture names into server URLs for a read-only image grid. The right
 * title-bar click opens FoodSampleInfoModifyActivity with the current dataBean, and a result
 * carrying "Success" true reloads the same recordId.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.FoodSampleInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

public final class FoodSampleRecordInfoActivity extends BaseActivity
        implements StatusAction, TextView.OnEditorActionListener {

    private StatusLayout statusLayout;

    private TextView foodNameView, foodTimesView;
    private TextView sampleManView, sampleTimeView;
    private TextView destroyManView, destroyTimeView;

    private LinearLayout sceneImgLayout;
    private RecyclerView sceneImgList;
    private PhotoPickerAdapter imageAdapter;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private String extraText;

    private List<String> picList;

    private String recordId;

    private FoodSampleInfoBeanApi.DataBean dataBean;

    /**
     * The id goes under the "id" key, which initData reads back with getString("id").
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, FoodSampleRecordInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_sample_record_info;
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public void initData() {
        // Kept in a field so handleModifyResult can reload the same record after an edit.
        recordId = getString("id");
        showLoading();
        loadRecord(recordId);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so the default handling still runs.
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }


    @Override
    public void onRightClick(View view) {

        // dataBean is null until a load has succeeded, and the extra is sent either way.
        Intent intent = new Intent(getContext(), FoodSampleInfoModifyActivity.class);
        intent.putExtra("MorningCheckInfo", dataBean);
        startActivityForResult(intent, (resultCode, data) -> {
            handleModifyResult(resultCode, data);
        });

    }

    private void initViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        foodNameView = findViewById(R.id.tv_food_name);
        foodTimesView = findViewById(R.id.tv_food_times);

        sampleTimeView = findViewById(R.id.tv_sample_time);
        sampleManView = findViewById(R.id.tv_sample_man);

        destroyManView = findViewById(R.id.tv_destroy_man);
        destroyTimeView = findViewById(R.id.tv_destroy_time);

        sceneImgLayout = findViewById(R.id.ll_scene_img);
        sceneImgList = findViewById(R.id.rv_scene_img);

    }

    /**
     * The reload depends only on the returned intent: resultCode is ignored, and a result with no
     * data or without "Success" true leaves the page unchanged.
     */
    private void handleModifyResult(int resultCode, Intent data) {
        if (data != null) {
            boolean success = data.getBooleanExtra("Success",false);
            if (success) {
                showLoading();
                loadRecord(recordId);
            }
        }
    }

    /**
     * An empty or null id sends no request and only ends the loading state.
     */
    public void loadRecord(String recId) {

        if (TextUtils.isEmpty(recId)) {
            showComplete();
            showComplete();
            return;
        }

        GetRequest call = EasyHttp.get(this)
                .api(new FoodSampleInfoBeanApi().setId(recId));

        call.request(new HttpCallback<HttpData<FoodSampleInfoBeanApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<FoodSampleInfoBeanApi.DataBean> data) {
                timber.log.Timber.d("Hello %s", data.getMessage());
                showComplete();

                // Only code 0 counts as success; any other code shows the server message as a
                // toast and keeps the views as they were.
                if (data.getCode() == 0) {
                    // Stored in the field before showRecord runs, because showRecord builds image
                    // paths from this.dataBean rather than from its parameter.
                    dataBean = data.getData();

                    if (dataBean != null) {
                        showRecord(dataBean);
                    } else {
                        showComplete();
                    }
                } else {
                    com.hjq.toast.ToastUtils.show(data.getMessage());
                    showComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                // The error view's retry shows loading again and repeats the request with the same
                // recId.
                showError(layout -> {
                    showLoading();
                    loadRecord(recId);
                });

                com.hjq.toast.ToastUtils.show("发生错误");
            }
        });

    }

    /**
     * Destroyer and destroy time are set only when non-empty, so otherwise those views keep
     * whatever text they already had.
     */
    public void showRecord(FoodSampleInfoBeanApi.DataBean dataBean) {
        foodNameView.setText(dataBean.foodName);
        foodTimesView.setText(dataBean.mealTimes);

        sampleManView.setText(dataBean.sampleRetentionPerson);
        sampleTimeView.setText(dataBean.sampleRetentionTime);

        if (!TextUtils.isEmpty(dataBean.destroyer)) {
            destroyManView.setText(dataBean.destroyer);
        }

        if (!TextUtils.isEmpty(dataBean.destroyTime)) {
            destroyTimeView.setText(dataBean.destroyTime);
        }

        // For example, picPath "a.jpg,b.jpg" gives "<server>file/info/a.jpg" and
        // "<server>file/info/b.jpg", where <server> is the EasyConfig base URL.
        if (!TextUtils.isEmpty(dataBean.picPath)) {

            List<String> paths = new ArrayList<>();
            if (this.dataBean.picPath.contains(",")) {
                String tempPaths[] = this.dataBean.picPath.split(",");
                for (int i = 0; i < tempPaths.length; i++) {
                    paths.add(new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(tempPaths[i]).toString());
                }
            } else {
                paths.add(new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(this.dataBean.picPath).toString());
            }

            showImages(paths);
        }
    }

    public void showImages(List<String> paths) {
        // A new adapter sized to the number of paths is made on each call, so a reload replaces
        // the old grid.
        imageAdapter = new PhotoPickerAdapter(this, paths.size());
        imageAdapter.setReadOnly(true);
        imageAdapter.addItems(paths);
        // Three columns; nested scrolling is disabled so the grid moves with the surrounding page.
        sceneImgList.setLayoutManager(new GridLayoutManager(this, 3));
        sceneImgList.setAdapter(imageAdapter);
        sceneImgList.setNestedScrollingEnabled(false);

        // Remove and add do nothing in read-only mode; preview opens ImagePreviewActivity on the
        // full list at the tapped position.
        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
            }
        });
    }
}
