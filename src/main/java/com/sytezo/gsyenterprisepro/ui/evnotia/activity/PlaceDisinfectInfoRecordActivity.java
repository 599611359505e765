/*
 * Collects a site-disinfection record from a form, checks it, uploads the chosen scene photos and
 * posts the record as JSON. onClick drives three paths: a date dialog, picking a disinfecting unit
 * from another screen, and submitting. Submitting runs validateInput, which copies the text fields
 * into string fields, then opens a confirm dialog whose confirm calls uploadImages. uploadImages
 * compresses and uploads each photo, joins the returned paths into sceneImgUrls, and when the
 * stream completes, buildParams and submitRecord send the record. validateInput must therefore run
 * before buildParams, and imagePaths must stay in step with the photo adapter.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DisinfectEntListBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DisinfectEntRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.AddTablewareDisfinfectRecordApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import app.icons.DateUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

/**
 * 场地消毒信息记录
 */
public final class PlaceDisinfectInfoRecordActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    // 标题栏
    private TitleBar titleBar;

    // 滚动视图
    private NestedScrollView scrollView;

    // 日期
    private TextView dateView;

    // 消毒地点
    private EditText placeEdit;

    // 消毒方式
    private EditText wayEdit;

    // 面积
    private EditText areaEdit;

    // 消毒剂名称
    private EditText disinfectantEdit;

    // 消毒剂用量
    private EditText volumeEdit;

    // 消毒人
    private EditText manEdit;

    // 消毒单位
    private TextView entView;

    // 场景图
    private RecyclerView imageList;

    /**
     * Submit button; a click validates the form first and only then asks for confirmation.
     */
    private AppCompatButton nextButton;

    /**
     * Shows the picked photos in the grid, and its getMaxCount decides how many more can be
     * requested when the add cell is tapped.
     */
    private PhotoPickerAdapter sceneAdapter;
    /**
     * Local file paths of the picked photos, appended on selection and removed by index in
     * onRemove; validateInput requires at least one, and uploadImages reads it on confirm.
     */
    private List<String> imagePaths; // 待上传

    private String extraText;

    /**
     * Form values copied from the inputs by validateInput, apart from disinfectDate, which the
     * date listener sets; buildParams reads them.
     */
    private String num; // 面积
    private String disinfector; // 消毒人
    private String disinfectType; // 消毒方式
    private String disinfectant; // 消毒剂名称
    private String disinfectantUseNum; // 消毒剂用量
    /**
     * Comma-joined relative paths returned by the uploads, cleared before each upload run; two
     * uploads returning a and b give "a,b".
     */
    private String sceneImgUrls; // 现场图片
    private String goods; // 消毒地点
    private String disinfectDate; // 消毒日期

    /**
     * Set only after a unit is picked; buildParams sends the unit only when both id and name are
     * non-empty.
     */
    private String entId;
    private String entName;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * 用户类
     */
    private UserInfoApi.UserBean user;

    // 图片上传订阅
    private io.reactivex.disposables.Disposable disposable;

    // 未完成的图片上传数
    private final AtomicInteger pendingUploads = new AtomicInteger();

    private String pendingValue;

    /**
     * Puts the given type in the Intent under "handleType" before launching.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PlaceDisinfectInfoRecordActivity.class);
        intent.putExtra("handleType", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_disfinfect_info_record;
    }

    @Override
    public void initView() {
        // Views must be bound before the click listeners are attached, or the listeners would be
        // set on null views.
        initViews();
        setOnClickListener(dateView, entView, nextButton);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_disfinfect_date) {
            // Calendar.MONTH is zero-based, so 1 is added to pass today's month in its usual form;
            // 1970 is passed as the dialog's first argument.
            Calendar c = Calendar.getInstance(Locale.CHINA);
            new DateDialog.Builder(this, 1970, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH))
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DisinfectDateListener(this))
                    .show();
        } else if (view.getId() == R.id.tv_disfinfect_ent) {
            // Opens the unit list with "isSelect" set, and the chosen row comes back through
            // onEntResult.
            Intent intent = new Intent(this, DisinfectEntRecordListActivity.class);
            intent.putExtra("isSelect", true);
            startActivityForResult(intent, this::onEntResult);
        } else if (view.getId() == R.id.btn_next) {
            // The confirm dialog only appears once every required field has passed.
            if (!validateInput()) {
                return;
            }
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定提交该场地消毒记录吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SubmitConfirmListener(this))
                    .show();
        }
    }

    /**
     * Forwards to onEntSelected; the result code is passed on but only the Intent is looked at.
     */
    private void onEntResult(int i, Intent intent) {
        onEntSelected(i, intent);
    }

    /**
     * 消毒单位选择结果
     */
    private void onEntSelected(int activityResult, Intent activityResult1) {
        // A null Intent, or one without a "bean" extra, leaves any earlier unit choice unchanged.
        if (activityResult1 != null) {
            DisinfectEntListBeanApi.RowBean rowBean = (DisinfectEntListBeanApi.RowBean) activityResult1.getSerializableExtra("bean");
            if (rowBean != null) {
                entName = rowBean.getEntName();
                entId = rowBean.getShareEntId();
                entView.setText(entName);
            }
        }
    }

    /**
     * 校验输入数据
     */
    private boolean validateInput() {

        // Checks run in order (date, place, method, photos, area), and the first failure shakes
        // that view, scrolls to it and returns false.
        if (TextUtils.isEmpty(disinfectDate)) {
            showErrorShake(dateView, "请选择消毒日期");
            return false;
        }

        // Reading the inputs here also stores them in the fields that buildParams later puts into
        // the request.
        goods = placeEdit.getText().toString();
        if (TextUtils.isEmpty(goods)) {
            showErrorShake(placeEdit, "请输入消毒地点");
            return false;
        }

        disinfectType = wayEdit.getText().toString();
        if (TextUtils.isEmpty(disinfectType)) {
            showErrorShake(wayEdit, "请输入消毒方式");
            return false;
        }

        if (imagePaths == null || imagePaths.size() == 0) {
            showErrorShake(imageList, "请上传现场图片");
            return false;
        }

        num = areaEdit.getText().toString();
        if (TextUtils.isEmpty(num)) {
            // The shake and scroll get an empty message; the text the user sees comes from the
            // separate toast after it.
            showErrorShake(areaEdit, "");
            ToastUtils.show("请输入消毒方式");
            return false;
        }

        // Optional fields are read without checks and may stay empty; buildParams leaves empty
        // ones out.
        disinfectant = disinfectantEdit.getText().toString();
        disinfectantUseNum = volumeEdit.getText().toString();
        disinfector = manEdit.getText().toString();

        return true;
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);
        dateView = findViewById(R.id.tv_disfinfect_date);
        placeEdit = findViewById(R.id.et_disfinfect_place);
        wayEdit = findViewById(R.id.et_disfinfect_way);
        areaEdit = findViewById(R.id.et_disfinfect_area);
        disinfectantEdit = findViewById(R.id.et_disinfectant);
        volumeEdit = findViewById(R.id.et_disinfectant_volumn);
        manEdit = findViewById(R.id.et_disfinfect_man);
        entView = findViewById(R.id.tv_disfinfect_ent);
        imageList = findViewById(R.id.rv_scene_img);
        nextButton = findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {
        initImageAdapter();
    }

    private void initImageAdapter() {
        sceneAdapter = new PhotoPickerAdapter(this, 3);
        // Three-column grid for the picked photos.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(sceneAdapter);
        // Nested scrolling is off so the grid scrolls with the outer NestedScrollView instead of
        // on its own.
        imageList.setNestedScrollingEnabled(false);
        imagePaths = new ArrayList<>();
        sceneAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {
                // Asks only for the free slots: with a maximum of 3 and one photo already picked,
                // at most 2 more can be chosen.
                ImageSelectActivity.start(
                        PlaceDisinfectInfoRecordActivity.this,
                        sceneAdapter.getMaxCount() - sceneAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // Both lists get the same paths in the same order, so a position
                                // from the adapter also indexes imagePaths.
                                imagePaths.addAll(data);
                                sceneAdapter.addItems(data);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onRemove(int position) {
                // Size check keeps a remove at an index past the end of imagePaths from throwing.
                if (imagePaths != null && imagePaths.size() > position)
                    imagePaths.remove(position);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false lets the default editor-action handling run.
        return false;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * 错误显示
     */
    private void showErrorShake(View view, String msg) {
        // 抖动执行动画
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        // Scrolls so the failing view sits 120 pixels below the top edge; getTop is measured from
        // the view's parent.
        scrollView.smoothScrollTo(0, view.getTop() - 120);
        toast(msg);
    }

    /**
     * Required keys are always set, optional ones only when non-empty, and "disinfectionCategory"
     * is fixed at "2"; a JSONException gives null, which onComplete checks before sending.
     */
    private JSONObject buildParams(String imgUrls) {
        JSONObject params = new JSONObject();
        try {
            params.put("disinfectionCategory", "2"); // 消毒表单类型
            params.put("disinfectionDate", disinfectDate); // 消毒日期
            params.put("goods", goods); // 消毒地点
            params.put("disinfectantTypeText", disinfectType); // 消毒方式
            if (!TextUtils.isEmpty(num)) {
                params.put("num", num); // 面积
            }
            if (!TextUtils.isEmpty(disinfectant)) {
                params.put("disinfectant", disinfectant); // 消毒剂名称
            }
            if (!TextUtils.isEmpty(disinfectantUseNum)) {
                params.put("disinfectantUseNum", disinfectantUseNum); // 消毒剂用量
            }
            if (!TextUtils.isEmpty(disinfector)) {
                params.put("disinfector", disinfector); // 消毒人
            }
            if (!TextUtils.isEmpty(entName) && !TextUtils.isEmpty(entId)) {
                params.put("disinfectionEntId", entId); // 消毒单位id
                params.put("disinfectionEntName", entName); // 消毒单位名称
            }
            if (!TextUtils.isEmpty(imgUrls)) {
                params.put("disinfectantPic", imgUrls);
            }
            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void submitRecord(String params) {
        // Sends the built JSON as the request body of the add-record call.
        PostRequest request = (PostRequest) EasyHttp.post(this)
                .api(new AddTablewareDisfinfectRecordApi())
                .json(params.toString());
        request.request(new HttpCallback<HttpData<AddTablewareDisfinfectRecordApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<AddTablewareDisfinfectRecordApi.DataBean> result) {
                Timber.d("Hello %s", result.getMessage());
                // Code 0 sets RESULT_OK with "Success" true and finishes after 1000 ms so the
                // toast stays visible; code 500 shows the server's message; any other code shows a
                // generic failure.
                if (result.getCode() == 0) {
                    hideDialog();
                    ToastUtils.show("保存成功");
                    setResult(RESULT_OK, new Intent().putExtra("Success", true));
                    // 延时结束任务
                    postDelayed(this::finishActivity, 1000);
                } else if (result.getCode() == 500) {
                    hideDialog();
                    ToastUtils.show(result.getMessage());
                } else {
                    hideDialog();
                    ToastUtils.show("保存失败");
                }
            }

            private void finishActivity() {
                PlaceDisinfectInfoRecordActivity.this.finish();
            }

            @Override
            public void onFail(Exception result) {
                super.onFail(result);
                // Every outcome hides the loading dialog opened on confirm.
                hideDialog();
                ToastUtils.show("保存失败");
            }
        });
    }

    private void uploadImages(List<String> paths) {
        // With no photos, the dialog is closed and nothing is sent; validateInput normally stops
        // this case earlier.
        if (paths == null || paths.size() == 0) {
            hideDialog();
            return;
        }
        // Each photo is re-encoded as WEBP at quality 80 before upload.
        Compressor compressor = new Compressor(this)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.WEBP);
        Observable<String> observable =
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NotNull ObservableEmitter<String> emitter) throws Exception {
                        // Each file is compressed and uploaded in turn. The stream completes once
                        // every upload has succeeded, and completing it is what triggers
                        // building and sending the record.
                        pendingUploads.set(paths.size());
                        // subscribeOn(io) runs this loop and its compression off the main thread;
                        // each upload is started as soon as its file is compressed.
                        for (int i = 0; i < paths.size(); i++) {
                            File file = new File(paths.get(i));
                            File compressedImageFile = compressor.compressToFile(file);
                            if (i + 1 == paths.size()) {
                                uploadImage(compressedImageFile, emitter, true);
                            } else {
                                uploadImage(compressedImageFile, emitter, false);
                            }
                        }
                    }
                });
        // Ends any earlier upload run so its emitter reports disposed and its late results are
        // ignored.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Cleared so paths from an earlier run cannot mix into this record.
        sceneImgUrls = null;
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {
                        // 拿到Disposable，取消时用于取消
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NotNull String value) {
                        // Empty paths are skipped, and the rest are joined with commas in the
                        // order their uploads succeed.
                        if (!TextUtils.isEmpty(value)) {
                            if (TextUtils.isEmpty(sceneImgUrls)) {
                                sceneImgUrls = value;
                            } else {
                                StringBuffer sB = new StringBuffer();
                                sB.append(sceneImgUrls).append(",").append(value);
                                sceneImgUrls = sB.toString();
                            }
                        }
                        Timber.d("sceneImgUrl: %s", sceneImgUrls);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Any failed upload ends here, so the record is not sent.
                        hideDialog();
                        ToastUtils.show("图片上传失败");
                    }

                    @Override
                    public void onComplete() {
                        // Runs once every upload has reported success, using the joined paths.
                        JSONObject params = buildParams(sceneImgUrls);
                        if (params != null) {
                            Timber.d("Params: %s", params.toString());
                            submitRecord(params.toString());
                        }
                    }
                });
    }

    private void uploadImage(File img, ObservableEmitter<String> emitter, boolean isLast) {
        // Uploads the compressed file into the "dailyRecord" folder.
        PostRequest request = (PostRequest) EasyHttp.post(this)
                .api(new UpdateImageApi().setFolder("dailyRecord").setFile(img));
        request.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onStart(Call call) {
                // Each request shows the loading dialog on start and hides it on end.
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                // A reply that is not a success, or has no data, is routed into onFail.
                if (!result.isSuccess() || result.getData() == null) {
                    onFail(new IllegalStateException(result.getMessage()));
                    return;
                }
                // Every success decrements the shared counter, and the one that reaches zero
                // completes the stream: with 3 photos the counter starts at 3, and the third
                // success, whichever file it is, triggers onComplete.
                if (!emitter.isDisposed()) {
                    emitter.onNext(result.getData().getRelativePath());
                    if (pendingUploads.decrementAndGet() == 0) {
                        emitter.onComplete();
                    }
                }
            }

            // A failed upload shows a toast and ends the stream with an error, so the record is
            // sent only when every upload succeeds.
            @Override
            public void onFail(Exception e) {
                ToastUtils.show("上传失败");
                // tryOnError returns without throwing if the stream has already ended, so a second
                // failure does not crash.
                emitter.tryOnError(e);
            }
        });
    }

    /**
     * 日期选择
     */
    private static class DisinfectDateListener implements DateDialog.DateSelectListener {

        /**
         * Holds the activity so the listener can write its date field and label directly.
         */
        private final PlaceDisinfectInfoRecordActivity activity;

        DisinfectDateListener(PlaceDisinfectInfoRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String y, String m, String d) {
            // Builds the date from the parts, then pads it to yyyy-MM-dd, so month "3" and day "5"
            // become "03" and "05".
            activity.disinfectDate = y + "-" + m + "-" + d;
            activity.disinfectDate =
                    DateUtils.convertDateFormat(activity.disinfectDate, "yyyy-M-d", "yyyy-MM-dd");
            activity.dateView.setText(activity.disinfectDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * 提交确认监听事件
     */
    private static class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

        private final PlaceDisinfectInfoRecordActivity activity;

        SubmitConfirmListener(PlaceDisinfectInfoRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // Shows the loading text, then starts the upload, which leads to submission once every
            // photo is uploaded.
            activity.showDialog("正在提交数据...");
            activity.uploadImages(activity.imagePaths);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }
}
