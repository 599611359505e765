/*
 * Collects a market appointment: the user picks a market, a check-in date and one goods item at a
 * time, uploads its certificate pictures, adds the item to a list, and finally submits everything
 * as one JSON request. initView binds the views and click targets. initData must run before any
 * goods item is added, because it fills in the default enterprise details and creates the empty
 * goodsArray. Each added item leaves three traces that must stay in step: a row view in
 * goodsContainer, its amount in totalAmount and a JSONObject in goodsArray. A successful
 * submission clears all three and posts an AppointSuccessEvent on the default EventBus.
 */
package app.dealing.checkinlist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import app.adapter.PhotoPickerAdapter;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.AppointPicUploadActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.NpEntListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.AppointCheckInListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.AppointInfoSaveApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.NpMarketListApi;
import appoint.event.AppointSuccessEvent;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TipsDialog;
import app.dialog.callback.MessageDialogHelper;
import app.icons.DateUtils;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约入场
 **/
public final class AppointCheckInFragment extends BaseFragment<BaseActivity> {

    //屏幕的ScrollView
    private NestedScrollView scrollView;

    //市场类型选择
    private TextView marketTypeText;

    //市场名称选择
    private TextView marketNameText;

    //生产主体
    private TextView entNameText;

    //生产主体属地
    private TextView entAddressText;

    //执照类型布局
    private RelativeLayout licenseTypeLayout;

    //预约入场日期选择
    private TextView checkinDateText;

    //商品名称选择
    private TextView goodsNameText;

    //商品数量
    private EditText goodsAmountEdit;

    //商品单位
    private TextView unitNameText;

    //商品产地/来源
    private EditText goodsOriginEdit;

    //合格证上传
    private TextView licenceText;

    //合格证列表
    private RecyclerView licenceRecycler;

    //添加商品
    private TextView addButton;

    //预约商品列表
    private LinearLayout goodsContainer;

    //商品总数量
    private TextView totalAmountText;

    //提交申请
    private TextView submitButton;

    private MaterialListApi.RowBean selectedGoods;

    private NpMarketListApi.RowBean selectedMarket;


    private UserInfoApi.UserBean userBean;

    private UserInfoApi.UserBean.EntInfoVo entInfo;


    private String[] picUrls;

    private PhotoPickerAdapter imageAdapter;

    public static AppointCheckInFragment newInstance() {
        return new AppointCheckInFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appointment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting, so status bar handling is on here
        // exactly when the base default has it off.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initView() {
        scrollView = findViewById(R.id.mScrollView);
        //市场类型选择
        marketTypeText = findViewById(R.id.tv_market_type);
        //市场名称选择
        marketNameText = findViewById(R.id.tv_market_name);
        //生产主体
        entNameText = findViewById(R.id.tv_ent_name);
        //生产主体属地
        entAddressText = findViewById(R.id.tv_ent_address);
        //执照类型布局
        licenseTypeLayout = findViewById(R.id.rl_license_type);
        //预约入场日期选择
        checkinDateText = findViewById(R.id.tv_checkin_date);
        //商品名称选择
        goodsNameText = findViewById(R.id.tv_good_name);
        goodsAmountEdit = findViewById(R.id.et_good_amount);
        unitNameText = findViewById(R.id.tv_unit_name);
        goodsOriginEdit = findViewById(R.id.et_good_source);
        licenceText = findViewById(R.id.tv_licence);
        addButton = findViewById(R.id.tv_add);
        licenceRecycler = findViewById(R.id.rv_licence_img);
        //商品
        goodsContainer = findViewById(R.id.ll_appoint_goods);
        //总量
        totalAmountText = findViewById(R.id.tv_total_amount);
        submitButton = findViewById(R.id.tv_appoint_submit);


        // Any edit to the amount resets amountConfirmed, including the programmatic clear after an
        // item is added, so a new amount of 10000000 or more has to be confirmed again in the
        // dialog.
        goodsAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amountConfirmed = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // onClick tells these six views apart by identity comparison; entNameText and
        // entAddressText get no click handling and only display values.
        setOnClickListener(marketNameText, checkinDateText, goodsNameText, licenceText, addButton, submitButton);
    }


