/*
 * Collects and submits one tableware disinfection record. The date comes from a picker, the
 * disinfection method from a menu whose entries are fetched from the server and then cached in
 * typeList/labelList, and the enterprise from a picker activity that returns its choice through
 * onEntSelected. Submitting runs checkInput, which copies the edit boxes into the string fields,
 * then buildParams, which turns those fields into JSON. After the user confirms, the JSON is
 * POSTed, and a code of 0 sets RESULT_OK and closes the screen. buildParams depends on checkInput
 * having run first in the same tap.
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
import com.sytezo.gsyenterprisepro.http.api.DisinfectEntListBeanApi;
import com.sytezo.gsyenterprisepro.http.api.GetDisfinfectTypeApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DisinfectEntRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.AddTablewareDisfinfectRecordApi;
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
import app.icons.DateUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐用具消毒
 */
public final class TablewareDisinfectInfoRecordActivity extends BaseActivity implements TextView.OnEditorActionListener{
    private TitleBar titleBar;
    private TextView dateText;
    private EditText goodsEdit;
    private TextView wayText;
    private EditText numEdit;
    private EditText disinfectantEdit;
    private EditText volumeEdit;
    private EditText manEdit;
    private TextView entText;
    private AppCompatButton nextButton;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * Form state. The date, method value, method label and enterprise are filled by dialog and
     * picker callbacks, while goods and the four optional inputs are filled from the edit boxes
     * only inside checkInput.
     */
    private String disinfectDate,disinfectType,disinfectTypeText,
            goods,disinfectNum,disinfectant,useNum,disinfector,entName,entId,
            disinfectResult,extraText;

    /**
     * typeList and labelList are parallel: labelList.get(i) is the label of typeList.get(i), so a
     * menu position also indexes typeList. Both stay null until the first load with code 0 and a
     * non-empty list.
     */
    private List<GetDisfinfectTypeApi.TablewareDisfinfect> typeList;
    private List<String> labelList;


