/*
 * Shows one distributor's registration details, fetched from the server by the id passed to start,
 * and lets the user open a screen to edit them. initData reads the id and calls
 * fetchDistributorInfo, which switches the status layout between loading, empty and error states
 * and passes a successful payload to showDistributorInfo. showDistributorInfo fills either the
 * enterprise views or the natural-person views, depending on the payload's main type. It also
 * resolves each certificate picture into a URL stored in a field, which a shared click listener
 * later passes to the image preview screen. Returning from the edit screen triggers the same fetch
 * again, so the display is rebuilt from fresh server data.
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
import com.sytezo.gsyenterprisepro.http.api.DistributorsInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.toast.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 分销商信息
 */
@SuppressWarnings("all")
public final class DistributorsInfoActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {


    /**
     * The image views and their resolved picture URLs are kept as fields because the click
     * listener built in showDistributorInfo reads them when tapped, not when built. A tap
     * therefore opens whichever URL the most recent render stored, and a path stays null if no
     * matching certificate was rendered.
     */
    private AppCompatImageView idCardFrontImage;
    private String idCardFrontPath;
    private String idCardBackPath;
    private AppCompatImageView idCardBackImage;
    private String mainLicensePicPath;
    private AppCompatImageView mainLicenseImage;
    private AppCompatImageView permitImage;
    private String permitPicPath;

    // 标题栏
    private TitleBar titleBar;

    private String extraText;

    /**
     * Passes the distributor id under the extra key "id", which initData reads back with the same
     * key. The two must stay in step, or the screen shows its empty state.
     */
    public static void start(Context context, String distributorId) {
        Intent intent = new Intent(context, DistributorsInfoActivity.class);
        intent.putExtra("id", distributorId);
        context.startActivity(intent);
    }

    /**
     * Set once in initData and reused by the error retry and by the reload after editing, so every
     * refresh targets the same distributor.
     */
    private String distributorId;

    /**
     * Holds the last non-null payload rendered. onRightClick forwards it to the edit screen, so
     * before the first successful load that screen receives null.
     */
    private DistributorsInfoBeanApi.DataBean distributorInfo;
    private UserInfoApi.UserBean userInfo;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * Returned from getStatusLayout for the StatusAction interface this class implements, whose
     * loading, empty, error and complete states the fetch logic switches between.
     */
    private StatusLayout statusLayout;

