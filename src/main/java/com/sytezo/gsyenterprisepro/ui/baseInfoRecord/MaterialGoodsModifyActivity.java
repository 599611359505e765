/*
 * Edits an existing goods or raw-material record, where only the sales unit, shelf life, brand and
 * origin can really change. start() packs a function type and the record into the Intent. initView
 * chooses labels and modeType from the function type, and initData fills the fields from the
 * record and the cached user. The next button runs validateInput, which copies field text into
 * state, and then buildParams, which compares that state with the record. If anything changed, a
 * confirmation dialog hands the JSON to ConfirmClickListener for submission. Unit choices come
 * from a list fetched once and cached in units and unitLabels.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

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
import com.sytezo.gsyenterprisepro.http.api.GoodsMaterailInfoApi;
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

import java.util.ArrayList;
import java.util.List;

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

public final class MaterialGoodsModifyActivity extends BaseActivity implements TextView.OnEditorActionListener{

    private TitleBar titleBar;
    private RequiredTextView foodTypeTitle;

    private AppCompatImageView deleteBarcodeView;
    private TextView foodTypeView;
    private RequiredTextView goodsNameTitle;

    private TextView checkBarcodeView;

    private AppCompatButton nextButton;

    /**
     * Read from the Intent extra "funType"; values 0, 1, 5, 6 and 7 pick labels, and any other
     * value falls to the default branch.
     */
    private int funType;

    /**
     * Sent to the server as modeType: 2 for function types 0 and 7, and 1 for all others.
     */
    private int modeType;

    private String categoryName;

    /**
     * The record being edited, taken from the "DataBean" extra; buildParams diffs against it, so
     * it must be set before the next button can be used.
     */
    private GoodsMaterailInfoApi.RowBean goodsInfo;

    private TextView unitView;
    private TextView produceEntView;

    private EditText barcodeEdit, goodsNameEdit, specsEdit, expiryEdit, brandEdit, originEdit;

    private SwitchButton sysGenSwitch;

    private List<GoodsTypeListApi.RowBean> goodsTypes;

    /**
     * Set from the record in initData and overwritten by the category dialog, which keeps deeper
     * levels only when they are non-empty.
     */
    private String largeCategoryName, largeCategoryId,
            middleCategoryName, middleCategoryId,
            smallCategoryName, smallCategoryId;

    /**
     * unitCode and unitName start as the record's values; the text fields are refreshed by
     * validateInput and then read by buildParams, so validation must run first.
     */
    private String unitCode, unitName, shelfLifeText,
        brandText, originText;

    /**
     * Copied from the record; uniscid is forwarded in the request whenever it is non-empty.
     */
    private String uniscid, produceEntId, produceEntName;

    /**
     * Taken from the default enterprise and used only for the category query of function types 5
     * and 6; it is null when the user has no default enterprise.
     */
    private String entType;

    /**
     * Parallel lists: unitLabels.get(i) is the label of units.get(i), and both menu listeners rely
     * on this to map a chosen position back to a unit code.
     */
    private List<GoodsUnitApi.RowBean> units;
    private List<String> unitLabels;

    private boolean pendingFlag;
    private String pendingText,
                pendingValue,
                pendingCode,
                pendingName;

    private UserInfoApi.UserBean user;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    @Override
    public void initView() {

        // Views must be bound before anything below touches them.
        bindViews();

        sysGenSwitch.setVisibility(View.GONE);

        // An extra that is absent gives getInt's default, which ends up in the default branch
        // unless that default happens to be one of the listed cases.
        funType = getInt("funType");

        switch (funType) {
            case 0:{
                titleBar.setTitle("原辅料备案修改");
                categoryName = "原辅料";
                foodTypeTitle.setText("原辅料类别");
                foodTypeView.setHint("请选择原辅料类别");
                goodsNameTitle.setText("原辅料名称");
                goodsNameEdit.setHint("请输入原辅料名称");
                modeType = 2;
                break;
            }
            case 1:{
                titleBar.setTitle("食品备案修改");
                categoryName = "食品";
                modeType = 1;
                foodTypeTitle.setText("食品类别");
                foodTypeView.setHint("请选择食品类别");
                goodsNameTitle.setText("食品名称");
                goodsNameEdit.setHint("请输入食品名称");
                break;
            }
            case 5:
            case 6:{
                titleBar.setTitle("产品备案修改");
                categoryName = "产品";
                foodTypeTitle.setText("产品类别");
                foodTypeView.setHint("请选择产品类别");
                goodsNameTitle.setText("产品名称");
                goodsNameEdit.setHint("请输入产品名称");
                modeType = 1;
                break;
            }
            case 7:{
                titleBar.setTitle("原料备案修改");
                categoryName = "原料";
                foodTypeTitle.setText("原料类别");
                foodTypeView.setHint("请选择原料类别");
                goodsNameTitle.setText("原料名称");
                goodsNameEdit.setHint("请输入原料名称");
                modeType = 2;
                break;
            }
            // The default branch sets only the title and name, so the layout's own labels and
            // hints stay.
            default: {
                modeType = 1;
                titleBar.setTitle("新增");
                categoryName = "商品";
            }
        }


        setOnClickListener(foodTypeView, unitView, produceEntView, nextButton);

        // The barcode identifies the record, so it is shown but cannot be typed into, and the
        // barcode check is hidden.
        barcodeEdit.setFocusable(false);
        checkBarcodeView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_goods_record;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_food_type) {
            // 点击类别不做处理

        } else if (v.getId() == R.id.tv_unit_type) {
            // The cached unit list is reused when both lists are non-empty; otherwise the units
            // are fetched and the menu opens when they arrive.
            if(unitLabels != null && unitLabels.size() > 0 && units != null && units.size() > 0){
                new MenuDialog.Builder(this)
                        .setList(unitLabels)
                        .setListener(new UnitMenuListener(this))
                        .show();
            }else {
                showUnitDialog();
            }

        } else if (v.getId() == R.id.tv_produce_ent){
            ToastUtils.show("不支持修改生产企业");

        } else if (v.getId() == R.id.btn_next) {
            if(!validateInput()){
                return;
            }

            JSONObject params = buildParams();

            // null means either that nothing differs from the record or that building the JSON
            // failed, and both show the same no-change toast.
            if(params != null){
                Timber.d("Params: %s", params);

                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage(new StringBuilder("确定要修改该").append(categoryName).append("备案信息吗？"))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        // 设置取消按钮文本
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new ConfirmClickListener(this, params))
                        .show();

            }else {
                ToastUtils.show("未做任何修改");
            }

        }
    }

    /**
     * @return true, 输入项通过
     */
    private boolean validateInput(){

        unitName = unitView.getText().toString();
        if(TextUtils.isEmpty(unitName) && TextUtils.isEmpty(unitCode)){
            ToastUtils.show("请选择销售单位");
            return false;
        }

        shelfLifeText = expiryEdit.getText().toString();
        if(TextUtils.isEmpty(shelfLifeText)){
            ToastUtils.show("请输入保质期");
            return false;
        }

        brandText = brandEdit.getText().toString();
        originText = originEdit.getText().toString();

        return true;
    }

    private void bindViews(){

        checkBarcodeView = (TextView) findViewById(R.id.tv_check_barcode);

        deleteBarcodeView = (AppCompatImageView) findViewById(R.id.iv_del_barcode);

        sysGenSwitch = (SwitchButton) findViewById(R.id.sb_sys_gen);

        titleBar = (TitleBar) findViewById(R.id.tb_title);

        barcodeEdit = (EditText) findViewById(R.id.et_bar_code);

        foodTypeTitle = (RequiredTextView) findViewById(R.id.tv_food_type_title);
        foodTypeView = (TextView) findViewById(R.id.tv_food_type);

        goodsNameTitle = (RequiredTextView) findViewById(R.id.tv_goods_name_title);
        goodsNameEdit = (EditText) findViewById(R.id.et_food_name);

        specsEdit = (EditText) findViewById(R.id.et_food_specs);

        unitView = (TextView) findViewById(R.id.tv_unit_type);

        expiryEdit = (EditText) findViewById(R.id.et_expiry);

        brandEdit = (EditText) findViewById(R.id.et_food_brand);

        produceEntView = (TextView) findViewById(R.id.tv_produce_ent);

        originEdit = (EditText) findViewById(R.id.et_produce_address);

        nextButton = (AppCompatButton) findViewById(R.id.btn_next);

    }

    /**
     * id, modeType and barcode are always sent, and uniscid too when present, but only the unit,
     * shelf life, brand and origin can set modifyFlag. Empty brand, origin or shelf life text is
     * skipped, so those fields can be changed but not cleared.
     */
    private JSONObject buildParams(){

        JSONObject dataJs = new JSONObject();
        JSONArray treeJsArr = new JSONArray();

        boolean modifyFlag = false;

        try {
            dataJs.put("id", goodsInfo.id);

            dataJs.put("modeType", modeType);
            dataJs.put("barcode", goodsInfo.barcode);

            // The unit counts as changed only when both its shown name and its code differ from
            // the record. For example, a record with name X and code 1 and a pick with name Y and
            // code 2 sends minSaleUnit 2.
            if(!unitName.equals(goodsInfo.minSaleUnitView) && !unitCode.equals(goodsInfo.minSaleUnit)){
                dataJs.put("minSaleUnit", unitCode);
                modifyFlag = true;
            }

            // Shelf life is compared as text against the record's int. With stored 180, typing
            // "180" adds nothing, while "0180" or "365" is sent and marks a change.
            if(!TextUtils.isEmpty(shelfLifeText) && !shelfLifeText.equals(String.valueOf(goodsInfo.shelfLife))){
                dataJs.put("shelfLife", shelfLifeText);
                modifyFlag = true;
            }

            if(!TextUtils.isEmpty(brandText) && !brandText.equals(goodsInfo.trademark)){
                dataJs.put("trademark", brandText);
                modifyFlag = true;
            }

            if(!TextUtils.isEmpty(uniscid)){
                dataJs.put("uniscid", uniscid);
            }

            if(!TextUtils.isEmpty(originText) && !originText.equals(goodsInfo.origin)){
                dataJs.put("origin", originText);
                modifyFlag = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        if(!modifyFlag){
            return null;
        }

        return dataJs;
    }


    /**
     * Shows the category tree and writes the chosen path back. The middle level is kept only when
     * its name and code are both non-empty, and the small level is kept only when the middle one
     * is. Levels below the deepest chosen one are not cleared, so they may hold older values.
     */
    private void showGoodsTypeDialog(List<GoodsTypeListApi.RowBean> goodsTypes){

        new GoodsTypeDialog.Builder(this)
                .setTitle(new StringBuilder("请选择").append(categoryName).append("分类").toString())
                .setList(goodsTypes)
                .setListener(new GoodsTypeDialog.TypeSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String largeCategory, String largeCategoryCode,
                                           String middleCategory, String middleCategoryCode,
                                           String smallCategory, String smallCategoryCode,  GoodsTypeListApi.RowBean row) {

                        Timber.d("大类%s:%s, 中类%s:%s,小类%s:%s",
                                largeCategory, largeCategoryCode, middleCategory, middleCategoryCode, smallCategory, smallCategoryCode);

                        // Example: a pick of "A", "B" and an empty small level shows "A/B" and
                        // updates the large and middle fields only.
                        if(!TextUtils.isEmpty(middleCategory)
                                && !TextUtils.isEmpty(middleCategoryCode)){

                            if(!TextUtils.isEmpty(smallCategory)
                                    && !TextUtils.isEmpty(smallCategoryCode)){

                                foodTypeView.setText(largeCategory + "/" + middleCategory + "/" + smallCategory);

                                largeCategoryName = largeCategory;
                                largeCategoryId = largeCategoryCode;

                                middleCategoryName = middleCategory;
                                middleCategoryId = middleCategoryCode;

                                smallCategoryName = smallCategory;
                                smallCategoryId = smallCategoryCode;

                            }else {
                                foodTypeView.setText(new StringBuffer().append(largeCategory).append("/").append(middleCategory).toString());

                                largeCategoryName = largeCategory;
                                largeCategoryId = largeCategoryCode;

                                middleCategoryName = middleCategory;
                                middleCategoryId = middleCategoryCode;

                            }

                        }else {
                            foodTypeView.setText(largeCategory);

                            largeCategoryName = largeCategory;
                            largeCategoryId = largeCategoryCode;
                        }

                    }
                })
                .show();
    }

    /**
     * Fetches the category list and opens the selection dialog with it. Function types 5 and 6
     * filter by the enterprise type, types 0, 1 and 7 pass an empty type, and any other value
     * keeps the plain api object.
     */
    public void loadGoodsTypes(){
        GoodsTypeListApi api = new GoodsTypeListApi();

        switch (funType){
            case 0:
            case 1:{
                api = new GoodsTypeListApi().setEntType("");
                break;
            }

            case 5:
            case 6:{
                api = new GoodsTypeListApi().setEntType(entType);
                break;
            }
            case 7:{
                api = new GoodsTypeListApi().setEntType("");
                break;
            }
        }

        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<List<GoodsTypeListApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<GoodsTypeListApi.RowBean>> data) {
                        Timber.d("Hello %s", data.getData().size());
                        // The fetched list is kept in goodsTypes before the dialog is shown.
                        goodsTypes = data.getData();
                        showGoodsTypeDialog(goodsTypes);
                        hideDialog();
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
     * Posts the unit dictionary query with type SP_UNIT. A non-empty reply fills units and
     * rebuilds unitLabels in the same order, then opens the menu. An empty or null reply opens
     * nothing and leaves unitLabels as it was.
     */
    public void showUnitDialog(){

        EasyHttp.post(this)
                .api(new GoodsUnitApi())
                .json("{\"type\": \"SP_UNIT\"}")
                .request(new HttpCallback<HttpData<List<GoodsUnitApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<GoodsUnitApi.RowBean>> data) {
                        Timber.d("Hello %s", data.getData() == null ? 0 : data.getData().size());
                        hideDialog();
                        units = data.getData();
                        if(units != null && units.size() > 0) {

                            unitLabels = new ArrayList<>();

                            for (int i = 0; i < units.size(); i++) {
                                unitLabels.add(units.get(i).label);
                            }

                            new MenuDialog.Builder(MaterialGoodsModifyActivity.this)
                                    .setList(unitLabels)
                                    .setListener(new MenuDialog.MenuItemListener<String>() {
                                        @Override
                                        public void onSelected(BaseDialog dialog, int position, String item) {
                                            unitView.setText(item);
                                            // Picking an item changes both the shown label and
                                            // unitCode, so buildParams sees both as changed.
                                            MaterialGoodsModifyActivity.this.unitCode = MaterialGoodsModifyActivity.this.units.get(position).value;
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
     * The extra keys here must match those read back by getInt and getSerializable in initView and
     * initData.
     */
    public static void start(Context context, int funType, GoodsMaterailInfoApi.RowBean goodsInfo) {
        Intent intent = new Intent(context, MaterialGoodsModifyActivity.class);
        intent.putExtra("funType", funType);
        intent.putExtra("DataBean", goodsInfo);

        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Looks up the user cached under "USER_BEAN" and scans the enterprise list. If several
        // entries have defaultFlag "1", the last one wins.
        user = CacheManager.getInstance().get("USER_BEAN", UserInfoApi.UserBean.class);

        if(user != null && user.getEntInfoVoList() != null && user.getEntInfoVoList().size() != 0){

            for (int i = 0; i < user.getEntInfoVoList().size(); i++) {
                if(user.getEntInfoVoList().get(i).getDefaultFlag().equals("1")){
                    entInfo = user.getEntInfoVoList().get(i);
                }
            }
        }

        entType = entInfo != null ? entInfo.getEntType() : null;

        // Barcode, name and specification are filled from the record and made read-only.
        goodsInfo = (GoodsMaterailInfoApi.RowBean) getSerializable("DataBean");

        barcodeEdit.setText(goodsInfo.barcode);
        goodsNameEdit.setText(goodsInfo.goodsName);
        goodsNameEdit.setFocusable(false);

        // The large category decides whether any path is shown, and the middle and small names are
        // added only when non-empty. Large "A" with middle "B" gives "A/B".
        if(!TextUtils.isEmpty(goodsInfo.largeCategoryView)){
            largeCategoryName = goodsInfo.largeCategoryView;
            largeCategoryId = goodsInfo.goodsLargeCategory;

            if (!TextUtils.isEmpty(goodsInfo.goodsMiddleCategory)) {
                middleCategoryName = goodsInfo.middleCategoryView;
                middleCategoryId = goodsInfo.goodsMiddleCategory;
            }

            if (!TextUtils.isEmpty(goodsInfo.goodsSmallCategory)) {
                smallCategoryName = goodsInfo.smallCategoryView;
                smallCategoryId = goodsInfo.goodsSmallCategory;
            }

            foodTypeView.setText(new StringBuffer().append(largeCategoryName)
                    .append(!TextUtils.isEmpty(middleCategoryName) ? new StringBuilder("/").append(middleCategoryName).toString() : "")
                    .append(!TextUtils.isEmpty(smallCategoryName) ? new StringBuilder("/").append(smallCategoryName).toString() : "").toString());
        }else {
            foodTypeView.setHint("'--");
        }

        specsEdit.setText(goodsInfo.specification);
        specsEdit.setFocusable(false);

        // The producing enterprise is only displayed; tapping it shows a toast that it cannot be
        // changed.
        produceEntView.setText(goodsInfo.prodEntName);

        uniscid = goodsInfo.uniscid;
        produceEntId = goodsInfo.prodEntId;
        produceEntName = goodsInfo.prodEntName;
        // The unit fields start from the record, so validation passes without picking a new unit,
        // and an unchanged unit is not sent.
        unitView.setText(goodsInfo.minSaleUnitView);
        unitCode = goodsInfo.minSaleUnit;
        unitName = goodsInfo.minSaleUnitView;

        int shelfLife = goodsInfo.shelfLife;

        // A stored shelf life of 0 is shown only as a hint, so the field stays empty and
        // validation asks for a value.
        if (shelfLife == 0) {
            expiryEdit.setHint("--");
        }else {
            expiryEdit.setText(String.valueOf(shelfLife));
        }

        if(!TextUtils.isEmpty(goodsInfo.trademark)) {
            brandEdit.setText(goodsInfo.trademark);
        }else {
            brandEdit.setHint("--");
        }

        if(!TextUtils.isEmpty(goodsInfo.origin)) {
            originEdit.setText(goodsInfo.origin);
        }else {
            originEdit.setHint("--");
        }



    }

    /**
     * These package-level accessors let UnitMenuListener and ConfirmClickListener read and update
     * the activity's state.
     */
    TextView getUnitView() {
        return unitView;
    }

    List<GoodsUnitApi.RowBean> getUnits() {
        return units;
    }

    void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    String getCategoryName() {
        return categoryName;
    }
}
