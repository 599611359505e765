/*
 * Confirms an outbound cold-storage application. It loads the application by id, shows the goods
 * and consignor details, and collects a verifier name and scene photos. initData reads the id and
 * calls loadDetail, whose reply fills the views and the fields that onClick and buildSubmitParams
 * read later. On submit, checkInput gates a confirm dialog. With photos, uploadImages compresses
 * and uploads each one, and the stream's completion calls submitApply with the joined paths;
 * without photos, submitApply runs at once. Loading, error and retry states go through the
 * StatusLayout, while upload and submit progress go through a waiting dialog.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.OutOfColdStorageApplyInfoApi;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.OutOfEntryColdStorageApplyApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TipsDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.util3.StringHelper;

import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressLint("NonConstantResourceId")
public final class OutOfColdStorageApplyActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private NestedScrollView scrollView;

    //货物信息
    private TextView goodsNameView;
    private TextView barcodeView;
    private TextView proDateView;
    private TextView goodsSpecView;
    private TextView goodsSumView;
    private TextView goodsInfoView;

    //退货信息
    private TextView businessNoView;
    private TextView entrustCompanyView;
    private TextView uniscidView;
    private TextView applyDateView;
    private TextView entryDateView;
    private EditText contacterEdit;
    private EditText phoneEdit;

    //场景材料提供
    private RecyclerView sceneImgRecycler;

    private EditText checkerEdit;
    private AppCompatButton submitButton;

    //参数
    private String id;
    private String currentTime;
    /**
     * Set only by a successful loadDetail; buildSubmitParams reads its id, so submitting needs the
     * detail to have loaded first.
     */
    private OutOfColdStorageApplyInfoApi.DataBean detailBean;
    /**
     * Created on the first photo selection and kept index-aligned with the adapter's list, so null
     * means no photo was ever picked.
     */
    private List<String> imagePaths;
    private PhotoPickerAdapter imageAdapter;
    /**
     * Subscription of the latest upload stream; each new upload run disposes the previous one
     * before subscribing.
     */
    private Disposable disposable;
    /** 尚未回复的上传数，全部回复后才结束上传流 */
    private int uploadsLeft;

    /**
     * Copies of the loaded detail and of user input; barcode, batchNumber and sellerEntId stay
     * null until loadDetail succeeds.
     */
    private String uniscid;
    private String applyDate;
    private String contacter;
    private String phone;
    private String barcode;
    private String proDate;
    private String batchNumber;
    private String verifier;
    /**
     * Comma-joined relative paths of the photos uploaded for one submission, reset before each
     * upload run.
     */
    private String agreementImgUrl;

    private String businessNo;
    private String entrustCompany;
    private String sellerEntId;

    private UserInfoApi.UserBean userInfo;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * Launches this screen with the application id stored under the "id" extra, which initData
     * reads back through getString.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OutOfColdStorageApplyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_out_of_cold_storage_apply;
    }

    @Override
    public void initView() {
        findViews();
        setOnClickListener(goodsInfoView, submitButton);

        // The adapter is built with 3 and the grid has three columns; the adapter's maximum minus
        // its current count limits how many photos the picker may return.
        imageAdapter = new PhotoPickerAdapter(this, 3);
        sceneImgRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sceneImgRecycler.setAdapter(imageAdapter);
        // Turning off nested scrolling lets the grid move with the outer NestedScrollView instead
        // of scrolling on its own.
        sceneImgRecycler.setNestedScrollingEnabled(false);
        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Removing by the same position keeps imagePaths aligned with the adapter's
                // entries, and imagePaths is what onClick uploads.
                imagePaths.remove(position);
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
                // The picker is limited to the free slots: with a maximum of 3 and one photo
                // already shown, it may return 2.
                ImageSelectActivity.start(OutOfColdStorageApplyActivity.this,
                        imageAdapter.getMaxCount() - imageAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // Built here on the first selection, so onClick has to treat a
                                // null list the same as an empty one.
                                if (imagePaths == null) {
                                    imagePaths = new ArrayList<>();
                                }
                                imagePaths.addAll(data);
                                imageAdapter.addItems(data);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
    }

    private void findViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        scrollView = findViewById(R.id.mScrollView);
        //货物信息
        goodsNameView = findViewById(R.id.tv_goods_name);
        barcodeView = findViewById(R.id.tv_barcode);
        proDateView = findViewById(R.id.tv_pro_date);
        goodsSpecView = findViewById(R.id.tv_goods_spec);
        goodsSumView = findViewById(R.id.tv_goods_sum);
        goodsInfoView = findViewById(R.id.tv_goods_info);
        //退货信息
        businessNoView = findViewById(R.id.tv_business_no);
        entrustCompanyView = findViewById(R.id.tv_entrust_company);
        uniscidView = findViewById(R.id.tv_uniscid);
        applyDateView = findViewById(R.id.tv_apply_date);
        entryDateView = findViewById(R.id.tv_entry_date);
        contacterEdit = findViewById(R.id.et_contacter);
        phoneEdit = findViewById(R.id.et_phone);
        //场景材料提供
        sceneImgRecycler = findViewById(R.id.rv_scene_img);
        checkerEdit = findViewById(R.id.et_checker);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        id = getString("id");
        Timber.d("id: %s", id);
        // The current time is only displayed as the entry date; buildSubmitParams does not send
        // it.
        currentTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        entryDateView.setText(currentTime);
        // The loading state stays until loadDetail's reply calls showComplete or switches to the
        // error state.
        showLoading();
        loadDetail(id);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_goods_info) {
            // These three values come from loadDetail, so before it succeeds they are passed as
            // null.
            ColdStorageGoodsInfoActivity.start(getContext(), barcode, batchNumber, sellerEntId);
        } else if (view.getId() == R.id.btn_submit) {
            if (checkInput()) {
                new MessageDialog.Builder(getContext()).setTitle("提示").setMessage("确定提交该出库申请吗？")
                        .setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                showDialog("正在提交...");
                                // With photos, submission waits for the upload stream to complete;
                                // without them the form goes out at once, and the empty string
                                // makes buildSubmitParams leave out the attachment.
                                if (imagePaths != null && imagePaths.size() > 0) {
                                    uploadImages(imagePaths);
                                } else {
                                    String params = buildSubmitParams("").toString();
                                    submitApply(params);
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).show();
            }
        }
    }

    // 校验 提交数据
    private boolean checkInput() {
        //联系人
        contacter = contacterEdit.getText().toString();
        // 联系电话
        phone = phoneEdit.getText().toString();
        //核验人
        verifier = checkerEdit.getText().toString();
        // Only the verifier is required; contact name and phone are read into fields but may be
        // empty.
        if (TextUtils.isEmpty(verifier)) {
            showShakeError(checkerEdit, "请输入核验人");
            return false;
        }

        return true;
    }

    private void showShakeError(View view, String hint) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        // Scrolls so the field sits 120 px below the top of the visible area instead of flush with
        // it.
        scrollView.smoothScrollTo(0, view.getTop() - 120);
        toast(hint);
    }

    public void loadDetail(String id) {
        EasyHttp.get(this).api(new OutOfColdStorageApplyInfoApi().setId(id))
                .request(new HttpCallback<HttpData<OutOfColdStorageApplyInfoApi.DataBean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<OutOfColdStorageApplyInfoApi.DataBean> data) {
                        // The status layout is cleared on any reply; a reply with isSuccess false
                        // then switches to the error state with a retry.
                        showComplete();
                        if (data.isSuccess()) {
                            detailBean = data.getData();
                            //退货信息
                            businessNo = data.getData().id;
                            businessNoView.setText(businessNo);
                            entrustCompany = data.getData().sellerEntName;
                            sellerEntId = data.getData().sellerEntId;
                            entrustCompanyView.setText(entrustCompany);
                            uniscid = data.getData().sellerUniscid;
                            uniscidView.setText(uniscid);
                            applyDate = data.getData().createTime;
                            applyDateView.setText(applyDate);
                            contacterEdit.setText(data.getData().contact);
                            phoneEdit.setText(data.getData().contactNumber);

                            //货物信息
                            List<OutOfColdStorageApplyInfoApi.DataBean.GoodsBean> goodsBeans = data.getData().listvo;
                            // Only the first goods entry is shown and remembered; any further
                            // entries in listvo are not used on this screen.
                            if (goodsBeans != null && goodsBeans.size() > 0) {
                                OutOfColdStorageApplyInfoApi.DataBean.GoodsBean goodsBean = goodsBeans.get(0);
                                goodsNameView.setText(goodsBean.goodsName);
                                barcodeView.setText(goodsBean.barcode);
                                barcode = goodsBean.barcode;
                                proDateView.setText(goodsBean.proDate);
                                proDate = goodsBean.proDate;
                                batchNumber = goodsBean.batchNumber;
                                goodsSpecView.setText(goodsBean.specification);
                                goodsSumView.setText(goodsBean.num);
                            }

                        } else {
                            // Retry shows the loading state again and repeats the request with the
                            // same id.
                            showError(listener -> {
                                showLoading();
                                loadDetail(id);
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        showError(v -> {
                            showLoading();
                            loadDetail(id);
                        });
                    }
                });
    }

    /**
     * 提交材料
     *
     * @param paths 待提交图片
     */
    private void uploadImages(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            hideDialog();
            return;
        }
        // Starts at the number of files; each successful upload decrements it in uploadImage, and
        // reaching zero completes the stream. For example, 3 photos give 3, and the third
        // successful reply to arrive brings it to 0.
        uploadsLeft = paths.size();
        Compressor compressor = new Compressor(this);
        // Each photo is recompressed to WEBP at quality 80 before it is uploaded.
        compressor.setQuality(80);
        compressor.setCompressFormat(Bitmap.CompressFormat.WEBP);
        Observable<String> stream = Observable.create(new ObservableOnSubscribe<String>() {
            // Compression and the upload calls run on the io scheduler. Completion is signalled
            // once every file's upload has succeeded, so the form carries all of them.
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                // Files are compressed one after another on this thread, and each upload request
                // is sent as soon as its file is ready, so replies may arrive in any order.
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    File compressedImageFile = compressor.compressToFile(file);
                    if ((i + 1) == paths.size()) {
                        uploadImage(compressedImageFile, emitter, true);
                    } else {
                        uploadImage(compressedImageFile, emitter, false);
                    }
                }
            }
        });
        // Disposing the earlier stream marks its emitter disposed, so late replies from an earlier
        // attempt drop their paths in uploadImage.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Clearing the joined paths keeps URLs from an earlier attempt out of this submission.
        agreementImgUrl = null;
        stream.subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    // Reached when subscribe throws, for example when compressing a file fails;
                    // Observable.create routes that exception here.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideDialog();
                        ToastUtils.show("图片上传失败");
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // Empty paths are skipped; the others are joined with commas in arrival
                        // order, so "a.webp" then "b.webp" gives "a.webp,b.webp".
                        if (!TextUtils.isEmpty(s)) {
                            if (TextUtils.isEmpty(agreementImgUrl)) {
                                agreementImgUrl = s;
                            } else {
                                agreementImgUrl = new StringBuffer().append(agreementImgUrl).append(",").append(s).toString();
                            }
                        }
                        Timber.d("agreementImgUrl: %s", agreementImgUrl);
                    }

                    @Override
                    public void onComplete() {
                        // buildSubmitParams returns null only after a JSONException, and then
                        // nothing is submitted.
                        JSONObject jsonObject = buildSubmitParams(agreementImgUrl);
                        if (jsonObject != null) {
                            Timber.d("Params: %s", jsonObject.toString());
                            submitApply(jsonObject.toString());
                        }
                    }
                });
    }

    // 上传单张图片，全部上传成功后结束发射
    private void uploadImage(File file, ObservableEmitter<String> emitter, boolean isLastFile) {
        StringHelper.uploadImage("freezer", file, EasyHttp.post(this))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                        // A reply without success or data hides the dialog and shows a toast
                        // without emitting or decrementing, so the counter stays above zero and
                        // the form is not sent.
                        if (!data.isSuccess() || data.getData() == null) {
                            hideDialog();
                            ToastUtils.show("图片上传失败");
                            return;
                        }
                        // Replies that belong to a disposed stream are dropped before they can
                        // emit or touch the counter.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // The relative path, not a full URL, is what goes into the attachment
                        // list.
                        String imageUrl = data.getData().getRelativePath();
                        emitter.onNext(imageUrl);
                        if (--uploadsLeft == 0) {
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request likewise leaves the counter above zero, so onComplete
                        // never fires for this run.
                        hideDialog();
                        ToastUtils.show("图片上传失败");
                    }
                });
    }

    /**
     * options is the comma-joined attachment list; null or empty leaves out the attachment key, so
     * the JSON holds only id and verifier, e.g. {"id":…,"verifier":"…"}.
     */
    private JSONObject buildSubmitParams(String options) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(options)) {
                jsonObject.put("attachment", options);
            }
            // detailBean must already be set by a successful loadDetail here.
            jsonObject.put("id", detailBean.id);
            jsonObject.put("verifier", verifier);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void submitApply(String params) {
        EasyHttp.post(this)
                .api(new OutOfEntryColdStorageApplyApi())
                .json(params)
                .request(new HttpCallback<HttpData<OutOfEntryColdStorageApplyApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<OutOfEntryColdStorageApplyApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        hideDialog();
                        // Code 0 shows a success tip, returns RESULT_OK with Success set to true,
                        // and delays finish by 1000 ms so the tip stays visible; code 500 shows a
                        // toast, and any other code shows a failure tip.
                        if (data.getCode() == 0) {
                            new TipsDialog.Builder(OutOfColdStorageApplyActivity.this).setIcon(R.drawable.tips_finish_ic).setMessage("出库成功").show();
                            setResult(RESULT_OK, new Intent().putExtra("Success", true));
                            postDelayed(() -> finish(), 1000);
                        } else if (data.getCode() == 500) {
                            ToastUtils.show("发生错误");
                        } else {
                            new TipsDialog.Builder(OutOfColdStorageApplyActivity.this).setIcon(R.drawable.tips_error_ic).setMessage("出库失败").show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base handling runs first, then the waiting dialog is hidden before
                        // the failure tip appears.
                        super.onFail(e);
                        hideDialog();
                        new TipsDialog.Builder(OutOfColdStorageApplyActivity.this).setIcon(R.drawable.tips_error_ic).setMessage("出库失败").show();
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to its default handling.
        return false;
    }

}