    /**
     * @param context       上下文对象
     */
    public static void start(Context context , int handleType) {
        // Stores the caller's handleType as the "handleType" extra and starts the screen without
        // expecting a result.
        Intent intent = new Intent(context, TablewareDisinfectInfoRecordActivity.class);
        intent.putExtra("handleType",handleType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tableware_disfinfect_info_record;
    }

    @Override
    public void initView() {
        bindViews();
        // Only these four views get click handling. The edit boxes are read when the form is
        // submitted, not while the user types.
        setOnClickListener(dateText,wayText,entText,nextButton);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @SingleClick
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_disfinfect_date){
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // The picker spans 1970 to the present and opens on today. The month has 1 added
            // because Calendar months start at zero, so March reads as 2 and is passed as 3.
            final DateDialog.Builder builder = new DateDialog.Builder(this,1970,
                    calendar.get(Calendar.YEAR), // 默认显示当前年份
                    calendar.get(Calendar.MONTH) + 1, // 默认显示当前月份
                    calendar.get(Calendar.DATE));
            builder.setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            // The dialog may return parts without leading zeros, so they are
                            // joined as yyyy-M-d and then reformatted to yyyy-MM-dd. A month of 3
                            // and a day of 5 become -03-05.
                            disinfectDate = year + "-" + month + "-" + day;
                            disinfectDate = DateUtils.convertDateFormat(disinfectDate,"yyyy-M-d","yyyy-MM-dd");
                            dateText.setText(disinfectDate);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }

        if (view.getId() == R.id.tv_disfinfect_way){
            // Cached types open the menu at once. With no cache, loadDisinfectTypes fetches the
            // types and shows the same menu itself, so one tap is enough either way.
            if (typeList!=null && typeList.size()>0){
                if (labelList!=null && labelList.size()>0){
                    new MenuDialog.Builder(this)
                            .setGravity(Gravity.CENTER)
                            .setList(labelList)
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String text) {
                                    wayText.setText(text);
                                    disinfectTypeText = text;
                                    // The label is stored for display and the matching value for
                                    // the request. Both are sent, and checkInput accepts either
                                    // one.
                                    disinfectType = typeList.get(position).value;
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }else {
                    loadDisinfectTypes();
                }
            }else {
                loadDisinfectTypes();
            }
        }

        if (view.getId() == R.id.tv_disfinfect_ent){
            Intent intent = new Intent(this, DisinfectEntRecordListActivity.class);
            intent.putExtra("isSelect",true);
            // isSelect makes the list act as a picker. Its result comes back through onEntSelected
            // instead of onActivityResult.
            startActivityForResult(intent, this::onEntSelected);
        }
        if (view.getId() == R.id.btn_next){
            // checkInput must come before buildParams. Without it, goods and the optional fields
            // would hold stale or null values from an earlier tap.
            if (checkInput()) {
                JSONObject jsonObject = buildParams();
                timber.log.Timber.d("param %s",jsonObject.toString());
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("确定提交该餐用具消毒记录吗？")
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        // 取消按钮文本
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The progress dialog opened here is closed in every branch of
                                // onSucceed and in onFail, so a failed request cannot leave it on
                                // screen.
                                showDialog("正在提交数据...");

                                ((PostRequest) EasyHttp.post(TablewareDisinfectInfoRecordActivity.this)
                                        .api(new AddTablewareDisfinfectRecordApi())
                                        .json(jsonObject.toString()))
                                        .request(new HttpCallback<HttpData<AddTablewareDisfinfectRecordApi.DataBean>>(TablewareDisinfectInfoRecordActivity.this){
                                            @Override
                                            public void onSucceed(HttpData<AddTablewareDisfinfectRecordApi.DataBean> result) {
                                                timber.log.Timber.d("Hello %s", result.getMessage());
                                                // Code 0 means saved. For code 500 the server's own
                                                // message is shown, and any other code gets a
                                                // generic failure toast.
                                                if (result.getCode() == 0) {
                                                    hideDialog();
                                                    ToastUtils.show("保存成功");
                                                    // The caller receives RESULT_OK with Success=true.
                                                    // finish is deferred by 1000 ms, so the result
                                                    // reaches the caller when the screen closes.
                                                    TablewareDisinfectInfoRecordActivity.this.setResult(RESULT_OK,new Intent().putExtra("Success",true));
                                                    postDelayed(() -> finish(), 1000);

                                                }else if (result.getCode() == 500){
                                                    hideDialog();
                                                    ToastUtils.show(result.getMessage());
                                                } else {
                                                    hideDialog();
                                                    ToastUtils.show("保存失败");
                                                }
                                            }

                                            @Override
                                            public void onFail(Exception e) {
                                                // The parent handler runs first, then the progress
                                                // dialog is closed and a failure toast is shown. The
                                                // form keeps its values, so the user can submit
                                                // again.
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

    }

    /**
     * 校验输入
     */
    private boolean checkInput(){
        // Only three checks are made, in order: date, goods, method. The first one missing shows a
        // toast and stops. The four optional inputs are copied without checks and may be empty
        // strings.
        if (TextUtils.isEmpty(disinfectDate)){
            ToastUtils.show("请选择消毒日期");
            return false;
        }
        // TextUtils.isEmpty looks only at length, so goods made of spaces passes this check
        // unchanged.
        goods = goodsEdit.getText().toString();
        if (TextUtils.isEmpty(goods)){
            ToastUtils.show("请输入消毒物品");
            return false;
        }
        // The method passes if either its label or its value is set. Both are set together by the
        // menu callback.
        if (TextUtils.isEmpty(disinfectTypeText) && TextUtils.isEmpty(disinfectType)){
            ToastUtils.show("请输入消毒方式");
            return false;
        }
        disinfectNum = numEdit.getText().toString();
        disinfectant = disinfectantEdit.getText().toString();
        useNum = volumeEdit.getText().toString();
        disinfector = manEdit.getText().toString();
        return true;
    }

    /**
     * Must run before any listener is attached or any field is read, which is why initView calls
     * it first.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        dateText = findViewById(R.id.tv_disfinfect_date);
        goodsEdit = findViewById(R.id.et_disfinfect_obj);
        wayText = findViewById(R.id.tv_disfinfect_way);
        numEdit = findViewById(R.id.et_disfinfect_num);
        disinfectantEdit = findViewById(R.id.et_disinfectant);
        volumeEdit = findViewById(R.id.et_disinfectant_volumn);
        manEdit = findViewById(R.id.et_disfinfect_man);
        entText = findViewById(R.id.tv_disfinfect_ent);
        nextButton = findViewById(R.id.btn_next);
    }

    /**
     * 获取消毒方式
     */
    private void loadDisinfectTypes(){

        ((GetRequest) EasyHttp.get(this).api(new GetDisfinfectTypeApi()))
                .request(new HttpCallback<HttpData<List<GetDisfinfectTypeApi.TablewareDisfinfect>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        // The loading dialog opens when the request starts. onSucceed and onFail
                        // each close it.
                        TablewareDisinfectInfoRecordActivity.this.showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<List<GetDisfinfectTypeApi.TablewareDisfinfect>> data) {
                        // The loading dialog is closed before the result is looked at, so no path
                        // below leaves it open.
                        hideDialog();
                        if (data.getCode() == 0) {
                            // A code of 0 with a null or empty list changes nothing and shows no
                            // menu or toast. The next tap on the method field fetches again.
                            if (data.getData()!=null && data.getData().size()>0){
                                // A successful load replaces the cache and rebuilds labelList in
                                // the same order, which keeps position lookups in line with
                                // typeList.
                                typeList = data.getData();
                                labelList = new ArrayList<>();
                                for (int i=0;i<typeList.size();i++){
                                    labelList.add(typeList.get(i).label);
                                }

                                // The menu opens right after the first fetch, so the user does not
                                // have to tap the method field a second time.
                                new MenuDialog.Builder(TablewareDisinfectInfoRecordActivity.this)
                                        .setGravity(Gravity.CENTER)
                                        .setList(labelList)
                                        .setListener(new MenuDialog.MenuItemListener<String>() {
                                            @Override
                                            public void onSelected(BaseDialog dialog, int position, String text) {
                                                wayText.setText(text);
                                                disinfectTypeText = text;
                                                disinfectType = typeList.get(position).value;
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        })
                                        .show();
                            }
                        } else {
                            ToastUtils.show("未获取到消毒方式");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure keeps whatever cache existed. While typeList is still empty,
                        // every tap retries the request.
                        hideDialog();
                    }
                });

    }

    /**
     * 企业列表回调
     */
    private void onEntSelected(int resultCode, Intent data) {
        // resultCode is ignored, and only the Serializable "bean" extra is used. Backing out with
        // no data keeps the enterprise chosen before, if any.
        if (data != null) {
            DisinfectEntListBeanApi.RowBean bean = (DisinfectEntListBeanApi.RowBean) data.getSerializableExtra("bean");
            if (bean != null) {
                entName = bean.getEntName();
                // The id comes from getShareEntId. buildParams sends the enterprise only when both
                // this id and the name are non-empty.
                entId = bean.getShareEntId();
                entText.setText(entName);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the system carry out the default action for the editor key.
        return false;
    }

    /**
     * 拼凑请求参数
     */
    private JSONObject buildParams(){
        // The category, date, goods and both method keys are always written. The four optional
        // inputs are written only when non-empty, and the enterprise only when both its name and
        // id are set.
        JSONObject jsonObject = new JSONObject();
        try{
            //消毒类别   1：餐用具消毒
            jsonObject.put("disinfectionCategory","1");
            jsonObject.put("disinfectionDate",disinfectDate);
            jsonObject.put("goods",goods);
            jsonObject.put("disinfectantType",disinfectType);
            jsonObject.put("disinfectantTypeText",disinfectTypeText);
            if (!TextUtils.isEmpty(disinfectNum)) {
                jsonObject.put("num", disinfectNum);
            }
            if (!TextUtils.isEmpty(disinfectant)) {
                jsonObject.put("disinfectant", disinfectant);
            }
            if (!TextUtils.isEmpty(useNum)) {
                jsonObject.put("disinfectantUseNum", useNum);
            }
            if (!TextUtils.isEmpty(disinfector)) {
                jsonObject.put("disinfector", disinfector);
            }
            if (!TextUtils.isEmpty(entName) && !TextUtils.isEmpty(entId)){//获取到企业名称和企业id时，再传输消毒企业
                jsonObject.put("disinfectionEntId", entId);
                jsonObject.put("disinfectionEntName", entName);
            }

            return jsonObject;
        }catch (JSONException e){
            // After a JSONException the stack trace is printed and the method falls through to
            // return null instead of a partly built object.
            e.printStackTrace();
        }
        return null;

    }
}
