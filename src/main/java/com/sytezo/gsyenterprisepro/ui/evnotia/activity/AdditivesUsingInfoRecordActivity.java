/*
 * Records one food-additive usage entry and posts it to the server as JSON. The user picks a stock
 * item on a selection screen, and onGoodsSelected stores its ids, name and production date. The
 * date dialog sets the usage date, and the text fields supply quantities, purpose and user. The
 * next button runs validateInput, which copies the text fields into the string fields, so it must
 * run before buildParams reads them. SubmitConfirmListener then posts the record and closes the
 * screen a second after a zero response code.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.GoodsStockListApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.GoodsStockListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.SubmitAdditivesUsingInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Locale;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.DateUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class AdditivesUsingInfoRecordActivity extends BaseActivity
    implements TextView.OnEditorActionListener {

  private TitleBar titleBar;
  private EditText barCodeEdit;
  private AppCompatImageView clearBarcodeView;
  private TextView checkBarcodeView;
  private TextView additivesNameView;
  private TextView produceDateView;
  private TextView usingDateView;
  private EditText additivesTmEdit;
  private EditText requisiteVolumeEdit;
  private EditText usingVolumeEdit;
  private EditText usageEdit;
  private EditText userEdit;
  private AppCompatButton nextButton;

  /**
   * Set only by onGoodsSelected and sent unchanged in the request body.
   */
  private String goodsId;
  private String entId;

  /**
   * useDate holds a yyyy-MM-dd string from the date dialog; produceDate comes from the selected
   * stock row or is read back from its label.
   */
  private String useDate;
  private String produceDate;

  private String goodsName;

  /**
   * These are filled by validateInput from the edit fields just before buildParams reads them, so
   * they hold the values as of the last press of the next button.
   */
  private String trademark;
  private String specifiedQuantity;
  private String usageQuantity;
  private String purpose;
  private String useBy;
  private String barCode;

  private UserInfoApi.UserBean userBean;
  private UserInfoApi.UserBean.EntInfoVo entInfoVo;

  /**
   * Launches this screen with handleType stored as an int extra.
   */
  public static void start(Context context, int handleType) {
    Intent intent = new Intent(context, AdditivesUsingInfoRecordActivity.class);
    intent.putExtra("handleType", handleType);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_additives_using_record;
  }

  @Override
  public void initView() {
    initViews();
    // Clicks on these four views are all routed to onClick, which tells them apart by view id.
    setOnClickListener(clearBarcodeView, checkBarcodeView, usingDateView, nextButton);
    // 文本框监听
    barCodeEdit.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void afterTextChanged(Editable editable) {
            // The clear icon switches between VISIBLE and INVISIBLE with the barcode text, and
            // visibility is only changed when it differs from the wanted state.
            if (!TextUtils.isEmpty(editable.toString())) {
              if (clearBarcodeView.getVisibility() == View.INVISIBLE) {
                clearBarcodeView.setVisibility(View.VISIBLE);
              }
            } else {
              if (clearBarcodeView.getVisibility() == View.VISIBLE) {
                clearBarcodeView.setVisibility(View.INVISIBLE);
              }
            }
          }
        });
  }

  @NonNull
  @Override
  public ImmersionBar createStatusBarConfig() {
    return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
  }

  @Override
  public void initData() {}

  private void initViews() {
    titleBar = findViewById(R.id.tb_title);
    barCodeEdit = findViewById(R.id.et_bar_code);
    clearBarcodeView = findViewById(R.id.iv_del_barcode);
    checkBarcodeView = findViewById(R.id.tv_check_barcode);
    additivesNameView = findViewById(R.id.tv_additives_name);
    produceDateView = findViewById(R.id.tv_produce_date);
    usingDateView = findViewById(R.id.tv_using_date);
    additivesTmEdit = findViewById(R.id.et_additives_tm);
    requisiteVolumeEdit = findViewById(R.id.et_requisite_volume);
    usingVolumeEdit = findViewById(R.id.et_using_volume);
    usageEdit = findViewById(R.id.et_usage);
    userEdit = findViewById(R.id.et_user);
    nextButton = findViewById(R.id.btn_next);
  }

  /**
   * Returning false leaves the editor action unconsumed, so the default handling for the key still
   * runs.
   */
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return false;
  }

  /**
   * Opens the stock list in selection mode, filtered by barcode and production date, with empty
   * strings when no value is known; the picked row comes back through onGoodsSelected.
   */
  public void startGoodsStockList(String barCode, String proDate) {
    Intent intent = new Intent(this, GoodsStockListActivity.class);
    intent.putExtra("isSelect", true);
    intent.putExtra("barCode", barCode);
    intent.putExtra("goodsType", "");
    intent.putExtra("proDate", proDate);
    startActivityForResult(
        intent,
        (resultCode, data) -> {
          onGoodsSelected(resultCode, data);
        });
  }

  // 回填所选商品的条形码、名称和生产日期
  private void onGoodsSelected(int resultCode, Intent data) {
    // A null result, as when the list is left without picking, leaves every field and label as it
    // was.
    if (data != null) {
      GoodsStockListApi.RowBean goods =
          (GoodsStockListApi.RowBean) data.getSerializableExtra("goodsStock");
      Timber.d("商品名称 %s", goods.goodsName);
      if (!TextUtils.isEmpty(barCodeEdit.getText().toString().trim())) {
        String code = barCodeEdit.getText().toString().trim();
        // A typed barcode is replaced when it differs from the chosen item's barcode, so the field
        // always matches the stock row that supplied the ids.
        if (!code.equals(goods.barcode)) {
          barCodeEdit.setText(goods.barcode);
        }
      } else {
        barCodeEdit.setText(goods.barcode);
      }
      // These four values are what validateInput checks and buildParams sends, so a record can
      // only be submitted after an item has been selected here.
      goodsId = goods.goodsId;
      entId = goods.entId;

      additivesNameView.setText(goods.goodsName);
      goodsName = goods.goodsName;

      produceDateView.setText(goods.proDate);
      produceDate = goods.proDate;
    }
  }

  @Override
  @SingleClick
  public void onClick(View v) {
    if (v.getId() == R.id.iv_del_barcode) {
      if (!TextUtils.isEmpty(barCodeEdit.getText().toString().trim())) {
        barCodeEdit.setText("");
      }
    } else if (v.getId() == R.id.tv_check_barcode) {
      // The barcode is read untrimmed for the emptiness test, but the trimmed text is what is
      // passed to the stock list.
      barCode = barCodeEdit.getText().toString();
      if (!TextUtils.isEmpty(barCode)) {
        // produceDate is overwritten with the label text, so a date from an earlier selection also
        // becomes the filter for the next search.
        produceDate = produceDateView.getText().toString();
        if (!TextUtils.isEmpty(produceDate)) {
          startGoodsStockList(barCodeEdit.getText().toString().trim(), produceDate);
        } else {
          startGoodsStockList(barCodeEdit.getText().toString().trim(), "");
        }
      } else {
        startGoodsStockList("", "");
      }
    } else if (v.getId() == R.id.tv_using_date) {
      // Calendar months are zero-based, so adding one turns January from 0 into 1; the dialog
      // spans from 1970 to today.
      Calendar calendar = Calendar.getInstance(Locale.CHINA);
      new DateDialog.Builder(
          this,
              1970,
              calendar.get(Calendar.YEAR),
              calendar.get(Calendar.MONTH) + 1,
              calendar.get(Calendar.DAY_OF_MONTH))
          .setTitle(getString(R.string.date_title))
          .setConfirm(getString(R.string.common_confirm))
          .setCancel(getString(R.string.common_cancel))
          .setListener(new DateSelectListener()).show();
    } else if (v.getId() == R.id.btn_next) {
      // validateInput also fills trademark, quantities, purpose and useBy, so buildParams must
      // come after it.
      if (validateInput()) {
        JSONObject param = buildParams();
        Timber.d("param %s", param.toString());

        new MessageDialog.Builder(getContext())
            .setTitle("提示")
            .setMessage("确定要提交该添加使用记录吗？")
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(new SubmitConfirmListener(param)).show();
      }
    }
  }

  private JSONObject buildParams() {
    JSONObject json = new JSONObject();
    try {
      // JSONObject.put with a null value removes the key, so fields never set by a selection are
      // left out rather than sent as null.
      json.put("barcode", barCode);
      json.put("goodsName", goodsName);
      json.put("goodsId", goodsId);
      json.put("entId", entId);
      json.put("proDate", produceDate);
      json.put("useDate", useDate);

      // Optional fields are added only when non-empty; usageQuantity and purpose need no such
      // check because validateInput already rejected them when empty.
      if (!TextUtils.isEmpty(trademark)) {
        json.put("trademark", trademark);
      }

      if (!TextUtils.isEmpty(specifiedQuantity)) {
        json.put("specifiedQuantity", specifiedQuantity);
      }

      json.put("usageQuantity", usageQuantity);
      json.put("purpose", purpose);

      if (!TextUtils.isEmpty(useBy)) {
        json.put("useBy", useBy);
      }

      return json;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  private boolean validateInput() {
    // Checks run in screen order and stop at the first failure, each with its own toast, so the
    // user fixes one field at a time.
    barCode = barCodeEdit.getText().toString();
    if (TextUtils.isEmpty(barCode)) {
      ToastUtils.show("请输入条形码");
      return false;
    }
    if (TextUtils.isEmpty(goodsName)) {
      ToastUtils.show("请查询出添加剂名称");
      return false;
    }

    if (TextUtils.isEmpty(produceDate)) {
      ToastUtils.show("请查询出添加剂生产日期");
      return false;
    }

    if (TextUtils.isEmpty(useDate)) {
      ToastUtils.show("请选择添加剂使用日期");
      return false;
    }

    // Repeats the date dialog's check, so a usage date kept from before a new item with a later
    // production date was selected is still rejected.
    if (!TextUtils.isEmpty(produceDate) && DateUtils.compareDate(produceDate, useDate) < 0) {
      toast("使用日期不能早于生产日期");
      return false;
    }

    // Trademark, required quantity and user are optional and may be stored as empty strings.
    trademark = additivesTmEdit.getText().toString();
    specifiedQuantity = requisiteVolumeEdit.getText().toString();
    usageQuantity = usingVolumeEdit.getText().toString();

    if (TextUtils.isEmpty(usageQuantity)) {
      ToastUtils.show("请输入添加剂使用量");
      return false;
    }

    purpose = usageEdit.getText().toString();
    if (TextUtils.isEmpty(purpose)) {
      ToastUtils.show("请输入添加剂用途");
      return false;
    }

    useBy = userEdit.getText().toString();

    return true;
  }

  private final class DateSelectListener implements DateDialog.DateSelectListener {
    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
      // The dialog's parts may lack zero padding; for example, month 3 and day 5 give year-3-5,
      // which is converted to year-03-05 before comparison.
      String date = year + "-" + month + "-" + day;
      date = DateUtils.convertDateFormat(date, "yyyy-M-d", "yyyy-MM-dd");

      // A rejected date leaves the previous useDate and its label untouched, so an earlier valid
      // choice survives.
      if (!TextUtils.isEmpty(produceDate)
          && DateUtils.compareDate(produceDate, date) < 0) {
        toast("使用日期不能早于生产日期");
        return;
      }
      useDate = date;
      usingDateView.setText(useDate);
    }

    @Override
    public void onCancel(BaseDialog dialog) {}
  }

  /**
   * Holds the JSON built when the next button was pressed, so edits made while the confirm dialog
   * is open are not submitted.
   */
  private final class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

    private final JSONObject params;

    public SubmitConfirmListener(JSONObject params) {
      this.params = params;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
      // 提交数据
      showDialog("正在提交数据...");
      // The params are sent as a JSON body; code 0 means success, code 500 shows the server's own
      // message, and any other code gives a generic failure toast.
      EasyHttp.post(AdditivesUsingInfoRecordActivity.this)
          .api(new SubmitAdditivesUsingInfoApi())
          .json(params.toString())
          .request(new HttpCallback<HttpData<SubmitAdditivesUsingInfoApi.DataBean>>(AdditivesUsingInfoRecordActivity.this) {
            @Override
            public void onSucceed(HttpData<SubmitAdditivesUsingInfoApi.DataBean> response) {
              Timber.d("Hello %s", response.getMessage());
              if (response.getCode() == 0) {
                // Every branch hides the progress dialog opened by showDialog before showing its
                // toast.
                hideDialog();
                ToastUtils.show("保存成功");
                // RESULT_OK with a Success extra tells the launching screen a record was saved,
                // and the screen closes 1000 ms later.
                setResult(RESULT_OK, new Intent().putExtra("Success", true));
                postDelayed(() -> finishActivity(), 1000);
              } else if (response.getCode() == 500) {
                hideDialog();
                ToastUtils.show(response.getMessage());
              } else {
                hideDialog();
                ToastUtils.show("保存失败");
              }
            }

            @Override
            public void onFail(Exception e) {
              // Transport or parsing errors land here after the base callback's own handling, with
              // the same generic failure toast as unknown codes.
              super.onFail(e);
              hideDialog();
              ToastUtils.show("保存失败");
            }

            private void finishActivity() {
              AdditivesUsingInfoRecordActivity.this.finish();
            }
          });
    }

    @Override
    public void onCancel(BaseDialog dialog) {}
  }
}
