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
import com.sytezo.gsyenterprisepro.http.api.SupplierInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.sytezo.gsyenterprisepro.util.Logger;

/**
 * desc   : 供货商信息 查看
 */
public final class SupplierInfoActivity extends BaseActivity
        implements StatusAction, TextView.OnEditorActionListener {

    private StatusLayout statusLayout;
    // 供货商类型
    private TextView entTypeText;
    /**
     * 企业信息
     */
    private LinearLayout entInfoLayout;
    // 统一社会信用代码
    private TextView entLicText;
    // 企业名称
    private TextView entNameText;
    // 法定代表人
    private TextView entDirectorText;
    // 联系电话
    private TextView entContactText;
    // 经营地址
    private TextView entAddressText;
    /**
     * 自然人信息
     */
    private LinearLayout personInfoLayout;
    // 身份证号
    private TextView idCardText;
    // 姓名
    private TextView personNameText;
    // 手机号码
    private TextView personContactText;
    // 经营住所
    private TextView homeAddressText;
    /**
     * 营业执照
     */
    private LinearLayout entLicenceLayout;
    // 证件有效期
    private TextView entLicDateText;
    // 证照照片
    private AppCompatImageView ivEntLic;
    /**
     * 其他许可证
     */
    private LinearLayout otherLicenceLayout;
    // 证件类型
    private TextView otherLicTypeText;
    // 证件编号
    private TextView proLicNoText;
    // 证件有效期
    private TextView proLicDateText;
    // 其他证照照片
    private AppCompatImageView ivProduceLic;
    /**
     * 身份证
     */
    private LinearLayout idCardInfoLayout;
    // 证件有效期
    private TextView idCardDateText;
    // 身份证正面照片
    private AppCompatImageView ivIdCardFront;
    // 身份证反面照片
    private AppCompatImageView ivIdCardBack;

    private UserInfoApi.UserBean userBean;
    // 企业基本信息
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    private SupplierInfoBeanApi.DataBean dataBean;

    private String id;
    /**
     * Bound in initView and initData hooks; the URL fields below are filled by bindData and read
     * by the preview click listener.
     */
    private String extraText;

    // 营业执照图片
    private String entLicPicUrl;
    // 其他证照图片
    private String proLicPicUrl;
    // 身份证正面图片
    private String idCardFrontUrl;
    // 身份证反面图片
    private String idCardBackUrl;

    /**
     * The extra key "id" must match the key read by getString in initData.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SupplierInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplier_info;
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public void initData() {
        id = getString("id");
        loadData(id);
    }

    private void initViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        entTypeText = findViewById(R.id.tv_ent_type);

        // 企业信息
        entInfoLayout = findViewById(R.id.ll_ent_info);
        entLicText = findViewById(R.id.tv_ent_lic);
        entNameText = findViewById(R.id.tv_ent_name);
        entDirectorText = findViewById(R.id.tv_ent_fzr);
        entContactText = findViewById(R.id.tv_ent_contact);
        entAddressText = findViewById(R.id.tv_ent_address);

        // 自然人信息
        personInfoLayout = findViewById(R.id.ll_person_info);
        idCardText = findViewById(R.id.tv_id_card);
        personNameText = findViewById(R.id.tv_person_name);
        personContactText = findViewById(R.id.tv_perosn_contact);
        homeAddressText = findViewById(R.id.tv_home_address);

        // 营业执照
        entLicenceLayout = findViewById(R.id.ll_ent_licence);
        entLicDateText = findViewById(R.id.tv_ent_lic_date);
        ivEntLic = findViewById(R.id.iv_ent_lic);

        // 其他许可证
        otherLicenceLayout = findViewById(R.id.ll_other_licence);
        otherLicTypeText = findViewById(R.id.tv_other_lic_type);
        proLicNoText = findViewById(R.id.tv_pro_lic_no);
        proLicDateText = findViewById(R.id.tv_pro_lic_date);
        ivProduceLic = findViewById(R.id.iv_produce_lic);

        // 身份证
        idCardInfoLayout = findViewById(R.id.ll_id_card_info);
        idCardDateText = findViewById(R.id.tv_id_card_date);
        ivIdCardFront = findViewById(R.id.iv_id_card_front);
        ivIdCardBack = findViewById(R.id.iv_id_card_back);
    }

    public void loadData(String id) {
        // An empty or null id sends no request and goes straight to the empty state.
        if (TextUtils.isEmpty(id)) {
            showEmpty();
            return;
        }
        showLoading();

        EasyHttp.post(this).api(new SupplierInfoBeanApi()
                .setId(id))
                .request(new HttpCallback<HttpData<SupplierInfoBeanApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SupplierInfoBeanApi.DataBean> data) {
                        Logger.debug("Hello %s", data.getMessage());
                        // Code 0 marks success. Any other code shows the server message as a
                        // toast, then switches to the empty state.
                        if (data.getCode() == 0) {
                            bindData(data.getData());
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
                        // The retry action reloads the same id that failed.
                        showError(v -> {
                            showLoading();
                            loadData(id);
                        });
                        ToastUtils.show("发生错误");
                    }
                });
    }

    public void bindData(SupplierInfoBeanApi.DataBean data) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Views are matched by id, and the URL field is read at click time, so a tap
                // previews the URL set by the most recent bindData call.
                if (view.getId() == ivIdCardFront.getId()) {
                    ImagePreviewActivity.start(getContext(), idCardFrontUrl);
                } else if (view.getId() == ivIdCardBack.getId()) {
                    ImagePreviewActivity.start(getContext(), idCardBackUrl);
                } else if (view.getId() == ivEntLic.getId()) {
                    ImagePreviewActivity.start(getContext(), entLicPicUrl);
                } else if (view.getId() == ivProduceLic.getId()) {
                    ImagePreviewActivity.start(getContext(), proLicPicUrl);
                }
            }
        };

        // dataBean is only replaced when data is non-null, so the modify screen keeps the last
        // record that loaded.
        if (data != null) {
            dataBean = data;
        } else {
            return;
        }

        // 企业-1  自然人-2
        if (data.coopInfoVo.mainType.equals("1")) {
            entTypeText.setText("企业经营者");
            entLicText.setText(data.coopInfoVo.uniscid);
            entNameText.setText(data.coopInfoVo.entName);
            entDirectorText.setText(data.coopInfoVo.director);
            entContactText.setText(data.coopInfoVo.contactTel);
            entAddressText.setText(data.coopInfoVo.businessAddr);

            // Every list entry is checked, so if several entries are type "1", the last one's date
            // and picture are what stay on screen.
            for (int i = 0; i < data.list.size(); i++) {
                // 营业执照 type=1
                if (data.list.get(i).type.equals("1")) {
                    entLicDateText.setText(data.list.get(i).expireTime);
                    entLicPicUrl = data.list.get(i).picPath1;
                    // An empty or null path skips the rewrite and is handed to Glide unchanged, so
                    // the image view shows Glide's placeholder or error drawable.
                    if (!TextUtils.isEmpty(entLicPicUrl)) {
                        // 以日期开头的文件名使用 picPath1Url，其余拼接文件服务器地址
                        if (!entLicPicUrl.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")){
                            // A picPath1 that fully matches the dated name pattern, e.g.
                            // "20230115_abc123.jpg", is not joined to the base address; the ready
                            // URL in picPath1Url is used instead. Any other name, e.g. "abc.png",
                            // becomes base address + "abc.png".
                            entLicPicUrl = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/")
                                    .append(entLicPicUrl).toString();
                        } else {
                            entLicPicUrl = data.list.get(i).picPath1Url;
                        }
                        Logger.debug("ImgUrl %s", entLicPicUrl);
                    }
                    ImageView imageView = GlideApp.with(this)
                            .load(entLicPicUrl).placeholder(R.drawable.ic_img_placeholder).error(R.drawable.ic_img_error)
                            .into(ivEntLic).getView();
                    imageView.setOnClickListener(onClickListener);

                } else if (data.list.get(i).type.equals("4") ||
                        data.list.get(i).type.equals("8") ||
                        data.list.get(i).type.equals("9") ||
                        data.list.get(i).type.equals("17") ||
                        data.list.get(i).type.equals("6") ||
                        data.list.get(i).type.equals("18") ||
                        data.list.get(i).type.equals("32")) {
                    // 其他证照
                    proLicNoText.setText(data.list.get(i).no);
                    proLicDateText.setText(data.list.get(i).expireTime);
                    proLicPicUrl = data.list.get(i).picPath1;
                    if (!TextUtils.isEmpty(proLicPicUrl)) {
                        // Same rule as the licence picture: a dated file name takes picPath1Url,
                        // any other name gets the file server base prefixed.
                        if (!proLicPicUrl.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                            proLicPicUrl = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/")
                                    .append(proLicPicUrl).toString();
                        } else {
                            proLicPicUrl = data.list.get(i).picPath1Url;
                        }
                    }
                    ImageView imageView = GlideApp.with(this)
                                    .load(proLicPicUrl).placeholder(R.drawable.ic_img_placeholder).error(R.drawable.ic_img_error)
                            .into(ivProduceLic).getView();
                    imageView.setOnClickListener(onClickListener);
                    // The cases match the type codes accepted by the branch above, so default is
                    // not reached from here. A code added to one list must be added to the other
                    // as well.
                    switch (data.list.get(i).type) {
                        case "4":
                            otherLicTypeText.setText("食品经营许可证");
                            break;
                        case "8":
                            otherLicTypeText.setText("食品生产许可证");
                            break;
                        case "9":
                            otherLicTypeText.setText("食品小作坊登记证");
                            break;
                        case "17":
                            otherLicTypeText.setText("食品小食杂店登记证");
                            break;
                        case "6":
                            otherLicTypeText.setText("食品小餐饮店登记证");
                            break;
                        case "18":
                            otherLicTypeText.setText("仅销售预包装食品登记表");
                            break;
                        case "32":
                            otherLicTypeText.setText("动物卫生防疫条件合格证");
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if (data.coopInfoVo.mainType.equals("2")) {
            // 自然人
            personInfoLayout.setVisibility(View.VISIBLE);
            idCardInfoLayout.setVisibility(View.VISIBLE);
            entInfoLayout.setVisibility(View.GONE);
            entLicenceLayout.setVisibility(View.GONE);
            otherLicenceLayout.setVisibility(View.GONE);
            entTypeText.setText("自然人");
            idCardText.setText(data.coopInfoVo.uniscid);
            personNameText.setText(data.coopInfoVo.entName);
            personContactText.setText(data.coopInfoVo.contactTel);
            // An empty address leaves whatever text the view already had instead of clearing it.
            if (!TextUtils.isEmpty(data.coopInfoVo.businessAddr)) {
                homeAddressText.setText(data.coopInfoVo.businessAddr);
            }

            for (int i = 0; i < data.list.size(); i++) {
                // 身份证 type=15
                if (data.list.get(i).type.equals("15")) {
                    idCardDateText.setText(data.list.get(i).expireTime);
                    // Unlike the licence pictures, both ID card paths are always prefixed with the
                    // base address. There is no dated-name check, and picPath2 is the back side.
                    idCardFrontUrl = data.list.get(i).picPath1;
                    if (!TextUtils.isEmpty(idCardFrontUrl)) {
                        idCardFrontUrl = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/")
                                .append(idCardFrontUrl).toString();
                    }
                    idCardBackUrl = data.list.get(i).picPath2;
                    if (!TextUtils.isEmpty(idCardBackUrl)) {
                        idCardBackUrl = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/")
                                .append(idCardBackUrl).toString();
                    }
                    ImageView imageViewFront = GlideApp.with(this)
                            .load(idCardFrontUrl).placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error)
                            .into(ivIdCardFront).getView();
                    imageViewFront.setOnClickListener(onClickListener);
                    ImageView imageViewBack = GlideApp.with(this)
                            .load(idCardBackUrl).placeholder(R.drawable.ic_id_card_back).error(R.drawable.ic_img_error)
                    .into(ivIdCardBack).getView();
                    imageViewBack.setOnClickListener(onClickListener);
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
    public void onClick(View view) {

    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(getContext(), SupplierInfoModifyActivity.class);
        // Sends the last record loaded here so the modify screen starts from it.
        intent.putExtra("SupplierInfo", dataBean);
        // The record is reloaded whenever the modify screen returns, whatever its result code.
        startActivityForResult(intent, (resultCode, data) -> {
            showLoading();
            loadData(id);
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so default handling still runs.
        return false;
    }
}
