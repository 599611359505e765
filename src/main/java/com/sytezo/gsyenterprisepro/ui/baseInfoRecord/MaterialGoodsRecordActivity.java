/*
 * Collects and submits one registration for a material, food, product or goods item. initView sets
 * labels, modeType and the producer rules from the funType extra. initData takes the default
 * enterprise from the cache and preloads the category tree. A typed, searched or scanned barcode
 * goes to queryBarcode, whose answer fills and locks fields; editing the barcode afterwards
 * unlocks them through the text watcher. Category, unit and producer come from dialogs or another
 * screen and are kept as code and label pairs, and the next button runs validateForm, then
 * buildParams, then a confirm dialog.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.BarCodeCheckApi;
import com.sytezo.gsyenterprisepro.http.api.GoodsTypeListApi;
import com.sytezo.gsyenterprisepro.http.api.GoodsUnitApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.GoodsTypeDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * Registered as its own switch listener, so onCheckedChanged handles the system-generated barcode
 * toggle.
 */
public final class MaterialGoodsRecordActivity extends BaseActivity implements TextView.OnEditorActionListener, SwitchButton.OnCheckedChangeListener {

    private boolean barcodeRegistered;

    /**
     * Whether tapping the producer field opens the producer picker; onClick also refuses it for
     * funType 5 and 6. A source "1" barcode answer turns it off, and any later barcode edit turns
     * it back on.
     */
    private boolean canSelectProducer;

    /**
     * Gates the category picker in onClick. It is set false when a source "0" record is applied,
     * except on the category-40 path for funTypes other than 5 and 6. Any barcode text change, the
     * delete icon or initData sets it true again.
     */
    private boolean manualInput;

    private TitleBar titleBar;

    private UserInfoApi.UserBean userBean;

    /**
     * Enterprise from the cached user whose defaultFlag is "1". It supplies the producer for
     * funType 5 and 6 and entType for the category request, and it stays null when the cache has
     * no such enterprise.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    private String entType;


    private EditText barCodeInput;

    private EditText goodsNameInput;

    private EditText specsInput;

    private EditText shelfLifeInput;

    private EditText trademarkInput;

    private EditText produceAddressInput;

    private TextView produceEntView;

    private TextView unitTypeView;

    private NestedScrollView scrollView;

    private TextView hintView;

    private TextView checkBarcodeView;

    private RequiredTextView foodTypeTitle;

    private TextView foodTypeView;

    private RequiredTextView goodsNameTitle;

    private RequiredTextView produceEntTitle;

    private AppCompatImageView scanButton;

    private AppCompatImageView deleteBarcodeButton;

    private AppCompatButton nextButton;

    private SwitchButton systemGenSwitch;

    /**
     * "-1" means the barcode is empty, and "1" means text was typed but queryBarcode has not
     * answered yet. "" means an answer arrived. validateForm rejects a non-empty barcode while the
     * value is "1".
     */
    private String barcodeCheckStatus;

    /**
     * Screen mode from the intent extra: 0 raw and auxiliary material, 1 food, 5 and 6 product
     * with the user's own enterprise as producer, 7 raw material, and any other value a generic
     * goods form.
     */
    private int funType;

    private String typeName;

    /**
     * Copied from the barcode answer and sent as "whitelist". Under source "1" it must be "1"
     * before the answer's producer is taken, and switching to system generation sets it to "0".
     */
    private String whitelist;

    /**
     * Holds "1" after a source "1" answer and the record's isGbBarcode after a source "0" answer.
     * It becomes "0" when the system generates the barcode, and it is sent as isGbBarcode.
     */
    private String gbBarcode;

    /**
     * 2 for the material modes (funType 0 and 7) and 1 otherwise; it is sent with both the barcode
     * check and the submission.
     */
    private int modeType;

    private String barcode;

    private String goodsName;

    /**
     * Label and code for each of the three category levels are kept in pairs. A deeper level is
     * null whenever the chosen path stops above it, and buildParams sends a level only when its
     * code is set.
     */
    private String largeCategoryView;

    private String middleCategoryView;

    private String smallCategoryView;

    private String goodsLargeCategory;

    private String goodsMiddleCategory;

    private String goodsSmallCategory;

    private String specification;

    /**
     * Unit code taken from the unit row's value, while minSaleUnitView holds the shown label;
     * validateForm rereads the label from unitTypeView.
     */
    private String minSaleUnit;

    private String minSaleUnitView;

    private String shelfLife;

    private String trademark;

    /**
     * Producer id, name and uniscid are set together from the barcode answer, the producer picker
     * or the default enterprise. buildParams sends them only when all three are non-empty.
     */
    private String prodEntId;

    private String prodEntName;

    private String uniscid;

    private String origin;

    private String goodsCode;

    /**
     * Category tree from loadGoodsTypes: top-level rows have children that hold middle categories,
     * and those have children that hold small ones. queryBarcode needs the tree loaded to check a
     * record's categories.
     */
    private List<GoodsTypeListApi.RowBean> goodsTypes;

    private List<GoodsTypeListApi.RowBean> goodsTypeRows;

