/*
 * Lets the user edit one tableware disinfection record and submit only the fields that changed.
 * start() passes the record as a Serializable extra. initData() reads it back, and fillData()
 * copies it into the views and into the string fields that mirror them. The date, the method and
 * the enterprise are not typed: they come from a date dialog, a menu of method types fetched from
 * the server, and a selection screen. On submit, checkInput() copies the typed fields into those
 * strings, buildModifyParams() compares them with the original record, and after a confirmation
 * dialog the resulting JSON is posted; a successful reply returns RESULT_OK with a "Success" extra
 * and closes the screen a second later.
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
import com.sytezo.gsyenterprisepro.ui.evnotia.api.ModifyTablewareDisfinfectInfoApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.TablewareDisfinfectInfoBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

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
 * 餐用具消毒记录修改
 */
public final class TablewareDisinfectInfoModifyActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private TitleBar titleBar;
    private TextView dateView;
    private EditText goodsEdit;
    private TextView wayView;
    private EditText numEdit;
    private EditText disinfectantEdit;
    private EditText volumeEdit;
    private EditText disinfectorEdit;
    private TextView entView;
    private AppCompatButton nextButton;

    /**
     * Current values of the edited record. The picker-driven ones (date, method, enterprise) are
     * set only by fillData() and the pickers, while the typed ones are refreshed from the
     * EditTexts in checkInput().
     */
    private String disinfectionDate;
    private String goods;
    private String disinfectantType;
    private String num;
    private String disinfectant;
    private String volume;
    private String disinfector;
    private String tempText;
    /**
     * Display label of the chosen method, kept beside disinfectantType, which holds the code sent
     * to the server.
     */
    private String  disinfectantTypeText;
    private String entName;
    /**
     * Enterprise id from the selection screen or the record; it is sent as disinfectionEntId
     * together with entName.
     */
    private String shareEntId;
    private String extraText;


    /**
     * Method types fetched from the server. typeLabels is built from this list in the same order,
     * so a menu index picks the matching entry here. Both stay null until the first successful
     * fetch and are reused after it.
     */
    private List<GetDisfinfectTypeApi.TablewareDisfinfect> typeList;
    private List<String> typeLabels;

    /**
     * Record passed in by start(). It is the baseline for the change check and supplies the id
     * sent with every modification; if it is missing, no fields are filled and submitting reports
     * that nothing changed.
     */
    private TablewareDisfinfectInfoBeanApi.DataBean originalBean;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_tableware_disfinfect_info_record;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        dateView = (TextView) findViewById(R.id.tv_disfinfect_date);
        goodsEdit = (EditText) findViewById(R.id.et_disfinfect_obj);
        wayView = findViewById(R.id.tv_disfinfect_way);
        numEdit = findViewById(R.id.et_disfinfect_num);
        disinfectantEdit = findViewById(R.id.et_disinfectant);
        volumeEdit = findViewById(R.id.et_disinfectant_volumn);
        disinfectorEdit = findViewById(R.id.et_disfinfect_man);
        entView = findViewById(R.id.tv_disfinfect_ent);
        nextButton = findViewById(R.id.btn_next);

        // Only the three picker views and the submit button get click handling; the EditTexts are
        // edited directly.
        setOnClickListener(dateView, wayView, entView, nextButton);
    }

    // 校验输入
    private boolean checkInput() {
        // The date is not read from a view here because it only comes from fillData() or the date
        // dialog. Date, item and method are required; for the method, either the label or the code
        // being set is enough.
        if (TextUtils.isEmpty(disinfectionDate)) {
            ToastUtils.show("请选择消毒日期");
            return false;
        }

        goods = goodsEdit.getText().toString();
        if (TextUtils.isEmpty(goods)) {
            ToastUtils.show("请输入消毒物品");
            return false;
        }

        if (TextUtils.isEmpty(disinfectantTypeText) && TextUtils.isEmpty(disinfectantType)) {
            ToastUtils.show("请输入消毒方式");
            return false;
        }

        // Quantity and the remaining fields are optional. They are copied from the EditTexts so
        // buildModifyParams() sees the latest text, but empty values pass.
        num = numEdit.getText().toString();

        disinfectant = disinfectantEdit.getText().toString();
        volume = volumeEdit.getText().toString();
        disinfector = disinfectorEdit.getText().toString();

        return true;
    }

    /**
     * Fetches the method types, caches them in typeList and typeLabels, and opens the menu at
     * once, so the first tap on the method view still shows a choice. A loading dialog is shown in
     * onStart and hidden in both onSucceed and onFail.
     */
    private void requestDisinfectTypes() {
        ((GetRequest) EasyHttp.get(this)
                .api(new GetDisfinfectTypeApi())).request(new HttpCallback<HttpData<List<GetDisfinfectTypeApi.TablewareDisfinfect>>>(this) {
            @Override
            public void onSucceed(HttpData<List<GetDisfinfectTypeApi.TablewareDisfinfect>> result) {
                hideDialog();
                if (result.getCode() == 0) {
                    // A code 0 reply with no entries leaves the caches null and shows nothing, so
                    // the next tap fetches again.
                    if (result.getData() != null && result.getData().size() > 0) {

                        typeList = result.getData();
                        typeLabels = new ArrayList<>();

                        for (int i = 0; i < typeList.size(); i++) {
                            typeLabels.add(typeList.get(i).label);
                        }

                        new MenuDialog.Builder(TablewareDisinfectInfoModifyActivity.this)
                                .setGravity(Gravity.CENTER)
                                .setList(typeLabels)
                                .setListener(new MenuDialog.MenuItemListener<String>() {
                                    @Override
                                    public void onSelected(BaseDialog baseDialog, int index, String s) {
                                        wayView.setText(s);

                                        disinfectantTypeText = s;
                                        // index is the position in typeLabels, which mirrors
                                        // typeList, so the code and the label stay paired.
                                        disinfectantType = typeList.get(index).value;
                                    }

                                    @Override
                                    public void onCancel(BaseDialog baseDialog) {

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
     * Applies the enterprise chosen in DisinfectEntRecordListActivity, which returns a
     * DisinfectEntListBeanApi.RowBean under "bean". Only data is checked, not resultCode; a
     * missing intent or row leaves the current enterprise as it was.
     */
    private void onEntResult(int resultCode, Intent data) {
        if (data != null) {
            DisinfectEntListBeanApi.RowBean rowBean = (DisinfectEntListBeanApi.RowBean) data.getSerializableExtra("bean");

            if (rowBean != null) {
                entName = rowBean.getEntName();
                shareEntId = rowBean.getShareEntId();
                entView.setText(entName);
            }
        }
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Each branch is a separate if keyed on the view id, and only one id can match per click.
        if (v.getId() == R.id.tv_disfinfect_date) {
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            // The dialog's parts are joined and reparsed from yyyy-M-d into
                            // yyyy-MM-dd, so month 3 and day 5 become 03 and 05. This padded form
                            // is what gets compared with the record's date later.
                            disinfectionDate = year + "-" + month + "-" + day;
                            disinfectionDate = DateUtils.convertDateFormat(disinfectionDate,"yyyy-M-d", "yyyy-MM-dd");
                            dateView.setText(disinfectionDate);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        }

        if (v.getId() == R.id.tv_disfinfect_way) {

            // If either cache is empty, a fresh fetch runs and opens the menu itself; otherwise
            // the cached labels are shown without a request.
            if (typeList == null || typeList.size() <= 0) {
                requestDisinfectTypes();
            } else if (typeLabels == null || typeLabels.size() <= 0) {

                requestDisinfectTypes();
            } else {
                new MenuDialog.Builder(TablewareDisinfectInfoModifyActivity.this)
                        .setGravity(Gravity.CENTER)
                        .setList(typeLabels)
                        .setListener(new MenuDialog.MenuItemListener<String>() {
                            @Override
                            public void onSelected(BaseDialog baseDialog, int index, String s) {
                                wayView.setText(s);

                                disinfectantTypeText = s;
                                disinfectantType = typeList.get(index).value;

                            }

                            @Override
                            public void onCancel(BaseDialog baseDialog) {

                            }
                        })
                        .show();
            }

        }

        if (v.getId() == R.id.tv_disfinfect_ent) {
            Intent intent = new Intent(TablewareDisinfectInfoModifyActivity.this, DisinfectEntRecordListActivity.class);
            // isSelect asks the list screen to act as a picker; the chosen row comes back through
            // the result callback.
            intent.putExtra("isSelect", true);
            startActivityForResult(intent, (resultCode, data) -> {
                onEntResult(resultCode, data);
            });

        }

        if (v.getId() == R.id.btn_next) {
            // Validation runs first so the fields used by buildModifyParams() are filled. A null
            // result means there is no record or nothing changed, and then only a toast is shown.
            if (checkInput()) {
                JSONObject param = buildModifyParams();
                if (param != null) {
                    timber.log.Timber.d("param %s", param.toString());

                    new MessageDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定修改该餐用具消毒记录吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // The param object built before the dialog opened is sent as
                                    // the JSON body.
                                    showDialog("正在提交数据...");
                                    ((PostRequest) EasyHttp.post(TablewareDisinfectInfoModifyActivity.this)
                                            .api(new ModifyTablewareDisfinfectInfoApi())
                                            .json(param.toString()))
                                            .request(new HttpCallback<HttpData<ModifyTablewareDisfinfectInfoApi.DataBean>>(TablewareDisinfectInfoModifyActivity.this) {

                                                @Override
                                                public void onSucceed(HttpData<ModifyTablewareDisfinfectInfoApi.DataBean> result) {
                                                    timber.log.Timber.d("Hello %s", result.getMessage());
                                                    // Code 0 is success, code 500 shows the server's own
                                                    // message, and any other code gets a generic failure
                                                    // toast. The loading dialog is hidden in every
                                                    // branch.
                                                    if (result.getCode() == 0) {
                                                        hideDialog();
                                                        ToastUtils.show("修改成功");
                                                        // The caller learns of the change through RESULT_OK
                                                        // and the Success extra. finish() is delayed 1000 ms
                                                        // so the toast can be seen.
                                                        setResult(RESULT_OK, new Intent().putExtra("Success", true));
                                                        postDelayed(() -> {
                                                            finish();

                                                        }, 1000);
                                                    } else if (result.getCode() == 500) {
                                                        hideDialog();
                                                        ToastUtils.show(result.getMessage());
                                                    } else {
                                                        hideDialog();
                                                        ToastUtils.show("修改失败");
                                                    }
                                                }

                                                @Override
                                                public void onFail(Exception e) {
                                                    super.onFail(e);
                                                    hideDialog();
                                                    ToastUtils.show("修改失败");
                                                }
                                            });
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                } else {
                    ToastUtils.show("未做任何修改");
                }
            }
        }
    }

    // 只提交有变化的字段，没有记录或没有任何变化时返回 null
    private JSONObject buildModifyParams() {
        if (originalBean == null) {
            return null;
        }
        JSONObject object = new JSONObject();

        try {
            boolean changed = false;

            // The id is always put, so it does not count as a change by itself; the changed flag
            // decides whether the object is returned at all.
            object.put("id", originalBean.id);

            if (!disinfectionDate.equals(originalBean.disinfectionDate)) {
                object.put("disinfectionDate", disinfectionDate);
                changed = true;
            }
            if (!goods.equals(originalBean.goods)) {
                object.put("goods", goods);
                changed = true;
            }

            if (!disinfectantTypeText.equals(originalBean.disinfectantTypeText)
                    && !disinfectantType.equals(originalBean.disinfectantType)) {
                object.put("disinfectantType", disinfectantType);
                object.put("disinfectantTypeText", disinfectantTypeText);
                changed = true;
            }

            // A null quantity on the record is treated as empty, so an untouched empty field is
            // not a change. For example, a record num of null and an empty field compare "" with
            // "", and nothing is sent.
            if (!num.equals(originalBean.num == null ? "" : originalBean.num)) {
                object.put("num", num);
                changed = true;
            }

            // Disinfectant, volume and disinfector are sent only when they are non-empty and
            // differ from the record.
            if (!TextUtils.isEmpty(disinfectant)
                    && !disinfectant.equals(originalBean.disinfectant)) {
                object.put("disinfectant", disinfectant);
                changed = true;
            }

            // The volume field maps to the server's disinfectantUseNum.
            if (!TextUtils.isEmpty(volume) && !volume.equals(originalBean.disinfectantUseNum)) {
                object.put("disinfectantUseNum", volume);
                changed = true;
            }

            if (!TextUtils.isEmpty(disinfector)
                    && !disinfector.equals(originalBean.disinfector)) {
                object.put("disinfector", disinfector);
                changed = true;
            }

            timber.log.Timber.d("Ent %s %s", entName, originalBean.disinfectionEntName);
            timber.log.Timber.d("Ent id %s %s", shareEntId, originalBean.disinfectionEntId);

            // The enterprise name and id are sent together as a pair.
            if (!TextUtils.isEmpty(entName)
                    && !entName.equals(originalBean.disinfectionEntName)
                    && !TextUtils.isEmpty(shareEntId)
                    && !shareEntId.equals(originalBean.disinfectionEntId)) {
                object.put("disinfectionEntId", shareEntId);
                object.put("disinfectionEntName", entName);
                changed = true;
            }

            if (!changed) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return object;
    }

    @Override
    public void initData() {
        // Reads the extra that start() put under DisfinfectInfo.
        originalBean = (TablewareDisfinfectInfoBeanApi.DataBean) getSerializable("DisfinfectInfo");

        if (originalBean != null) {
            fillData(originalBean);
        }
    }

    /**
     * Copies the record into the views and seeds the picker-backed fields, so submitting without
     * edits compares equal to the record. Optional text fields are set only when they are
     * non-empty.
     */
    public void fillData(TablewareDisfinfectInfoBeanApi.DataBean bean) {
        goodsEdit.setText(bean.goods);
        // 消毒日期
        dateView.setText(bean.disinfectionDate);
        disinfectionDate = bean.disinfectionDate;

        if (!TextUtils.isEmpty(bean.num)) {
            numEdit.setText(bean.num);
        }

        // Method and enterprise are restored only when both the code and the label are present, so
        // each pair stays consistent.
        if (!TextUtils.isEmpty(bean.disinfectantType) && !TextUtils.isEmpty(bean.disinfectantTypeText)) {
            wayView.setText(bean.disinfectantTypeText);

            disinfectantTypeText = bean.disinfectantTypeText;
            disinfectantType = bean.disinfectantType;
        }

        if (!TextUtils.isEmpty(bean.disinfectant)) {
            disinfectantEdit.setText(bean.disinfectant);
        }

        if (!TextUtils.isEmpty(bean.disinfectantUseNum)) {
            volumeEdit.setText(bean.disinfectantUseNum);
        }

        if (!TextUtils.isEmpty(bean.disinfector)) {
            disinfectorEdit.setText(bean.disinfector);
        }

        if (!TextUtils.isEmpty(bean.disinfectionEntId) && !TextUtils.isEmpty(bean.disinfectionEntName)) {
            entView.setText(bean.disinfectionEntName);
            entName = bean.disinfectionEntName;
            shareEntId = bean.disinfectionEntId;
        }
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        // Returning false lets the editor's default action run.
        return false;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Gives a white status bar with dark icons so the icons stay visible on it.
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    /**
     * Puts the record under "DisfinfectInfo", the extra the screen reads it from.
     */
    public static void start(Context context, TablewareDisfinfectInfoBeanApi.DataBean disinfectInfo) {
        Intent intent = new Intent(context, TablewareDisinfectInfoModifyActivity.class);
        intent.putExtra("DisfinfectInfo", disinfectInfo);
        context.startActivity(intent);
    }
}