    @Override
    public void initData() {
        // Reads the cached user; when the user or its enterprise list is missing, entInfo stays
        // null and the enterprise name, address, default date and tel are left unset.
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null) {
            if (userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
                // The loop keeps scanning after a match, so if several enterprises carry
                // defaultFlag "1" the last one wins.
                for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                    if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                        entInfo = userBean.getEntInfoVoList().get(i);
                    }
                }
            }
        }


        if (entInfo != null) {
            entNameText.setText(entInfo.getEntName());
            entAddressText.setText(entInfo.getBusinessAddr());
            // The check-in date defaults to today in yyyy-MM-dd form; the date dialog can replace
            // it and a successful submission clears it.
            String today = DateUtils.formatNow("yyyy-MM-dd");
            checkinDateText.setText(today);
            // In this class tel is only passed on as an extra to the certificate upload screen.
            tel = entInfo.getContactTel();
        }

        imageAdapter = new PhotoPickerAdapter(getContext(), 5);
        // The certificate grid only displays pictures returned by the upload screen, three per
        // row; nested scrolling is off so the grid moves with the outer NestedScrollView instead
        // of scrolling on its own.
        imageAdapter.setReadOnly(true);
        licenceRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        licenceRecycler.setAdapter(imageAdapter);
        licenceRecycler.setNestedScrollingEnabled(false);
        //初始化
        goodsArray = new JSONArray();
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == marketNameText) {
            // The market picker returns a serialized NpMarketListApi.RowBean under "NpMarket"; its
            // id and entName later become targetId and targetName in the submission.
            startActivityForResult(new Intent(getAttachActivity(), NpEntListActivity.class), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedMarket = (NpMarketListApi.RowBean) data.getSerializableExtra("NpMarket");
                    timber.log.Timber.d(selectedMarket.entName);
                    marketNameText.setText(selectedMarket.entName);
                }
            });
        } else if (view == goodsNameText) {
            startActivityForResult(new Intent(getAttachActivity(), MaterialRecordListActivity.class).putExtra("selectType", 18), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedGoods = (MaterialListApi.RowBean) data.getSerializableExtra("good");
                    timber.log.Timber.d(selectedGoods.goodsName);
                    if (selectedGoods != null) {
                        goodsNameText.setText(selectedGoods.goodsName);
                        // The origin field is overwritten only when the picked goods has a
                        // non-empty origin, so text the user typed survives picking goods without
                        // one.
                        if (!TextUtils.isEmpty(selectedGoods.origin)) {
                            goodsOriginEdit.setText(selectedGoods.origin);
                        }
                    }
                }
            });
        } else if (checkinDateText == view) {
            new DateDialog.Builder(getContext())
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel)).setListener(new DateDialog.DateSelectListener() {
                @Override
                public void onSelected(BaseDialog dialog, String year, String month, String day) {
                    String date = year + "-" + month + "-" + day;
                    checkinDateText.setText(date);
                }

                @Override
                public void onCancel(BaseDialog dialog) {

                }
            }).show();
        } else if (view == licenceText) {
            // Name, amount and origin are required before uploading because all three, plus the
            // enterprise tel, are passed to the upload screen as extras.
            if (TextUtils.isEmpty(goodsNameText.getText().toString().trim())) {
                showError(goodsNameText, "请选择商品");
                return;
            }
            if (TextUtils.isEmpty(goodsAmountEdit.getText().toString().trim())) {
                showError(goodsAmountEdit, "请输入商品数量");
                return;
            }
            if (TextUtils.isEmpty(goodsOriginEdit.getText().toString().trim())) {
                showError(goodsOriginEdit, "请输入商品产地");
                return;
            }
            startActivityForResult(new Intent(getContext(), AppointPicUploadActivity.class)
                    .putExtra("goodsName", goodsNameText.getText().toString().trim())
                    .putExtra("goodsAmount", goodsAmountEdit.getText().toString().trim())
                    .putExtra("goodsOrigin", goodsOriginEdit.getText().toString().trim())
                    .putExtra("tel", tel), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    timber.log.Timber.d(data.getStringArrayExtra("urls")[0]);
                    picUrls = data.getStringArrayExtra("urls");
                    ArrayList<String> paths = new ArrayList<>();
                    // Each returned entry is a comma-separated string, and only entries with a
                    // third field add that field to the grid; for example, entries "a,b,c" and
                    // "d,e" show only "c".
                    for (int i = 0; i < picUrls.length; i++) {
                        String[] split = picUrls[i].split(",");
                        timber.log.Timber.d("%s->%s", split[0], split[1]);
                        if (split.length >= 3) {
                            paths.add(split[2]);
                        }
                    }
                    // When no entry has a third field, the grid keeps its previous content.
                    if (paths.size() > 0) {
                        imageAdapter.setPaths(paths);
                    }
                }
            });
        } else if (view == addButton) {
            // The checks run in a fixed order and stop at the first failure, which shakes the
            // field, scrolls to it and shows a toast.
            if (selectedGoods == null) {
                showError(goodsNameText, "请选择商品");
                return;
            }
            if (TextUtils.isEmpty(goodsAmountEdit.getText().toString().trim())) {
                showError(goodsAmountEdit, "请输入商品数量");
                return;
            }
            if (TextUtils.isEmpty(goodsOriginEdit.getText().toString().trim())) {
                showError(goodsOriginEdit, "请输入商品产地");
                return;
            }
            if (picUrls == null || picUrls.length == 0) {
                showError(licenceText, "请上传合格证");
                return;
            }

            // A value that is not a number, such as "12kg", is reported the same way as an empty
            // amount.
            double amount;
            try {
                amount = Double.parseDouble(goodsAmountEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                showError(goodsAmountEdit, "请输入商品数量");
                return;
            }
            // Worked case: entering 12000000 opens the warning dialog and nothing is added; after
            // the user confirms, amountConfirmed is true and the next tap adds the item, unless
            // the amount was edited in between.
            if (amount >= 10000000) {
                if (!amountConfirmed) {
                    // The dialog builder is created once and reused for later warnings.
                    if (overAmountDialog == null) {
                        overAmountDialog = new MessageDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("输入数量过大，请核对数量是否正确。")
                                .setCancel("")
                                .setConfirm(getString(R.string.common_confirm))
                                .setListener(new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        MessageDialogHelper.onCancel(this, dialog);
                                    }

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        amountConfirmed = true;
                                    }
                                });
                    }
                    overAmountDialog.show();
                    // The empty message still shakes the amount field and scrolls to it while the
                    // dialog is shown.
                    showError(goodsAmountEdit, "");
                    return;
                }
            }

            // Inflating without attaching and then calling addView appends the new row after the
            // container's existing children.
            View goodsItemInflate = LayoutInflater.from(getAttachActivity()).inflate(R.layout.item_appoint_good, goodsContainer, false);
            TextView goodsName = goodsItemInflate.findViewById(R.id.tv_good_name);
            goodsName.setText(selectedGoods.goodsName);
            TextView originText = goodsItemInflate.findViewById(R.id.tv_origin);
            originText.setText(goodsOriginEdit.getText().toString());
            TextView amountText = goodsItemInflate.findViewById(R.id.tv_amount);
            amountText.setText(new StringBuilder().append("数量:")
                    .append(goodsAmountEdit.getText().toString().trim()).toString());
            goodsContainer.addView(goodsItemInflate);

            // The total is a double sum of the entered amounts, so adding 1 and then 2 shows
            // "共:3.0公斤", because String.valueOf prints the fractional part.
            totalAmount += Double.valueOf(goodsAmountEdit.getText().toString().trim());
            totalAmountText.setText(new StringBuilder().append("共:")
                    .append(String.valueOf(totalAmount)).append("公斤").toString());

            JSONObject goodJsonObject = new JSONObject();
            try {
                // Builds the JSON entry for this goods item; unit is fixed at "2" and orginOde is
                // sent as an empty string.
                goodJsonObject.put("foodName", selectedGoods.goodsName);
                goodJsonObject.put("barcode", selectedGoods.barcode);
                goodJsonObject.put("num", goodsAmountEdit.getText().toString().trim());
                goodJsonObject.put("orginAddr", goodsOriginEdit.getText().toString());
                goodJsonObject.put("orginOde", "");
                String urlStr = "";
                String typeStr = "";
                // Field 1 of every picture entry is joined with commas into picPath and field 0
                // into picType, in the same order; entries "a,b,c" and "d,e" give picPath "b,e"
                // and picType "a,d".
                for (int i = 0; i < picUrls.length; i++) {
                    String[] split = picUrls[i].split(",");
                    if (TextUtils.isEmpty(urlStr)) {
                        urlStr = split[1];
                    } else {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(urlStr).append(",").append(split[1]);
                        urlStr = buffer.toString();
                    }
                    if (TextUtils.isEmpty(typeStr)) {
                        typeStr = split[0];
                    } else {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(typeStr).append(",").append(split[0]);
                        typeStr = buffer.toString();
                    }

                }
                goodJsonObject.put("picPath", urlStr);
                goodJsonObject.put("picType", typeStr);
                goodJsonObject.put("unit", "2");
                // Clears the inputs, the selected goods, the uploaded pictures and the grid so the
                // next item starts empty; clearing the amount also resets amountConfirmed through
                // the TextWatcher.
                goodsNameText.setText("");
                goodsAmountEdit.setText("");
                goodsOriginEdit.setText("");
                selectedGoods = null;
                picUrls = null;
                imageAdapter.clearItems();
                // goodsArray drives both the empty-list check on submit and the number of rows
                // removed after a successful submission.
                goodsArray.put(goodJsonObject);
                timber.log.Timber.d("good:%s",goodsArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (view == submitButton) {

            // The market check fails only when the name text is empty and no market was picked.
            if (TextUtils.isEmpty(marketNameText.getText().toString().trim())) {
                if (selectedMarket == null) {
                    showError(marketNameText, "请选择市场名称");
                    return;
                }
            }

            if (goodsArray.length() == 0) {
                showError(goodsNameText, "请选择商品");
                return;
            }

            if (TextUtils.isEmpty(checkinDateText.getText().toString().trim())) {
                showError(checkinDateText, "请选择预约入场日期");
                return;
            }

            // The request body carries the date as shown, the running total as num, a fixed
            // orderType and unit, the chosen market and the goodsArray built by the add button.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("inDate", checkinDateText.getText().toString());
                jsonObject.put("num", String.valueOf(totalAmount));
                jsonObject.put("orderType", "NCP");
                jsonObject.put("targetId", selectedMarket.id);
                jsonObject.put("targetName", selectedMarket.entName);
                jsonObject.put("unit", "2");
                jsonObject.put("orderFmOrderinfoVOList", goodsArray);
                timber.log.Timber.d("params:%s", jsonObject.toString());
                submitAppoint(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void submitAppoint(String jsonString) {
        // An empty body is never sent.
        if (TextUtils.isEmpty(jsonString)) return;
        AppointInfoSaveApi saveApi = new AppointInfoSaveApi();
        ((PostRequest) EasyHttp.post(this)
                .api(saveApi)
                .json(jsonString))
                .request(new HttpCallback<HttpData<AppointCheckInListApi>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppointCheckInListApi> result) {
                        // Nothing is reset unless the response reports success, so after a failure
                        // the form keeps its goods list and can be submitted again.
                        if (result != null && result.isSuccess()) {
                            onSubmitSuccess();
                            marketNameText.setText("");
                            selectedMarket = null;
                            totalAmount = 0;
                            totalAmountText.setText("共：0公斤");
                            // Removes one view per goods item starting at index 1, leaving the
                            // container's first child in place; this has to run before goodsArray
                            // is replaced, because the count comes from it.
                            goodsContainer.removeViews(1, goodsArray.length());
                            goodsArray = new JSONArray();
                            // Posted on the default EventBus so other subscribers can react to the
                            // completed appointment.
                            EventBus.getDefault().post(new AppointSuccessEvent());
                            new TipsDialog.Builder(getAttachActivity())
                                    .setIcon(R.drawable.tips_finish_ic)
                                    .setMessage("预约完成")
                                    .show();

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        // hideDialog runs in onEnd, so it is called once the request finishes,
                        // whatever the outcome.
                        hideDialog();
                    }
                });
    }

    /**
     * 预约提交成功：清空进场日期，下一次预约重新选择
     */
    private void onSubmitSuccess() {
        checkinDateText.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointEvent(AppointSuccessEvent event) {
    }

    @Override
    public void onDestroy() {
        // Detaches this fragment from the default EventBus before the base class teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Built on the first over-large amount and reused afterwards.
     */
    private MessageDialog.Builder overAmountDialog;
    /**
     * Set only by confirming the over-large amount dialog; any edit to the amount clears it.
     */
    private boolean amountConfirmed;
    private String tel;
    /**
     * Running sum of the added amounts; reset to 0 after a successful submission.
     */
    private double totalAmount;

    /**
     * Null until initData runs; after that it holds one JSONObject per added goods item.
     */
    private JSONArray goodsArray;

    private void showError(View view, String errorMsg) {
        // Shakes the offending view, scrolls so that a point 120 pixels above the view's top edge
        // (measured within its parent) reaches the top, and shows the message as a toast.
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        scrollView.smoothScrollTo(0, view.getTop() - 120);
        toast(errorMsg);
    }

}