    /**
     * Units from showUnitMenu. unitLabels holds their labels in the same order, so one menu
     * position indexes both lists.
     */
    private List<GoodsUnitApi.RowBean> unitList;

    private List<String> unitLabels;

    /**
     * Request code passed to the scanner and matched in onActivityResult; the static block sets it
     * to 1000.
     */
    private static int SCAN_REQUEST_CODE;

    static {
        SCAN_REQUEST_CODE = 1000;
    }

    /**
     * Opens the screen with the funType extra that initView reads to choose labels and rules.
     */
    public static void start(Context context, int funType) {
        Intent intent = new Intent(context, MaterialGoodsRecordActivity.class);
        intent.putExtra("funType", funType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_goods_record;
    }

    @Override
    public void initView() {
        bindViews();
        // Read before the switch because initData and loadGoodsTypes also branch on funType and on
        // the typeName chosen here.
        funType = getInt("funType");
        switch (funType) {
            case 0:
                titleBar.setTitle("原辅料备案");
                typeName = "原辅料";
                foodTypeTitle.setText("原辅料类别");
                foodTypeView.setHint("请选择原辅料类别");
                goodsNameTitle.setText("原辅料名称");
                goodsNameInput.setHint("请输入原辅料名称");
                modeType = 2;
                canSelectProducer = true;
                break;
            case 1:
                titleBar.setTitle("食品备案");
                typeName = "食品";
                foodTypeTitle.setText("食品类别");
                foodTypeView.setHint("请选择食品类别");
                goodsNameTitle.setText("食品名称");
                goodsNameInput.setHint("请输入食品名称");
                modeType = 1;
                canSelectProducer = true;
                break;
            // Product modes never let the user pick a producer; initData fills it with the default
            // enterprise instead.
            case 5:
            case 6:
                titleBar.setTitle("产品备案");
                typeName = "产品";
                foodTypeTitle.setText("产品类别");
                foodTypeView.setHint("请选择产品类别");
                goodsNameTitle.setText("产品名称");
                goodsNameInput.setHint("请输入产品名称");
                modeType = 1;
                canSelectProducer = false;
                break;
            case 7:
                titleBar.setTitle("原料备案");
                typeName = "原料";
                foodTypeTitle.setText("原料类别");
                foodTypeView.setHint("请选择原料类别");
                goodsNameTitle.setText("原料名称");
                goodsNameInput.setHint("请输入原料名称");
                modeType = 2;
                canSelectProducer = true;
                break;
            // An unknown funType keeps the layout's own category and name labels. It leaves
            // canSelectProducer false, so the producer picker stays closed until the barcode text
            // changes.
            default:
                titleBar.setTitle("新增");
                typeName = "商品";
                modeType = 1;
        }
        // onClick dispatches all seven views, the scan icon by reference and the others by id.
        setOnClickListener(scanButton, deleteBarcodeButton, checkBarcodeView, foodTypeView, unitTypeView, produceEntView, nextButton);
        barCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!goodsNameInput.isFocusable()) {
                    goodsNameInput.setFocusable(true);
                    goodsNameInput.setFocusableInTouchMode(true);
                }
                if (funType != 5 && funType != 6 && !canSelectProducer) {
                    canSelectProducer = true;
                }
                if (!specsInput.isFocusable()) {
                    specsInput.setFocusable(true);
                    specsInput.setFocusableInTouchMode(true);
                }
                if (!manualInput) {
                    manualInput = true;
                }
                // A non-empty barcode is marked unqueried ("1"), so validateForm demands a search,
                // while an empty one ("-1") lets the form submit with no barcode. The delete icon
                // shows only while there is text.
                if (!TextUtils.isEmpty(editable.toString())) {
                    barcodeCheckStatus = "1";
                    if (deleteBarcodeButton.getVisibility() == View.INVISIBLE) {
                        deleteBarcodeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    barcodeCheckStatus = "-1";
                    if (deleteBarcodeButton.getVisibility() == View.VISIBLE) {
                        deleteBarcodeButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // 设置条形码输入框的编辑器动作监听器
        barCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当用户按下回车键时进行搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Also stores the text in barcode. The query runs only when the text is
                    // non-empty, but the search key is consumed either way.
                    barcode = barCodeInput.getText().toString();
                    if (!TextUtils.isEmpty(barcode))
                    queryBarcode(barCodeInput.getText().toString());
                    // 返回 true 表示你已经处理了这个事件
                    return true;
                }
                return false;
            }
        });

