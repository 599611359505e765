/*
 * Lets the user edit an existing additive usage record that arrives in the launching Intent.
 * initData reads the record and fillData copies it into the form and seeds useDate;
 * AdditivesUsingDateListener later replaces useDate through the setter. On submit, validateInput
 * copies the text fields into string fields, and buildSubmitParams compares those with the
 * original record, putting only changed values next to the id. A confirmation dialog then passes
 * that JSON to ModifySubmitListener, which sends it.
 */
package app.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.AdditivesUsedListApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 添加剂使用记录修改界面
 */
public final class AdditivesUsingInfoModifyActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    /**
     * The record being edited. buildSubmitParams takes its id and compares every edited value
     * against it.
     */
    private AdditivesUsedListApi.RowBean dataBean;

    private TitleBar titleBar;
    private AppCompatImageView deleteBarcodeView;
    private TextView checkBarcodeView;
    private TextView additivesNameView;
    private TextView produceDateView;
    private TextView useDateView;

    private EditText trademarkEdit;
    private EditText requisiteVolumeEdit;
    private EditText usingVolumeEdit;
    private EditText usageEdit;
    private EditText userEdit;
    //提交
    private AppCompatButton nextButton;

    private EditText barcodeEdit;

    /**
     * Copies of the form values. useDate is seeded by fillData and changed by the date listener;
     * the other five are only filled by validateInput, so they hold nothing until validation has
     * run.
     */
    private String useDate;
    private String trademark;
    private String specifiedQuantity;
    private String usageQuantity;
    private String purpose;
    private String useBy;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * The extra key "dataBean" must match the key read back by getSerializable in initData.
     */
    public static void start(Context context, AdditivesUsedListApi.RowBean dataBean) {
        Intent intent = new Intent(context, AdditivesUsingInfoModifyActivity.class);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_additives_using_record;
    }

    @Override
    public void initView() {

        // Views must be bound first, because the listener registration below receives these
        // fields.
        bindViews();

        setOnClickListener(deleteBarcodeView, checkBarcodeView, useDateView, nextButton);

        //二维码条码信息
        barcodeEdit.setFocusable(false);

        // The check-barcode link is hidden here, and the barcode field was made non-focusable
        // above, so the barcode is shown but not edited.
        checkBarcodeView.setVisibility(View.GONE);
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        barcodeEdit = (EditText) findViewById(R.id.et_bar_code);
        deleteBarcodeView = (AppCompatImageView) findViewById(R.id.iv_del_barcode);
        checkBarcodeView = (TextView) findViewById(R.id.tv_check_barcode);
        additivesNameView = (TextView) findViewById(R.id.tv_additives_name);
        produceDateView = (TextView) findViewById(R.id.tv_produce_date);
        useDateView = (TextView) findViewById(R.id.tv_using_date);

        trademarkEdit = (EditText) findViewById(R.id.et_additives_tm);
        requisiteVolumeEdit = (EditText) findViewById(R.id.et_requisite_volume);
        usingVolumeEdit = (EditText) findViewById(R.id.et_using_volume);
        usageEdit = (EditText) findViewById(R.id.et_usage);
        userEdit = (EditText) findViewById(R.id.et_user);

        nextButton = (AppCompatButton) findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {

        // The key must match the one written in start. If this comes back null, fillData skips
        // everything and the form stays blank.
        dataBean = (AdditivesUsedListApi.RowBean) getSerializable("dataBean");
        fillData(dataBean);

    }

    public void fillData(AdditivesUsedListApi.RowBean dataBean) {
        if (dataBean != null) {
            additivesNameView.setText(dataBean.goodsName);
            barcodeEdit.setText(dataBean.barcode);
            produceDateView.setText(dataBean.proDate);
            useDateView.setText(dataBean.useDate);
            // 默认沿用原使用日期
            useDate = dataBean.useDate;
            // Trademark and user are written only when non-empty; otherwise the field keeps
            // whatever the layout gave it.
            if(!TextUtils.isEmpty(dataBean.trademark)){
                trademarkEdit.setText(dataBean.trademark);
            }

            // A specified quantity of exactly 0 counts as unset and leaves the field blank. Usage
            // quantity below is always shown, so a 0 there appears as 0.0.
            if(dataBean.specifiedQuantity != 0.0f){
                requisiteVolumeEdit.setText(String.valueOf(dataBean.specifiedQuantity));
            }

            usingVolumeEdit.setText(String.valueOf(dataBean.usageQuantity));
            usageEdit.setText(dataBean.purpose);
            if(!TextUtils.isEmpty(dataBean.useBy)){
                userEdit.setText(dataBean.useBy);
            }

        }

    }

    /**
     * Getter and setter let AdditivesUsingDateListener read and replace the chosen date.
     */
    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public TextView getUseDateView() {
        return useDateView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so default handling still applies.
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Clicks on the delete-barcode and check-barcode views also arrive here but match neither
        // branch.
        if (v.getId() == R.id.tv_using_date) {
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new AdditivesUsingDateListener(this))
                    .show();
        } else if (v.getId() == R.id.btn_next) {
            // validateInput fills the fields that buildSubmitParams reads, so it must run first. A
            // null result means a quantity failed to parse or the JSON failed; the toast or stack
            // trace has already been produced.
            if (validateInput()) {
                JSONObject jsonObject = buildSubmitParams();
                if (jsonObject == null) {
                    return;
                }
                timber.log.Timber.d("param %s", jsonObject.toString());
                // Nothing is sent until the user confirms. The prepared JSON travels inside
                // ModifySubmitListener.
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("确定要修改该添加使用记录吗？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new ModifySubmitListener(this,jsonObject))
                        .show();
            }
        }
    }

    /**
     * 验证输入数据
     */
    private boolean validateInput() {
        // 验证添加剂使用日期
        if (TextUtils.isEmpty(useDate)) {
            ToastUtils.show("请选择添加剂使用日期");
            return false;
        }
        // Trademark, specified quantity and user may be empty. Only the use date, usage quantity
        // and purpose can stop submission.
        trademark = trademarkEdit.getText().toString();

        specifiedQuantity = requisiteVolumeEdit.getText().toString();
        // 验证添加剂使用量
        usageQuantity = usingVolumeEdit.getText().toString();
        if (TextUtils.isEmpty(usageQuantity)) {
            ToastUtils.show("请输入添加剂使用量");
            return false;
        }
        // 验证添加剂用途
        purpose = usageEdit.getText().toString();
        if (TextUtils.isEmpty(purpose)) {
            ToastUtils.show("请输入添加剂用途");
            return false;
        }
        useBy = userEdit.getText().toString();
        return true;
    }


    private JSONObject buildSubmitParams() {
        // The id is always present. Each other field is added only when it is non-empty and
        // differs from the original, so an unchanged form sends just the id.
        JSONObject params = new JSONObject();
        try {
            params.put("id", dataBean.id);
            if (!TextUtils.isEmpty(useDate) && !useDate.equals(dataBean.useDate)) {
                params.put("useDate", useDate);
            }
            if (!TextUtils.isEmpty(trademark) && !trademark.equals(dataBean.trademark)) {
                params.put("trademark", trademark);
            }
            // Quantities are compared as floats: typing 2 when the record holds 2.0 counts as
            // unchanged. When they differ, the typed text is sent, not the parsed float.
            if (!TextUtils.isEmpty(specifiedQuantity) && Float.parseFloat(specifiedQuantity) != dataBean.specifiedQuantity) {
                params.put("specifiedQuantity", specifiedQuantity);
            }
            if (!TextUtils.isEmpty(usageQuantity) && Float.parseFloat(usageQuantity) != dataBean.usageQuantity) {
                params.put("usageQuantity", usageQuantity);
            }
            if (!TextUtils.isEmpty(purpose) && !purpose.equals(dataBean.purpose)) {
                params.put("purpose", purpose);
            }
            if (!TextUtils.isEmpty(useBy) && !useBy.equals(dataBean.useBy)) {
                params.put("useBy", useBy);
            }
        } catch (JSONException e) {
            // On a JSON failure the caller receives null and returns without telling the user.
            e.printStackTrace();
            return null;
        } catch (NumberFormatException e) {
            // Text such as 1,5 or abc makes parseFloat throw. The user sees this toast, and
            // returning null stops the submission.
            ToastUtils.show("请输入正确的添加剂数量");
            return null;
        }

        return params;
    }
}
