/*
 * Records one of four stock actions on a goods batch: take off shelf, destroy, process or recall,
 * chosen by the integer passed to start. The user enters a barcode and opens the stock list, whose
 * returned row fills the goods fields. A handling date comes from a date dialog whose listener
 * writes back through the public getters and setters. An evidence image is uploaded as soon as it
 * is picked, and only its returned path is kept. On submit, checkInput validates and copies the
 * view text into fields, buildParams turns those fields into JSON, and a confirmation dialog hands
 * that JSON to SubmitConfirmListener, so checkInput must run before buildParams.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.GoodsStockListApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.NumberUtils;
import app.util3.StringHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class GoodsHandleActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private TextView titleText;
    private EditText barcodeEdit;
    private AppCompatImageView barcodeClearButton;
    private TextView barcodeCheckView;
    private RequiredTextView goodsNameTitle;
    private TextView goodsNameView;
    private TextView goodsSumView;
    private RequiredTextView foodTypeTitle;
    private TextView produceDateView;
    private EditText specsEdit;
    private EditText expiryEdit;
    private RequiredTextView handleSumTitle;
    private TextView handleSumView;
    private EditText handlerEdit;
    private TextView handleDateTitle;
    private TextView handleDateView;
    private TextView handleReasonTitle;
    private EditText handleReasonEdit;
    private LinearLayout executerLayout;
    private TextView executerTitle;
    private EditText executerEdit;
    private TextView handlePlaceTitle;
    private EditText handlePlaceEdit;
    private TextView evidenceTitle;
    private RecyclerView evidenceList;
    private AppCompatButton nextButton;

    /**
     * The adapter shows the picked evidence paths; evidenceImages holds the last picked batch and
     * evidenceUrl the server path of its uploaded first image.
     */
    private PhotoPickerAdapter evidenceAdapter;
    private List<String> evidenceImages;
    private String evidenceUrl;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    private String extraText;

    // 当前处理类型
    private int handleType;
    /**
     * This is the verb used in titles, toasts and the confirm message; it stays null when
     * handleType is not 1 to 4.
     */
    private String actionName;

    // 参数信息
    private String barcode;
    private String goodsName;
    private String goodsId;
    private String goodsType;
    private String stockQuantity;
    private String proDate;
    private String shelfLife;
    private String specification;
    private String processNum;
    private String handler;
    private String processTime;
    private String processReason;
    // 只有处理和销毁才需要
    private String witness;
    /**
     * The goods fields come from the chosen stock row, and the process fields are copied from the
     * views by checkInput.
     */
    private String processPlace;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_handle;
    }

    /**
     * Values 1 to 4 select off-shelf, destroy, process or recall; the extra key must match the one
     * initData reads.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, GoodsHandleActivity.class);
        intent.putExtra("handleType", type);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        bindViews();
        // The key matches the extra written in start; bindViews has already run, so the switch
        // below can relabel the views.
        handleType = getInt("handleType");

        // Types 2 and 3 show the executer row, and only type 3 renames the place and evidence
        // titles. Any other value keeps the layout's default texts and leaves actionName null.
        switch (handleType) {
            case 1:
                titleBar.setTitle("下架商品");
                handleSumTitle.setText("下架数量");
                handleDateTitle.setText("  下架时间");
                handleReasonTitle.setText("  下架原因");
                nextButton.setText("下架");
                actionName = "下架";
                break;
            case 2:
                titleBar.setTitle("销毁商品");
                handleSumTitle.setText("销毁数量");
                handleDateTitle.setText("  销毁时间");
                handleReasonTitle.setText("  销毁原因");
                executerLayout.setVisibility(View.VISIBLE);
                nextButton.setText("销毁");
                actionName = "销毁";
                break;
            case 3:
                titleBar.setTitle("处理商品");
                handleSumTitle.setText("处理数量");
                handleDateTitle.setText("  处理时间");
                handleReasonTitle.setText("  处理原因");
                executerLayout.setVisibility(View.VISIBLE);
                handlePlaceTitle.setText("  处理地点");
                evidenceTitle.setText("  处理证据");
                nextButton.setText("处理");
                actionName = "处理";
                break;
            case 4:
                titleBar.setTitle("召回商品");
                handleSumTitle.setText("召回数量");
                handleDateTitle.setText("  召回时间");
                handleReasonTitle.setText("  召回原因");
                nextButton.setText("召回");
                actionName = "召回";
                break;
        }

        // Clicks on these four views go to onClick.
        setOnClickListener(barcodeClearButton, barcodeCheckView, handleDateView, nextButton);

        barcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当输入框有输入内容时，显示清除按钮，否则隐藏
                if (!TextUtils.isEmpty(s.toString())) {
                    // The button toggles between VISIBLE and INVISIBLE rather than GONE, so its
                    // space in the row stays reserved.
                    if (barcodeClearButton.getVisibility() == View.INVISIBLE) {
                        barcodeClearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (barcodeClearButton.getVisibility() == View.VISIBLE) {
                        barcodeClearButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        evidenceAdapter = new PhotoPickerAdapter(this, 1);
        evidenceList.setLayoutManager(new GridLayoutManager(this, 3));
        evidenceList.setAdapter(evidenceAdapter);
        evidenceList.setNestedScrollingEnabled(false);

        evidenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int pos) {
                // Clearing evidenceUrl keeps the removed image's uploaded path out of the
                // submitted params.
                evidenceImages.remove(pos);
                evidenceUrl = null;
                Timber.d("list: %s", evidenceImages.size());
            }

            @Override
            public void onPreview(int pos, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, pos);
            }

            @Override
            public void onAddRequested() {
                // The picker is limited to the free slots; for example, a max of 3 with one path
                // shown allows 2 more.
                ImageSelectActivity.start(GoodsHandleActivity.this, evidenceAdapter.getMaxCount() - evidenceAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Each selection replaces evidenceImages rather than adding to it, is
                        // appended to the adapter, and is uploaded at once.
                        evidenceImages = data;
                        evidenceAdapter.addItems(evidenceImages);
                        uploadEvidence(evidenceImages);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * This must run before anything in initData touches a view, because every view field is null
     * until then.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        titleText = findViewById(R.id.tv_title);
        barcodeEdit = findViewById(R.id.et_bar_code);
        barcodeClearButton = findViewById(R.id.iv_del_barcode);
        barcodeCheckView = findViewById(R.id.tv_check_barcode);
        goodsNameTitle = findViewById(R.id.tv_goods_name_title);
        goodsNameView = findViewById(R.id.tv_goods_name);
        goodsSumView = findViewById(R.id.tv_goods_sum);
        foodTypeTitle = findViewById(R.id.tv_food_type_title);
        produceDateView = findViewById(R.id.tv_produce_date);
        specsEdit = findViewById(R.id.et_goods_specs);
        expiryEdit = findViewById(R.id.et_expiry);
        handleSumTitle = findViewById(R.id.tv_handle_sum_title);
        handleSumView = findViewById(R.id.et_handler_sum);
        handlerEdit = findViewById(R.id.et_handler);
        handleDateTitle = findViewById(R.id.tv_handle_date_title);
        handleDateView = findViewById(R.id.tv_handle_date);
        handleReasonTitle = findViewById(R.id.tv_handle_reason_title);
        handleReasonEdit = findViewById(R.id.et_handle_reason);
        executerLayout = findViewById(R.id.ll_executer);
        executerTitle = findViewById(R.id.tv_executer);
        executerEdit = findViewById(R.id.et_executer);
        handlePlaceTitle = findViewById(R.id.tv_handel_place_title);
        handlePlaceEdit = findViewById(R.id.et_handle_place);
        evidenceTitle = findViewById(R.id.tv_evidence_title);
        evidenceList = findViewById(R.id.rv_evidence_img);
        nextButton = findViewById(R.id.btn_next);
    }

    /**
     * All setup happens in initData.
     */
    @Override
    public void initView() {
    }

    // 打开商品库存列表
    public void openGoodsStockList(String barCode, String proDate) {
        // Only null stops here; onClick passes an empty string when no barcode is typed, and the
        // list still opens.
        if (barCode == null) {
            return;
        }

        // The chosen row comes back in onGoodsSelected under the "goodsStock" extra.
        Intent intent = new Intent(this, GoodsStockListActivity.class);
        intent.putExtra("isSelect", true);
        intent.putExtra("barCode", barCode);
        intent.putExtra("goodsType", "");
        intent.putExtra("proDate", proDate);
        // The extra keys "proDate" and "goodsType" are read by the list screen under these exact
        // names.
        startActivityForResult(intent, this::onGoodsSelected);
    }

    /**
     * resultCode is not checked; any returned Intent is taken as a selection.
     */
    private void onGoodsSelected(int resultCode, Intent data) {
        if (data != null) {
            GoodsStockListApi.RowBean bean = (GoodsStockListApi.RowBean) data.getSerializableExtra("goodsStock");
            Timber.d("商品名称 %s", bean.goodsName);
            // The barcode is rewritten only when the trimmed text differs, so an equal value does
            // not fire the text watcher again.
            if (!StringHelper.isEditTextEmpty(barcodeEdit)) {
                if (!StringHelper.getTrimmedText(barcodeEdit)
                            .equals(bean.barcode)) {
                    barcodeEdit.setText(bean.barcode);
                }
            } else {
                barcodeEdit.setText(bean.barcode);
            }
            // goodsId and goodsType are set only here, so a submit without a chosen row sends them
            // as null.
            goodsId = bean.goodsId;
            goodsType = bean.goodsType;

            goodsNameView.setText(bean.goodsName);
            goodsName = bean.goodsName;

            // 格式化库存数量后显示
            stockQuantity = NumberUtils.formatTwoDecimals(Double.valueOf(bean.stockQuantity));
            // bean.stockQuantity must be a numeric string for Double.valueOf above; the formatted
            // text is what checkInput later compares against.
            goodsSumView.setText(stockQuantity);
            produceDateView.setText(bean.proDate);
            proDate = bean.proDate;
            specsEdit.setText(bean.specification);
            specification = bean.specification;

            // An empty or "0" shelf life counts as none, so the field is cleared.
            if (!TextUtils.isEmpty(bean.shelfLife) && !bean.shelfLife.equals("0")) {
                expiryEdit.setText(bean.shelfLife);
                shelfLife = bean.shelfLife;
            } else {
                expiryEdit.setText("");
                shelfLife = null;
            }
        }
    }

    /**
     * Each branch is keyed on the clicked view's id; views that are not listed do nothing.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_del_barcode) {
            if (!StringHelper.isEditTextEmpty(barcodeEdit)) {
                barcodeEdit.setText("");
            }
        } else if (v.getId() == R.id.tv_check_barcode) {
            // The barcode is read untrimmed here, while onGoodsSelected compares the trimmed text.
            barcode = barcodeEdit.getText().toString();
            if (!TextUtils.isEmpty(barcode)) {
                proDate = produceDateView.getText().toString();
                if (!TextUtils.isEmpty(proDate)) {
                    openGoodsStockList(barcodeEdit.getText().toString(), proDate);
                } else {
                    // Both branches pass the production date view's text, and an empty view
                    // becomes "".
                    openGoodsStockList(barcodeEdit.getText().toString(), "");
                }

            } else {
                openGoodsStockList("", "");
            }

        } else if (v.getId() == R.id.tv_handle_date) {
            // 获取当前的年、月、日
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Calendar.MONTH counts from 0, so January reads as 0 and becomes 1 here.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DateDialog.Builder builder = new DateDialog.Builder(this,
                    1970,
                    year, month, day);
            // Passing this activity lets the listener read the production date and action name and
            // set processTime.
            builder.setTitle(getString(R.string.date_title))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new DateSelectListener(this))
                            .show();

        } else if (v.getId() == R.id.btn_next) {
            // 检测输入框
            if (checkInput()) {
                // The params are built now, so edits made after this click are sent only if the
                // user clicks submit again.
                JSONObject params = buildParams();
                Timber.d("param %s", params.toString());
                MessageDialog.Builder messageDialog = new MessageDialog.Builder(getActivity());
                messageDialog.setTitle("提示")
                                .setMessage(StringHelper.newStringBuilder("确定要")
                                    .append(actionName)
                                    .append("该商品吗？"))
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new SubmitConfirmListener(this, params))
                                .show();
            }
        }
    }

    // 根据不同的参数类型，创建不同的字段对象参数
    private JSONObject buildParams() {
        // proDate is sent both as batchNumber and as proDate. Empty optional values are left out,
        // and a shelf life of "0" counts as none.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("barcode", barcode);
            jsonObject.put("goodsName", goodsName);
            jsonObject.put("batchNumber", proDate);
            jsonObject.put("proDate", proDate);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("goodsType", goodsType);
            jsonObject.put("specification", specification);
            if (!TextUtils.isEmpty(shelfLife) && !shelfLife.equals("0")) {
                jsonObject.put("shelfLife", shelfLife);
            }
            jsonObject.put("processNum", processNum);

            if (!TextUtils.isEmpty(handler)) {
                jsonObject.put("handler", handler);
            }
            if (!TextUtils.isEmpty(processTime)) {
                jsonObject.put("processTime", processTime);
            }
            if (!TextUtils.isEmpty(processReason)) {
                jsonObject.put("processReason", processReason);
            }

            // The numeric mode is sent as-is, so the server gets 1 to 4 as set by start.
            jsonObject.put("type", handleType);
            // 原始库存数量
            jsonObject.put("stockQuantity", stockQuantity);

            // Only destroy and process add witness, place and evidence; off-shelf and recall send
            // the common fields alone.
            switch (handleType) {
                case 1:
                case 4:
                    break;
                case 2:
                case 3:
                    if (!TextUtils.isEmpty(witness)) {
                        jsonObject.put("witness", witness);
                    }
                    if (!TextUtils.isEmpty(processPlace)) {
                        jsonObject.put("processPlace", processPlace);
                    }
                    if (!TextUtils.isEmpty(evidenceUrl)) {
                        jsonObject.put("processEvidence", evidenceUrl);
                    }
                    break;
            }

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is reached only when a put throws JSONException.
        return null;
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false. Passing
     * checks also copy barcode, quantity, handler, reason, witness and place into fields, which
     * buildParams reads.
     */
    private boolean checkInput() {
        // 条形码是否为空；商品名称是否查询到；库存、生产日期、规格是否有查询到
        barcode = barcodeEdit.getText().toString();
        if (TextUtils.isEmpty(barcode)) {
            ToastUtils.show("请输入条形码");
            return false;
        } else {
            if (TextUtils.isEmpty(goodsName)) {
                ToastUtils.show("请查询出商品名称");
                return false;
            } else {
                if (TextUtils.isEmpty(stockQuantity)) {
                    ToastUtils.show("请查询出商品库存数量");
                    return false;
                } else {
                    if (TextUtils.isEmpty(proDate)) {
                        ToastUtils.show("请查询出商品生产日期");
                        return false;
                    } else {
                        if (TextUtils.isEmpty(specification)) {
                            ToastUtils.show("请查询出商品规格");
                            return false;
                        } else {
                            // A non-numeric quantity is refused like an empty one. A quantity equal to
                            // the stock passes; only a larger one is refused.
                            processNum = handleSumView.getText().toString();
                            // The quantity is read from the view each time, so an earlier value is
                            // never reused.
                            if (TextUtils.isEmpty(processNum)) {
                                ToastUtils.show(StringHelper.newStringBuilder("请输入")
                                    .append(actionName)
                                    .append("数量").toString());
                                return false;
                            } else {
                                try {
                                    // With a stock of 10.00, entering 10 passes, 10.5 is refused,
                                    // and "abc" falls into the catch.
                                    if (Double.valueOf(processNum)
                                        > Double.valueOf(stockQuantity)) {
                                        ToastUtils.show(new StringBuffer().append(actionName)
                                            .append("数量超过库存了")
                                            .toString());
                                        return false;
                                    }
                                } catch (NumberFormatException e) {
                                    ToastUtils.show(StringHelper.newStringBuilder("请输入")
                                        .append(actionName)
                                        .append("数量").toString());
                                    return false;
                                }
                            }

                            // The handler and reason may be empty; buildParams then leaves them
                            // out.
                            handler = handlerEdit.getText().toString();
                            processReason = handleReasonEdit.getText().toString();

                            // For types 1 and 4 the witness and place stay null, because only
                            // these two types read them.
                            switch (handleType) {
                                case 2:
                                case 3:
                                    witness = executerEdit.getText().toString();
                                    processPlace = handlePlaceEdit.getText().toString();
                                    break;
                            }

                            // proDate is already known to be non-empty here. The goods row may
                            // change after the date was picked, so this check repeats the
                            // picker's rule before submitting.
                            if (!TextUtils.isEmpty(proDate)) {
                                // processTime is null if no date was ever accepted from the
                                // dialog.
                                if (DateUtils.compareDate(proDate, processTime) < 0) {
                                    toast(new StringBuffer().append(actionName)
                                        .append("不能早于生产日期")
                                        .toString());
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }


        // Reaching here means every required field is filled and copied.
        return true;
    }

    // 选择完图片后上传
    private void uploadEvidence(List<String> images) {
        // An empty or null list only hides the progress dialog.
        if (images == null || images.size() == 0) {
            hideDialog();
            return;
        }

        // Only the first selected path is uploaded, so a multi-image selection keeps one server
        // path.
        File file = new File(images.get(0));
        StringHelper.uploadImage("goodsHandle", file, EasyHttp.post(this))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onStart(Call call) {
                            showDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                            // A response that is marked unsuccessful or carries no data is treated
                            // like a failed request, and evidenceUrl stays as it was.
                            if (!result.isSuccess() || result.getData() == null) {
                                ToastUtils.show("上传失败");
                                hideDialog();
                                return;
                            }
                            // This relative path becomes processEvidence for types 2 and 3.
                            evidenceUrl = result.getData().getRelativePath();
                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                        }
                    });
    }

    /**
     * Returning false leaves the editor action's default handling in place.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * These accessors are used by DateSelectListener and SubmitConfirmListener to read and write
     * this screen's state.
     */
    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public String getProDate() {
        return proDate;
    }

    public String getActionName() {
        return actionName;
    }

    public TextView getHandleDateView() {
        return handleDateView;
    }
}