        // Switch changes are handled by onCheckedChanged below.
        systemGenSwitch.setOnCheckedChangeListener(this);
    }


    /**
     * Posts the barcode and modeType to the check API while a loading dialog shows, then applies
     * the answer by its source. Source "1" fills national-standard data and locks name and spec.
     * Source "0" checks the record's categories against goodsTypes before filling the form, and
     * source "3" clears the text fields and offers system generation. A failed answer with code
     * 500 shows the server message or a default hint.
     */
    public void queryBarcode(String barCode) {
        if (barCode == null)
            return;
        JSONObject param = new JSONObject();
        try {
            param.put("barcode", barCode);
            param.put("modeType", modeType);
            EasyHttp.post(this)
                    .api(new BarCodeCheckApi())
                    .json(param.toString())
                    .request(new HttpCallback<HttpData<BarCodeCheckApi.RowBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<BarCodeCheckApi.RowBean> result) {
                            // Any answer, even an unsuccessful one, clears the status from "1", so
                            // validateForm no longer asks for a query.
                            barcodeCheckStatus = "";
                            MaterialGoodsRecordActivity.this.hideDialog();
                            if (result.isSuccess()) {
                                if (result.getData() != null) {
                                    BarCodeCheckApi.Record record = result.getData().record;

                                    // Source "1": name, spec and shelf life are taken when
                                    // present. The producer is taken only when whitelist is "1"
                                    // and all three producer fields are non-empty.
                                    if (record != null && !TextUtils.isEmpty(result.getData().source) && result.getData().source.equals("1")) {
                                        //国标码数据
                                        if (!TextUtils.isEmpty(record.goodsName))
                                            goodsNameInput.setText(record.goodsName);
                                        if (!TextUtils.isEmpty(record.specification))
                                            specsInput.setText(record.specification);
                                        if (record.shelfLife > 0)
                                            shelfLifeInput.setText(String.valueOf(record.shelfLife));
                                        whitelist = result.getData().whitelist;
                                        gbBarcode = "1";
                                        if (!TextUtils.isEmpty(whitelist) && whitelist.equals("1") &&
                                                !TextUtils.isEmpty(record.prodEntName) && !TextUtils.isEmpty(record.prodEntId) && !TextUtils.isEmpty(record.uniscid)) {
                                            produceEntView.setText(record.prodEntName);
                                            prodEntName = record.prodEntName;
                                            prodEntId = record.prodEntId;
                                            uniscid = record.uniscid;
                                        }

                                        // 国标码数据 商品名称  商品规格不能改  生产企业不能选择
                                        goodsNameInput.setFocusable(false);
                                        specsInput.setFocusable(false);
                                        canSelectProducer = false;

                                        // manualInput stays true, so the category must still be
                                        // picked by hand for this source.
                                        manualInput = true;
                                    } else if (record != null && !TextUtils.isEmpty(result.getData().source) && result.getData().source.equals("0")) {
                                        // Source "0": isValid starts true. A record without a
                                        // large-category label skips all checks and keeps the
                                        // category already chosen.
                                        boolean isValid = true;
                                        if (!TextUtils.isEmpty(record.largeCategoryView)) {
                                            StringBuffer categoryName = new StringBuffer();
                                            categoryName.append(record.largeCategoryView);
                                            // The tree must be loaded to check against. Otherwise
                                            // the user is told to open the category picker first,
                                            // the name is cleared and nothing else from the record
                                            // is applied.
                                            if (goodsTypes == null || goodsTypes.size() == 0) {
                                                ToastUtils.show("请先点击" + typeName + "类别");
                                                goodsNameInput.setText("");
                                                return;
                                            }
                                            isValid = false;
                                            // The large code must equal a top-level typeCode. A
                                            // miss shows a dialog whose confirm clears the
                                            // barcode, and the record is dropped.
                                            for (int j = 0; j < goodsTypes.size(); j++) {
                                                if (record.goodsLargeCategory.equals(goodsTypes.get(j).typeCode)) {
                                                    isValid = true;
                                                    break;
                                                }
                                            }
                                            if (!isValid) {
                                                showClearBarcodeDialog("该" + typeName + "类别不存在于当前企业中");
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(record.middleCategoryView)) {
                                                categoryName.append("/").append(record.middleCategoryView);
                                                isValid = false;
                                                // The middle code is matched against the children of
                                                // every top-level row, not only those of the matched
                                                // large category. The inner break ends the child
                                                // loop and the outer one stops at the first hit.
                                                for (int i = 0; i < goodsTypes.size(); i++) {
                                                    if (goodsTypes.get(i).children != null && goodsTypes.get(i).children.size() > 0) {
                                                        for (int j = 0; j < goodsTypes.get(i).children.size(); j++) {
                                                            if (record.goodsMiddleCategory.equals(goodsTypes.get(i).children.get(j).typeCode)) {
                                                                isValid = true;
                                                                break;
                                                            }
                                                        }
                                                        if (isValid) break;
                                                    }
                                                }

                                                if (!isValid) {
                                                    showClearBarcodeDialog("该" + typeName + "类别不存在于当前企业中");
                                                    return;
                                                }
                                                if (!TextUtils.isEmpty(record.smallCategoryView)) {
                                                    categoryName.append("/").append(record.smallCategoryView);
                                                    isValid = false;
                                                    // The small code is searched across all third-level
                                                    // rows the same way, with one break per loop level.
                                                    // When a level's label is empty, deeper levels are
                                                    // not checked and isValid keeps the previous level's
                                                    // result.
                                                    for (int i =
                                                         0; i < goodsTypes.size(); i++) {
                                                        if (goodsTypes.get(i).children != null && goodsTypes.get(i).children.size() > 0) {
                                                            for (int j = 0; j < goodsTypes.get(i).children.size(); j++) {
                                                                if (goodsTypes.get(i).children.get(j).children != null && goodsTypes.get(i).children.get(j).children.size() > 0) {
                                                                    for (int k = 0; k < goodsTypes.get(i).children.get(j).children.size(); k++) {
                                                                        if (record.goodsSmallCategory.equals(goodsTypes.get(i).children.get(j).children.get(k).typeCode)) {
                                                                            isValid = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                                if (isValid) break;
                                                            }
                                                        }
                                                        if (isValid) break;
                                                    }

                                                }
                                            }
                                            if (!isValid) {
                                                showClearBarcodeDialog("该" + typeName + "类别不存在于当前企业中");
                                                return;
                                            }


                                            // The category is applied only after every present
                                            // level matched: the joined path, such as A/B for a
                                            // record with two levels, goes to the view, and levels
                                            // the record lacks are reset to null.
                                            foodTypeView.setText(categoryName);
                                            largeCategoryView = record.largeCategoryView;
                                            goodsLargeCategory = record.goodsLargeCategory;
                                            middleCategoryView = null;
                                            goodsMiddleCategory = null;
                                            smallCategoryView = null;
                                            goodsSmallCategory = null;
                                            if (!TextUtils.isEmpty(record.middleCategoryView)) {
                                                middleCategoryView = record.middleCategoryView;
                                                goodsMiddleCategory = record.goodsMiddleCategory;
                                                if (!TextUtils.isEmpty(record.smallCategoryView)) {
                                                    smallCategoryView = record.smallCategoryView;
                                                    goodsSmallCategory = record.goodsSmallCategory;
                                                }
                                            }
                                        }
                                        // Category code "40" makes the producer optional. funType
                                        // 5 and 6 use the default enterprise, other modes clear
                                        // the producer and let the user pick one, and the title
                                        // loses its asterisk. This tests the stored code, so a
                                        // record without a category is judged by the category
                                        // already chosen.
                                        if ("40".equals(goodsLargeCategory)) {
                                            if (funType == 5 || funType == 6)

                                            {
                                                if (!TextUtils.isEmpty(record.goodsName)) {
                                                    goodsNameInput.setText(record.goodsName);
                                                    goodsNameInput.setFocusable(false);
                                                }
                                                manualInput = false;
                                                prodEntId = entInfo.getEntId();
                                                prodEntName = entInfo.getEntName();
                                                uniscid = entInfo.getUniscid();
                                                produceEntView.setText(prodEntName);
                                            } else {
                                                if (!TextUtils.isEmpty(record.goodsName)) {
                                                    goodsNameInput.setText(record.goodsName);
                                                    goodsNameInput.setFocusable(false);
                                                }
                                                canSelectProducer = true;
                                                //产生企业置空
                                                prodEntId = "";
                                                prodEntName = "";
                                                uniscid = "";

                                                produceEntView.setText("");
                                            }
                                            if (produceEntTitle.getText().toString().contains("*")) {
                                                produceEntTitle.setPrefix(" ");
                                            }

                                        } else {
                                            // Any other category makes the producer required. The
                                            // record's name, producer and spec are copied, name
                                            // and spec are locked when present, and the title gets
                                            // the asterisk.
                                            if (!TextUtils.isEmpty(record.goodsName)) {
                                                goodsNameInput.setText(record.goodsName);
                                                goodsNameInput.setFocusable(false);
                                            }

                                            manualInput = false;
                                            if (!TextUtils.isEmpty(record.prodEntName)) {
                                                produceEntView.setText(record.prodEntName);
                                                prodEntName = record.prodEntName;
                                                prodEntId = record.prodEntId;
                                                uniscid = record.uniscid;
                                            }

                                            if (!TextUtils.isEmpty(record.specification)) {
                                                specsInput.setText(record.specification);
                                                specsInput.setFocusable(false);
                                            }
                                            if (!produceEntTitle.getText().toString().contains("*")) {
                                                produceEntTitle.setPrefix("*");
                                            }


                                        }
                                        // The unit is taken only when both code and label are
                                        // present, so a partial record keeps the previous unit.
                                        if (!TextUtils.isEmpty(record.minSaleUnitView) && !TextUtils.isEmpty(record.minSaleUnit)) {
                                            minSaleUnitView = record.minSaleUnitView;
                                            minSaleUnit = record.minSaleUnit;
                                            unitTypeView.setText(minSaleUnitView);
                                        }

                                        if (!TextUtils.isEmpty(record.trademark)) {
                                            trademarkInput.setText(record.trademark);
                                        }
                                        if (!TextUtils.isEmpty(record.origin)) {
                                            produceAddressInput.setText(record.origin);
                                        }
                                        if (record.shelfLife > 0)
                                            shelfLifeInput.setText(String.valueOf(record.shelfLife));


                                        // Here isGbBarcode comes from the record, unlike source
                                        // "1", which forces "1".
                                        gbBarcode = record.isGbBarcode;
                                        whitelist = result.getData().whitelist;

                                    }else if ("3".equals(result.getData().source)){
                                        barcodeRegistered = false;

                                        goodsNameInput.setText("");
                                        trademarkInput.setText("");
                                        produceAddressInput.setText("");
                                        specsInput.setText("");
                                        MessageDialog.Builder dialog = new MessageDialog.Builder(MaterialGoodsRecordActivity.this.getContext());
                                        dialog.setTitle("提示").setMessage("该条形码未备案过，建议由系统为您生成条形码，你无需输入！")
                                                .setConfirm(getString(R.string.common_confirm))
                                                .setCancel(null)
                                                .setCancelable(false)
                                                .setListener(new MessageDialog.ButtonClickListener() {
                                                    @Override
                                                    public void onConfirm(BaseDialog dialog) {
                                                        systemGenSwitch.setChecked(false);
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            } else if (result.getCode() == 500) {
                                String errMsg = TextUtils.isEmpty(result.getMessage()) ? "未查询到该" + typeName + "信息\n请手动录入数据" : result.getMessage();
                                MessageDialog.Builder dialog = new MessageDialog.Builder(MaterialGoodsRecordActivity.this.getContext());
                                dialog.setTitle("提示").setMessage(errMsg)
                                        .setConfirm(getString(R.string.common_confirm))
                                        .setCancel(null)
                                        .setCancelable(false)
                                        .setListener(new MessageDialog.ButtonClickListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                            }
                                        })
                                        .show();

                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            MaterialGoodsRecordActivity.this.hideDialog();
                        }

                        @Override
                        public void onStart(Call call) {
                            MaterialGoodsRecordActivity.this.showDialog();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    @Override
    public void initData() {
        barcodeCheckStatus = "-1";

        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if ("1".equals(userBean.getEntInfoVoList().get(i).getDefaultFlag())) {
                    entInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }
        entType = entInfo != null ? entInfo.getEntType() : null;

        barcodeRegistered = false;
        // Starts true so the category picker is open before any barcode answer arrives.
        manualInput = true;
        if ((funType == 5 || funType == 6) && entInfo != null) {
            prodEntId = entInfo.getEntId();
            prodEntName = entInfo.getEntName();
            uniscid = entInfo.getUniscid();
            produceEntView.setText(prodEntName);
        }
        loadGoodsTypes(false);
        hintView.setText(new StringBuffer().append("手动输入备案").append(typeName).append("条形码").toString());


    }

    /**
     * Looks up every view reference; initView calls it before touching any of them.
     */
    private void bindViews() {
        scrollView = findViewById(R.id.mScrollView);
        hintView = findViewById(R.id.tv_hint);
        checkBarcodeView = findViewById(R.id.tv_check_barcode);
        systemGenSwitch = findViewById(R.id.sb_sys_gen);
        deleteBarcodeButton = findViewById(R.id.iv_del_barcode);
        scanButton = findViewById(R.id.iv_scan);
        titleBar = findViewById(R.id.tb_title);
        barCodeInput = findViewById(R.id.et_bar_code);
        foodTypeTitle = findViewById(R.id.tv_food_type_title);
        foodTypeView = findViewById(R.id.tv_food_type);
        goodsNameTitle = findViewById(R.id.tv_goods_name_title);
        goodsNameInput = findViewById(R.id.et_food_name);
        specsInput = findViewById(R.id.et_food_specs);
        unitTypeView = findViewById(R.id.tv_unit_type);
        shelfLifeInput = findViewById(R.id.et_expiry);
        trademarkInput = findViewById(R.id.et_food_brand);
        produceEntTitle = findViewById(R.id.tv_produce_ent_title);
        produceEntView = findViewById(R.id.tv_produce_ent);
        produceAddressInput = findViewById(R.id.et_produce_address);
        nextButton = findViewById(R.id.btn_next);

    }

    /**
     * The scan icon is matched by reference and the other views by id, each in its own if.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == scanButton) {
            requestCameraPermission();
        }
        if (view.getId() == R.id.iv_del_barcode) {
            // Clearing the text triggers the watcher, which resets the status to "-1", hides this
            // icon and unlocks the fields.
            if (!TextUtils.isEmpty(barCodeInput.getText().toString())) {
                barCodeInput.setText("");
                barCodeInput.setFocusable(true);
                barCodeInput.setFocusableInTouchMode(true);
                manualInput = true;
            }
        }
        if (view.getId() == R.id.tv_check_barcode) {
            // Same path as the search key, except that an empty field shows a toast instead of
            // sending a request.
            barcode = barCodeInput.getText().toString();
            if (!TextUtils.isEmpty(barcode)) {
//                 调用接口获取条形码情况
                queryBarcode(barCodeInput.getText().toString());
            }else{
                ToastUtils.show("请输入条形码");
            }

        }
        if (view.getId() == R.id.tv_food_type) {

            // The picker stays closed while a barcode record has set manualInput false. Without a
            // loaded tree it fetches one and opens the dialog when the request succeeds.
            if (manualInput) {
                if (goodsTypes != null && goodsTypes.size() > 0) {
                    showGoodsTypeDialog(goodsTypes);
                } else {
                    loadGoodsTypes(true);
                }
            }
        }
        if (view.getId() == R.id.tv_unit_type) {
            // Cached unit lists open the menu at once through UnitSelectListener; otherwise
            // showUnitMenu fetches them first.
            if (unitLabels != null && unitLabels.size() > 0 && unitList != null && unitList.size() > 0) {
                new MenuDialog.Builder(this)
                        // 设置内容
                        .setList(unitLabels)
                        .setListener(new UnitSelectListener(this))
                        .show();
            } else {
                showUnitMenu();
            }
        }
        if (view.getId() == R.id.tv_produce_ent) {
            // The producer picker opens only outside funType 5 and 6 and while selection is
            // allowed. Its result arrives through the callback form of startActivityForResult.
            if (funType != 5 && funType != 6 && canSelectProducer) {
                Intent intent = new Intent(this, ProducerRecordListActivity.class);
                intent.putExtra("isSelecting", true);
                startActivityForResult(intent, (requestCode, data) -> {
                    handleProducerResult(requestCode, data);
                });
            }
        }
        if (view.getId() == R.id.btn_next) {


            // Validation also copies the inputs into the fields buildParams reads, so it must run
            // first. The confirm listener receives the JSON, which is null when building threw.
            if (validateForm()) {

                JSONObject param = buildParams();
                Timber.d("param %s", param.toString());
                MessageDialog.Builder dialog = new MessageDialog.Builder(getContext());
                dialog.setTitle("提示").setMessage("确定要提交该" + typeName + "备案信息吗？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MaterialGoodsSubmitConfirmListener(this, param))
                        .show();
            }
        }
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        if (checked) {
            barCodeInput.setFocusable(true);

            barCodeInput.setFocusableInTouchMode(true);
            barCodeInput.setHint("请输入条形码，点击搜索");
            hintView.setText(new StringBuffer().append("手动输入备案").append(typeName).append("条形码").toString());
            scanButton.setVisibility(View.VISIBLE);
        } else {
            barCodeInput.setText("");

            barCodeInput.setFocusable(false);
            barCodeInput.setHint("系统自动为您生成条形码，无需输入");
            hintView.setText(new StringBuffer().append("系统自动生成").append(typeName).append("条形码").toString());
            scanButton.setVisibility(View.GONE);
            whitelist = "0";
            gbBarcode = "0";
        }

    }

    /**
     * Fetches the category tree, filtered by an empty entType for funType 0, 1 and 7 and by the
     * enterprise's type for 5 and 6; other values set no entType. Stores the tree in goodsTypes
     * and, when isShow is true, opens the picker with it.
     */
    public void loadGoodsTypes(boolean isShow) {

        // 创建新实例
        GoodsTypeListApi goodsTypeListApi = new GoodsTypeListApi();

        switch (funType) {
            case 0:
            case 1:
            case 7:
                goodsTypeListApi = new GoodsTypeListApi().setEntType("");
                break;
            case 5:
            case 6:
                goodsTypeListApi = new GoodsTypeListApi().setEntType(entType);
                break;
        }
        EasyHttp.get(this)
                .api(goodsTypeListApi)
                .request(new HttpCallback<HttpData<List<GoodsTypeListApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<GoodsTypeListApi.RowBean>> data) {
                        Timber.d("Hello %s", data.getData() == null ? 0 : data.getData().size());

                        // A null result leaves goodsTypes null, so the next category tap requests
                        // the tree again.
                        goodsTypes = data.getData();
                        if (isShow) {
                            showGoodsTypeDialog(goodsTypes);
                        }

                        MaterialGoodsRecordActivity.this.hideDialog();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        MaterialGoodsRecordActivity.this.hideDialog();
                    }

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        MaterialGoodsRecordActivity.this.showDialog();
                    }
                });
    }

    /**
     * Applies the picked path. A level is kept only when both its name and code are non-empty,
     * deeper levels are set to null, and the view shows the names joined by "/".
     */
    private void showGoodsTypeDialog(List<GoodsTypeListApi.RowBean> goodsTypes) {
        GoodsTypeDialog.Builder builder = (GoodsTypeDialog.Builder) new GoodsTypeDialog.Builder(this)
                .setTitle("请选择" + typeName + "分类")
                .setList(goodsTypes).setListener(new GoodsTypeDialog.TypeSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String largeCategoryName, String largeCategoryCode, String middleCategoryName, String middleCategoryCode, String smallCategoryName, String smallCategoryCode, GoodsTypeListApi.RowBean data) {
                        Timber.d("大类%s:%s, 中类%s:%s,小类%s:%s", largeCategoryName, largeCategoryCode, middleCategoryName, middleCategoryCode, smallCategoryName, smallCategoryCode);
                        if (!TextUtils.isEmpty(middleCategoryName) && !TextUtils.isEmpty(middleCategoryCode)) {
                            if (!TextUtils.isEmpty(smallCategoryName) && !TextUtils.isEmpty(smallCategoryCode)) {
                                foodTypeView.setText(largeCategoryName + "/" + middleCategoryName + "/" + smallCategoryName);
                                largeCategoryView = largeCategoryName;
                                goodsLargeCategory = largeCategoryCode;

                                middleCategoryView = middleCategoryName;
                                goodsMiddleCategory = middleCategoryCode;

                                smallCategoryView = smallCategoryName;
                                goodsSmallCategory = smallCategoryCode;
                            } else {
                                foodTypeView.setText(new StringBuffer().append(largeCategoryName).append("/").append(middleCategoryName).toString());
                                largeCategoryView = largeCategoryName;
                                goodsLargeCategory = largeCategoryCode;

                                middleCategoryView = middleCategoryName;
                                goodsMiddleCategory = middleCategoryCode;

                                smallCategoryView = null;
                                goodsSmallCategory = null;
                            }
                        } else {
                            foodTypeView.setText(largeCategoryName);
                            largeCategoryView = largeCategoryName;
                            goodsLargeCategory = largeCategoryCode;

                            middleCategoryView = null;
                            goodsMiddleCategory = null;
                            smallCategoryView = null;
                            goodsSmallCategory = null;
                        }
                        // Code "40" drops the producer asterisk and any other code sets it,
                        // matching the rule validateForm applies; the title text is set again
                        // after the prefix changes.
                        if (goodsLargeCategory.equals("40")) {
                            produceEntTitle.setPrefix(" ");
                        } else {
                            produceEntTitle.setPrefix("*");
                        }
                        produceEntTitle.setText("生产企业");
                    }
                });
        builder.show();
    }

    /**
     * Posts the SP_UNIT type to the unit API, caches the units and their labels, and opens the
     * menu; the inline listener stores the code at the picked position. An empty answer opens
     * nothing.
     */
    public void showUnitMenu() {
        EasyHttp.post(this)
                .api(new GoodsUnitApi())
                .json("{\"type\": \"SP_UNIT\"}")
                .request(new HttpCallback<HttpData<List<GoodsUnitApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<GoodsUnitApi.RowBean>> data) {
                        Timber.d("Hello %s", data.getData() == null ? 0 : data.getData().size());
                        MaterialGoodsRecordActivity.this.hideDialog();
                        unitList = data.getData();
                        if (unitList != null && unitList.size() > 0) {
                            // Labels are built in unitList order, so a menu position maps back to
                            // the same row.
                            unitLabels = new ArrayList<String>();
                            for (int i = 0; i < unitList.size(); i++) {
                                unitLabels.add(unitList.get(i).label);
                            }
                            new MenuDialog.Builder(MaterialGoodsRecordActivity.this)
                                    // 设置内容
                                    .setList(unitLabels)
                                    .setListener(new MenuDialog.MenuItemListener<String>() {
                                        @Override
                                        public void onSelected(BaseDialog dialog, int position, String object) {
                                            unitTypeView.setText(object);
                                            minSaleUnit = unitList.get(position).value;
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {

                                        }
                                    })
                                    .show();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        MaterialGoodsRecordActivity.this.hideDialog();
                    }

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        MaterialGoodsRecordActivity.this.showDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE) {
            if(data != null){
                HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                if(obj != null){
                    String QRcode=obj.getShowResult();
                    Log.d("Scan",QRcode);
                    if (!TextUtils.isEmpty(QRcode)) {
                        barCodeInput.setText(QRcode);
                        queryBarcode(barCodeInput.getText().toString());
                    } else {
                        ToastUtils.show("未能识别到条形码");
                    }
                }
            }

        }
    }

    /**
     * Shows a non-cancelable message whose confirm clears the barcode, which through the watcher
     * resets the status and unlocks the fields.
     */
    private void showClearBarcodeDialog(String text) {
        MessageDialog.Builder dialog = new MessageDialog.Builder(getContext());
        dialog.setTitle("提示").setMessage(text)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(null)
                .setCancelable(false)
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        barCodeInput.setText("");
                    }
                })
                .show();

    }

    /**
     * Takes the producer id from "sharedEntId" along with the name and uniscid, and shows the
     * name; a null intent changes nothing.
     */
    private void handleProducerResult(int requestCode, Intent data) {
        Timber.d("requestCode %s", requestCode);
        if (data != null) {
            Timber.d("sharedEntId %s", data.getStringExtra("sharedEntId"));
            prodEntId = data.getStringExtra("sharedEntId");
            prodEntName = data.getStringExtra("entName");
            uniscid = data.getStringExtra("uniscid");
            produceEntView.setText(prodEntName);
        }
    }



    /**
     * Checks the fields in screen order and stops at the first failure, which it reports through
     * showFieldError. Along the way it copies each input into the fields buildParams sends;
     * trademark and origin are optional.
     */
    private boolean validateForm() {

        barcode = barCodeInput.getText().toString();
        // A barcode typed but not yet answered ("1") blocks submission; an empty barcode passes.
        if (!TextUtils.isEmpty(barcode) && barcodeCheckStatus.equals("1")) {
            showFieldError(barCodeInput, "请先查询条形码是否可用");
            return false;
        }


        goodsName = goodsNameInput.getText().toString();
        if (TextUtils.isEmpty(goodsName)) {
            showFieldError(goodsNameInput, new StringBuffer().append("请输入").append(typeName).append("名称").toString());
            return false;
        }

        if (TextUtils.isEmpty(largeCategoryView) || TextUtils.isEmpty(goodsLargeCategory)) {
            showFieldError(foodTypeView, "请选择" + typeName + "类别");
            return false;
        }

        specification = specsInput.getText().toString();
        if (TextUtils.isEmpty(specification)) {
            showFieldError(specsInput, "请输入规格");
            return false;
        }

        minSaleUnitView = unitTypeView.getText().toString();

        // Fails only when both the shown label and the code are empty, so a unit taken from a
        // barcode record counts.
        if (TextUtils.isEmpty(minSaleUnitView) && TextUtils.isEmpty(minSaleUnit)) {
            showFieldError(unitTypeView, "请选择销售单位");
            return false;
        }


        shelfLife = shelfLifeInput.getText().toString();
        if (TextUtils.isEmpty(shelfLife)) {
            // The shake and scroll target the field's parent rather than the input itself.
            showFieldError((View) shelfLifeInput.getParent(), "请输入保质期");
            return false;
        }

        trademark = trademarkInput.getText().toString();


        prodEntName = produceEntView.getText().toString();
        // A producer is required only for a chosen category other than "40", and the check fails
        // only when name, id and uniscid are all empty; the name is reread from the view first.
        if (!TextUtils.isEmpty(goodsLargeCategory) && !goodsLargeCategory.equals("40") && TextUtils.isEmpty(prodEntName) && TextUtils.isEmpty(prodEntId) && TextUtils.isEmpty(uniscid)) {
            showFieldError(produceEntView, "请选择生产企业");
            return false;
        }


        origin = produceAddressInput.getText().toString();

        return true;
    }

    /**
     * Shakes the view, scrolls so it sits 120 px below the scroll top, and toasts the message; a
     * view top of 900 scrolls to 780. getTop is measured within the view's parent.
     */
    private void showFieldError(View view, String text) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        scrollView.smoothScrollTo(0, view.getTop() - 120);
        toast(text);
    }

    /**
     * Middle and small categories are sent only when their codes are set, and the producer only
     * when all three producer fields are non-empty. JSONObject.put with a null value drops the
     * key, so unset values such as whitelist are simply absent. modeType goes as a string, and the
     * method returns null if a put throws.
     */
    private JSONObject buildParams() {
        JSONObject param = new JSONObject();
        JSONArray images = new JSONArray();
        try {
            param.put("barcode", barcode);
            param.put("goodsLargeCategory", goodsLargeCategory);
            param.put("largeCategoryView", largeCategoryView);
            if (!TextUtils.isEmpty(goodsMiddleCategory)) {
                param.put("goodsMiddleCategory", goodsMiddleCategory);
                param.put("middleCategoryView", middleCategoryView);
            }
            if (!TextUtils.isEmpty(goodsSmallCategory)) {
                param.put("goodsSmallCategory", goodsSmallCategory);
                param.put("smallCategoryView", smallCategoryView);
            }
            param.put("goodsName", goodsName);
            param.put("minSaleUnit", minSaleUnit);
            param.put("minSaleUnitView", minSaleUnitView);
            param.put("modeType", String.valueOf(modeType));
            param.put("origin", origin);
            if (!TextUtils.isEmpty(prodEntId) && !TextUtils.isEmpty(prodEntName) && !TextUtils.isEmpty(uniscid)) {
                param.put("prodEntId", prodEntId);
                param.put("prodEntName", prodEntName);
                param.put("uniscid", uniscid);

            }
            param.put("shelfLife", shelfLife);
            param.put("specification", specification);
            param.put("trademark", trademark);
            param.put("whitelist", whitelist);
            param.put("isGbBarcode", gbBarcode);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return param;
    }

    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setPhotoMode(true)
                .setHmsScanTypes(HmsScan.CODE128_SCAN_TYPE , HmsScan.CODE39_SCAN_TYPE , HmsScan.CODE93_SCAN_TYPE, HmsScan.UPCCODE_A_SCAN_TYPE, HmsScan.EAN13_SCAN_TYPE, HmsScan.EAN8_SCAN_TYPE, HmsScan.ITF14_SCAN_TYPE)
                .create();
        ScanUtil.startScan(this, SCAN_REQUEST_CODE, options);
    }

    /**
     * Static accessors give UnitSelectListener the unit list, the unit view and this code setter;
     * the setter returns the value it stored.
     */
    public static String setMinSaleUnit(MaterialGoodsRecordActivity o, String v) {
        return o.minSaleUnit = v;
    }

    public static String getTypeName(MaterialGoodsRecordActivity o) {
        return o.typeName;
    }

    public static List<GoodsUnitApi.RowBean> getUnitList(MaterialGoodsRecordActivity o) {
        return o.unitList;
    }

    public static TextView getUnitTypeView(MaterialGoodsRecordActivity a2){
        return  a2.unitTypeView;
    };
}
