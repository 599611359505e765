/*
 * Home-page fragment for the current enterprise: initView binds the views and click targets, then
 * initData fills the enterprise card, a QR code built from the credit code, and a three-column
 * grid of functions read from an asset JSON chosen by enterprise type. initData also starts three
 * independent requests: an upgrade check that may open an update dialog, a basic-info request that
 * fills licence expiry, staff counts, exam summaries and grades, and a points request that maps
 * the total score to a tier. The basic-info callback keeps an exam report in safetyReport and the
 * points callback keeps totalScore; onClick later hands these to a dialog and the points list
 * screen. A main-thread event with code 25 clears the grid spacing and reruns initData.
 */
package app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.EntBasicInfoApi;
import com.sytezo.gsyenterprisepro.http.api.EntPointsApi;
import com.sytezo.gsyenterprisepro.http.api.LogoutApi;
import com.sytezo.gsyenterprisepro.http.api.UpgradeApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.EntMainbodyQRCodeActivity;
import com.sytezo.gsyenterprisepro.ui.activity.GsyLoginActivity;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ThirdParthActivity;
import com.sytezo.gsyenterprisepro.ui.bean.CommonFunBean;
import com.sytezo.gsyenterprisepro.ui.bean.TabFunListBean;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.EntPointsListActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.UpdateDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.base.BaseDialog;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import app.icons.ActivityRouter;
import app.icons.DateUtils;
import app.icons.QrCodeUtils;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.adapter.FunTabAdapter;
import app.util2.SpaceItemDecoration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.hjq.base.action.ClickAction;

