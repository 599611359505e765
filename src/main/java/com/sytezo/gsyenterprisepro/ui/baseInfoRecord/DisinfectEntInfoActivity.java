/*
 * Fetches one record by id from the server and shows it as either an enterprise operator or a
 * natural person, with its document images opening a full preview when tapped. The id comes in as
 * the "id" extra that start puts on the intent. initData saves it in entId and passes it to
 * loadEntInfo, whose HTTP callback moves the status layout between loading, content, empty and
 * error. On success, bindEntInfo fills the views for main type "1" or "2", builds image URLs from
 * the configured server address, and keeps the record in entInfo. onRightClick hands that record
 * to the edit screen and fetches the same id again when it returns.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DisinfectEntInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * StatusAction is served through getStatusLayout, so showLoading, showComplete, showEmpty and
 * showError all act on the statusLayout view looked up in findViews.
 */
public final class DisinfectEntInfoActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {
    private StatusLayout statusLayout;
    private LinearLayout entInfoLayout;
    private LinearLayout entLicenseLayout;
    private LinearLayout personInfoLayout;
    private LinearLayout idCardLayout;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;
    private String lastId;
    private String unusedUrl;
    private TextView entTypeText;
    private TextView entLicenseText;
    private TextView entNameText;
    private TextView directorText;
    private TextView entContactText;
    private TextView entAddressText;
    private TextView entLicenseDateText;
    private TextView idCardText;
    private TextView personNameText;
    private TextView personContactText;
    private TextView idCardDateText;
    private TextView processAddressText;
    private AppCompatImageView idCardFrontImage;
    private AppCompatImageView idCardBackImage;
    private AppCompatImageView entLicenseImage;
    /**
     * These three URLs are set only while binding and read by the image click listener, so a tap
     * previews whatever URL the last bind computed.
     */
    private String idCardFrontUrl;
    private String idCardBackUrl;
    private String entLicenseUrl;
    private String entId;
    /**
     * Holds the last non-null record that was bound. It stays null until a load succeeds with
     * data, and onRightClick passes it on as the "DisinfectEntInfo" extra.
     */
    private DisinfectEntInfoBeanApi.DataBean entInfo;