    /**
     * Enterprise, person, licence, permit and ID-card views. Their layout containers are shown or
     * hidden per main type in showDistributorInfo.
     */
    private TextView entTypeView;
    private LinearLayout entInfoLayout;
    private TextView entLicenseView;
    private TextView entNameView;
    private TextView entDirectorView;
    private TextView entContactView;
    private TextView entAddressView;
    private LinearLayout personInfoLayout;
    private TextView idCardView;
    private TextView personNameView;
    private TextView personContactView;
    private TextView homeAddressView;
    private LinearLayout mainLicenseLayout;
    private TextView mainLicenseTypeView;
    private TextView mainLicenseNoView;
    private TextView mainLicenseDateView;
    private LinearLayout permitLayout;
    private TextView permitTypeView;
    private TextView permitNoView;
    private TextView permitDateView;
    private LinearLayout idCardLayout;
    private TextView idCardDateView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_distributors_info;
    }

    @Override
    public void initView() {
        // initViews must run first because it assigns titleBar. Calling setTitle before that would
        // dereference a null field.
        initViews();
        titleBar.setTitle("分销商信息");
    }

    /**
     * Binds every view field to its layout id. All later rendering assumes these lookups succeeded
     * against activity_distributors_info.
     */
    private void initViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        titleBar = findViewById(R.id.tb_title);


        entTypeView = findViewById(R.id.tv_ent_type);
        entInfoLayout = findViewById(R.id.ll_ent_info);
        entLicenseView = findViewById(R.id.tv_ent_lic);
        entNameView = findViewById(R.id.tv_ent_name);
        entDirectorView = findViewById(R.id.tv_ent_fzr);
        entContactView = findViewById(R.id.tv_ent_contact);
        entAddressView = findViewById(R.id.tv_ent_address);

        personInfoLayout = findViewById(R.id.ll_person_info);
        idCardView = findViewById(R.id.tv_id_card);
        personNameView = findViewById(R.id.tv_person_name);
        personContactView = findViewById(R.id.tv_perosn_contact);
        homeAddressView = findViewById(R.id.tv_home_address);

        mainLicenseLayout = findViewById(R.id.ll_mainbody_licence);
        mainLicenseTypeView = findViewById(R.id.tv_mainbody_licence_type);
        mainLicenseNoView = findViewById(R.id.tv_mainbody_licence_no);
        mainLicenseDateView = findViewById(R.id.tv_mainbody_licence_date);
        mainLicenseImage = (AppCompatImageView) findViewById(R.id.iv_mainbody_licence_img);

        permitLayout = findViewById(R.id.ll_permit_licence);
        permitTypeView = findViewById(R.id.tv_permit_licence_type);
        permitNoView = findViewById(R.id.tv_permit_licence_no);
        permitDateView = findViewById(R.id.tv_permit_licence_date);
        permitImage = (AppCompatImageView) findViewById(R.id.iv_permit_licence_img);

        idCardLayout = findViewById(R.id.ll_id_card_info);
        idCardDateView = findViewById(R.id.tv_id_card_date);
        idCardFrontImage = (AppCompatImageView) findViewById(R.id.iv_id_card_front_img);
        idCardBackImage = (AppCompatImageView) findViewById(R.id.iv_id_card_back_img);
    }

    private void reloadAfterResult(int i, Intent intent) {
        showLoading();
        fetchDistributorInfo(distributorId);
    }

    @Override
    public void initData() {
        // Reads the id extra written by start and loads it immediately. A missing or empty id
        // makes fetchDistributorInfo show the empty state without any request.
        distributorId = getString("id");
        fetchDistributorInfo(distributorId);
    }

    /**
     * Sends a GET for one distributor and drives the status layout: loading while waiting, content
     * on code 0, empty on a non-zero business code, and error with a retry on a transport failure.
     * It is public and re-entrant, so the retry lambda and the edit-screen callback both call it
     * again with the same id.
     */
    public void fetchDistributorInfo(String distributorId) {
        // An empty or null id cannot be queried, so the empty state is shown and no request is
        // made.
        if (TextUtils.isEmpty(distributorId)) {
            showEmpty();
            return;
        }
        showLoading();
        EasyHttp.get(this).api(new DistributorsInfoBeanApi().setId(distributorId))
                .request(new HttpCallback<HttpData<DistributorsInfoBeanApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DistributorsInfoBeanApi.DataBean> dataBean) {
                        timber.log.Timber.d("Hello %s", dataBean.getMessage());
                        // Code 0 is the only success case. The payload is rendered before
                        // showComplete, so the content is filled in when the status overlay is
                        // cleared.
                        if (dataBean.getCode() == 0) {
                            // 返回正确的信息
                            showDistributorInfo(dataBean.getData());
                            showComplete();
                        }else {
                            // For any other code, the server message is toasted. showComplete then
                            // clears the loading state before showEmpty replaces it, leaving the
                            // empty state as the final view.
                            ToastUtils.show(dataBean.getMessage());
                            showComplete();
                            // 返回错误信息
                            showEmpty();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // The superclass callback runs first, then loading is cleared. The error
                        // view gets a retry handler that repeats the whole fetch with the id
                        // captured from this call.
                        super.onFail(e);
                        showComplete();
                        // Tapping retry shows loading again and re-enters fetchDistributorInfo,
                        // which sets the status layout afresh on its next success or failure.
                        showError((layout) -> {
                            showLoading();
                            fetchDistributorInfo(distributorId);
                        });

                        ToastUtils.show("发生错误");
                    }
                });
    }


    /**
     * Renders one payload. coopInfoVo decides the branch: main type "1" fills the enterprise
     * fields, licence and permit; main type "2" fills the person fields and ID card. Any other
     * value renders nothing. The certificate list is scanned in order, so if several entries fall
     * into the same group (for example two permit types), the last one overwrites the text,
     * picture and URL of the earlier ones.
     */
    public void showDistributorInfo(DistributorsInfoBeanApi.DataBean dataBean) {

        // One listener serves all four picture views. It tells them apart by comparing view ids
        // and opens the preview with the matching URL field.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == idCardFrontImage.getId()) {
                    ImagePreviewActivity.start(getContext(), idCardFrontPath);

                } else if (v.getId() == idCardBackImage.getId()) {
                    ImagePreviewActivity.start(getContext(), idCardBackPath);

                } else if (v.getId() == mainLicenseImage.getId()) {
                    ImagePreviewActivity.start(getContext(), mainLicensePicPath);

                } else if (v.getId() == permitImage.getId()) {
                    ImagePreviewActivity.start(getContext(), permitPicPath);
                }
            }
        };


        // A null payload leaves distributorInfo and every view unchanged and returns early.
        if (dataBean != null) {
            distributorInfo = dataBean;
        } else {
            return;
        }

        // The enterprise branch sets only text and pictures and changes no visibility. It relies
        // on the layout's initial visibility for the enterprise, licence and permit containers.
        if (dataBean.coopInfoVo.mainType.equals("1")) {

            entTypeView.setText("企业经营者");

            entLicenseView.setText(dataBean.coopInfoVo.uniscid);
            entNameView.setText(dataBean.coopInfoVo.entName);
            entDirectorView.setText(dataBean.coopInfoVo.director);
            entContactView.setText(dataBean.coopInfoVo.contactTel);
            entAddressView.setText(dataBean.coopInfoVo.businessAddr);


            // Entries with an empty type are skipped. Types other than the listed licence and
            // permit codes are ignored in this branch.
            for (int i = 0; i < dataBean.list.size(); i++) {
                String type = dataBean.list.get(i).type;

                if (!TextUtils.isEmpty(type)) {

                    // Types 1, 2 and 3 share the single main-licence slot, and the switch only
                    // chooses its label.
                    if (dataBean.list.get(i).type.equals("1")
                            || dataBean.list.get(i).type.equals("2")
                            || dataBean.list.get(i).type.equals("3")) {

                        switch (dataBean.list.get(i).type) {

                            case "1":
                                mainLicenseTypeView.setText("营业执照");
                                break;
                            case "2":
                                mainLicenseTypeView.setText("机关事业单位法人证书");
                                break;
                            case "3":
                                mainLicenseTypeView.setText("民办非企业单位登记证");
                                break;
                        }

                        // A missing expiry date or number is shown as "--" rather than left blank.
                        if (!TextUtils.isEmpty(dataBean.list.get(i).expireTime)) {
                            mainLicenseDateView.setText(dataBean.list.get(i).expireTime);
                        } else {
                            mainLicenseDateView.setText("--");
                        }

                        if (!TextUtils.isEmpty(dataBean.list.get(i).no)) {
                            mainLicenseNoView.setText(dataBean.list.get(i).no);
                        } else {
                            mainLicenseNoView.setText("--");
                        }

                        // 获取图片
                        mainLicensePicPath = dataBean.list.get(i).picPath1;
                        // An empty picPath1 skips resolution, so the view is loaded with an empty
                        // or null path.
                        if (!TextUtils.isEmpty(mainLicensePicPath)) {
                            // String.matches must match the whole path. A name shaped like
                            // 20yyMMdd_name.png or .jpg (20, two year digits, a month of 1 to 12
                            // with an optional leading zero, a day of 1 to 31, an underscore, word
                            // characters) switches to the server-supplied picPath1Url. Anything
                            // else, such as a path containing a slash, is treated as relative and
                            // prefixed with the configured server and file/info/.
                            if (mainLicensePicPath.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                mainLicensePicPath = dataBean.list.get(i).picPath1Url;
                            }else {

                                mainLicensePicPath = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(mainLicensePicPath).toString();
                            }
                            timber.log.Timber.d("ImgUrl %s",mainLicensePicPath);
                        }


                        // Glide shows the placeholder while loading and the error drawable on
                        // failure. The click listener is attached to the returned view either way,
                        // so tapping still opens the preview with the stored URL.
                        ImageView target = GlideApp.with(this).load(mainLicensePicPath).placeholder(R.drawable.ic_img_placeholder).error(R.drawable.ic_img_error)
                                .into(mainLicenseImage)
                                .getView();
                        target.setOnClickListener(onClickListener);
                    } else if (dataBean.list.get(i).type.equals("4")
                            || dataBean.list.get(i).type.equals("8")
                            || dataBean.list.get(i).type.equals("9")
                            || dataBean.list.get(i).type.equals("17")
                            || dataBean.list.get(i).type.equals("6")
                            || dataBean.list.get(i).type.equals("18")
                            || dataBean.list.get(i).type.equals("32")) {

                        // The seven permit codes share one permit slot, and the switch maps each
                        // code to its label. Case order does not matter because every case breaks.
                        switch (dataBean.list.get(i).type) {

                            case "4":
                                permitTypeView.setText("食品经营许可证");
                                break;
                            case "8":
                                permitTypeView.setText("食品生产许可证");
                                break;
                            case "9":
                                permitTypeView.setText("食品小作坊登记证");
                                break;
                            case "17":
                                permitTypeView.setText("食品小食杂店登记证");
                                break;
                            case "18":
                                permitTypeView.setText("仅销售预包装食品登记表");
                                break;
                            case "6":
                                permitTypeView.setText("食品小餐饮店登记证");
                                break;
                            case "32":
                                permitTypeView.setText("动物卫生防疫条件合格证");
                                break;
                        }

                        // 获取证件编号
                        if (!TextUtils.isEmpty(dataBean.list.get(i).no)) {
                            permitNoView.setText(dataBean.list.get(i).no);
                        } else {
                            permitNoView.setText("--");
                        }

                        // 获取证件到期时间
                        if (!TextUtils.isEmpty(dataBean.list.get(i).expireTime)) {
                            permitDateView.setText(dataBean.list.get(i).expireTime);
                        } else {
                            permitDateView.setText("--");
                        }

                        // 获取图片
                        permitPicPath = dataBean.list.get(i).picPath1;
                        // Resolved by the same date-name rule as the main licence: a matching name
                        // uses picPath1Url, otherwise the server prefix plus file/info/ is added.
                        if (!TextUtils.isEmpty(permitPicPath)) {
                            if (permitPicPath.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                permitPicPath = dataBean.list.get(i).picPath1Url;
                            }else {
                                permitPicPath = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(permitPicPath).toString();
                            }

                        }

                        // Loaded into permitImage with the generic placeholder and wired to the
                        // shared preview listener.
                        ImageView target = GlideApp.with(this).load(permitPicPath).placeholder(R.drawable.ic_img_placeholder).error(R.drawable.ic_img_error)
                                .into(permitImage)
                                .getView();

                        target.setOnClickListener(onClickListener);

                    }
                }
            }

        } else if (dataBean.coopInfoVo.mainType.equals("2")) {

            // Visibility is set explicitly here, showing the person and ID-card sections and
            // hiding the enterprise, licence and permit sections.
            personInfoLayout.setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.VISIBLE);
            entInfoLayout.setVisibility(View.GONE);
            mainLicenseLayout.setVisibility(View.GONE);
            permitLayout.setVisibility(View.GONE);

            entTypeView.setText("自然人");
            idCardView.setText(dataBean.coopInfoVo.uniscid);
            personNameView.setText(dataBean.coopInfoVo.entName);
            personContactView.setText(dataBean.coopInfoVo.contactTel);

            // Only the home address falls back to "--". The ID number, name and phone are set as
            // received.
            if (!TextUtils.isEmpty(dataBean.coopInfoVo.businessAddr)) {
                homeAddressView.setText(dataBean.coopInfoVo.businessAddr);
            } else {
                homeAddressView.setText("--");
            }

            // Only type "15" entries are used here, and the last one in the list wins.
            for (int i = 0; i < dataBean.list.size(); i++) {

                // Calling equals on the literal avoids a NullPointerException when an entry's type
                // is null.
                if ("15".equals(dataBean.list.get(i).type)) {

                    if (!TextUtils.isEmpty(dataBean.list.get(i).expireTime)) {
                        idCardDateView.setText(dataBean.list.get(i).expireTime);
                    } else {
                        idCardDateView.setText("--");
                    }

                    // The front side comes from picPath1 and its URL field, resolved by the same
                    // date-name rule as the certificates.
                    idCardFrontPath = dataBean.list.get(i).picPath1;
                    if (!TextUtils.isEmpty(idCardFrontPath)) {
                        if (idCardFrontPath.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                            idCardFrontPath = dataBean.list.get(i).picPath1Url;
                        }else {
                            idCardFrontPath = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(idCardFrontPath).toString();
                        }

                    }
                    // The back side uses the second pair of fields, picPath2 and picPath2Url, with
                    // the same rule.
                    idCardBackPath = dataBean.list.get(i).picPath2;
                    if (!TextUtils.isEmpty(idCardBackPath)) {
                        if (idCardBackPath.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                            idCardBackPath = dataBean.list.get(i).picPath2Url;
                        }else {
                            idCardBackPath = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(idCardBackPath).toString();
                        }
                    }
                    // The ID-card views use dedicated front and back placeholders but share the
                    // generic error drawable.
                    ImageView frontTarget = GlideApp.with(this).load(idCardFrontPath).placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error)
                            .into(idCardFrontImage)
                            .getView();

                    frontTarget.setOnClickListener(onClickListener);

                    ImageView backTarget = GlideApp.with(this).load(idCardBackPath).placeholder(R.drawable.ic_id_card_back).error(R.drawable.ic_img_error)
                            .into(idCardBackImage)
                            .getView();

                    backTarget.setOnClickListener(onClickListener);

                }

            }

        }

    }

    @Override
    public void onRightClick(View v) {
        // Opens the edit screen with the last rendered payload under the key "DistributorsInfo".
        Intent intent = new Intent(getContext(), DistributorsInfoModifyActivity.class);
        intent.putExtra("DistributorsInfo", distributorInfo);
        // The result callback ignores the result code and data and always reloads, so cancelling
        // the edit also refreshes the screen.
        startActivityForResult(intent, (resultCode, data) -> {
            showLoading();
            fetchDistributorInfo(distributorId);
        });

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves every editor action to the default handling.
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
    }
}
