/*
 * Shows one daily supervision row passed in the intent and lets the user send a rectification
 * feedback with pictures. initData reads the row, fills the header and calls loadDetail, which
 * stores the reply in detailBean and draws it with bindDetail. bindDetail uses the table and
 * review adapters that initView creates. Pictures picked through GridImageListener come back
 * through setPicturePaths and continueUpload, and uploadPictures adds each uploaded file to the
 * adapter that asked for it. The submit button checks the form, asks for confirmation, and then
 * submitFeedback posts detailBean's ids together with the entered fields.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.adapter.TableAdapter;
import com.sytezo.gsyenterprisepro.ui.management.api.DailyDetailApi;
import com.sytezo.gsyenterprisepro.ui.management.api.DailyListApi;
import com.sytezo.gsyenterprisepro.ui.management.api.DailySaveApi;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.StringUtils;
import app.util.ImageLoader;
import app.util3.StringHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

public final class DailyDetailActivity extends BaseActivity {

    @BindView(R.id.ll_review)
    public LinearLayout ll_review;
    @BindView(R.id.tv_review_status)
    public TextView tv_review_status;
    @BindView(R.id.tv_review_remark)
    public TextView tv_review_remark;
    @BindView(R.id.rv_review)
    public RecyclerView rv_review;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_status)
    public TextView tv_status;

    @BindView(R.id.tv_org)
    public TextView tv_org;
    @BindView(R.id.tv_checker)
    public TextView tv_checker;
    @BindView(R.id.tv_count)
    public TextView tv_count;

    @BindView(R.id.ll_point)
    public LinearLayout ll_point;
    @BindView(R.id.tv_point)
    public TextView tv_point;
    @BindView(R.id.ll_normal)
    public LinearLayout ll_normal;
    @BindView(R.id.tv_normal)
    public TextView tv_normal;

    @BindView(R.id.tv_detail)
    public TextView tv_detail;
    @BindView(R.id.rv_table)
    public RecyclerView rv_table;

    @BindView(R.id.ll_rectify)
    public LinearLayout ll_rectify;
    @BindView(R.id.rv_rectify)
    public RecyclerView rv_rectify;
    @BindView(R.id.et_feedback_name)
    public EditText et_feedback_name;
    @BindView(R.id.et_remark)
    public EditText et_remark;
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
    /**
     * Built on the first click that passes validation and reused after that, so its listener is
     * created only once.
     */
    private MessageDialog.Builder confirmDialog;

    /**
     * Row read from the intent extra "bean"; its id selects the detail that loadDetail fetches.
     */
    private DailyListApi.RowBean rowBean;

    /**
     * Set only when loadDetail gets a reply marked successful; bindDetail returns early while it
     * is null.
     */
    private DailyDetailApi.Bean detailBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private TableAdapter tableAdapter;
    /**
     * Holds the uploaded rectification pictures; its names are the relative paths that
     * submitFeedback sends as feedbackPic.
     */
    private PhotoPickerAdapter rectifyAdapter;
    /**
     * Read-only grid that shows the pictures of the first review record.
     */
    private PhotoPickerAdapter reviewAdapter;
    /**
     * Queue of local paths still to upload; uploadPictures removes the head after each upload that
     * succeeds.
     */
    private List<String> picturePaths;

    // Used by the picture listeners to hand over the selected pictures.
    public static List<String> setPicturePaths(DailyDetailActivity activity, List<String> paths) {
        activity.picturePaths = paths;
        return paths;
    }

    /**
     * Called by ImageSelectResultListener after setPicturePaths has stored the selection, so the
     * upload reads the new queue.
     */
    public static void continueUpload(DailyDetailActivity activity, PhotoPickerAdapter adapter) {
        activity.uploadPictures(adapter);
    }

    /**
     * Shows the loading dialog from start to end of the request; a reply marked successful is
     * stored and drawn, any other reply is toasted with the server message.
     */
    private void loadDetail(String id) {
        DailyDetailApi api = new DailyDetailApi().setId(id);
        ((GetRequest) EasyHttp.get(this).api(api)).request(new HttpCallback<HttpData<DailyDetailApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<DailyDetailApi.Bean> responseBean) {
                if (responseBean.isSuccess()) {
                    detailBean = responseBean.getData();
                    bindDetail();
                } else {
                    toast(responseBean.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }
        });
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, DailyDetailActivity.class);
    }

    /**
     * initData reads the row back under the same "bean" key with getSerializableExtra.
     */
    public static Intent createIntentWithRow(Activity activity, DailyListApi.RowBean bean) {
        return new Intent(activity, DailyDetailActivity.class).putExtra("bean", bean);
    }

    /**
     * Sends a JSON body with reviewId and checkType from detailBean, today's date as yyyy-MM-dd,
     * the two text fields, and the rectify picture names joined by commas, e.g. names a.jpg and
     * b.jpg become "a.jpg,b.jpg".
     */
    private void submitFeedback() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("reviewId", detailBean.id);
        params.put("checkType", detailBean.checkType);
        params.put("feedbackTime", DateUtils.formatNow("yyyy-MM-dd"));
        params.put("feedback", et_remark.getText().toString());
        params.put("feedbackPic", StringUtils.join(rectifyAdapter.getNames(), ","));
        params.put("feedbackMan", et_feedback_name.getText().toString());

        ((PostRequest) ((PostRequest) EasyHttp.post(this).api(new DailySaveApi())).json(params)).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onStart(Call call) {
                btn_next.showProgress();
            }

            @Override
            public void onSucceed(HttpData<Void> apiResult) {
                if (apiResult.isSuccess()) {
                    // The button stays in progress for one second, then shows success, and after
                    // one more second the event is posted and the page closes, about two seconds
                    // after the reply.
                    postDelayed(() -> onSubmitSuccess(), 1000);
                } else {
                    toast(apiResult.getMessage());
                    btn_next.showError(1000);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // After the base handler has run, the button shows its error state one second
                // later.
                postDelayed(() -> resetSubmit(), 1000);
            }

            @Override
            public void onEnd(Call call) {
            }

            private void onSubmitSuccess() {
                toast("反馈提交成功");
                btn_next.showSucceed();
                postDelayed(() -> finishAndNotify(), 1000);
            }

            private void resetSubmit() {
                btn_next.showError(1000);
            }

            private void finishAndNotify() {
                // Passes code 23 and the default EventBus to StringHelper.postEvent before the
                // activity finishes.
                StringHelper.postEvent(23, org.greenrobot.eventbus.EventBus.getDefault());
                finish();
            }
        });
    }

    /**
     * Lays pictures out in three columns and gives the adapter a GridImageListener bound to that
     * same adapter, so uploads land in the grid that asked for them.
     */
    private void setupPictureGrid(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new GridImageListener(this, adapter));
    }

    /**
     * Only makes sections visible and never hides one again, so a section whose case does not
     * match keeps the visibility set in the layout.
     */
    private void bindDetail() {
        if (detailBean == null) {
            return;
        }
        tableAdapter.setNewData(detailBean.resultList);

        // The point and normal sections appear only when their text is non-empty.
        if (!TextUtils.isEmpty(detailBean.pointWars)) {
            ll_point.setVisibility(View.VISIBLE);
            tv_point.setText(detailBean.pointWars);
        }
        if (!TextUtils.isEmpty(detailBean.normalWars)) {
            ll_normal.setVisibility(View.VISIBLE);
            tv_normal.setText(detailBean.normalWars);
        }

        // Status "2" shows the rectify form, the submit button and the review block; status "4"
        // shows the form and the button without the review block; any other value shows none of
        // them.
        if ("2".equals(detailBean.remediationStatus)) {
            ll_rectify.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
            ll_review.setVisibility(View.VISIBLE);

            tv_review_status.setText(DailyListActivity.getStatusText(detailBean.remediationStatus));

            // Only the first record is used; its reviewPic string is split on commas to fill the
            // read-only grid.
            if (detailBean.recordList != null && detailBean.recordList.size() > 0) {
                tv_review_remark.setText(detailBean.recordList.get(0).review);
                reviewAdapter.setPaths(StringUtils.split(detailBean.recordList.get(0).reviewPic, ","));
            }
        } else if ("4".equals(detailBean.remediationStatus)) {
            ll_rectify.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_detail;
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * The submit button path validates the form and opens the confirm dialog; the tv_detail path
     * folds or unfolds the check table.
     */
    @OnClick({R.id.btn_next, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Checks stop at the first failure, in this order: rectify pictures, feedback
                // name, description; each failure shakes the field, scrolls to it and flashes the
                // button's error state.
                List<String> rectifyPaths = rectifyAdapter.getNames();
                if (rectifyPaths.size() == 0) {
                    showTipAt(rv_rectify, "请上传整改图片", ll_rectify.getTop());
                    return;
                }

                if (StringHelper.isEditTextEmpty(et_feedback_name)) {
                    showTipAt(et_feedback_name, "请输入反馈人", ll_rectify.getTop());
                    return;
                }

                if (StringHelper.isEditTextEmpty(et_remark)) {
                    showTipAt(et_remark, "请输入整改反馈描述", ll_rectify.getTop());
                    return;
                }

                if (confirmDialog == null) {
                    confirmDialog = new MessageDialog.Builder(this)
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
                                    submitFeedback();
                                }
                            });
                }
                confirmDialog.show();
                // The button is reset right after the dialog opens, so it shows progress again
                // only once confirm leads to submitFeedback's onStart.
                btn_next.reset();
                break;
            case R.id.tv_detail:
                // The hint and arrow icon always follow the table's new visibility.
                if (rv_table.getVisibility() == View.VISIBLE) {
                    rv_table.setVisibility(View.GONE);
                    tv_detail.setHint("点击查看");
                    tv_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
                } else {
                    rv_table.setVisibility(View.VISIBLE);
                    tv_detail.setHint("点击收起");
                    tv_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up, 0);
                }
                break;
        }
    }

    private void showTip(View view, String hint) {
        showTipAt(view, hint, 0);
    }

    /**
     * Scrolls so the view sits 120 px below the top after the offset is added, e.g. a view top of
     * 40 with ll_rectify's top of 900 scrolls to 820.
     */
    private void showTipAt(View view, String hint, int offset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0, view.getTop() + offset - 120);
        btn_next.showError(1000);
        toast(hint);
    }

    // Uploads the selected pictures one after another and adds each uploaded one to the adapter.
    private void uploadPictures(PhotoPickerAdapter adapter) {
        // An empty or null queue ends the chain and hides the dialog; this is also how a finished
        // batch stops.
        if (picturePaths == null || picturePaths.size() == 0) {
            hideDialog();
            return;
        }

        // Uploads only the head file of the queue, under the "feedback" category, through
        // StringHelper.uploadImage.
        PostRequest imageRequest = (PostRequest) StringHelper.uploadImage("feedback", new File(picturePaths.get(0)), EasyHttp.post(this));

        imageRequest.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> fileBeanHttpData) {
                // A failed reply stops the chain, and the failed file and every file after it stay
                // in picturePaths.
                if (!fileBeanHttpData.isSuccess()) {
                    com.hjq.toast.ToastUtils.show("上传失败");
                    hideDialog();
                    return;
                }
                // The adapter gets the display URL built from the relative path and keeps the
                // relative path itself as the name that submitFeedback later sends.
                adapter.addPathWithName(ImageLoader.buildImageUrl(fileBeanHttpData.getData().getRelativePath()), fileBeanHttpData.getData().getRelativePath());
                // Removing the head before the recursive call moves the next call to the next
                // file; e.g. three paths give three requests and then the empty-queue return.
                picturePaths.remove(0);
                uploadPictures(adapter);
            }

            @Override
            public void onFail(Exception e) {
                com.hjq.toast.ToastUtils.show("上传失败");
                hideDialog();
            }

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Marks the table adapter editable with selected result "2", builds both picture grids with a
     * count of 9, and sets the review grid read-only.
     */
    @Override
    public void initView() {
        getTitleBar().setTitle("日常监督反馈详情");
        tableAdapter = new TableAdapter();
        rv_table.setLayoutManager(new LinearLayoutManager(this));
        rv_table.setAdapter(tableAdapter);
        tableAdapter.setEditable(true);
        tableAdapter.setSelectedResult("2");
        rectifyAdapter = new PhotoPickerAdapter(this, 9);
        setupPictureGrid(rectifyAdapter, rv_rectify);
        reviewAdapter = new PhotoPickerAdapter(this, 9);
        setupPictureGrid(reviewAdapter, rv_review);
        reviewAdapter.setReadOnly(true);
    }

    /**
     * The header is filled from the list row before the detail request returns, so these fields
     * show the row's values, not the detail's.
     */
    @Override
    public void initData() {
        rowBean = (DailyListApi.RowBean) getIntent().getSerializableExtra("bean");
        tv_name.setText(rowBean.entName);
        tv_status.setText(DailyListActivity.getStatusText(rowBean.remediationStatus));
        tv_org.setText(rowBean.orgname);
        tv_checker.setText(rowBean.reviewer);
        tv_count.setText(rowBean.reviewNum);
        loadDetail(rowBean.id);
    }
}
