/*
 * Shows one capture record passed in the "detail" extra: entity name, type, time and status, plus
 * its pictures in a read-only three-column grid. When the status is "0", a rectification section
 * appears where the user picks and uploads up to nine pictures and enters a description. bindData
 * fills the views using the adapters that initView creates, so initView must run first. Picked
 * images are uploaded one at a time by uploadImages, which takes paths off the front of
 * selectedPaths. Submitting checks the pictures and the text, asks for confirmation in a dialog,
 * then posts the remark and the comma-joined picture names.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.CaptureListApi;
import com.sytezo.gsyenterprisepro.ui.management.api.RectifySaveApi;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.ImageLoader;
import app.adapter.PhotoPickerAdapter;
import app.icons.StringUtils;
import app.util3.StringHelper;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

import timber.log.Timber;

/**
 *    desc: 抓拍详情Activity
 */
public final class CaptureDetailActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.tv_type)
    public TextView tv_type;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.tv_status)
    public TextView tv_status;

    @BindView(R.id.rv_capture)
    public RecyclerView rv_capture;

    @BindView(R.id.ll_rectify)
    public LinearLayout ll_rectify;

    @BindView(R.id.rv_rectify)
    public RecyclerView rv_rectify;

    @BindView(R.id.et_remark)
    public EditText et_remark;

    @BindView(R.id.btn_next)
    public SubmitButton btn_next;

    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;

    /**
     * Holds the record's existing pictures and is set read-only in bindData; rectifyPicAdapter
     * below collects newly uploaded ones. Both allow at most 9 entries.
     */
    private PhotoPickerAdapter capturePicAdapter;
    private PhotoPickerAdapter rectifyPicAdapter;
    /**
     * Record read from the intent; submitRectify also copies the submitted remark and picture list
     * into it.
     */
    private CaptureListApi.RowBean rowBean;
    /**
     * Queue of local files still waiting to upload; each successful upload removes its head, so
     * the queue shrinks to empty.
     */
    private List<String> selectedPaths;
    /**
     * Built on the first valid click and reused afterwards; its confirm listener reads et_remark
     * and the adapter at confirm time, so a reused dialog still submits current input.
     */
    private MessageDialog.Builder messageDialogBuilder;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, CaptureDetailActivity.class);
    }

    /**
     * Stores the record under key "detail", which initData reads back with getSerializableExtra,
     * so RowBean must be Serializable.
     */
    public static Intent createDetailIntent(Activity activity, CaptureListApi.RowBean rowBean) {
        return new Intent(activity, CaptureDetailActivity.class).putExtra("detail", rowBean);
    }

    /**
     * Posts reformContent, reformPath and the record id as JSON to RectifySaveApi. The button
     * shows progress when the request starts. A successful response moves through two chained 1000
     * ms delays before the page closes. A rejected response toasts the server message, and a
     * network failure shows the button error after 1 s.
     */
    private void submitRectify(String remark, String pic) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("reformContent", remark);
        params.put("reformPath", pic);
        params.put("id", rowBean.id);
        if (rowBean != null) {
            rowBean.reformContent = remark;
            rowBean.reformPath = pic;
        }

        Timber.d(new Gson().toJson(new Gson().toJson(rowBean)));

        ((PostRequest) ((PostRequest) EasyHttp.post(this)
                .api(new RectifySaveApi()))
                .json(params))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onStart(Call call) {
                        btn_next.showProgress();
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            // After 1 s the success toast and state appear, and 1 s after that
                            // finishPage runs.
                            postDelayed(this::showSuccessAndFinish, 1000);

                        } else {
                            toast(data.getMessage());
                            btn_next.showError(1000);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(this::restoreSubmitButton, 1000);
                    }

                    @Override
                    public void onEnd(Call call) {}

                    private void showSuccessAndFinish() {
                        toast("反馈提交成功");
                        btn_next.showSucceed();
                        postDelayed(this::finishPage, 1000);
                    }

                    private void finishPage() {
                        // Posts event code 22 on the default EventBus before the activity closes.
                        StringHelper.postEvent(22, org.greenrobot.eventbus.EventBus.getDefault());
                        finish();
                    }

                    private void restoreSubmitButton() {
                        btn_next.showError(1000);
                    }

                });
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_capture_detail;
    }

    @Override
    public void initView() {
        // 初始化抓拍图片适配器
        capturePicAdapter = new PhotoPickerAdapter(this, 9);
        // Both grids get the same setup: 3 columns, picking limited by remaining capacity, and
        // tap-to-preview.
        bindRecyclerView(capturePicAdapter, rv_capture);


        // 初始化整改图片适配器
        rectifyPicAdapter = new PhotoPickerAdapter(this, 9);
        bindRecyclerView(rectifyPicAdapter, rv_rectify);

    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @OnClick({R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Pictures are checked before the description. Either failure shakes that view,
                // scrolls to it, flashes the button error and toasts, then returns without showing
                // the dialog.
                if (rectifyPicAdapter.getNames().size() == 0) {
                    shakeWithOffsetAndWarn(rv_rectify, "请上传整改图片", ll_rectify.getTop());
                    return;
                }

                if (StringHelper.isEditTextEmpty(et_remark)) {
                    shakeWithOffsetAndWarn(et_remark, "请输入整改描述", ll_rectify.getTop());
                    return;
                }


                if (messageDialogBuilder == null) {
                    messageDialogBuilder = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定提交反馈？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    submitRectify(et_remark.getText().toString(), StringUtils.join(rectifyPicAdapter.getNames(), ","));
                                }
                            });
                }
                // The button is reset right after the dialog opens. Progress is shown only once
                // submitRectify actually starts a request.
                messageDialogBuilder.show();
                btn_next.reset();
                break;
        }
    }

    @Override
    public void initData() {
        rowBean = (CaptureListApi.RowBean) getIntent().getSerializableExtra("detail");
        bindData();
    }

    private void bindData() {
        tv_name.setText(rowBean.entname);
        tv_type.setText(rowBean.videoSpillegalType);
        tv_time.setText(rowBean.captureTime);
        // Only "0" means not rectified. Any other value, including null, displays as rectified.
        tv_status.setText("0".equals(rowBean.status) ? "未整改" : "已整改");
        capturePicAdapter.setReadOnly(true);
        // Each comma-separated entry is kept as the item's name, and ImageLoader turns it into the
        // URL the grid displays.
        for (String path : StringUtils.split(rowBean.picPath, ",")) {
            capturePicAdapter.addPathWithName(ImageLoader.buildImageUrl(path), path);
        }

        // The rectify section and submit button are shown only for unrectified records. Otherwise
        // their visibility stays as the layout sets it.
        if ("0".equals(rowBean.status)) {
            ll_rectify.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
        }

    }

    private void bindRecyclerView(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        adapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {
                // Requests only the remaining capacity. For example, with a maximum of 9 and 4
                // pictures present, at most 5 more can be picked.
                ImageSelectActivity.start((com.hjq.base.BaseActivity) getActivity(), adapter.getMaxCount() - adapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> paths) {
                        // A new selection replaces any earlier queue. Uploads go into whichever
                        // adapter asked for them.
                        selectedPaths = paths;
                        uploadImages(adapter);
                    }

                    @Override
                    public void onCancel() {}
                });
            }

            @Override
            public void onRemove(int position) {

            }

            @Override
            public void onPreview(int position, List<String> paths) {
                // Opens the preview at the tapped item within the adapter's full path list.
                ImagePreviewActivity.start(getContext(), paths, position);
            }
        });
    }

    private void shakeAndWarn(View view, String msg) {
        shakeWithOffsetAndWarn(view, msg, 0);
    }

    /**
     * Scroll target is view.getTop() + topOffset - 120. For example, a view top of 300 plus an
     * offset of 500 scrolls to 680.
     */
    private void shakeWithOffsetAndWarn(View view, String msg, int topOffset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0,  view.getTop() + topOffset -120);
        btn_next.showError(1000);
        toast(msg);
    }

    // Uploads the selected images one by one, adding each uploaded image to the adapter
    private void uploadImages(PhotoPickerAdapter adapter) {
        // A null or empty queue ends the recursion and hides the loading dialog.
        if (selectedPaths == null || selectedPaths.size() == 0) {
            hideDialog();
            return;
        }

        ((PostRequest) StringHelper.uploadImage("feedback", new File(selectedPaths.get(0)), EasyHttp.post(this)))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onProgress(int progress) {}

                    @Override
                    public void onStart(Call call) {
                        // The loading dialog opens and closes once per file, so several images
                        // make it appear repeatedly.
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        com.hjq.toast.ToastUtils.show("上传失败");
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                        // A rejected or empty response stops the chain. Paths not yet sent stay
                        // queued until the next selection replaces them.
                        if (!data.isRequestSucceed() || data.getData() == null) {
                            com.hjq.toast.ToastUtils.show("上传失败");
                            hideDialog();
                            return;
                        }
                        // The returned relative path becomes the item's name, and getNames later
                        // joins these names for submission.
                        adapter.addPathWithName(ImageLoader.buildImageUrl(data.getData().getRelativePath()), data.getData().getRelativePath());
                        // The head is removed before recursing, so three picked files produce
                        // three requests in sequence.
                        selectedPaths.remove(0);
                        uploadImages(adapter);
                    }
                });
    }

}