import okhttp3.Call;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class NewMainFragment extends BaseFragment<MainActivity> implements
        StatusAction, FunTabAdapter.OnFunClickListener, ClickAction {

    private UserInfoApi.UserBean userBean;
    /**
     * Current enterprise read from AppApplication in initData; it supplies the name, credit code
     * and type used by the card, the QR code, the function list and the QR screen, and null there
     * switches the page to the error status layout.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    private StatusLayout statusLayout;
    private Toolbar toolbar;
    private LinearLayout entInfoLayout;
    private ImageView entHeaderImage;
    private TextView entNameView;
    private TextView entNoView;
    private TextView cardDateView;
    private LinearLayout qrCodeLayout;
    private AppCompatImageView qrCodeImage;

    private RelativeLayout directorNumLayout;
    private TextView directorTitleView;
    private TextView directorNumView;

    private RelativeLayout saferNumLayout;
    private TextView saferTitleView;
    private TextView saferNumView;

    private RelativeLayout testInfoLayout;
    private TextView testView;
    private TextView testResultView;

    private TextView saferResultView;
    private TextView trainView;
    private TextView pointInfoView;
    private TextView pointGradeView;

    private TextView riskGradeView;
    private TextView bbGradeView;
    private TextView bbPersonView;
    private List<EntBasicInfoApi.SaferBean> safetyManagerList;
    private List<EntBasicInfoApi.SaferBean> safetyDirectorList;
    /**
     * Multi-line text built by loadSafetyInfo: a director section, then a blank line and a manager
     * section, one name and result per line; it is null when neither list has entries, which keeps
     * the exam dialog from opening.
     */
    private String safetyReport;//考试结果
    private TextView scoreTextView;
    private TextView pointsTextView;
    private RelativeLayout pointsLayout;

    private RecyclerView commonFunView;
    private FunTabAdapter commonFunAdapter;
    private List<CommonFunBean> commonFunList;

    /**
     * Parsed from the enterprise in loadFunList; the values 1, 2 and 3 each select a different
     * asset file for the grid.
     */
    private int entType;
    /**
     * Points total from the last successful points response; stays 0 until then and is what the
     * points list screen receives.
     */
    private int totalScore;

    private FloatingActionButton thirdPartyButton;

    /**
     * Visible function entries from loadFunList; null when the asset cannot be read or has no data
     * list.
     */
    private List<TabFunListBean.TabFunBean> tabFunList;

    /**
     * Takes no arguments; all data is pulled in initData rather than passed in.
     */
    public static NewMainFragment newInstance() {
        return new NewMainFragment();
    }

    private String unusedLabel;
    private String unusedText;

    @Override
    public boolean isLazyLoadDisabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_main_fragment;
    }

    /**
     * Binds views by id and registers the click targets; it has to run before initData, which
     * writes into these fields.
     */
    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        toolbar = findViewById(R.id.tb_home_title);

        entInfoLayout = findViewById(R.id.ll_ent_info);
        entHeaderImage = findViewById(R.id.iv_ent_header);
        entNameView = findViewById(R.id.tv_ent_name);
        entNoView = findViewById(R.id.tv_ent_no);
        cardDateView = findViewById(R.id.tv_card_date);
        qrCodeLayout = findViewById(R.id.ll_ent_qrcode);
        qrCodeImage = findViewById(R.id.iv_ent_qrcode);

        directorNumLayout = findViewById(R.id.rl_director_num);
        directorTitleView = findViewById(R.id.tv_title_director);
        directorNumView = findViewById(R.id.tv_num_of_director);

        saferTitleView = findViewById(R.id.tv_title_safer);
        saferNumLayout = findViewById(R.id.rl_safer_num);
        saferNumView = findViewById(R.id.tv_num_of_safer);

        testInfoLayout = findViewById(R.id.rl_test_info);
        testView = findViewById(R.id.tv_test);
        testResultView = findViewById(R.id.tv_test_result);
        saferResultView = findViewById(R.id.tv_safer_result);
        trainView = findViewById(R.id.tv_train);
        pointInfoView = findViewById(R.id.tv_point_info);
        pointGradeView = findViewById(R.id.tv_point_grade);

        riskGradeView = findViewById(R.id.tv_risk_grade);
        bbGradeView = findViewById(R.id.tv_bb_grade);
        bbPersonView = findViewById(R.id.tv_bb_person);

        commonFunView = findViewById(R.id.rv_common_fun);

        pointsLayout = findViewById(R.id.rl_points);

        thirdPartyButton = findViewById(R.id.fl_third_party);

        // Uses ImmersionBar's title-bar helper so the toolbar is laid out below the status bar of
        // the attached activity.
        com.gyf.immersionbar.ImmersionBar.setTitleBar(getAttachActivity(), toolbar);

        setOnClickListener(qrCodeImage,
                directorNumLayout,
                saferNumLayout,
                testInfoLayout,
                pointsLayout,
                thirdPartyButton);
    }

    /**
     * Fills the page from the cached enterprise and then starts the three requests; the requests
     * run even when the enterprise is null, so the upgrade check and server data still load behind
     * the error layout. It is also rerun on event code 25, so every step here must tolerate
     * repeated calls.
     */
    @Override
    public void initData() {
        entInfo = AppApplication.getEntInfo();
        if (entInfo == null) {
            showLayout(R.drawable.status_error_ic, R.string.error_ent_type, null);
        } else {
            tabFunList = loadFunList();
            // The grid is set up only for a non-null, non-empty list; a list whose entries are all
            // hidden leaves the RecyclerView without an adapter.
            if (tabFunList != null && tabFunList.size() > 0) {
                // Adds 70 of spacing on every call; onMessageEvent removes the previous decoration
                // first so reruns do not stack the spacing.
                commonFunView.addItemDecoration(new SpaceItemDecoration(70));
                // Three functions per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                commonFunView.setLayoutManager(gridLayoutManager);
                commonFunAdapter = new FunTabAdapter(getContext(), tabFunList);
                commonFunAdapter.setListener(this);
                commonFunView.setAdapter(commonFunAdapter);
            }
            entNameView.setText(entInfo.getEntName());
            entNoView.setText(entInfo.getUniscid());
            // Fixed text shown until loadSafetyInfo succeeds and replaces it with the server
            // expiry date or a dash.
            cardDateView.setText("许可证有效期：2099-01-01");
            // Builds a 200 by 200 QR bitmap whose content ends with the unified credit code as the
            // regno query value; Glide then loads that bitmap into the image, with placeholder and
            // error drawables and a center crop.
            Bitmap bitmap = QrCodeUtils.createQrCode("https://gsy.amr.jiangxi.gov.cn?regno=" + entInfo.getUniscid(),
                    200, 200, null);
            GlideApp.with(this)
                    .load(bitmap)
                    .placeholder(R.drawable.ic_img_placeholder)
                    .error(R.drawable.ic_img_error)
                    .centerCrop()
                    .into(qrCodeImage);
            // Counts start at zero and are overwritten by the basic-info response.
            directorNumView.setText("0");
            saferNumView.setText("0");

        }
        checkUpgrade();//自动检查更新
        // 加载owner基础信息
        loadSafetyInfo();
        // 加载积分等级信息
        loadPointInfo();
    }

    /**
     * Requests the latest version info and shows an update dialog only when the installed
     * versionCode is below the server's versionCode and inside the optional min and max bounds.
     * Example: installed 10, latest 12, max "11", min "8": 10 < 12, 10 is not above 11 and not
     * below 8, so the dialog opens; with max "9" it returns early. A non-numeric bound makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void checkUpgrade() {
        //版本更新检查
        EasyHttp.get(this)
                .api(new UpgradeApi())
                .request(new HttpCallback<HttpData<UpgradeApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpgradeApi.DataBean> data) {
                        if (data.isSuccess()) {
                            UpgradeApi.DataBean dataBean = data.getData();
                            timber.log.Timber.d("msg: %s", dataBean.upgradeMsg);
                            //当前versionCode小于最新版，且不大于指定最大版本，且不小于指定最小版本
                            if (AppApplication.getInstance().getVersionCode() < dataBean.versionCode) {
                                // An empty bound is skipped, so both limits are optional.
                                if (!TextUtils.isEmpty(dataBean.maxVersionCode)) {
                                    //如果当前版本大于最大版本不更新
                                    if (AppApplication.getInstance().getVersionCode() > Integer.parseInt(dataBean.maxVersionCode)) {
                                        // Returning here also skips the version log at the end of
                                        // onSucceed.
                                        return;
                                    }
                                }
                                if (!TextUtils.isEmpty(dataBean.minVersionCode)) {
                                    //小于最低版本，不更新
                                    if (AppApplication.getInstance().getVersionCode() < Integer.parseInt(dataBean.minVersionCode)) {
                                        return;
                                    }
                                }
                                //更新
                                new UpdateDialog.Builder(getContext())
                                        .setVersionName(dataBean.versionName)
                                        .setForceUpdate(dataBean.forceUpgrade)
                                        .setUpdateLog(dataBean.upgradeMsg)
                                        .setDownloadUrl(dataBean.downloadUrl)
                                        .show();
                            }
                        }
                        // Logged after every successful callback that did not return early,
                        // whether or not data.isSuccess() held.
                        timber.log.Timber.d("app info: %s-%s",
                                AppApplication.getInstance().getVersionName(),
                                AppApplication.getInstance().getVersionCode());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Failures are only logged after the base callback's handling; nothing
                        // here retries the check.
                        timber.log.Timber.d(e.getMessage());
                    }

                    // Left empty, unlike loadSafetyInfo, which wraps its request in showDialog and
                    // hideDialog.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }


    /**
     * Fetches the enterprise basic info and writes licence expiry, staff counts, the two exam
     * summaries, the grades and the person name; an unsuccessful or empty response leaves the
     * previous texts in place. It also rebuilds safetyReport for the exam dialog.
     */
    private void loadSafetyInfo() {
        EasyHttp.get(this)
                .api(new EntBasicInfoApi())
                .request(new HttpCallback<HttpData<EntBasicInfoApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<EntBasicInfoApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null) {
                                //许可证有效期
                                if (TextUtils.isEmpty(data.getData().expiryDate)){
                                    cardDateView.setText("-");
                                }else {
                                    String todayDate = DateUtils.formatNow("yyyy-MM-dd");
                                    // Three outcomes of comparing the expiry date with today in
                                    // yyyy-MM-dd: -1 shows the plain date, 1 appends the expired
                                    // marker, and any other result, such as 0, appends the
                                    // expiring-soon marker. The comparison is computed again for
                                    // the second branch.
                                    if(DateUtils.compareDateWithPattern(data.getData().expiryDate, todayDate, "yyyy-MM-dd") == -1){
                                        cardDateView.setText(new StringBuilder("许可证有效期：")
                                                .append(TextUtils.isEmpty(data.getData().expiryDate) ? "-" : data.getData().expiryDate)
                                                .toString());
                                    }else if (DateUtils.compareDateWithPattern(data.getData().expiryDate, todayDate, "yyyy-MM-dd") == 1){
                                        cardDateView.setText(new StringBuilder("许可证有效期：")
                                                .append(TextUtils.isEmpty(data.getData().expiryDate) ? "-" : data.getData().expiryDate)
                                                .append("(已过期)").toString());
                                    }else {
                                        cardDateView.setText(new StringBuilder("许可证有效期：")
                                                .append(TextUtils.isEmpty(data.getData().expiryDate) ? "-" : data.getData().expiryDate)
                                                .append("即将过期").toString());
                                    }
                                }
                                //食品安全负责人数量
                                directorNumView.setText(data.getData().foodSafetyDirectorNum);
                                //食品安全管理员数量
                                saferNumView.setText(data.getData().foodSafetyManagerNum);
                                //食品安全负责人
                                safetyReport = null;
                                // safetyReport was cleared just before, so a response without
                                // directors does not keep an old report.
                                if (data.getData().safetyDirectorList != null && data.getData().safetyDirectorList.size() > 0) {
                                    safetyDirectorList = data.getData().safetyDirectorList;
                                    // phyiresult "1" counts as passed, any other non-empty value
                                    // as failed, and empty or null as not yet examined.
                                    int pass = 0, nopass = 0, undo = 0;
                                    safetyReport = "食品安全总监\n";
                                    for (int i = 0; i < data.getData().safetyDirectorList.size(); i++) {
                                        if (!TextUtils.isEmpty(data.getData().safetyDirectorList.get(i).phyiresult)) {
                                            if (data.getData().safetyDirectorList.get(i).phyiresult.equals("1")) {
                                                // Each entry rebuilds the report string with one
                                                // "name：result" line.
                                                safetyReport = new StringBuffer().append(safetyReport).append(data.getData().safetyDirectorList.get(i).name).append("：通过").append("\n").toString();
                                                //又则通过
                                                pass++;
                                            } else {
                                                safetyReport = new StringBuffer().append(safetyReport).append(data.getData().safetyDirectorList.get(i).name).append("：未通过").append("\n").toString();
                                                //又则不通过
                                                nopass++;
                                            }
                                        } else {
                                            safetyReport = new StringBuffer().append(safetyReport).append(data.getData().safetyDirectorList.get(i).name).append("：待考试").append("\n").toString();
                                            //又则尚未考试
                                            undo++;
                                        }
                                    }
                                    // Only nonzero counts are appended. Example: results "1", "0"
                                    // and empty give pass=1, nopass=1, undo=1 and the summary
                                    // 总监：1人通过；1人未通过；1人待考试；, while two passes alone give 总监：2人通过；.
                                    String testResultStr = "总监：";
                                    if (pass > 0)
                                        testResultStr = new StringBuffer().append(testResultStr).append(pass).append("人通过；").toString();
                                    if (nopass > 0)
                                        testResultStr = new StringBuffer().append(testResultStr).append(nopass).append("人未通过；").toString();
                                    if (undo > 0)
                                        testResultStr = new StringBuffer().append(testResultStr).append(undo).append("人待考试；").toString();
                                    testResultView.setText(testResultStr);
                                } else {
                                    // An absent or empty director list shows dashes; safetyReport
                                    // then stays null unless managers follow.
                                    testResultView.setText("总监：--");
                                }
                                //食品安全管理员
                                if (data.getData().safetyManagerList != null && data.getData().safetyManagerList.size() > 0) {
                                    safetyManagerList = data.getData().safetyManagerList;
                                    int pass = 0, nopass = 0, undo = 0;
                                    // Managers are appended after a blank line when a director
                                    // section exists, otherwise they start the report.
                                    if (!TextUtils.isEmpty(safetyReport)) {
                                        safetyReport = new StringBuffer().append(safetyReport).append("\n").append("食品安全管理员\n").toString();
                                    } else {
                                        safetyReport = "食品安全管理员\n";
                                    }
                                    for (int i = 0; i < data.getData().safetyManagerList.size(); i++) {
                                        if (!TextUtils.isEmpty(data.getData().safetyManagerList.get(i).phyiresult)) {
                                            if (data.getData().safetyManagerList.get(i).phyiresult.equals("1")) {
                                                safetyReport = new StringBuffer().append(safetyReport).append(data.getData().safetyManagerList.get(i).name).append("：通过").append("\n").toString();
                                                //又则通过
                                                pass++;
                                            } else {
                                                safetyReport = new StringBuffer().append(safetyReport).append(data.getData().safetyManagerList.get(i).name).append("：未通过").append("\n").toString();
                                                //又则不通过
                                                nopass++;
                                            }
                                        } else {
                                            safetyReport = new StringBuffer().append(safetyReport).append(data.getData().safetyManagerList.get(i).name).append("：待考试").append("\n").toString();
                                            //又则尚未考试
                                            undo++;
                                        }
                                    }
                                    // Same tally rules as the directors, written to the manager
                                    // summary view.
                                    String testResultStr = "安全员：";
                                    if (pass > 0)
                                        testResultStr = new StringBuffer().append(testResultStr).append(pass).append("人通过；").toString();
                                    if (nopass > 0)
                                        testResultStr = new StringBuffer().append(testResultStr).append(nopass).append("人未通过；").toString();
                                    if (undo > 0)
                                        testResultStr = new StringBuffer().append(testResultStr).append(undo).append("人待考试；").toString();
                                    saferResultView.setText(testResultStr);
                                } else {
                                    saferResultView.setText("安全员：--");
                                }

                                // Each grade or name falls back to a dash when empty or null.
                                riskGradeView.setText(TextUtils.isEmpty(data.getData().creditGrade) ? "-" : data.getData().creditGrade);
                                bbGradeView.setText(TextUtils.isEmpty(data.getData().jobCode) ? "-" : data.getData().jobCode);
                                bbPersonView.setText(TextUtils.isEmpty(data.getData().name) ? "-" : data.getData().name);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    // Shows the shared loading dialog for this request; onEnd hides it again.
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

    /**
     * Fetches the enterprise points total, stores it in totalScore for the points screen and maps
     * it to a tier name.
     */
    private void loadPointInfo() {
        EasyHttp.get(this)
                .api(new EntPointsApi())
                .request(new HttpCallback<HttpData<EntPointsApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<EntPointsApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null) {
                                totalScore = data.getData().totalScore;
                                pointInfoView.setText(new StringBuilder("等级：").append(String.valueOf(totalScore)).toString());
                                //等级 青铜 <100； 白银 100--1000； 黄金 1000--10000；铂金 10000—50000；钻石 >=50000；
                                if (totalScore < 100) {
                                    pointGradeView.setText("等级：青铜");
                                } else if (totalScore >= 100 && totalScore < 1000) {
                                    pointGradeView.setText("等级：白银");
                                } else if (totalScore >= 1000 && totalScore < 10000) {
                                    pointGradeView.setText("等级：黄金");
                                } else if (totalScore >= 10000 && totalScore < 50000) {
                                    pointGradeView.setText("等级：铂金");
                                } else if (totalScore >= 50000) {
                                    pointGradeView.setText("等级：钻石");
                                } else {
                                    pointGradeView.setText("等级：--");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    // No loading dialog for this request; the views are only updated when data
                    // arrives.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * Gives StatusAction's default methods the layout they act on; the overrides below only
     * forward to those defaults.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showError(StatusLayout.OnRetryListener retryListener) {
        StatusAction.super.showError(retryListener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence contentText, StatusLayout.OnRetryListener retryListener) {
        StatusAction.super.showLayout(drawable, contentText, retryListener);
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLayout(int drawableRes, int stringRes, StatusLayout.OnRetryListener retryListener) {
        StatusAction.super.showLayout(drawableRes, stringRes, retryListener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading(int drawableRes) {
        StatusAction.super.showLoading(drawableRes);
    }

    @Override
    public void showLayout(int drawableRes, int stringRes, StatusLayout.OnRetryListener retryListener, CharSequence contentText) {
        StatusAction.super.showLayout(drawableRes, stringRes, retryListener, contentText);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence contentText, StatusLayout.OnRetryListener retryListener, CharSequence listenerText) {
        StatusAction.super.showLayout(drawable, contentText, retryListener, listenerText);
    }

    /**
     * The QR image opens the QR screen with the enterprise's credit code and name, the points row
     * passes totalScore as a string ("0" before the points response arrives), the exam row opens a
     * dialog only when safetyReport has text, and the floating button opens the third-party
     * screen.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == qrCodeImage) {//更多企业二维码
            EntMainbodyQRCodeActivity.start(getContext(), entInfo.getUniscid(), entInfo.getEntName());
        } else if (view == pointsLayout) {
            EntPointsListActivity.start(getAttachActivity(), String.valueOf(totalScore));
        } else if (view == testInfoLayout) {//考试结果
            if (!TextUtils.isEmpty(safetyReport)) {
                // Confirm-only dialog: the cancel text is null and auto-dismiss is off, so
                // ConfirmListener.onConfirm has to close it.
                new MessageDialog.Builder(getAttachActivity())
                        // 标题可以不用填写
                        .setTitle("考试结果")
                        .setMessage(safetyReport)
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(null)
                        // 设置点击按钮后不关闭对话框
                        .setAutoDismiss(false)
                        .setListener(new ConfirmListener(this))
                        .show();
            }
        } else if (view == thirdPartyButton) {//第三方检查
            startActivity(ThirdParthActivity.class);
        }
    }

    /**
     * 事件订阅：刷新功能列表
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only code 25 (enterprise switched) reloads the page. Other codes are ignored.
        switch (event.code) {
            case 25:
                // initData takes the current enterprise again and refills the card, QR code and
                // function list (re-read from assets by the new entType), then reloads licence,
                // exams and points. Its grid spacing is added anew, so the old one goes first.
                if (commonFunView.getItemDecorationCount() > 0) {
                    commonFunView.removeItemDecorationAt(0);
                }
                initData();
                break;
        }
    }

    /**
     * Routes the tapped grid entry by its tab and function id; the position is not used.
     */
    @Override
    public void onFunClick(TabFunListBean.TabFunBean item, int position) {
        ActivityRouter.openModule(getAttachActivity(), item.getTab(), item.getFunId());
    }

    /**
     * Parses entType from the enterprise, reads the matching asset JSON with Gson and keeps the
     * entries whose funShow is true, in file order. Returns null when the asset read fails or the
     * parsed object or its data list is null, and an empty list when every entry is hidden.
     * Integer.valueOf throws NumberFormatException for a non-numeric type.
     */
    private List<TabFunListBean.TabFunBean> loadFunList() {
        List<TabFunListBean.TabFunBean> list = new ArrayList<>();
        entType = Integer.valueOf(entInfo.getEntType());
        //根据企业类型获取模块信息json文件名
        String tabJsonName = "";
        String tabJsonStr = "";
        switch (entType) {
            case 1:
                tabJsonName = "sc_home_page_fun_list.json";
                break;
            case 2:
                tabJsonName = "lt_home_page_fun_list.json";
                break;
            case 3:
                tabJsonName = "cy_home_page_fun_list.json";
                break;
            default:
                break;
        }
        try {
            InputStream inputStream = getAttachActivity().getAssets().open(tabJsonName);
            tabJsonStr = StringUtils.readStream(inputStream);
            TabFunListBean tabFunListBean = new Gson().fromJson(tabJsonStr, TabFunListBean.class);
            if (tabFunListBean != null && tabFunListBean.getData() != null) {
                for (int i = 0; i < tabFunListBean.getData().size(); i++) {
                    if (tabFunListBean.getData().get(i).getFunShow()) {
                        list.add(tabFunListBean.getData().get(i));
                    }
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            // Read errors print the stack trace and return null, so initData skips the grid setup.
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Returns the inverse of the base class's value.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }



    /**
     * 登出操作
     */
    private void logout() {
        String authorization = EasyConfig.getInstance().getHeaders().get("Authorization");
        EasyConfig.getInstance().addHeader("Authorization", authorization.replaceAll("^b","B"));
        EasyHttp.delete(this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isSuccess()) {
                            //登出成功
                            AppApplication.setLoginBean(null);
                            AppApplication.setUserBean(null);
                            CacheManager.getInstance().remove("LOGIN_BEAN");
                            CacheManager.getInstance().remove("USER_BEAN");
                            startActivity(GsyLoginActivity.class);
                            getAttachActivity().finish();
                        } else {
                            toast(data.getMessage());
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

    //确定监听
    private static class ConfirmListener implements MessageDialog.ButtonClickListener {

        private final NewMainFragment fragment;

        ConfirmListener(NewMainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Closes the dialog itself, which is needed because the exam dialog was built with
         * auto-dismiss off.
         */
        @Override
        public void onConfirm(BaseDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            // 取消按钮点击事件
            MessageDialog.ButtonClickListener.super.onCancel(dialog);
        }
    }
}
