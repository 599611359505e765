/*
 * Shows one producer's record. start puts the id in the intent, initData reads it back along with
 * the cached user bean, and loadData fetches the record over HTTP and hands it to showData.
 * showData fills the text views and loads the licence images through Glide, while the status
 * layout switches between loading, empty, error and content states around each request. Tapping a
 * licence image opens ImagePreviewActivity with the resolved image URL. The right title button
 * opens ProducerInfoModifyActivity with the last loaded record, and any result from it triggers a
 * fresh load of the same id.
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
import com.sytezo.gsyenterprisepro.http.api.ProducerInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import timber.log.Timber;

/**
 *功能：生产商信息
 */

public final class ProducerInfoActivity extends BaseActivity
        implements StatusAction,TextView.OnEditorActionListener {

    private StatusLayout statusLayout;

    private TextView produceTypeText; //生产商类型

    private TextView entLicenseText; //生产商统一社会信用代码

    private TextView entNameText; //生产商名称

    private TextView entPrincipalText; //生产商负责人

    private TextView entContactText; //生产商联系方式

    private TextView entAddressText; //生产商住所

    private TextView productTypeText; //经营范围

    private LinearLayout producerInfoLayout;  //生产商信息布局

    private AppCompatImageView produceImage; //生产商信息图片

    private String producePicPath; //生产商照片路径

    private TextView entLicenseDateText; //营业执照有效期

    private AppCompatImageView entLicenseImage; //营业执照图片

    /**
     * Holds the resolved image URL once showData has run; the click listener reads it at tap time,
     * not when the listener is attached.
     */
    private String entLicensePath; //营业执照图片路径

    private TextView proTypeTitleText; //提供产品类别text_title

    private TextView permitLicenseTypeText; //许可证件类型

    private TextView proLicenseNoText; //许可及备案证件书小作坊获证编号

    private TextView proLicenseDateText; //产品证件有效期

    private AppCompatImageView productLicenseImage;  //提供产品类别图片

    private String productLicensePath; //产品类别图片下载路径

    /**
     * Id taken from the start intent, or the empty string when the extra is absent, which makes
     * loadData show the empty state without a request.
     */
    private String producerId;

    private String entType;

    /**
     * The user's enterprise entry whose defaultFlag is "1", or null when the cached user or such
     * an entry is missing.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    private UserInfoApi.UserBean userBean;

    /**
     * Last record stored by showData; it stays null until a load succeeds and is passed as is to
     * the modify screen.
     */
    private ProducerInfoBeanApi.DataBean producerInfo;

    /**
     * Writes the "id" extra that initData reads back through getBundle.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ProducerInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_producer_info;
    }

    @Override
    public void initView() {
        bindViews();
    }

    @Override
    public void initData() {
        producerId = getBundle().getString("id", "");

        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);

        if (userBean != null) {
            if (userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
                // The loop does not break, so if several entries carry flag "1" the last one wins.
                for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                    if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                        entInfoVo = userBean.getEntInfoVoList().get(i);
                    }
                }
            }
        }

        if (entInfoVo != null) {
            entType = entInfoVo.getEntType();
        }

        loadData(producerId);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View view) {
        // Sends whatever producerInfo holds at click time, including null if no load has succeeded
        // yet.
        Intent intent = new Intent(getContext(), ProducerInfoModifyActivity.class);
        intent.putExtra("ProducerInfo",producerInfo);
        // The callback ignores the result code and data, so any return from the modify screen
        // reloads producerId.
        startActivityForResult(intent, (resultCode, data) ->
                onModifyResult(resultCode, data));
    }

    public void loadData(String id) {
        // A null or empty id skips the request entirely and shows the empty state.
        if (TextUtils.isEmpty(id)) {
            showEmpty();
            return;
        }

        showLoading();
        EasyHttp.get(this)
                .api(new ProducerInfoBeanApi()
                .setId(id))
                .request(new HttpCallback<HttpData<ProducerInfoBeanApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ProducerInfoBeanApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        // Code 0 marks success; any other code toasts the server message and ends
                        // on the empty state.
                        if (data.getCode() == 0) {
                            // showData returns early on null data, so the screen can reach the
                            // complete state with no fields filled.
                            showData(data.getData());

                            showComplete();
                        } else {
                            ToastUtils.show(data.getMessage());
                            showComplete();
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        showComplete();
                        // The retry action reruns loadData with the same id this callback
                        // captured.
                        showError(layout -> {
                            showLoading();
                            loadData(id);
                        });
                        ToastUtils.show("发生错误");
                    }
                });
    }

    /*点击图片预览*/
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tells the three image views apart by view id; in showData only entLicenseImage is
            // given this listener.
            if (v.getId() == produceImage.getId()) {
                ImagePreviewActivity.start(getContext(),producePicPath);
            } else if (v.getId() == entLicenseImage.getId()) {
                ImagePreviewActivity.start(getContext(),entLicensePath);
            } else if (v.getId() == productLicenseImage.getId()) {
                ImagePreviewActivity.start(getContext(),productLicensePath);
            }
        }
    };

    public void showData(ProducerInfoBeanApi.DataBean bean) {
        if (bean == null) {
            return;
        }
        producerInfo = bean; //保存bean
        // Only producerType "1" and "2" set a label; any other value leaves the text view as it
        // was.
        if (bean.coopInfoVo.producerType.equals("1")) {
            produceTypeText.setText("国内生产商");
        } else if(bean.coopInfoVo.producerType.equals("2")) {
            produceTypeText.setText("国内代理商");
        }

        entLicenseText.setText(bean.coopInfoVo.uniscid);
        entNameText.setText(bean.coopInfoVo.entName);
        entPrincipalText.setText(bean.coopInfoVo.director);
        entContactText.setText(bean.coopInfoVo.contactTel);
        entAddressText.setText(bean.coopInfoVo.businessAddr);
        productTypeText.setText(bean.coopInfoVo.businessScope);
        //展示下方信息
        for (int i = 0; i < bean.list.size(); i++) {
            // Each list entry is a certificate keyed by type: "1" fills the business licence
            // views, while "4", "8", "9", "31" and "32" fill the single set of product permit
            // views and any other type is skipped. Entries of the same group overwrite the same
            // views, so the last one in the list is what stays on screen.
            if (bean.list.get(i).type.equals("1")) {
                entLicenseDateText.setText(bean.list.get(i).expireTime);
                //营业执照图片
                entLicensePath = bean.list.get(i).picPath1;
                // A stored name that starts with 20, two year digits, a month and a day (leading
                // zero optional), then an underscore, word characters and .png or .jpg is replaced
                // by the entry's picPath1Url. Any other name, such as "scan.jpg", becomes the
                // configured server address followed by "file/info/scan.jpg".
                if(!TextUtils.isEmpty(entLicensePath)){
                    // 以日期开头的文件名使用完整地址，否则拼接文件服务器地址
                    if(entLicensePath.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])"+"_\\w+\\.(png|jpg)")) {
                        entLicensePath = bean.list.get(i).picPath1Url;
                    }else{
                        entLicensePath = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/")
                                .append(entLicensePath).toString();
                    }
                    Timber.d("ImgUrl %s", entLicensePath);
                }

                // into(ImageView) returns a view target whose getView is the same entLicenseImage
                // view, so the listener below attaches to the on-screen image.
                ImageView entLicenseImage = GlideApp.with(this).load(entLicensePath).placeholder(R.drawable.ic_img_placeholder)
                        .error(R.drawable.ic_img_error).into(this.entLicenseImage).getView();
                entLicenseImage.setOnClickListener(onClickListener);
            } else if (bean.list.get(i).type.equals("4") || bean.list.get(i).type.equals("8") ||
                    bean.list.get(i).type.equals("9") || bean.list.get(i).type.equals("31")
                    || bean.list.get(i).type.equals("32")) {
                // The outer condition admits only the five types the switch handles, so a title is
                // always chosen before setText.
                String title_context = null;
                switch (bean.list.get(i).type) {
                    case "4":
                        title_context = "食品经营许可证";
                        break;
                    case "8":
                        title_context = "食品生产许可证";
                        break;
                    case "9":
                        title_context = "食品小作坊登记证";
                        break;
                    case "31":
                        title_context = "辅料包登记号";
                        break;
                    case "32":
                        title_context = "动物卫生防疫条件合格证";
                        break;
                }
                permitLicenseTypeText.setText(title_context);
                proLicenseNoText.setText(bean.list.get(i).no);
                proLicenseDateText.setText(bean.list.get(i).expireTime);
                //产品证件图片
                productLicensePath = bean.list.get(i).picPath1;
                // Same resolution rule as the business licence path: a date-style name uses
                // picPath1Url, any other name is prefixed with the server's "file/info/" address.
                if(!TextUtils.isEmpty(productLicensePath)){
                    if(productLicensePath.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])"+"_\\w+\\.(png|jpg)")) {
                        productLicensePath = bean.list.get(i).picPath1Url;
                    }else{
                        productLicensePath = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/")
                                .append(productLicensePath).toString();
                    }
                }
                ImageView productLicenseImage = GlideApp.with(this).load(productLicensePath).placeholder(R.drawable.ic_img_placeholder)
                        .error(R.drawable.ic_img_error).into(this.productLicenseImage).getView();
                // The listener reads productLicensePath when tapped, so a later showData call
                // changes which image it opens.
                productLicenseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.start(getContext(),productLicensePath);
                    }
                });
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    /**
     * showData writes into these views, so they have to be bound before any load result arrives.
     */
    private void bindViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        produceTypeText = findViewById(R.id.tv_produce_type);
        entLicenseText = findViewById(R.id.tv_ent_lic);
        entNameText = findViewById(R.id.tv_ent_name);
        entPrincipalText = findViewById(R.id.tv_ent_fzr);
        entContactText = findViewById(R.id.tv_ent_contact);
        entAddressText = findViewById(R.id.tv_ent_address);
        productTypeText = findViewById(R.id.tv_product_type);
        producerInfoLayout = findViewById(R.id.ll_pro_info);
        produceImage = findViewById(R.id.iv_produce_info);
        entLicenseDateText = findViewById(R.id.tv_ent_lic_date);
        entLicenseImage = findViewById(R.id.iv_en_lic);
        proTypeTitleText = findViewById(R.id.tv_pro_type_title);
        permitLicenseTypeText = findViewById(R.id.tv_permit_licence_type);
        proLicenseNoText = findViewById(R.id.tv_pro_lic_no);
        proLicenseDateText = findViewById(R.id.tv_pro_lic_date);
        productLicenseImage = findViewById(R.id.iv_produce_lic);
    }

    /**
     * resultCode and data are not read; the reload always uses the id from the start intent.
     */
    private void onModifyResult(int resultCode, Intent data) {
        showLoading();
        loadData(producerId);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves every editor action to the default handling.
        return false;
    }
}
