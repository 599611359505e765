/*
 * Lets the user edit one existing waste-handling record and submit only the fields that changed.
 * The record arrives as a serializable extra that start() puts in and initData() reads back, and
 * fillForm() copies it into the views and a few fields. onClick opens one of three pickers: a date
 * dialog, a menu of handling ways fetched from the dictionary API on first use, or a record-list
 * screen to choose the receiving enterprise. Static listener classes write each pick back into the
 * activity's fields. The next button runs validateInput(), which copies the text boxes into
 * fields, then buildSubmitParams() diffs them against the loaded record, and a confirm dialog
 * posts that diff to the modify API.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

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
import com.sytezo.gsyenterprisepro.ui.evnotia.api.WasteMaterialInfoModifyApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.WasteMatrialInfoBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import app.icons.DateUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class WasteMaterialInfoModifyActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private TextView handleDateView;
    private EditText materialTypeEdit;
    private EditText materialVolumeEdit;
    private TextView handleWayView;
    private EditText storageCapacityEdit;
    private EditText distributerEdit;
    private TextView receiveEntView;
    private EditText courierEdit;
    private EditText usageEdit;
    private AppCompatButton nextButton;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Set by fillForm() from the record and by the date dialog, which always stores yyyy-MM-dd
     * form; validateInput() refuses to continue while it is empty.
     */
    private String handleDate;
    /**
     * Only onReceiveEntResult() sets this name, so it stays null until a new enterprise is picked,
     * even when fillForm() shows the record's name in the view; receiveEntId, by contrast, is also
     * filled from the record.
     */
    private String receiveEntName;
    private String receiveEntId;

    /**
     * These hold text box values as last copied by validateInput() and stay null until the first
     * click on the next button; processType and processTypeName instead come from fillForm() or
     * the menu pick.
     */
    private String materialType;
    private String quantity;
    private String processType;
    private String processTypeName;
    private String storageContainer; //预计储存容量
    private String issuer;
    private String consignee;
    private String purpose;

    /**
     * The loaded record that buildSubmitParams() diffs against; when it is null no submit
     * parameters are built.
     */
    private WasteMatrialInfoBeanApi.DataBean dataBean;
    /**
     * Both lists share one order, built in requestHandleWays(), so a menu position indexes
     * handleWays directly.
     */
    private List<DictApi.WasteMatetialHandleWay> handleWays;
    private List<String> handleWayLabels;

    @Override
    public int getLayoutId() {
        return R.layout.activity_waste_material_info_record;
    }

    @Override
    public void initData() {
        dataBean = (WasteMatrialInfoBeanApi.DataBean) getSerializable("MaterialInfo");
        if (dataBean != null) {
            fillForm(dataBean);
        }
    }

    @Override
    public void initView() {
        initViews();
        setOnClickListener(handleDateView, handleWayView, receiveEntView, nextButton);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        handleDateView = findViewById(R.id.tv_handle_date);
        materialTypeEdit = findViewById(R.id.et_material_type);
        materialVolumeEdit = findViewById(R.id.et_material_volume);
        handleWayView = findViewById(R.id.tv_handle_way);
        storageCapacityEdit = findViewById(R.id.et_storage_capcity);
        distributerEdit = findViewById(R.id.et_distributer);
        receiveEntView = findViewById(R.id.tv_receive_ent);
        courierEdit = findViewById(R.id.et_courier);
        usageEdit = findViewById(R.id.et_usage);
        nextButton = findViewById(R.id.btn_next);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The three checks are separate ifs, but the view ids differ, so one click runs at most
        // one branch.
        if (view.getId() == R.id.tv_handle_date) {
            //处理日期
            DateDialog.Builder dateBuilder = new DateDialog.Builder(this);
            dateBuilder.setTitle(getString(R.string.date_title))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateSetListener(this))
                    .show();
        }
        if (view.getId() == R.id.tv_handle_way) {
            //处理方式
            if (handleWays == null || handleWays.size() <= 0) {
                requestHandleWays();
            } else {
                if (handleWayLabels == null || handleWayLabels.size() <= 0) {
                    requestHandleWays();
                } else {
                    new MenuDialog.Builder(this)
                            .setGravity(Gravity.CENTER)
                            .setList(this.handleWayLabels)
                            .setListener(new HandleWaySelectListener(this))
                            .show();
                }
            }
        }
        if (view.getId() == R.id.tv_receive_ent) {
            Intent intent = new Intent(this, RetrieveEntRecordListActivity.class);
            intent.putExtra("isSelect", true);
            // The pick comes back through onReceiveEntResult(); "isSelect" is passed as true to
            // the list screen.
            startActivityForResult(intent, this::onReceiveEntResult);
        } else if (view.getId() == R.id.btn_next) {
            // validateInput() must run first because it copies the text boxes into the fields that
            // buildSubmitParams() reads.
            if (validateInput()) {
                JSONObject object = buildSubmitParams();
                // Null means no record was loaded, nothing changed or the JSON could not be built;
                // the click then ends with no dialog and no message.
                if (object != null) {
                    timber.log.Timber.d("param %s", object.toString());
                    new MessageDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定提交该废弃物处理记录吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            // 取消按钮文本
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new SubmitConfirmListener(this, object))
                            .show();
                }
            }
        }
    }

    /**
     * Copies a record into the form. Only handleDate, processType, processTypeName and
     * receiveEntId are stored in fields here; the text boxes are read back later by
     * validateInput(). Optional values are applied only when non-empty, so an empty one leaves the
     * view as it was.
     */
    public void fillForm(WasteMatrialInfoBeanApi.DataBean bean) {
        materialTypeEdit.setText(bean.type);
        handleDate = bean.processDate;
        handleDateView.setText(handleDate);
        materialVolumeEdit.setText(bean.quantity);
        processType = bean.processType;
        // Codes "1", "2" and "3" map to fixed labels; any other code sets processType but leaves
        // the view and processTypeName unset, so validateInput() then asks for a handling way to
        // be picked.
        if (bean.processType.equals("1")) {
            handleWayView.setText("自行");
            processTypeName = "自行";
        } else if (bean.processType.equals("2")) {
            handleWayView.setText("委托单位");
            processTypeName = "委托单位";
        } else if (bean.processType.equals("3")) {
            handleWayView.setText("委托个人");
            processTypeName = "委托个人";
        }
        if (!TextUtils.isEmpty(bean.storageContainer)) {
            storageCapacityEdit.setText(bean.storageContainer);
        }
        if (!TextUtils.isEmpty(bean.issuer)) {
            distributerEdit.setText(bean.issuer);
        }
        if (!TextUtils.isEmpty(bean.receiveEntId)) {
            receiveEntId = bean.receiveEntId;
        }
        if (!TextUtils.isEmpty(bean.receiveEntName)) {
            receiveEntView.setText(bean.receiveEntName);
        }
        if (!TextUtils.isEmpty(bean.consignee)) {
            courierEdit.setText(bean.consignee);
        }
        if (!TextUtils.isEmpty(bean.purpose)) {
            usageEdit.setText(bean.purpose);
        }
    }

    /**
     * Builds the partial-update body from the fields validateInput() just filled, comparing each
     * with the loaded record.
     */
    private JSONObject buildSubmitParams() {
        if (dataBean == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        // Tracks whether any field besides "id" was added; if none was, the method returns null so
        // an unchanged form is never submitted.
        boolean mark = false;
        try {
            object.put("id", dataBean.id);
            // Partial update: "id" is always sent, and each other field only when it is non-empty
            // and differs from the loaded record. Without a loaded record nothing is built and
            // null is returned.
            if (!TextUtils.isEmpty(handleDate) && !handleDate.equals(dataBean.processDate)) {
                object.put("processDate", handleDate);
                mark = true;
            }
            if (!TextUtils.isEmpty(materialType) && !materialType.equals(dataBean.type)) {
                object.put("type", materialType);
                mark = true;
            }
            if (!TextUtils.isEmpty(quantity) && !quantity.equals(dataBean.quantity)) {
                object.put("quantity", quantity);
                mark = true;
            }
            // The way is added only when the label and the code both differ from the record, and
            // then both keys go together. Example: the record has code "1" label "自行" and the user
            // picks code "2" label "委托单位", so both keys are put.
            if (!TextUtils.isEmpty(processTypeName) && !processTypeName.equals(dataBean.processTypeName)) {
                if (!TextUtils.isEmpty(processType) && !processType.equals(dataBean.processType)) {
                object.put("processType", processType);
                object.put("processTypeName", processTypeName);
                mark = true;
                }
            }
            if (!TextUtils.isEmpty(storageContainer) && !storageContainer.equals(dataBean.storageContainer)) {
                object.put("storageContainer", storageContainer);
                mark = true;
            }
            if (!TextUtils.isEmpty(issuer) && !issuer.equals(dataBean.issuer)) {
                object.put("issuer", issuer);
                mark = true;
            }
            // Name and id must both be non-empty and both differ from the record; picking an
            // enterprise whose id matches the record but whose name differs adds neither key.
            if (!TextUtils.isEmpty(receiveEntName) && !TextUtils.isEmpty(receiveEntId)) {
                if (!receiveEntName.equals(dataBean.receiveEntName)
                        && !receiveEntId.equals(dataBean.receiveEntId)) {
                    object.put("receiveEntId", receiveEntId);
                    object.put("receiveEntName", receiveEntName);
                    mark = true;
                }
            }
            if (!TextUtils.isEmpty(consignee) && !consignee.equals(dataBean.consignee)) {
                object.put("consignee", consignee);
                mark = true;
            }
            if (!TextUtils.isEmpty(purpose) && !purpose.equals(dataBean.purpose)) {
                object.put("purpose", purpose);
                mark = true;
            }
        } catch (JSONException e) {
            // Any JSON error drops the whole update by returning null, so the click ends silently.
            e.printStackTrace();
            return null;
        }
        if (mark) {
            return object;
        } else {
            return null;
        }
    }

    /**
     * Returning false leaves every editor action to the view's default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Checks stop at the first failure with a toast, so fields later in the order are not copied
     * on that click. The date and way come from pickers, the text boxes are read here, and purpose
     * is the only optional-looking box that is required.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(handleDate)) {
            ToastUtils.show("请选择废弃物处理日期");
            return false;
        }
        materialType = materialTypeEdit.getText().toString();
        if (TextUtils.isEmpty(materialType)) {
            ToastUtils.show("请输入废弃物种类");
            return false;
        }
        quantity = materialVolumeEdit.getText().toString();
        if (TextUtils.isEmpty(quantity)) {
            ToastUtils.show("请输入废弃物数量");
            return false;
        }
        if (TextUtils.isEmpty(processTypeName) || TextUtils.isEmpty(processType)) {
            ToastUtils.show("请选择处理方式");
            return false;
        }
        // These three may be empty; buildSubmitParams() treats an empty value as unchanged and
        // does not send it.
        storageContainer = storageCapacityEdit.getText().toString();
        issuer = distributerEdit.getText().toString();
        consignee = courierEdit.getText().toString();
        purpose = usageEdit.getText().toString();
        if (TextUtils.isEmpty(purpose)) {
            ToastUtils.show("请输入添加剂用途");
            return false;
        }
        return true;
    }

    /**
     * Posts {"type":"PROCESS_TYPE"} to the dictionary API, caches the returned ways and their
     * labels, and opens the menu; the loading dialog shown in onStart is hidden on both success
     * and failure.
     */
    private void requestHandleWays() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "PROCESS_TYPE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new DictApi())
                .json(object.toString())
                .request(new HttpCallback<HttpData<List<DictApi.WasteMatetialHandleWay>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<DictApi.WasteMatetialHandleWay>> listHttpData) {
                        hideDialog();
                        // Code 0 with a null or empty list caches nothing and shows neither menu
                        // nor toast; only a nonzero code shows the toast.
                        if (listHttpData.getCode() == 0) {
                            if (listHttpData.getData() != null && listHttpData.getData().size() > 0) {
                                handleWays = listHttpData.getData();
                                handleWayLabels = new ArrayList<>();
                                // Labels are added in the same order as handleWays so that menu
                                // positions match list indexes.
                                for (int i = 0; i < handleWays.size(); i++) {
                                    handleWayLabels.add(handleWays.get(i).label);
                                }
                                new MenuDialog.Builder(WasteMaterialInfoModifyActivity.this)
                                        .setGravity(Gravity.CENTER)
                                        .setList(handleWayLabels)
                                        .setListener(new HandleWaySelectListener(WasteMaterialInfoModifyActivity.this))
                                        .show();
                            }
                        } else {
                            ToastUtils.show("未获取到处理方式");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        showDialog();
                    }
                });
    }

    /**
     * The result code is not checked: any returned intent carrying a "bean" extra replaces the
     * selection, while a null intent keeps the previous one.
     */
    private void onReceiveEntResult(int resultCode, Intent data) {
        if (data != null) {
            RetrieveEntListBeanApi.RowBean bean = (RetrieveEntListBeanApi.RowBean) data.getSerializableExtra("bean");
            if (bean != null) {
                receiveEntName = bean.getEntName();
                // The enterprise's share id, not another id, is what gets stored and later sent as
                // receiveEntId.
                receiveEntId = bean.getShareEntId();
                receiveEntView.setText(receiveEntName);
            }
        }
    }


    /**
     * 时间选择结果回调
     */
    private static class DateSetListener implements DateDialog.DateSelectListener {

        /**
         * The static nested listeners reach the activity only through this explicit reference and
         * write its fields directly.
         */
        private final WasteMaterialInfoModifyActivity activity;

        DateSetListener(WasteMaterialInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.handleDate = year + "-" + month + "-" + day;
            // The picker's parts may lack leading zeros; reformatting from yyyy-M-d to yyyy-MM-dd
            // turns a month of 3 and day of 5 into "03" and "05", matching the record's format so
            // the change check in buildSubmitParams() compares like with like.
            activity.handleDate = DateUtils.convertDateFormat(activity.handleDate, "yyyy-M-d", "yyyy-MM-dd");
            activity.handleDateView.setText(activity.handleDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            // 选择取消
        }
    }

    private static class HandleWaySelectListener implements MenuDialog.MenuItemListener<String> {

        private final WasteMaterialInfoModifyActivity activity;

        HandleWaySelectListener(WasteMaterialInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, int position, String s) {
            activity.handleWayView.setText(s);
            activity.processTypeName = s;
            // The position is valid for handleWays because this menu is only opened after
            // handleWays and its labels were filled together in the same order.
            activity.processType = activity.handleWays.get(position).value;
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            //选择取消
        }
    }

    /**
     * 提交按钮点击事件
     */
    private static class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

        /**
         * The body is fixed when the next button is clicked; edits made while the confirm dialog
         * is open are not included.
         */
        private final WasteMaterialInfoModifyActivity activity;
        private final JSONObject object;

        public SubmitConfirmListener(WasteMaterialInfoModifyActivity activity, JSONObject object) {
            this.activity = activity;
            this.object = object;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // The progress dialog shown here is hidden in each branch of onSucceed and in onFail.
            activity.showDialog("正在提交数据...");
            EasyHttp.post(activity)
                    .api(new WasteMaterialInfoModifyApi())
                    .json(object.toString())
                    .request(new HttpCallback<HttpData<WasteMaterialInfoModifyApi.DataBean>>(activity) {
                        @Override
                        public void onSucceed(HttpData<WasteMaterialInfoModifyApi.DataBean> result) {
                            timber.log.Timber.d("Hello %s", result.getMessage());
                            if (result.getCode() == 0) {
                                activity.hideDialog();
                                ToastUtils.show("修改成功");
                                // The result is set before finishing so the caller receives
                                // RESULT_OK with "Success" true.
                                activity.setResult(RESULT_OK, new Intent().putExtra("Success", true));
                                // The page closes 1000 ms after the success toast rather than at
                                // once.
                                activity.postDelayed(this::finishPage, 1000);
                            } else if (result.getCode() == 500) {
                                activity.hideDialog();
                                ToastUtils.show(result.getMessage());
                            } else {
                                activity.hideDialog();
                                ToastUtils.show("保存失败");
                            }
                        }

                        private void finishPage() {
                            activity.finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            activity.hideDialog();
                            ToastUtils.show("保存失败");
                        }
                    });
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Opens the edit screen for one record; the "MaterialInfo" key must match the one initData()
     * reads, or the form stays empty and nothing can be submitted.
     */
    public static void start(Context context, WasteMatrialInfoBeanApi.DataBean materialInfo) {
        Intent intent = new Intent(context, WasteMaterialInfoModifyActivity.class);
        intent.putExtra("MaterialInfo", materialInfo);
        context.startActivity(intent);
    }

}