    /**
     * Stores the id under "id", the same key that initData reads back through getString.
     */
    public static void start(Context context,String id) {
        Intent intent = new Intent(context, DisinfectEntInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disinfect_ent_info;
    }

    @Override
    public void initView() {
        this.findViews();

    }

    /**
     * Looks up every view once. This must run before any bind, because bindEntInfo writes into
     * these fields.
     */
    private void findViews(){
        statusLayout = findViewById(R.id.hl_status_hint);
        entTypeText = findViewById(R.id.tv_ent_type);
        entInfoLayout = findViewById(R.id.ll_ent_info);
        entLicenseText =findViewById(R.id.tv_ent_lic);
        entNameText = findViewById(R.id.tv_ent_name);
        directorText=findViewById(R.id.tv_ent_fzr);
        entContactText=findViewById(R.id.tv_ent_contact);
        entAddressText=findViewById(R.id.tv_ent_address);
        personInfoLayout=findViewById(R.id.ll_person_info);
        idCardText =findViewById(R.id.tv_id_card);
        personNameText =findViewById(R.id.tv_person_name);
        personContactText=findViewById(R.id.tv_perosn_contact);
        processAddressText=findViewById(R.id.tv_process_address);
        entLicenseLayout =  findViewById(R.id.ll_ent_licence);
        entLicenseDateText=findViewById(R.id.tv_ent_licence_date);
        entLicenseImage = findViewById(R.id.iv_ent_licence_img);
        idCardLayout = findViewById(R.id.ll_id_card_info);
        idCardDateText=findViewById(R.id.tv_id_card_date);
        idCardFrontImage= findViewById(R.id.iv_id_card_front);
        idCardBackImage=findViewById(R.id.iv_id_card_back);

    }

    @Override
    public void initData() {
        // Keeps the id in entId so that onRightClick can reload the same record after an edit.
        this.entId = getString("id");
        this.loadEntInfo(entId);
    }

    public void loadEntInfo(String id){

        // A null or empty id shows the empty state and sends no request at all.
        if (TextUtils.isEmpty(id)) {
            showEmpty();
            return;
        }

        showLoading();

        EasyHttp.get(this).api(new DisinfectEntInfoBeanApi().setId(id))
                .request(new HttpCallback<HttpData<DisinfectEntInfoBeanApi.DataBean>>(this) {

            @Override
            public void onSucceed(HttpData<DisinfectEntInfoBeanApi.DataBean> result) {
                timber.log.Timber.d("Hello %s", result.getMessage());
                // Only code 0 counts as success. Any other code toasts the server's message and
                // shows the empty state instead of content.
                if (result.getCode() == 0) {
                    DisinfectEntInfoActivity.this.bindEntInfo(result.getData());
                    showComplete();
                } else {
                    com.hjq.toast.ToastUtils.show(result.getMessage());
                    showComplete();
                    showEmpty();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();

                // The retry callback reloads with the same id this call received.
                showError(layout -> {
                    showLoading();
                    DisinfectEntInfoActivity.this.loadEntInfo(id);
                });

                com.hjq.toast.ToastUtils.show("发生错误");
            }
        });

    }



    /**
     * The listener compares view ids, so one instance serves all three images. A null argument
     * returns before any view or field is touched, so the previously shown content and entInfo
     * stay as they were.
     */
    public void bindEntInfo(DisinfectEntInfoBeanApi.DataBean entInfo){

        View.OnClickListener onClickListener = v -> {
            if(v.getId() == idCardFrontImage.getId()){
                ImagePreviewActivity.start(this.getContext(),idCardFrontUrl);
            }else if(v.getId() == idCardBackImage.getId()){
                ImagePreviewActivity.start(this.getContext(),idCardBackUrl);
            }else if(v.getId() == entLicenseImage.getId()){
                ImagePreviewActivity.start(this.getContext(),entLicenseUrl);
            }
        };

        if(entInfo != null){
            this.entInfo = entInfo;
        }else {
            return;
        }

        // Main type "1" fills the enterprise fields and leaves section visibility as the layout
        // defines it. Type "2" shows the person and id card sections and hides the enterprise
        // ones. Any other value binds no text.
        if(entInfo.coopInfoVo.mainType.equals("1")){
            this.entTypeText.setText("企业经营者");
            this.entLicenseText.setText(entInfo.coopInfoVo.uniscid);
            this.entNameText.setText(entInfo.coopInfoVo.entName);
            this.directorText.setText(entInfo.coopInfoVo.director);

            // An empty contact phone is shown as "--" rather than a blank field.
            if(!TextUtils.isEmpty(entInfo.coopInfoVo.contactTel)){
                this.entContactText.setText(entInfo.coopInfoVo.contactTel);
            }else {
                this.entContactText.setText("--");
            }
            this.entAddressText.setText(entInfo.coopInfoVo.businessAddr);
            //营业执照
            for (int i = 0; i < entInfo.list.size(); i++) {
                // Each attachment of type "1" is handled in turn, so if the list holds several,
                // the last one decides the date, the URL and the image shown.
                if(entInfo.list.get(i).type.equals("1")){
                    this.entLicenseDateText.setText(entInfo.list.get(i).expireTime);
                    entLicenseUrl = entInfo.list.get(i).picPath1;

                    // An empty picPath1 skips the URL building and reaches Glide unchanged.
                    if(!TextUtils.isEmpty(entLicenseUrl)){

                        // Example: for a server value S and a picPath1 of "abc.png", the name
                        // fails the pattern, so the URL becomes S + "file/info/abc.png".
                        String urlPrefix = EasyConfig.getInstance().getServer() + "file/info/";
                        String patternStr = "^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)";
                        //文件名形如 日期_名称.png/jpg 时改用 picPath1Url，否则拼接前缀
                        if(entLicenseUrl.matches(patternStr)){
                            entLicenseUrl = entInfo.list.get(i).picPath1Url;
                        }else {
                            entLicenseUrl = new StringBuilder(urlPrefix).append(entLicenseUrl).toString();
                        }

                        timber.log.Timber.d("ImgUrl %s",entLicenseUrl);
                     }
                    //采用Glide 框架加载图片
                    ImageView imageView = GlideApp.with(this).load(entLicenseUrl)
                            .placeholder(R.drawable.ic_img_placeholder).error(R.drawable.ic_img_error)
                            .into(entLicenseImage).getView();
                    // into returns a target whose view is entLicenseImage itself, so the listener
                    // is attached to the same view that shows the picture.
                    imageView.setOnClickListener(onClickListener);
                }

            }

        }else if (entInfo.coopInfoVo.mainType.equals("2")){
            // Sections are switched only in this branch. Type "1" relies entirely on the
            // visibility set in the layout.
            personInfoLayout.setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.VISIBLE);
            this.entInfoLayout.setVisibility(View.GONE);
            this.entLicenseLayout.setVisibility(View.GONE);
            this.entTypeText.setText("自然人");
            this.idCardText.setText(entInfo.coopInfoVo.uniscid);
            this.personNameText.setText(entInfo.coopInfoVo.entName);
            // Empty phone and address values are both shown as "--".
            if(!TextUtils.isEmpty(entInfo.coopInfoVo.contactTel)){
                this.personContactText.setText(entInfo.coopInfoVo.contactTel);
            }else {
                this.personContactText.setText("--");
            }

            if(!TextUtils.isEmpty(entInfo.coopInfoVo.businessAddr)){
                this.processAddressText.setText(entInfo.coopInfoVo.businessAddr);
            }else {
                this.processAddressText.setText("--");
            }


            //身份证信息
            for (int j = 0; j < entInfo.list.size(); j++) {
                // A type "15" attachment carries both sides of the card: picPath1 for the front
                // and picPath2 for the back. Unlike the licence image, there is no file-name
                // pattern check. Each non-empty path simply gets the server prefix.
                if(entInfo.list.get(j).type.equals("15")){
                    this.idCardDateText.setText(entInfo.list.get(j).expireTime);
                    idCardFrontUrl =  entInfo.list.get(j).picPath1;
                    idCardBackUrl = entInfo.list.get(j).picPath2;
                    if(!TextUtils.isEmpty(idCardFrontUrl)){
                        String urlHead =EasyConfig.getInstance().getServer() + "file/info/";
                        idCardFrontUrl = new StringBuilder(urlHead).append(idCardFrontUrl).toString();
                    }

                    if(!TextUtils.isEmpty(idCardBackUrl)){
                        String urlHead =EasyConfig.getInstance().getServer() + "file/info/";
                        idCardBackUrl = new StringBuilder(urlHead).append(idCardBackUrl).toString();

                    }

                    //采用Glide 框架加载图片
                    ImageView idCardFrontImg = GlideApp.with(this).load(idCardFrontUrl)
                            .placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error)
                            .into(idCardFrontImage).getView();
                    // Both card images share the one listener, which opens the preview for
                    // whichever side was tapped.
                    idCardFrontImg.setOnClickListener(onClickListener);
                    ImageView idCardBackImg = GlideApp.with(this).load(idCardBackUrl)
                            .placeholder(R.drawable.ic_id_card_back).error(R.drawable.ic_img_error)
                            .into(idCardBackImage).getView();
                    idCardBackImg.setOnClickListener(onClickListener);
                }
            }

        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View v) {

    }

    /**
     * Opens the edit screen with the record currently held in entInfo.
     */
    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(getContext(),DisinfectEntModifyActivity.class);
        intent.putExtra("DisinfectEntInfo",entInfo);
        // The result callback ignores resultCode and data, so coming back from the edit screen by
        // any route triggers a fresh fetch with entId.
        startActivityForResult(intent, (resultCode, data) -> {
                    //请求修改后需要重新请求接口获取最新的数据
                    showLoading();
                    loadEntInfo(entId);

        });
    }

    /**
     * Returning false tells Android the editor action was not consumed, so the default handling
     * still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
