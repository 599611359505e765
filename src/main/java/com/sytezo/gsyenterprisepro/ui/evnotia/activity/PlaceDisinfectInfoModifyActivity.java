/*
 * Edits an existing site disinfection record. initData reads the record passed under the
 * "DisfinfectInfo" extra, and fillFromBean copies its fields into the form and turns its
 * comma-separated picture names into server URLs for the photo grid. The next button validates the
 * form, compares it with the original record, and posts the id plus only the changed fields.
 * Pictures are tracked in two lists: names already on the server, and local paths picked in this
 * session. When local paths exist, they are compressed and uploaded first on an RxJava io thread,
 * each returned relative path is appended to sceneImgUrls, and the comparison and submit run only
 * after the last upload succeeds. A code-0 reply sets RESULT_OK and closes the screen after one
 * second.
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
import com.sytezo.gsyenterprisepro.ui.evnotia.api.ModifyTablewareDisfinfectInfoApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.TablewareDisfinfectInfoBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.StringUtils;
import app.util3.StringHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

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

public final class PlaceDisinfectInfoModifyActivity extends BaseActivity implements TextView.OnEditorActionListener{
    private TitleBar titleBar;

    private NestedScrollView scrollView;
    private TextView dateText;
    /**
     * Holds the chosen date as text, either copied from the record or set by the date dialog in
     * yyyy-MM-dd form; validateInput refuses an empty value.
     */
    private String disinfectDate;
    private EditText placeEdit;
    private EditText wayEdit;
    private EditText areaEdit;
    private EditText disinfectantEdit;
    private EditText volumeEdit;
    private EditText manEdit;
    private TextView entText;
    private RecyclerView sceneRecycler;
    /**
     * Filled by validateInput from the edit texts and read by buildParams, so validateInput must
     * run first; sceneImgUrls is the comma-joined picture list rebuilt on each submit.
     */
    private String goods, disinfectantType, area, disinfectant, volume, disinfector, sceneImgUrls;
    private AppCompatButton nextButton;

    private int imageCount;
    /**
     * Full server URLs shown in the grid for pictures already stored with the record.
     */
    private List<String> imageUrls;
    /**
     * Server picture names, in the same order as the first grid entries; onRemove maps grid
     * positions onto this list.
     */
    private List<String> existingImagePaths;
    /**
     * Local file paths picked in this session, shown in the grid after the existing pictures.
     */
    private List<String> newImagePaths;
    private PhotoPickerAdapter imageAdapter;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Selected disinfection company, taken from the record or from the company list screen.
     */
    private String entName,entId;
    private String remark, recordType;
    /**
     * Record being edited; while it is null the next button does nothing.
     */
    private TablewareDisfinfectInfoBeanApi.DataBean originalBean;

    /**
     * Subscription of the current upload round, disposed before a new round starts.
     */
    private io.reactivex.disposables.Disposable uploadDisposable;
    /**
     * Countdown of uploads still waiting for a successful reply; the one that brings it to zero
     * completes the stream.
     */
    private int pendingUploads;

    /**
     * Checks date, place, method, area and at least one picture, in that order. The first failure
     * shakes that view, scrolls to it, shows a toast and returns false. Disinfectant, volume and
     * person are read without checks and may be empty strings.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(disinfectDate)) {
            showShakeError(dateText, "请选择消毒日期");
            return false;
        }
        goods = placeEdit.getText().toString();
        if (TextUtils.isEmpty(goods)) {
            showShakeError(placeEdit, "请输入消毒地点");
            return false;
        }

        disinfectantType = wayEdit.getText().toString();
        if (TextUtils.isEmpty(disinfectantType)) {
            showShakeError(wayEdit, "请输入消毒方式");
            return false;
        }

        area = areaEdit.getText().toString();
        if (TextUtils.isEmpty(area)) {
            showShakeError(areaEdit, "请输入消毒面积");
            return false;
        }

        // The adapter holds both existing URLs and newly picked local paths, so either kind
        // satisfies this check.
        if (imageAdapter.getPaths() == null || imageAdapter.getPaths().size() == 0) {
            showShakeError(sceneRecycler, "请上传现场图片");
            return false;
        }

        disinfectant = disinfectantEdit.getText().toString();
        volume = volumeEdit.getText().toString();
        disinfector = manEdit.getText().toString();

        return true;
    }

    /**
     * initData and fillFromBean use these views, so they depend on bindViews having run.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);
        dateText = findViewById(R.id.tv_disfinfect_date);
        placeEdit = findViewById(R.id.et_disfinfect_place);
        wayEdit = findViewById(R.id.et_disfinfect_way);
        areaEdit = findViewById(R.id.et_disfinfect_area);
        disinfectantEdit = findViewById(R.id.et_disinfectant);
        volumeEdit = findViewById(R.id.et_disinfectant_volumn);
        manEdit = findViewById(R.id.et_disfinfect_man);
        entText = findViewById(R.id.tv_disfinfect_ent);
        sceneRecycler = findViewById(R.id.rv_scene_img);
        nextButton = findViewById(R.id.btn_next);
    }

    @Override
    public void initView() {
        bindViews();
        setOnClickListener(dateText, entText, nextButton);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_disfinfect_info_record;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_disfinfect_date) {
            //选择日期
            new DateDialog.Builder(this)
                    .setTitle (getString(R.string.date_title))
                    .setConfirm (getString(R.string.common_confirm))
                    .setCancel (getString(R.string.common_cancel))
                    .setListener(new DateSelectListener(this))
                    .show();
        }else if (view.getId() == R.id.tv_disfinfect_ent) {
            //选择企业
            Intent intent = new Intent(this, DisinfectEntRecordListActivity.class);
            intent.putExtra("isSelect",true);
            // The result code is ignored. Only the returned data decides whether a company was
            // chosen.
            startActivityForResult(intent, (resultCode, data) -> {

                // Leaving the list without choosing returns no data, and the current company
                // stays.
                if (data == null) return;

                DisinfectEntListBeanApi.RowBean bean = (DisinfectEntListBeanApi.RowBean) data.getSerializableExtra("bean");
                if (bean == null) return;

                entName = bean.getEntName();
                // The id stored for the company is its shared enterprise id, not a row id.
                entId = bean.getShareEntId();

                entText.setText(entName);
            });
        }else if (view.getId() == R.id.btn_next) {
            //开始提交表单并修改场地消毒信息
            if (originalBean == null || !validateInput()) return;

            //拼接已有图片地址
            sceneImgUrls = "";
            // Rebuilt from scratch from the server names still kept, so pictures removed in the
            // grid drop out. For example, kept ["a.jpg","b.jpg"] gives "a.jpg,b.jpg". If the
            // record had no pictures the list is null and the string stays empty. New uploads are
            // appended later in onNext.
            for (int i = 0; existingImagePaths != null && i < existingImagePaths.size(); i++) {
                if(TextUtils.isEmpty(sceneImgUrls)){
                    sceneImgUrls = existingImagePaths.get(i);
                }else{
                    sceneImgUrls = new StringBuffer().append(sceneImgUrls).append(",").append(existingImagePaths.get(i)).toString();
                }
            }
            Timber.d("sceneImgUrl-1: %s", sceneImgUrls);
            //如果存在上传新图片, 则先上传, 后修改
            if (newImagePaths.size() > 0) {
                // With new pictures, the comparison cannot run yet because their server names are
                // unknown. The confirm button starts the uploads, and buildParams runs in
                // onComplete.
                new MessageDialog.Builder(getActivity())
                        .setTitle ("提示")
                        .setMessage ("确定修改该场地消毒记录吗？")
                        .setConfirm (getString(R.string.common_confirm))
                        .setCancel (getString(R.string.common_cancel))
                        .setListener(new PlaceDisinfectInfoModifyActivity.ConfirmModifyListener(this))
                        .show();

            //如果没有上传新图片, 直接修改
            }else {
                // Without new pictures, the comparison runs now, so "nothing changed" can be
                // reported before any dialog opens.
                JSONObject params = buildParams( sceneImgUrls);
                if( params != null) {
                    Timber.d("param: %s", params.toString());
                    new MessageDialog.Builder(getActivity())
                            .setTitle ("提示")
                            .setMessage ("确定修改该场地消毒记录吗？")
                            .setConfirm (getString(R.string.common_confirm))
                            .setCancel (getString(R.string.common_cancel))
                            .setListener(new PlaceDisinfectInfoModifyActivity.ModifyParamsListener(this,params))
                            .show();
                }else{
                    // buildParams returns null both when no field differs and when building the
                    // JSON fails.
                    showShakeError(nextButton,"未做任务修改");
                }
            }
        }
    }

    /**
     * Place and date are always set. The other fields are set only when non-empty, so their hints
     * stay visible otherwise. The company is taken only when both its id and name are present.
     */
    public void fillFromBean(TablewareDisfinfectInfoBeanApi.DataBean bean) {
        placeEdit.setText(bean.goods );
        dateText.setText(bean.disinfectionDate);
        disinfectDate = bean.disinfectionDate;
        if(!TextUtils.isEmpty(bean.num)) areaEdit.setText(bean.num);
        if(!TextUtils.isEmpty(bean.disinfectantTypeText)) wayEdit.setText(bean.disinfectantTypeText);
        if(!TextUtils.isEmpty(bean.disinfectant)) disinfectantEdit.setText(bean.disinfectant);
        if(!TextUtils.isEmpty(bean.disinfectantUseNum)) volumeEdit.setText(bean.disinfectantUseNum);
        if(!TextUtils.isEmpty(bean.disinfector)) manEdit.setText(bean.disinfector);
        if(!TextUtils.isEmpty(bean.disinfectionEntId) && !TextUtils.isEmpty(bean.disinfectionEntName)) {
            entText.setText(bean.disinfectionEntName);
            entName = bean.disinfectionEntName;
            entId = bean.disinfectionEntId;
        }

        if(!TextUtils.isEmpty(bean.disinfectantPic)) {
            String[] strings = bean.disinfectantPic.split(",");
            if(strings.length > 0){
                 imageCount = strings.length;
                 imageUrls = new ArrayList<>();
                 existingImagePaths = new ArrayList<>();
                 newImagePaths = new ArrayList<>();
                for (String string : strings) {
                    existingImagePaths.add(string);
                    //按文件名格式拼接服务器图片地址
                    if (!string.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                        imageUrls.add(new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/").append(string).toString());
                    }else{
                        imageUrls.add(new StringBuilder().append(EasyConfig.getInstance().getServer() + "file/info/")
                                .append(StringUtils.formatPath(string)).toString());
                    }
                }
                // URLs and existingImagePaths are filled in the same loop order, so grid position
                // i matches existingImagePaths index i, which onRemove relies on.
                if(imageUrls.size() > 0) imageAdapter.addItems(imageUrls);
            }
        }
    }

    @Override
    public void initData() {
        // The adapter allows three pictures, shown in a three-column grid.
        imageAdapter = new PhotoPickerAdapter(this, 3);
        sceneRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sceneRecycler.setAdapter(imageAdapter);
        // Nested scrolling is turned off so the grid does not scroll on its own and the outer
        // NestedScrollView scrolls the whole form.
        sceneRecycler.setNestedScrollingEnabled(false);
        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Positions below the existing count index existingImagePaths. Higher positions,
                // minus that count, index newImagePaths. For example, with 2 existing and 1 new
                // picture, removing position 2 removes newImagePaths[0].
                int existingCount = existingImagePaths == null ? 0 : existingImagePaths.size();
                if (existingImagePaths != null && existingImagePaths.size() > position) {
                    existingImagePaths.remove(position);
                }else if(newImagePaths.size() > position - existingCount){
                    newImagePaths.remove(position - existingCount);
                }
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
                // Only the free slots are requested: a limit of 3 with 2 pictures shown allows 1
                // more.
                ImageSelectActivity.start (PlaceDisinfectInfoModifyActivity.this, imageAdapter.getMaxCount() - imageAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener(){
                    @Override
                    public void onSelected(List<String> images) {
                        // Created here when the record had no pictures, because fillFromBean then
                        // never creates the list.
                        if (newImagePaths == null) {
                            newImagePaths = new ArrayList<>();
                        }
                        // Appended to both lists in the same order, keeping new paths after the
                        // existing entries in the grid.
                        newImagePaths.addAll(images);
                        imageAdapter.addItems(images);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        // The key matches the one written by start().
        originalBean = (TablewareDisfinfectInfoBeanApi.DataBean) getSerializable("DisfinfectInfo");
        if (originalBean != null) {
            fillFromBean(originalBean);
        }
    }

    /**
     * Confirm button for the path with new pictures. It shows the progress dialog and starts the
     * uploads; the actual submit happens from the upload stream's onComplete.
     */
    private class ConfirmModifyListener implements MessageDialog.ButtonClickListener{
        private final PlaceDisinfectInfoModifyActivity activity;

        public ConfirmModifyListener(PlaceDisinfectInfoModifyActivity activity){
            this.activity = activity;
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            activity.showDialog ("正在提交数据...");
            activity.uploadImages(activity.newImagePaths);
        }
    }

    /**
     * Confirm button for the path with no new pictures. It carries parameters already built, so
     * confirming only shows progress and posts them.
     */
    private class ModifyParamsListener implements MessageDialog.ButtonClickListener{

        private final PlaceDisinfectInfoModifyActivity activity;
        private final JSONObject object;

        private ModifyParamsListener(PlaceDisinfectInfoModifyActivity activity,JSONObject object){
            this.activity = activity;
            this.object = object;
        }
        @Override
        public void onCancel(BaseDialog dialog) {
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // 修改场地消毒记录
            activity.showDialog("正在提交数据...");
            activity.submitModify(object.toString());
        }
    }

    //generate params
    private JSONObject buildParams(String sceneImgUrls){
        // needUpdate becomes true on the first field that differs. The id alone does not count as
        // a change, so an unchanged form yields null.
        boolean needUpdate = false;
        JSONObject object = new JSONObject();
        try {
            // The id is always written, because the server needs it to identify the record being
            // changed.
            object.put("id",originalBean.id);
            //日期
            if(!disinfectDate.equals(originalBean.disinfectionDate)) {
                object.put("disinfectionDate",disinfectDate);
                needUpdate = true;
            }
            //消毒地点
            if(!goods.equals(originalBean.goods)) {
                object.put("goods",goods);
                needUpdate = true;
            }
            //消毒方式
            if(!disinfectantType.equals(originalBean.disinfectantTypeText)) {
                object.put("disinfectantTypeText",disinfectantType);
                needUpdate = true;
            }
            //消毒面积
            if(!area.equals(originalBean.num)) {
                object.put("num",area);
                needUpdate = true;
            }
            //消毒剂
            if(!TextUtils.isEmpty(disinfectant) && !disinfectant.equals(originalBean.disinfectant)) {
                object.put("disinfectant",disinfectant);
                needUpdate = true;
            }
            //消毒剂用量
            if(!TextUtils.isEmpty(volume) && !volume.equals(originalBean.disinfectantUseNum)) {
                object.put("disinfectantUseNum",volume);
                needUpdate = true;
            }
            //消杀人员
            if(!TextUtils.isEmpty(disinfector) && !disinfector.equals(originalBean.disinfector)) {
                object.put("disinfector",disinfector);
                needUpdate = true;
            }
            //消杀企业
            Timber.d("Ent %s %s",entName, originalBean.disinfectionEntName);
            Timber.d("Ent id %s %s",entId, originalBean.disinfectionEntId);

            // The company is sent only when both name and id are non-empty and both differ from
            // the record. They are always written together.
            if(!TextUtils.isEmpty(entName) && !entName.equals(originalBean.disinfectionEntName) &&
                    !TextUtils.isEmpty(entId) && !entId.equals(originalBean.disinfectionEntId)) {
                object.put("disinfectionEntId",entId);
                object.put("disinfectionEntName",entName);
                needUpdate = true;
            }
            //消杀图片
            if(!sceneImgUrls.equals(originalBean.disinfectantPic)) {
                object.put("disinfectantPic",sceneImgUrls);
                needUpdate = true;
            }

        }catch (JSONException e){
            // Callers treat this null the same as "no change".
            e.printStackTrace();
            return null;
        }

        return needUpdate ? object : null;
    }

    /**
     * Static nested class, so it writes the date through the activity reference it was given.
     */
    private static class DateSelectListener implements DateDialog.DateSelectListener{
        private final PlaceDisinfectInfoModifyActivity activity;

        public DateSelectListener(PlaceDisinfectInfoModifyActivity activity){
            this.activity = activity;
        }
        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            // The dialog parts may be unpadded. Converting from yyyy-M-d to yyyy-MM-dd pads month
            // and day to two digits before the value is shown and later compared.
            activity.disinfectDate = year + "-" + month + "-" + day;
            activity.disinfectDate = DateUtils.convertDateFormat(activity.disinfectDate,"yyyy-M-d","yyyy-MM-dd");
            activity.dateText.setText(activity.disinfectDate);
        }
        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the keyboard action to the default handling.
        return false;
    }

    /**
     * Shakes the view, scrolls the form so the view sits 120 px below the top edge, then shows the
     * message.
     */
    private void showShakeError(View view, String msg) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        // 滚动到出错控件上方一点的位置
        int detX = view.getTop() - 120;
        scrollView.smoothScrollTo(0, detX);
        toast(msg);
    }

    /**
     * Passes the record as a Serializable extra, which initData reads back under the same key.
     */
    public static void start(Context context, TablewareDisfinfectInfoBeanApi.DataBean disinfectInfo) {
        Intent intent = new Intent(context, PlaceDisinfectInfoModifyActivity.class);
        intent.putExtra("DisfinfectInfo", disinfectInfo);
        context.startActivity(intent);
    }

    private void uploadImages(List<String> imagePaths){
        // Nothing to upload, so the progress dialog opened by the confirm listener is closed.
        if(imagePaths == null || imagePaths.size() == 0){
            hideDialog();
            return;
        }
        //创建压缩配置
        Compressor compressor = new Compressor(this)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.WEBP);
        // Each image is compressed and uploaded in list order. Completion is signalled once every
        // image has responded, and buildParams runs only after that.
        pendingUploads = imagePaths.size();
        // Compression runs on the io thread. Each upload is then sent through EasyHttp, and its
        // reply feeds the emitter from the callbacks in uploadImage.
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<String> emitter) throws Exception {
                // Compression uses the settings above (quality 80, WEBP) before each file is
                // handed to uploadImage.
                for (int i = 0; i < imagePaths.size(); i++) {
                        File image = new File(imagePaths.get(i));
                        File compressedFile = compressor.compressToFile(image);
                    if(i + 1 == imagePaths.size()) {
                        uploadImage(compressedFile,emitter,true);
                    }else {
                        uploadImage(compressedFile,emitter,false);
                    }
                }
            }
        });
        // Ending a previous round's subscription makes its emitter report disposed, so late
        // replies from that round are ignored in uploadImage.
        if(uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {
                        uploadDisposable = d;
                    }

                    @Override
                    public void onNext(@NotNull String s) {
                        // Names are appended in the order replies arrive, after the kept server
                        // names that onClick placed first.
                        if(!TextUtils.isEmpty(s)){
                            if(TextUtils.isEmpty(sceneImgUrls)){
                                sceneImgUrls = s;
                            }else{
                                sceneImgUrls = new StringBuffer().append(sceneImgUrls).append(",").append(s).toString();
                            }
                        }
                        Timber.d("sceneImgUrl-2: %s", sceneImgUrls);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Any failed upload ends the round: the dialog closes and nothing is
                        // submitted.
                        hideDialog();
                        ToastUtils.show("图片上传失败");
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after every upload has succeeded. If nothing differs from the
                        // record, no request is made.
                        JSONObject params = PlaceDisinfectInfoModifyActivity.this.buildParams( sceneImgUrls);
                        if(params != null){
                            Timber.d("Params: %s", params.toString());
                            PlaceDisinfectInfoModifyActivity.this.submitModify(params.toString());
                        }
                    };
                });
    }

    /**
     * Posts the JSON body. Code 0 means success, code 500 shows the server's message, and any
     * other code shows a generic failure toast.
     */
    private void submitModify(String params){

        ((PostRequest) EasyHttp.post(this).api(new ModifyTablewareDisfinfectInfoApi())
        .json(params.toString()))
        .request(new HttpCallback<HttpData<ModifyTablewareDisfinfectInfoApi.DataBean>>(this){
            @Override
            public void onSucceed(HttpData<ModifyTablewareDisfinfectInfoApi.DataBean> result) {
                Timber.d("Hello %s",result.getMessage());
                if(result.getCode() == 0) {
                    hideDialog();
                    ToastUtils.show("修改成功");
                    setResult(RESULT_OK,new Intent().putExtra("Success",true));
                    // The one-second delay leaves the success toast visible before the screen
                    // closes; the caller receives RESULT_OK with Success=true.
                    postDelayed(() -> PlaceDisinfectInfoModifyActivity.this.finish(),1000);
                }else if(result.getCode() == 500){
                    hideDialog();
                    ToastUtils.show(result.getMessage());
                }else{
                    hideDialog();
                    ToastUtils.show("修改失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                // Network or parse failures close the dialog and show the same failure toast as an
                // unexpected code.
                super.onFail(e);
                hideDialog(); ToastUtils.show("修改失败");
            }
        });
    }

    /**
     * Uploads one file under the "dailyRecord" category and reports its relative path to the
     * shared emitter.
     */
    private void uploadImage(File image, ObservableEmitter<String> emitter, boolean isLast){
        ((PostRequest) StringHelper.uploadImage("dailyRecord",image, EasyHttp.post(this)))
        .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>(){
            @Override
            public void onStart(Call call) {
                // Each upload shows the progress dialog on start and hides it on end.
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("上传失败");
                // Errors the stream only if it is still live, which ends the round through
                // onError.
                if (!emitter.isDisposed()) emitter.onError(e);
            }
            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                // A reply that is not successful or has no data is turned into a failure, so it
                // errors the stream instead of adding an empty name.
                if (!result.isSuccess() || result.getData() == null) {
                    onFail(new IllegalStateException(result.getMessage()));
                    return;
                }
                // A disposed emitter means a newer round has replaced this one, so this reply is
                // ignored.
                if (emitter.isDisposed()) return;
                emitter.onNext(result.getData().getRelativePath());
                // With 3 uploads, the counter goes 3 to 2 to 1 to 0, and only the third success
                // completes the stream.
                if(--pendingUploads == 0) emitter.onComplete();
            }});

    }


}
