/*
 * Records one morning health check for an employee of the user's default enterprise. The screen
 * collects a person from the employee list, a date from a date dialog, one or more check states
 * from a multi-select dialog fed by a dictionary request, a temperature and an optional remark.
 * Dialog and result callbacks write these values into instance fields, and submit reads whatever
 * was last chosen. Tapping submit runs checkInput, then buildParams, then a confirm dialog whose
 * confirm posts the JSON body; a success response sets RESULT_OK and closes the page. The
 * check-state dialog needs checkStates and stateLabels, which the first tap on the state field
 * loads.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.GetEntEmployeeApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.AddMorningCheckInfoRecordApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectDialog;
import app.icons.DateUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 *   晨检人员信息录入页
 */
public final class MorningCheckInfoRecordActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    /**
     * Opens this page, storing the given integer in the intent under the extra key handleType.
     */
    public static void start(Context context, int handlerType) {
        Intent intent = new Intent(context, MorningCheckInfoRecordActivity.class);
        intent.putExtra("handleType",handlerType);
        context.startActivity(intent);
    }


    private TitleBar titleBar;
    private TextView nameView;
    private TextView checkDateView;
    private TextView checkStateView;
    private EditText temperatureEdit;
    private EditText remarkEdit;
    private AppCompatButton submitButton;

    /**
     * Default enterprise picked in initData; the employee picker receives its id, so it must be
     * set before the name field is tapped.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * The picker result sets all three together; checkInput accepts the form when any one of them
     * is non-empty.
     */
    private String employeeId;
    private String employeeIdNo;
    private String employeeName;
    /**
     * Date in yyyy-MM-dd form, set only by the date dialog.
     */
    private String checkDate;
    /**
     * Comma-joined labels and dictionary values of the chosen states, rebuilt together on each
     * selection in ascending list order; when the dialog reopens, the values restore its
     * preselection.
     */
    private String checkInfoNames;
    private String checkInfoValues;
    /**
     * Raw temperature text captured in checkInput and sent as a string without numeric parsing.
     */
    private String temperature;
    private String remark;
    private UserInfoApi.UserBean userBean;
    /**
     * Parallel lists filled by loadCheckStates: stateLabels.get(i) is the label of
     * checkStates.get(i), so one dialog position indexes both.
     */
    private List<DictApi.CheckState> checkStates;
    private List<String> stateLabels;

    @Override
    public int getLayoutId() {
        return R.layout.activity_morning_check_info_record;
    }

    @Override
    public void initView() {
        bindViews();

        // The two edit fields get no click listener; their text is read only when submit is
        // tapped.
        setOnClickListener(checkDateView, nameView, checkStateView, submitButton);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // A white status bar needs dark font so the status icons stay visible on it.
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check_date) {
            // Calendar months are zero-based, so the +1 hands the dialog a month in the range 1 to
            // 12.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            new DateDialog.Builder(this, 1970, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            // The parts are joined with the pattern yyyy-M-d and converted to
                            // yyyy-MM-dd before being stored and shown, so the field and the
                            // request both use the padded form.
                            checkDate = new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString();
                            checkDate = DateUtils.convertDateFormat(checkDate, "yyyy-M-d", "yyyy-MM-dd");
                            checkDateView.setText(checkDate);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    }).show();
        } else if (v.getId() == R.id.tv_check_state) {
            // With no states loaded, the tap fetches them instead; loadCheckStates opens the
            // dialog itself once the list arrives, so a second tap is not needed.
            if (checkStates == null || checkStates.size() <=0 || stateLabels == null || stateLabels.size() <=0) {
                loadCheckStates();
                return;
            }
            // Saved values are read as 1-based positions, so value n preselects row n-1. With
            // values 1,3 and three labels, rows 0 and 2 are selected; a value of 5 fails the bound
            // check and is skipped.
            if (!TextUtils.isEmpty(checkInfoValues)) {
                String[] array = checkInfoValues.split(",");
                if (array.length > 0) {
                    int[] items = new int[array.length];
                    int count = 0;
                    for (int i = 0; i < array.length; i++) {
                        if (Integer.parseInt(array[i]) - 1 < stateLabels.size() && Integer.parseInt(array[i]) >= 1) {
                            items[count++] = Integer.parseInt(array[i]) - 1;
                        }
                    }
                    // copyOf trims the array to the number of accepted positions, dropping the
                    // unused trailing zeros that would otherwise also preselect row 0.
                    createStateDialog(stateLabels).setSelect(Arrays.copyOf(items, count)).show();
                }
            } else {
                createStateDialog(stateLabels).show();
            }
        } else if (v.getId() == R.id.tv_name) {
            // 进入人员选择页
            Intent intent = new Intent(this, EntEmployeeListActivity.class);
            // The picker receives the selecting flag and the enterprise id; this page reads back a
            // Serializable employee under employeeInfo.
            intent.putExtra("isSelecting", true);
            intent.putExtra("EntId", entInfo.getEntId());
            startActivityForResult(intent, (resultCode, data) -> {
                // 判断是否成功
                if (data != null) {
                    GetEntEmployeeApi.EntEmployee employee = (GetEntEmployeeApi.EntEmployee) data.getSerializableExtra("employeeInfo");
                    if (employee != null){
                        employeeName = employee.name;
                        nameView.setText(employeeName);
                        employeeId = employee.id;
                        employeeIdNo = employee.idNo;
                    }
                }
            });
        } else if (v.getId() == R.id.btn_submit) {
            // Validation also copies temperature and remark into fields, so it must run before
            // buildParams.
            if (!checkInput()) {
                return;
            }
            JSONObject object = buildParams();
            // A null body means JSON building failed, and the tap does nothing further.
            if (object != null) {
                Timber.d("param %s", object.toString());
                new MessageDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("确定提交该人员晨检信息吗？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.ButtonClickListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The loading dialog shown here is hidden in every branch of
                                // onSucceed and in onFail.
                                showDialog("正在提交数据...");
                                ((PostRequest) ((PostRequest) EasyHttp.post(MorningCheckInfoRecordActivity.this).api(new AddMorningCheckInfoRecordApi()))
                                        .json(object.toString()))
                                        .request(new HttpCallback<HttpData<AddMorningCheckInfoRecordApi.DataBean>>(MorningCheckInfoRecordActivity.this) {

                                            @Override
                                            public void onSucceed(HttpData<AddMorningCheckInfoRecordApi.DataBean> dataBean) {
                                                Timber.d("Hello %s", dataBean.getMessage());
                                                // Code 0 means saved: the page returns RESULT_OK
                                                // with Success true and finishes 1000 ms later. Code
                                                // 500 shows the server's message, and any other code
                                                // shows a generic failure toast.
                                                if (dataBean.getCode() == 0) {
                                                    hideDialog();
                                                    ToastUtils.show("保存成功");
                                                    setResult(RESULT_OK, new Intent().putExtra("Success", true));
                                                    postDelayed(()-> finish(), 1000);
                                                } else if (dataBean.getCode() == 500){
                                                    hideDialog();
                                                    ToastUtils.show(dataBean.getMessage());
                                                }else{
                                                    hideDialog();
                                                    ToastUtils.show("保存失败");
                                                }
                                            }

                                            @Override
                                            public void onFail(Exception e) {
                                                // super.onFail runs the base callback's own failure
                                                // handling before the loading dialog is hidden.
                                                super.onFail(e);
                                                hideDialog();
                                                ToastUtils.show("保存失败");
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

    @Override
    public void initData() {
        // The cached user supplies the enterprise list. When several entries carry defaultFlag 1,
        // the loop keeps the last one; when none does, entInfo stays null.
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null && userBean.getEntInfoVoList()!=null && userBean.getEntInfoVoList().size() !=0){
            for (int i = 0;i < userBean.getEntInfoVoList().size();i++){
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")){
                    entInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }
    }

    private void bindViews() {
        titleBar=findViewById(R.id.tb_title);
        nameView=findViewById(R.id.tv_name);
        checkDateView=findViewById(R.id.tv_check_date);
        checkStateView=findViewById(R.id.tv_check_state);
        temperatureEdit=findViewById(R.id.et_temperature);
        remarkEdit=findViewById(R.id.et_remark);
        submitButton=findViewById(R.id.btn_submit);
    }

    private void loadCheckStates() {
        JSONObject object = new JSONObject();
        try {
            // The body asks DictApi for entries of type MORNING_CHECK_INFO.
            object.put("type","MORNING_CHECK_INFO");

            ((PostRequest) EasyHttp.post(MorningCheckInfoRecordActivity.this).api(new DictApi()).json(object.toString())).request(
                    new HttpCallback<HttpData<List<DictApi.CheckState>>>(this){
                        @Override
                        public void onSucceed(HttpData<List<DictApi.CheckState>> listHttpData) {
                            hideDialog();
                            // Code 0 with a null or empty list shows neither a dialog nor a toast;
                            // only a non-zero code reports the failure.
                            if (listHttpData.getCode() == 0) {
                                if (listHttpData.getData() != null && listHttpData.getData().size()>0){
                                    checkStates = listHttpData.getData();
                                    // Labels are built in the same order as checkStates, so
                                    // positions chosen in the dialog map back to dictionary
                                    // values.
                                    stateLabels = new ArrayList<>();
                                    for (int i = 0;i < checkStates.size();i++){
                                        stateLabels.add(checkStates.get(i).label);
                                    }
                                    createStateDialog(stateLabels).show();
                                }
                            }else {
                                ToastUtils.show("未获取到晨检信息方式");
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
                            // The loading dialog is shown when the request starts and hidden in
                            // both onSucceed and onFail.
                            showDialog();
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Returning false leaves the editor action unconsumed, so the default handling for that
        // action applies.
        return false;
    }

    private boolean checkInput() {
        // Fails only when name, id and id number are all empty; any one of them being set passes.
        if (TextUtils.isEmpty(employeeName) && TextUtils.isEmpty(employeeId) && TextUtils.isEmpty(employeeIdNo)) {
            ToastUtils.show("请选择晨检人员");
            return false;
        }
        if (TextUtils.isEmpty(checkDate)) {
            ToastUtils.show("请选择晨检日期");
            return false;
        }
        // Likewise, either the joined names or the joined values being non-empty is enough.
        if (TextUtils.isEmpty(checkInfoNames) && TextUtils.isEmpty(checkInfoValues)) {
            ToastUtils.show("请选择晨检信息");
            return false;
        }
        // Only emptiness is checked, so any text, numeric or not, is accepted as the temperature.
        temperature = temperatureEdit.getText().toString();
        if (TextUtils.isEmpty(temperature)) {
            ToastUtils.show("请输入体温");
            return false;
        }

        // Remark is reset on each attempt and assigned only when the field has text.
        remark = null;
        if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
            remark = remarkEdit.getText().toString();
        }

        return true;
    }

    private JSONObject buildParams() {
        JSONObject object = new JSONObject();
        try {
            // Every field is written on each call, but the remark key is left out entirely when
            // the remark is blank.
            object.put("empId",employeeId);
            object.put("idNo",employeeIdNo);
            object.put("name", employeeName);
            object.put("inspectionDate",checkDate);
            object.put("inspectionInfo",checkInfoValues);
            object.put("inspectionInfoName",checkInfoNames);
            object.put("temperature",temperature);
            if (!TextUtils.isEmpty(remark))
                object.put("remark",remark);
        } catch (JSONException e) {
            // On a JSON error the caller receives null and skips the confirm dialog.
            e.printStackTrace();
            return null;
        }
        return object;
    }

    /**
     * The builder is returned unshown so a caller can apply setSelect before show.
     */
    private SelectDialog.Builder createStateDialog(List<String> items) {
        return new SelectDialog.Builder(MorningCheckInfoRecordActivity.this)
                .setTitle("请选择晨检信息")
                .setList(items)
                .setListener(new SelectDialog.SelectListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        // Both strings are reset first, so each confirm replaces the previous
                        // selection rather than appending to it.
                        checkInfoNames = "";
                        checkInfoValues = "";
                        // HashMap key order is unspecified, so the keys are copied into an array
                        // and sorted. Picking rows 2 and 0 then yields names A,C and values from
                        // checkStates 0 then 2, matching list order.
                        int[] keys = new int[data.keySet().size()];
                        int i = 0;
                        for (Integer key : data.keySet()) {
                            keys[i++] = key;
                        }
                        // 对传入的数组进行排序
                        Arrays.sort(keys);
                        for (int key : keys) {
                            Timber.d("%s->%s",key, data.get(key));
                            if (TextUtils.isEmpty(checkInfoNames)) {
                                checkInfoNames = data.get(key);
                            } else {
                                checkInfoNames = new StringBuffer().append(checkInfoNames).append(",").append(data.get(key)).toString();
                            }
                            // The view is updated on every pass; after the last key it shows the
                            // full joined list.
                            checkStateView.setText(checkInfoNames);
                            if (TextUtils.isEmpty(checkInfoValues)) {
                                // The dialog position indexes checkStates directly, which relies
                                // on stateLabels having been built from it in the same order.
                                checkInfoValues = checkStates.get(key).value;
                            } else {
                                checkInfoValues = new StringBuffer().append(checkInfoValues).append(",").append(checkStates.get(key).value).toString();
                            }
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                });
    }


}
