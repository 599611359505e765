/*
 * Shows a cold-storage entry request loaded by id and lets the user confirm it with contact
 * details, a verifier and up to three scene photos. initData reads the id extra, stamps the
 * current time as the confirm time and fetches the goods info, which fills the read-only views and
 * the fields later used in the submit body. On submit, checkInput gates a confirm dialog whose
 * listener either posts the form at once or first compresses and uploads each photo, joining the
 * returned relative paths into one comma-separated attachment string. The upload stream completes
 * only after every upload has replied successfully, and that completion builds the params and
 * posts the request, so the post never runs ahead of the uploads.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.activity;

import android.app.Activity;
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
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.AddEntryColdStorageApplyApi;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ColdStorageGoodsInfoBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TipsDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

/**
 * Implements StatusAction by handing back statusLayout, which lets showLoading, showComplete and
 * showError draw their states into that layout.
 */
public final class EntryColdStorageApplyActivity extends BaseActivity implements TextView.OnEditorActionListener, StatusAction {

    private NestedScrollView scrollView;
    private StatusLayout statusLayout;
    private TitleBar titleBar;
    private TextView goodsNameView;
    private TextView barcodeView;
    private TextView proDateView;
    private TextView specView;
    private TextView numView;
    private TextView goodsInfoView;
    private TextView businessNoView;
    private TextView entrustCompanyView;
    private TextView uniscidView;
    private TextView applyDateView;
    private TextView entryDateView;
    private EditText contacterEdit;
    private EditText phoneEdit;
    private EditText checkerEdit;
    private RecyclerView sceneImgList;
    private AppCompatButton submitButton;

    /**
     * The "id" extra passed in through start; loadGoodsInfo and its retry both use it.
     */
    private String requestId;
    /**
     * contact, contactNumber and verifier are read from the edit fields by checkInput at submit
     * time, and buildParams then reads them.
     */
    private String contact;
    private String contactNumber;
    private String verifier;
    /**
     * orderTime comes from the server response; confirmTime is set once in initData, so the
     * submitted confirm time is when the screen opened, not when the user pressed submit.
     */
    private String orderTime;
    private String confirmTime;
    private String proDate;
    private String batchNumber;

    /**
     * goodsId is the server id of the request and is shown as the business number.
     */
    private String goodsId;
    private String barcode;

    /**
     * sellerEntId is needed to open the goods detail screen; sellerName and sellerUniscid are only
     * displayed.
     */
    private String sellerName;
    private String sellerEntId;
    private String sellerUniscid;

    /**
     * imageList mirrors the adapter's paths in the same order and stays null until the first
     * selection; the adapter caps the count at 3.
     */
    private PhotoPickerAdapter imageAdapter;
    private List<String> imageList;

    /**
     * Grows into a comma-joined list of uploaded relative paths and is reset to null at the start
     * of each upload batch.
     */
    private String agreementImgUrl;
    /**
     * Holds the running upload subscription, so a new batch can dispose the previous one first.
     */
    private io.reactivex.disposables.Disposable uploadDisposable;
    /** 尚未回复的上传数，全部回复后才结束上传流 */
    private int uploadsLeft;

    //企业信息
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private UserInfoApi.UserBean userInfo;

    //存储货品信息
    private ColdStorageGoodsInfoBeanApi.DataBean goodsInfo;

    private String uploadToken;


