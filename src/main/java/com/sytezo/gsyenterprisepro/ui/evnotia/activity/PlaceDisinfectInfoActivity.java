/*
 * Displays one place-disinfection record in read-only form. start puts the record id into the "id"
 * extra, and initData reads it back, shows the loading state and calls loadData. loadData fetches
 * the record and hands it to fillData, which fills the text views and turns the comma-separated
 * photo names into server URLs for a three-column photo grid. The status layout switches between
 * loading, empty, error and content. The right title action opens the modify screen with the last
 * loaded bean, and a reported success reloads the same id.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.TablewareDisfinfectInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.StringUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import timber.log.Timber;

public final class PlaceDisinfectInfoActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {

    /**
     * Supplies the loading, empty and error states through getStatusLayout, so every showLoading,
     * showEmpty and showError call in this class acts on this view.
     */
    private StatusLayout statusLayout;

    private TextView placeText;
    private TextView dateText;
    private TextView wayText;
    private TextView areaText;
    private TextView disinfectantText;
    private TextView volumeText;
    private TextView manText;
    private TextView entText;
    private RecyclerView sceneImageList;
    private PhotoPickerAdapter imageAdapter;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Holds either the photo URLs built by fillData or the list last picked in the image selector,
     * whichever was assigned most recently.
     */
    private List<String> imagePaths;
    private String selectedId;
    private String placeId;
    /**
     * Last successfully loaded record. onRightClick passes it to the modify screen, so it stays
     * null until a request succeeds with data.
     */
    private TablewareDisfinfectInfoBeanApi.DataBean infoBean;

    /**
     * The "id" extra written here is the key that initData reads back with getString.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, PlaceDisinfectInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);

    }

    private void initViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        placeText = findViewById(R.id.tv_disfinfect_place);
        dateText = findViewById(R.id.tv_disfinfect_date);
        wayText = findViewById(R.id.tv_disfinfect_way);
        areaText = findViewById(R.id.tv_disfinfect_area);
        disinfectantText = findViewById(R.id.tv_disinfectant);
        volumeText = findViewById(R.id.tv_disinfectant_volumn);
        manText = findViewById(R.id.tv_disfinfect_man);
        entText = findViewById(R.id.tv_disfinfect_ent);
        sceneImageList = findViewById(R.id.rv_scene_img);

    }
    @Override
    public void initView() {
        initViews();
        // The grid uses three columns, and the adapter is built with 3 and switched to read-only
        // because this screen only shows photos.
        imageAdapter = new PhotoPickerAdapter(this, 3);
        imageAdapter.setReadOnly(true);
        sceneImageList.setLayoutManager(new GridLayoutManager(this, 3));
        sceneImageList.setAdapter(imageAdapter);
        // Turning off nested scrolling leaves the grid to scroll with its parent page rather than
        // on its own.
        sceneImageList.setNestedScrollingEnabled(false);
        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Removes by the position the adapter reports, so it assumes imagePaths lists the
                // same items in the same order as the adapter.
                imagePaths.remove(position);
            }

            @Override
            public void onPreview(int startPosition, List<String> paths) {
                ImagePreviewActivity.start(getContext(),paths, startPosition);

            }

            @Override
            public void onAddRequested() {
                int maxCount = imageAdapter.getMaxCount();
                // Requests only the free slots: if the adapter reports a maximum of 3 and already
                // holds 1 path, the selector is started with 2.
                int remainingSlots = maxCount - imageAdapter.getPaths().size();
                ImageSelectActivity.start(PlaceDisinfectInfoActivity.this, remainingSlots, new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> list) {
                        // The selection replaces the field rather than being merged into it, while
                        // the adapter appends the new items to those it already shows.
                        imagePaths = list;
                        imageAdapter.addItems(imagePaths);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * 加载数据
     *
     */

    public void loadData(String id) {
        // An empty id sends no request and goes straight to the empty state.
        if (TextUtils.isEmpty(id)) {
            showComplete();
            showEmpty();
            return;
        }
        EasyHttp.get(this)
                .api(new TablewareDisfinfectInfoBeanApi().setId(id))
                .request(new HttpCallback<HttpData<TablewareDisfinfectInfoBeanApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TablewareDisfinfectInfoBeanApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        showComplete();
                        // Only code 0 with a non-null body fills the views. Any other code shows
                        // the server message and the empty state.
                        if (data.getCode() == 0) {
                            infoBean = data.getData();
                            if (infoBean != null) {
           
                                fillData(infoBean);
                            } else {
                                showEmpty();
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // The retry action shows loading again and repeats the request with the
                        // same id, so the user can recover from a failed request without leaving
                        // the screen.
                        showError(layout -> {
                            showLoading();
                            loadData(id);
                        });
                        ToastUtils.show(("发生错误"));
                    }

                });

    }


    public void fillData(TablewareDisfinfectInfoBeanApi.DataBean dataBean) {

        placeText.setText(dataBean.goods);
        dateText.setText(dataBean.disinfectionDate);
        wayText.setText(dataBean.disinfectantTypeText);

        // When num is empty the area text is left untouched, so it keeps whatever the layout or an
        // earlier fill set. The other optional fields fall back to "--".
        if (!TextUtils.isEmpty(dataBean.num)) {
            areaText.setText(dataBean.num);
        }
        if (!TextUtils.isEmpty(dataBean.disinfectant)) {
            disinfectantText.setText(dataBean.disinfectant);
        } else {
            disinfectantText.setText("--");
        }
        if (!TextUtils.isEmpty(dataBean.disinfectantUseNum)) {
            volumeText.setText(String.valueOf(dataBean.disinfectantUseNum));
        } else {
            volumeText.setText("--");
        }

        if (!TextUtils.isEmpty(dataBean.disinfector)) {
            manText.setText(dataBean.disinfector);
        }else{
            manText.setText("--");
        }
        // An enterprise name is shown only when both its id and its name are present.
        if (!TextUtils.isEmpty(dataBean.disinfectionEntId) && !TextUtils.isEmpty(dataBean.disinfectionEntName)) {
            entText.setText(dataBean.disinfectionEntName);
        }else{
            entText.setText("--");
        }


        if (!TextUtils.isEmpty(dataBean.disinfectantPic)) {

            // Each comma-separated name becomes server + "file/info/" + name, so "a.jpg,b.png"
            // gives two URLs. Names that match the date pattern are first rewritten by
            // StringUtils.formatPath.
            String[] disParams = dataBean.disinfectantPic.split(",");
            imagePaths = new ArrayList<>();
            // This guard matters because a value made only of commas, such as ",", splits into an
            // empty array.
            if (disParams.length > 0) {
                for (String item : disParams) {
                    // 以日期命名的图片需先转换文件路径
                    if (item.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                        imagePaths.add(EasyConfig.getInstance().getServer() + "file/info/" + StringUtils.formatPath(item));
                    } else {
                        imagePaths.add(EasyConfig.getInstance().getServer() + "file/info/" + item);
                    }
                }
                if(imagePaths.size() > 0 ){
                    // Clearing first keeps a reload after an edit from adding the same photos to
                    // the grid twice.
                    if((imageAdapter.getPaths() != null) && imageAdapter.getPaths().size() > 0) {
                        imageAdapter.clearItems();
                    }
                    imageAdapter.addItems(imagePaths);
                }
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_disfinfect_record_info;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(getContext(), PlaceDisinfectInfoModifyActivity.class);
        intent.putExtra("DisfinfectInfo", infoBean);
        // The result is routed to handleResult, which works only from the returned intent and does
        // not look at resultCode.
        startActivityForResult(intent, (resultCode, data1) -> handleResult(resultCode, data1));
    }

    @Override
    public void initData() {
        placeId = getString("id");
        showLoading();
        loadData(placeId);
    }
    /**
     * 处理信息修改结果
     */
    private void handleResult(int resultCode, Intent data) {
        if (data != null) {
            // A reload happens only when the modify screen returns an intent whose "Success" extra
            // is true. A missing intent or extra leaves the screen as it is.
            boolean result = data.getBooleanExtra("Success", false);

            if (result) {
                showLoading();
                // Reuses placeId from initData, so the refreshed data is for the same record.
                loadData(placeId);
            }
        }
    }
}
