/*
 * Collects one waste-material handling record on a single form and posts it to the server as JSON.
 * Taps on the date, handling-way and receiving-enterprise views open pickers that fill activity
 * fields, while typed values are read from the edit texts only when the submit button is pressed.
 * The handling-way options come from a dictionary request that runs lazily on the first tap and
 * are cached in two parallel lists for later taps. Submitting runs validateInput before
 * buildParams, because validation is what copies the edit texts into the fields that buildParams
 * serializes, and then asks for confirmation before the POST.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.RetrieveEntListBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.RetrieveEntRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.AddWasteMaterialInfoRecordApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for editor actions but handles none of them; each click on the form is routed through
 * the static handleViewClick.
 */
public final class WasteMaterialInfoRecordActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private TextView handleDateView;
    private EditText materialTypeEdit;
    private EditText quantityEdit;
    private TextView handleWayView;
    private EditText storageCapacityEdit;
    private EditText distributerEdit;
    private TextView receiveEntView;
    private EditText courierEdit;
    private EditText usageEdit;
    private AppCompatButton nextButton;

    /**
     * Picker-driven values (date, handling way, receiving enterprise) are set by dialog callbacks;
     * the rest are copied from edit texts during validateInput.
     */
    private String handleDate;
    private String materialType;
    private String quantity;

    /**
     * Set together from one menu pick: the visible label and the dictionary value that identifies
     * it on the server.
     */
    private String processTypeName;
    private String processType;

    private String storageContainer;
    private String issuer;

    /**
     * Filled only from the enterprise picker result; both must be non-empty for buildParams to
     * send either one.
     */
    private String receiveEntName;
    private String receiveEntId;

    /**
     * Dictionary entries from the last successful load; an empty or null list makes the next
     * handling-way tap fetch again.
     */
    private List<DictApi.WasteMatetialHandleWay> handleWays;
    /**
     * Labels built from handleWays in the same order, so a menu position indexes both lists.
     */
    private List<String> handleWayLabels;

    private String consignee;
    private String purpose;
    private String extraNote;
    private String remark;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_waste_material_info_record;
    }

    @Override
    public void initView() {
        initViews();
        // Only these four views get click handling; the edit texts are read directly at submit
        // time.
        setOnClickListener(handleDateView, handleWayView, receiveEntView, nextButton);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // White status bar with dark icons so the status text stays readable on the light
        // background.
        return super.createStatusBarConfig().statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    /**
     * Returning false leaves the key event to the default editor behaviour.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        handleViewClick(this, view);
    }

    /**
     * Four independent id checks, one per clickable view; at most one matches a given view.
     */
    static final void handleViewClick(WasteMaterialInfoRecordActivity wasteMaterialInfoRecordActivity, View view) {
        if (view.getId() == R.id.tv_handle_date) {
            // Today's date seeds the dialog; Calendar.MONTH is zero-based, hence the +1 below, and
            // years from 1970 to the current year are offered.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            new DateDialog.Builder(wasteMaterialInfoRecordActivity, 1970, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
                    .setTitle(wasteMaterialInfoRecordActivity.getString(R.string.date_title))
                    // 确定按钮文本
                    .setConfirm(wasteMaterialInfoRecordActivity.getString(R.string.common_confirm))
                    // 设置取消按钮文本
                    .setCancel(wasteMaterialInfoRecordActivity.getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            // The dialog passes parts without padding, so month 3 and day 7 first
                            // give "-3-7".
                            wasteMaterialInfoRecordActivity.handleDate = year + "-" + month + "-" + day;
                            // Reparsing from "yyyy-M-d" to "yyyy-MM-dd" pads month and day,
                            // turning "-3-7" into "-03-07"; validateInput only checks that this
                            // string is non-empty.
                            wasteMaterialInfoRecordActivity.handleDate = app.icons.DateUtils.convertDateFormat(wasteMaterialInfoRecordActivity.handleDate,
                                    "yyyy-M-d", "yyyy-MM-dd");
                            wasteMaterialInfoRecordActivity.handleDateView.setText(wasteMaterialInfoRecordActivity.handleDate);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }

        if (view.getId() == R.id.tv_handle_way) {

            // With no cached options, loadHandleWays fetches them and opens the menu itself once
            // they arrive.
            if (wasteMaterialInfoRecordActivity.handleWays == null || wasteMaterialInfoRecordActivity.handleWays.size() <= 0) {
                wasteMaterialInfoRecordActivity.loadHandleWays();
            } else {
                // Options exist but labels are missing, so the load runs again to rebuild both
                // lists in step.
                if (wasteMaterialInfoRecordActivity.handleWayLabels == null || wasteMaterialInfoRecordActivity.handleWayLabels.size() <= 0) {
                    wasteMaterialInfoRecordActivity.loadHandleWays();
                } else {
                    new MenuDialog.Builder(wasteMaterialInfoRecordActivity)
                            .setGravity(Gravity.CENTER)
                            .setList(wasteMaterialInfoRecordActivity.handleWayLabels)
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog,
                                                                int position, String handleWay) {
                                    wasteMaterialInfoRecordActivity.handleWayView.setText(handleWay);
                                    wasteMaterialInfoRecordActivity.processTypeName = handleWay;
                                    // The same position indexes handleWays because the labels were
                                    // appended in dictionary order.
                                    wasteMaterialInfoRecordActivity.processType = wasteMaterialInfoRecordActivity.handleWays.get(position).value;
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }

            }
        }

        if (view.getId() == R.id.tv_receive_ent) {
            // Pick the receiving enterprise from the enterprise list
            Intent intent = new Intent(wasteMaterialInfoRecordActivity, RetrieveEntRecordListActivity.class);
            // Opens the enterprise list in selection mode; the chosen row comes back through
            // onReceiveEntResult.
            intent.putExtra("isSelect", true);
            // The result is delivered to a lambda callback, not through onActivityResult.
            wasteMaterialInfoRecordActivity.startActivityForResult(intent, (requestCode, data) ->
                    wasteMaterialInfoRecordActivity.onReceiveEntResult(requestCode, data));
        }

        if (view.getId() == R.id.btn_next) {
            if (wasteMaterialInfoRecordActivity.validateInput()) {
                // Runs only after validation, which has just refreshed the fields buildParams
                // reads.
                JSONObject params = wasteMaterialInfoRecordActivity.buildParams();
                timber.log.Timber.d("param %s", params.toString());

                new MessageDialog.Builder(wasteMaterialInfoRecordActivity.getContext())
                        .setTitle("\u63d0\u793a")
                        .setMessage("\u786e\u5b9a\u63d0\u4ea4\u8be5\u5e9f\u5f03\u7269\u5904\u7406\u8bb0\u5f55\u5417\uff1f")
                        // 确定按钮文本
                        .setConfirm(wasteMaterialInfoRecordActivity.getString(R.string.common_confirm))
                        // 设置取消按钮文本
                        .setCancel(wasteMaterialInfoRecordActivity.getString(R.string.common_cancel))
                        .setListener(new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // A progress dialog stays up for the whole request; every branch
                                // below hides it.
                                wasteMaterialInfoRecordActivity.showDialog("\u6b63\u5728\u63d0\u4ea4\u6570\u636e...");

                                ((PostRequest) EasyHttp.post(wasteMaterialInfoRecordActivity).api(new AddWasteMaterialInfoRecordApi())
                                        .json(params.toString()))
                                        .request(new HttpCallback<HttpData<AddWasteMaterialInfoRecordApi.DataBean>>(wasteMaterialInfoRecordActivity) {
                                            private void finishActivity() {
                                                wasteMaterialInfoRecordActivity.finish();
                                            }

                                            @Override
                                            public void onSucceed(HttpData<AddWasteMaterialInfoRecordApi.DataBean> result) {
                                                timber.log.Timber.d("Hello %s", result.getMessage());
                                                // Code 0 marks success: the caller gets RESULT_OK
                                                // with a "Success" extra and the screen closes one
                                                // second later.
                                                if (result.getCode() == 0) {
                                                    wasteMaterialInfoRecordActivity.hideDialog();
                                                    ToastUtils.show("\u4fdd\u5b58\u6210\u529f");

                                                    wasteMaterialInfoRecordActivity.setResult(Activity.RESULT_OK,
                                                            new Intent().putExtra("Success", true));

                                                    // Finishing is delayed by 1000 ms on the activity's
                                                    // handler, so the success toast is posted while the
                                                    // form is still on screen.
                                                    wasteMaterialInfoRecordActivity.postDelayed(() -> finishActivity(), 1000L);
                                                } else if (result.getCode() == 500){
                                                    wasteMaterialInfoRecordActivity.hideDialog();
                                                    ToastUtils.show(result.getMessage());
                                                } else {
                                                    wasteMaterialInfoRecordActivity.hideDialog();
                                                    ToastUtils.show("\u4fdd\u5b58\u5931\u8d25");
                                                }
                                            }

                                            @Override
                                            public void onFail(Exception e) {
                                                // Calls the base handling first, then hides the
                                                // progress dialog and shows the failure toast.
                                                super.onFail(e);
                                                wasteMaterialInfoRecordActivity.hideDialog();
                                                ToastUtils.show("\u4fdd\u5b58\u5931\u8d25");
                                            }
                                        });
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Fetches the handling-way dictionary, caches it and shows the selection menu in one step, so
     * a first tap both loads and opens the picker.
     */
    private void loadHandleWays() {
        JSONObject object = new JSONObject();
        try {
            // The dictionary request is keyed by type; put on a plain string key is not expected
            // to throw here.
            object.put("type", "PROCESS_TYPE");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((PostRequest) EasyHttp.post(WasteMaterialInfoRecordActivity.this).api(new DictApi()).json(object.toString()))
                .request(new HttpCallback<HttpData<List<DictApi.WasteMatetialHandleWay>>>(this) {
                    // Shows the loading dialog as the request starts; both result paths hide it.
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<List<DictApi.WasteMatetialHandleWay>> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            // A code 0 reply with null or empty data leaves the cache empty and
                            // shows no menu, so the next tap fetches again.
                            if (result.getData() != null && result.getData().size() > 0) {
                                handleWays = result.getData();
                                // A fresh label list replaces any earlier one so its order matches
                                // the new handleWays.
                                handleWayLabels = new ArrayList<>();

                                for (int i = 0; i < handleWays.size(); i ++) {
                                    handleWayLabels.add(handleWays.get(i).label);
                                }

                                new MenuDialog.Builder(WasteMaterialInfoRecordActivity.this)
                                        .setGravity(Gravity.CENTER)
                                        .setList(handleWayLabels)
                                        .setListener(new MenuDialog.MenuItemListener<String>() {
                                            @Override
                                            public void onSelected(BaseDialog dialog,
                                                                            int position, String handleWay) {
                                                handleWayView.setText(handleWay);
                                                processTypeName = handleWay;
                                                processType = handleWays.get(position).value;
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        })
                                        .show();
                            }

                        } else {
                            // A non-zero code keeps the previous cache unchanged and only shows a
                            // toast.
                            ToastUtils.show("\u672a\u83b7\u53d6\u5230\u5904\u7406\u65b9\u5f0f");
                        }
                    }

                    // On network failure nothing is cached, so the next tap retries the load.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    /**
     * Checks required inputs in form order and stops at the first gap with a toast: date, material
     * type, quantity, handling way.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(handleDate)) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u5e9f\u5f03\u7269\u5904\u7406\u65e5\u671f");
            return false;
        }

        // Typed values are read here rather than on change, so buildParams sees them only after
        // this method has run.
        materialType = materialTypeEdit.getText().toString();
        if (TextUtils.isEmpty(materialType)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u5e9f\u5f03\u7269\u79cd\u7c7b");
            return false;
        }

        quantity = quantityEdit.getText().toString();
        if (TextUtils.isEmpty(quantity)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u5e9f\u5f03\u7269\u6570\u91cf");
            return false;
        }

        // Both halves must be set; they are only ever filled together from a menu pick.
        if (TextUtils.isEmpty(processTypeName) || TextUtils.isEmpty(processType)) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u5904\u7406\u65b9\u5f0f");
            return false;
        }

        // Optional fields are copied without checks; empty strings are later left out of the
        // request.
        storageContainer = storageCapacityEdit.getText().toString();
        issuer = distributerEdit.getText().toString();
        consignee = courierEdit.getText().toString();
        purpose = usageEdit.getText().toString();

        return true;
    }

    /**
     * Takes the enterprise chosen in the list screen; requestCode is not consulted.
     */
    private void onReceiveEntResult(int requestCode, Intent data) {
        // A null result (e.g. backing out of the list) keeps any earlier selection.
        if (data == null) {
            return;
        }

        // The row arrives as a Serializable extra under "bean"; its shared enterprise id is what
        // gets sent as receiveEntId.
        RetrieveEntListBeanApi.RowBean recordBean = (RetrieveEntListBeanApi.RowBean) data.getSerializableExtra("bean");
        if (null != recordBean) {
            receiveEntName = recordBean.getEntName();
            receiveEntId = recordBean.getShareEntId();
            receiveEntView.setText(receiveEntName);
        }
    }

    /**
     * Builds the request body from the fields set by the pickers and validateInput; required keys
     * are always written, optional ones only when non-empty.
     */
    private JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("processDate", handleDate);
            params.put("type", materialType);
            params.put("quantity", quantity);
            params.put("processType", processType);
            params.put("processTypeName", processTypeName);
            // Empty optional values are left out entirely instead of being sent as empty strings.
            if (!TextUtils.isEmpty(storageContainer)) {
                params.put("storageContainer", storageContainer);
            }
            if (!TextUtils.isEmpty(issuer)) {
                params.put("issuer", issuer);
            }
            // The enterprise is sent only as a complete id and name pair, so a half-set selection
            // adds neither key.
            if (!TextUtils.isEmpty(receiveEntName) && !TextUtils.isEmpty(receiveEntId)) {
                params.put("receiveEntId", receiveEntId);
                params.put("receiveEntName", receiveEntName);
            }
            if (!TextUtils.isEmpty(consignee)) {
                params.put("consignee", consignee);
            }
            if (!TextUtils.isEmpty(purpose)) {
                params.put("purpose", purpose);
            }

            return params;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Binds every form view once; each field here is used by the click, validation or picker code.
     */
    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        handleDateView = findViewById(R.id.tv_handle_date);
        materialTypeEdit = findViewById(R.id.et_material_type);
        quantityEdit = findViewById(R.id.et_material_volume);
        handleWayView = findViewById(R.id.tv_handle_way);
        storageCapacityEdit = findViewById(R.id.et_storage_capcity);
        distributerEdit = findViewById(R.id.et_distributer);
        receiveEntView = findViewById(R.id.tv_receive_ent);
        courierEdit = findViewById(R.id.et_courier);
        usageEdit = findViewById(R.id.et_usage);
        nextButton = findViewById(R.id.btn_next);
    }

    /**
     * Launches the form from any Context, putting the given handleType into the intent as an int
     * extra.
     */
    public static void start(Context context, int handleType) {
        Intent intent = new Intent(context, WasteMaterialInfoRecordActivity.class);
        intent.putExtra("handleType", handleType);
        context.startActivity(intent);
    }
}