    /**
     * Puts the id under the key "id", which initData reads back with getString("id").
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, EntryColdStorageApplyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_cold_storage_apply;
    }

    /**
     * Must run before any view field is used; initData writes entryDateView, so it depends on
     * initView having already called this.
     */
    private void findViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        scrollView = findViewById(R.id.mScrollView);
        goodsNameView = findViewById(R.id.tv_goods_name);
        barcodeView = findViewById(R.id.tv_barcode);
        proDateView = findViewById(R.id.tv_pro_date);
        specView = findViewById(R.id.tv_goods_spec);
        numView = findViewById(R.id.tv_goods_sum);
        goodsInfoView = findViewById(R.id.tv_goods_info);
        businessNoView = findViewById(R.id.tv_business_no);
        entrustCompanyView = findViewById(R.id.tv_entrust_company);
        uniscidView = findViewById(R.id.tv_uniscid);
        applyDateView = findViewById(R.id.tv_apply_date);
        entryDateView = findViewById(R.id.tv_entry_date);
        contacterEdit = findViewById(R.id.et_contacter);
        phoneEdit = findViewById(R.id.et_phone);
        checkerEdit = findViewById(R.id.et_checker);
        sceneImgList = findViewById(R.id.rv_scene_img);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * The goods info link passes barcode, batchNumber and sellerEntId from the loaded goods, which
     * are still null if loading has not finished. Submit opens the confirm dialog only when
     * checkInput passes.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_goods_info) {
            ColdStorageGoodsInfoActivity.start(getContext(), barcode, batchNumber, sellerEntId);
        } else if (v.getId() == R.id.btn_submit) {
            if (checkInput()) {
                new MessageDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("确定提交该入库申请吗？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new SubmitConfirmListener(this))
                        .show();
            }
        }
    }

    @Override
    public void initData() {
        requestId = getString("id");
        timber.log.Timber.d("id: %s", requestId);

        //获取当前时间
        confirmTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        // The same string is later sent as confirmTime, so the date shown matches the date
        // submitted.
        entryDateView.setText(confirmTime);
        //获取货品信息
        showLoading();
        // showLoading covers the page until onSucceed or onFail calls showComplete.
        loadGoodsInfo(requestId);
    }


    /**
     * 加载货品信息
     */
    public void loadGoodsInfo(String id) {
        GetRequest getGoodsRequest = EasyHttp.get(this).api(new ColdStorageGoodsInfoBeanApi().setId(id));
        getGoodsRequest.request(new HttpCallback<HttpData<ColdStorageGoodsInfoBeanApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<ColdStorageGoodsInfoBeanApi.DataBean> result) {
                showComplete();
                // A reply that arrives but reports failure leaves the fields empty and shows the
                // error state; tapping it reloads the same id.
                if (result.isRequestSucceed()) {
                    goodsInfo = result.getData();
                    goodsId = goodsInfo.id;
                    businessNoView.setText(goodsId);
                    sellerName = result.getData().sellerEntName;
                    sellerEntId = result.getData().sellerEntId;
                    entrustCompanyView.setText(sellerName);
                    sellerUniscid = result.getData().sellerUniscid;
                    uniscidView.setText(sellerUniscid);

                    orderTime = result.getData().orderTime;
                    applyDateView.setText(orderTime);
                    // Only the first goods entry fills the goods views; any later entries in vos
                    // are ignored.
                    List<ColdStorageGoodsInfoBeanApi.DataBean.GoodsBean> goodsBeanList = result.getData().vos;
                    // Only the first entry of vos is shown. With a null or empty list, barcode and
                    // batchNumber stay null and go to ColdStorageGoodsInfoActivity that way.
                    if (goodsBeanList != null && goodsBeanList.size() > 0) {
                        ColdStorageGoodsInfoBeanApi.DataBean.GoodsBean goodsBean = goodsBeanList.get(0);
                        goodsNameView.setText(goodsBean.goodsName);
                        barcodeView.setText(goodsBean.barcode);
                        barcode = goodsBean.barcode;
                        proDateView.setText(goodsBean.proDate);
                        proDate = goodsBean.proDate;
                        batchNumber = goodsBean.batchNumber;
                        specView.setText(goodsBean.specification);
                        numView.setText(goodsBean.num);
                    }
                } else {
                    showError(layout -> {
                        showLoading();
                        loadGoodsInfo(id);
                    });
                }
            }

            @Override
            public void onFail(Exception e) {
                // super.onFail runs the callback's inherited failure handling before the status
                // layout switches to the error state with a retry.
                super.onFail(e);
                showComplete();
                showError(layout -> {
                    showLoading();
                    loadGoodsInfo(id);
                });
            }

            // Overridden as a no-op, so the inherited start handling does not run; loading is
            // shown through the status layout instead.
            @Override
            public void onStart(Call call) {
            }
        });
    }


    @Override
    public void initView() {
        findViews();
        setOnClickListener(goodsInfoView, submitButton);

        //上传场景图片和协议图片
        //1. 添加照片
        imageAdapter = new PhotoPickerAdapter(this, 3);
        // Three columns to match the adapter's limit of three photos, so all photos fit in one
        // row.
        sceneImgList.setLayoutManager(new GridLayoutManager(this, 3));
        sceneImgList.setAdapter(imageAdapter);
        // Nested scrolling is disabled so the grid scrolls along with the outer NestedScrollView.
        sceneImgList.setNestedScrollingEnabled(false);
        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Removes the same index from imageList that the adapter removed, which relies on
                // both lists holding the paths in the same order.
                imageList.remove(position);
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
                // Asks only for the remaining slots: with a maximum of 3 and 1 photo already
                // picked, the picker allows up to 2 more.
                ImageSelectActivity.start(EntryColdStorageApplyActivity.this,
                        imageAdapter.getMaxCount() - imageAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                            @Override
                            public void onSelected(List<String> list) {
                                // Created lazily on the first selection; the same paths are then
                                // added to both imageList and the adapter to keep them in step.
                                if (imageList == null){
                                    imageList = new ArrayList<>();
                                }
                                imageList.addAll(list);
                                imageAdapter.addItems(list);
                            }

                            @Override
                            public void onCancel() {}
                        });
            }
        });

    }

    // TextView.OnEditorActionListener

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves every editor action to the default handling.
        return false;
    }

    // StatusAction
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    //检查表单
    private boolean checkInput() {
        // All three fields are captured, but only the verifier is required; an empty contact or
        // phone number is simply left out of the params.
        contact = contacterEdit.getText().toString();
        contactNumber = phoneEdit.getText().toString();
        verifier = checkerEdit.getText().toString();
        if (TextUtils.isEmpty(verifier)) {
            shakeAndToast(checkerEdit, "请输入核验人");
            return false;
        }
        return true;
    }

    /**
     * Shakes the field, scrolls so it sits 120 pixels below the top of the scroll view, and shows
     * the message.
     */
    private void shakeAndToast(View view, String msg) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        scrollView.smoothScrollTo(0, view.getTop() - 120);
        toast(msg);
    }

    //构建提交入库申请的参数
    private JSONObject buildParams(String uploadImageUrl) {

        // Keys with empty values are skipped, except id, billNo, confirmTime, orderTime and
        // verifier, which are always put. For example, uploads that returned "a.webp" and then
        // "b.webp" give attachment "a.webp,b.webp". A JSONException returns null.
        JSONObject params = new JSONObject();
        try {

            if (!TextUtils.isEmpty(uploadImageUrl)) {
                params.put("attachment", uploadImageUrl);
            }
            // Depends on goodsInfo having been loaded; id and billNo come straight from the goods
            // info response.
            params.put("id", goodsInfo.id);
            params.put("billNo", goodsInfo.billNo);
            params.put("confirmTime", confirmTime);
            if (!TextUtils.isEmpty(contact)) {
                params.put("contact", contact);
            }
            if (!TextUtils.isEmpty(contactNumber)) {
                params.put("contactNumber", contactNumber);
            }
            params.put("orderTime", orderTime);
            params.put("verifier", verifier);
            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the body as a ready-made JSON string and posts it; each reply branch closes the
     * progress dialog opened in onConfirm.
     */
    private void submitApply(String params) {
        PostRequest submitApplyRequest = EasyHttp.post(this).api(new AddEntryColdStorageApplyApi());
        submitApplyRequest.json(params);
        submitApplyRequest.request(new HttpCallback<HttpData<AddEntryColdStorageApplyApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<AddEntryColdStorageApplyApi.DataBean> result) {
                timber.log.Timber.d("Hello %s", result.getMessage());
                // Code 0 shows the success tip, returns RESULT_OK with a "Success" extra and
                // finishes after 1000 ms so the tip stays visible; code 500 shows the server's
                // message; any other code, like a transport failure, shows the generic failure
                // tip.
                if (result.getCode() == 0) {
                    hideDialog();
                    new TipsDialog.Builder(EntryColdStorageApplyActivity.this)
                            .setIcon(R.drawable.tips_finish_ic)
                            .setMessage("入库成功")
                            .show();
                    setResult(Activity.RESULT_OK, new Intent().putExtra("Success", true));
                    postDelayed(() -> finish(), 1000);
                } else if (result.getCode() == 500) {
                    hideDialog();
                    com.hjq.toast.ToastUtils.show(result.getMessage());
                } else {
                    hideDialog();
                    new TipsDialog.Builder(EntryColdStorageApplyActivity.this)
                            .setIcon(R.drawable.tips_error_ic)
                            .setMessage("入库失败")
                            .show();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
                new TipsDialog.Builder(EntryColdStorageApplyActivity.this)
                        .setIcon(R.drawable.tips_error_ic)
                        .setMessage("入库失败")
                        .show();
            }

        });
    }

    /**
     * 批量上传文件
     *
     * @param imagePathList 需要批量上传的文件列表
     */
    private void uploadImages(List<String> imagePathList) {
        // A null or empty list uploads nothing and just closes the progress dialog.
        if (imagePathList != null && imagePathList.size() != 0) {
            // The counter is set before the first upload starts, so every reply decrements from
            // the full batch size.
            uploadsLeft = imagePathList.size();
            agreementImgUrl = null;
            // Each photo is re-encoded as WEBP at quality 80 before upload.
            Compressor compressor = new Compressor(this).setQuality(80).setCompressFormat(Bitmap.CompressFormat.WEBP);
            Observable<String> observable = Observable
                    .create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(@org.jetbrains.annotations.NotNull ObservableEmitter<String> emitter) throws Exception {
                            // Runs on the io scheduler, so the blocking compression of each file
                            // stays off the main thread; the uploads are started in list order.
                            for (int i = 0; i < imagePathList.size(); i++) {
                                String path = imagePathList.get(i);
                                File profileFile = new File(path);
                                File newFile = compressor.compressToFile(profileFile);
                                // The stream completes once all uploads have replied, in
                                // whatever order the replies arrive.
                                if (i + 1 == imagePathList.size()) {
                                    uploadImage(newFile, emitter, true);
                                } else {
                                    uploadImage(newFile, emitter, false);
                                }
                            }
                        }

                    });
            // Disposes any earlier batch still in flight, so its late replies are dropped by the
            // isDisposed check in uploadImage.
            if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
                uploadDisposable.dispose();
            }
            // No observeOn is applied, so the observer methods run on whichever thread calls the
            // emitter, which is the upload callback.
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@org.jetbrains.annotations.NotNull io.reactivex.disposables.Disposable disposable) {
                            uploadDisposable = disposable;
                        }

                        @Override
                        public void onNext(@org.jetbrains.annotations.NotNull String relativePath) {
                            // Appends each path with a comma separator; empty paths are skipped,
                            // so the list holds no empty entries.
                            if (!TextUtils.isEmpty(relativePath)) {
                                if (TextUtils.isEmpty(agreementImgUrl)) {
                                    agreementImgUrl = relativePath;
                                } else {
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append(agreementImgUrl).append(",").append(relativePath);
                                    agreementImgUrl = buffer.toString();
                                }
                            }
                            timber.log.Timber.d("agreementImgUrl: %s", agreementImgUrl);
                        }

                        @Override
                        public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                            // Closes the progress dialog and tells the user the image upload
                            // failed; no request is posted.
                            hideDialog();
                            com.hjq.toast.ToastUtils.show("图片上传失败");
                        }

                        @Override
                        public void onComplete() {
                            // Runs once per batch, after the last upload reply; the progress
                            // dialog stays open until submitApply's callback closes it.
                            JSONObject params = buildParams(agreementImgUrl);
                            if (params != null) {
                                timber.log.Timber.d("Params: %s", params.toString());
                                submitApply(params.toString());
                            }
                        }

                    });
        } else {
            hideDialog();
        }

    }


    /**
     * The last successful reply to arrive completes the emitter. Failure closes the
     * dialog and shows a toast but sends nothing to the emitter.
     */
    private void uploadImage(File file, ObservableEmitter<String> emitter, boolean onComplete) {
        //构建图片上传请求
        PostRequest uploadImage = (PostRequest) com.android.tools.r8.GeneratedOutlineSupport.imageUploadRequest("freezer", file, EasyHttp.post(this));
        // Each upload calls showDialog on start, so the dialog stays up across the batch until a
        // failure or the final submit result closes it.
        uploadImage.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                // A failed reply closes the dialog and shows a toast without touching the counter.
                if (!result.isRequestSucceed() || result.getData() == null) {
                    hideDialog();
                    com.hjq.toast.ToastUtils.show("上传失败");
                    return;
                }
                // Replies for a stream that was already disposed are dropped before they can
                // change agreementImgUrl.
                if (emitter.isDisposed()) {
                    return;
                }
                emitter.onNext(result.getData().getRelativePath());
                // With 3 files the counter goes 3→2→1→0, and the third successful reply completes
                // the stream, whatever order the replies arrive in.
                if (--uploadsLeft == 0) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // A transport failure is handled the same way as a failed reply: the dialog closes
                // and a toast is shown.
                hideDialog();
                com.hjq.toast.ToastUtils.show("上传失败");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onEnd(Call call) {
            }

        });
    }


    /**
     * Holds the activity and reaches its private members, which a nested class is allowed to do,
     * to start the submit flow.
     */
    public static class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

        private final EntryColdStorageApplyActivity activity;

        public SubmitConfirmListener(EntryColdStorageApplyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // The progress dialog opened here is closed by the upload or submit callbacks,
            // depending on which path runs.
            activity.showDialog("正在提交...");
            //如果有图片，先上传图片
            if (activity.imageList != null && activity.imageList.size() > 0) {
                activity.uploadImages(activity.imageList);
            } else {
                // With no photos, an empty url makes buildParams leave out the attachment key.
                activity.submitApply(activity.buildParams("").toString());
            }
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }
}
