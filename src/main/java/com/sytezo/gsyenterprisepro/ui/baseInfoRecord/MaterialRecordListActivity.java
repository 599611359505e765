/*
 * Shows a paged, searchable list of material and goods records in one of thirteen selectType
 * modes. Depending on the mode, tapping a row opens a detail screen, hands the row to a follow-up
 * screen, or returns it as the result. initView reads selectType, sets the title, the add icon and
 * modeType, then wires up the search box, scan button, adapter and refresh listener; initData then
 * loads page 1. Every load goes through loadData, and its callback replaces the list on page 1 or
 * appends on later pages. Refresh, search, a scan result, a successful add and a successful delete
 * each restart from page 1.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import l.app.core.ui.callback.delete.GoodsDeleteApi;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductAddActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockAddActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.entry.activity.EntryAddActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.util3.StringHelper;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.WrapRecyclerView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import com.sytezo.gsyenterprisepro.util.RegexUtils;
import com.sytezo.gsyenterprisepro.util.Logger;

/**
 * 原料备案列表 和 产品备案列表 公用
 **/
public final class MaterialRecordListActivity extends BaseActivity
        implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * 原料备案列表类型
     */
    public static final int RAW_MATERIAL_RECORD_TYPE = 0;

    /**
     * 食品备案列表类型
     */
    public static final int FOOD_RECORD_TYPE = 1;

    /**
     * 原料选择列表类型
     */
    public static final int RAW_MATERIAL_SELECT_TYPE = 2;

    /**
     * 进口原料选择列表类型
     */
    public static final int ENTRY_RAW_LIST_TYPE = 3;


    /**
     * 进口商品选择列表类型
     */
    public static final int ENTRY_GOODS_SELECT_TYPE = 4;


    /**
     * 产品备案列表类型
     */
    public static final int PRODUCT_RECORD_TYPE = 5;

    /**
     * 产品备案备用标记
     */
    public static final int PRODUCT_RECORD_ALT_TYPE = 6;


    /**
     * 原料列表
     */
    public static final int RAW_MATERIAL_LIST_TYPE = 7;

    /**
     * 产品添加选择
     */
    public static final int PRODUCT_ADD_TYPE = 8;

    /**
     * 商品进货选择
     */
    public static final int GOODS_RESTOCK_TYPE = 9;


    /**
     * 进口原料选择列表类型
     */
    public static final int ENTRY_RAW_SELECT_TYPE = 16;

    /**
     * 进口商品选择列表类型
     */
    public static final int ENTRY_GOODS_SELECT_ALT_TYPE = 17;

    /**
     * 商品选取结果返回
     */
    public static final int GOODS_SELECT_RESULT_TYPE = 18;

    /**
     * Without a selectType extra, initView falls back to RAW_MATERIAL_RECORD_TYPE, so this opens
     * the raw-material record list with its add icon.
     */
    public static Intent newIntent(Activity activity){
        return new Intent(activity,MaterialRecordListActivity.class);
    }

    /**
     * selectType should be one of the type constants above. It picks the title, whether the add
     * icon shows, modeType, and what a row tap does.
     */
    public static Intent newIntentWithType(Activity activity, int selectType){
        return new Intent(activity,MaterialRecordListActivity.class).putExtra("selectType",selectType);
    }

    /**
     * Callback for the add-record screen opened by onRightClick. Nothing changes unless the
     * returned intent carries Success=true; a null intent or a missing flag leaves the list as it
     * is.
     */
    private void handleAddResult(int requestCode,Intent data){
        Logger.debug("requestCode %s", requestCode);
        if (data != null) {
            if (data.getBooleanExtra("Success", false)){
                // The list is emptied at once and refetched from page 1 so the newly added record
                // appears in server order.
                adapter.getData().clear();
                pageNo = 1;
                loadData(pageNo,pageSize);
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * pageNo is the page last requested and pageSize is set to 10 in initData. Both stay 0 until
     * initData runs.
     */
    private int pageNo;
    private int pageSize;

    private int selectType;

    /**
     * "2" for raw-material modes and "1" for food, product and goods modes. It is sent with every
     * list query and every delete, so it decides which kind of record the server acts on.
     */
    private String modeType;

    /**
     * Built in initView as a MaterialRecordListAdapter, which calls back into deleteRecord from
     * its delete button.
     */
    private BaseQuickAdapter<MaterialListApi.RowBean, BaseRecyclerHolder> adapter;

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanButton;

    // ScanUtil.startScan 扫码请求码
    private static int SCAN_REQUEST_CODE = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // Read through the base activity's getInt; any value outside the constants matches no case
        // below, and modeType stays null.
        selectType = getInt("selectType", RAW_MATERIAL_RECORD_TYPE);

        // Types 0, 1, 5, 6 and 7 get the add icon and act as record lists. The other types are
        // pick lists with no add icon.
        switch (selectType){
            case RAW_MATERIAL_RECORD_TYPE:
                getTitleBar().setTitle("原辅料备案列表");
                getTitleBar().setRightIcon(R.drawable.ic_add_round);
                modeType= "2";
                break;
            case FOOD_RECORD_TYPE:
                getTitleBar().setTitle("食品备案列表");
                getTitleBar().setRightIcon(R.drawable.ic_add_round);
                modeType= "1";
                break;
            case PRODUCT_RECORD_TYPE:
            case PRODUCT_RECORD_ALT_TYPE:
                getTitleBar().setTitle("产品备案列表");
                getTitleBar().setRightIcon(R.drawable.ic_add_round);
                modeType= "1";
                break;
            case RAW_MATERIAL_SELECT_TYPE:
                getTitleBar().setTitle("原料选择列表");
                modeType= "2";
                break;
            case RAW_MATERIAL_LIST_TYPE:
                getTitleBar().setTitle("原料列表");
                getTitleBar().setRightIcon(R.drawable.ic_add_round);
                modeType= "2";
                break;
            case PRODUCT_ADD_TYPE:
            case GOODS_RESTOCK_TYPE:
                getTitleBar().setTitle("商品选择列表");
                modeType= "1";
                break;
            case GOODS_SELECT_RESULT_TYPE:
                getTitleBar().setTitle("商品选择列表");
                modeType= "1";
                break;
            case ENTRY_RAW_LIST_TYPE:
                getTitleBar().setTitle("进口原料选择列表");
                modeType= "2";
                break;
            case ENTRY_RAW_SELECT_TYPE:
                getTitleBar().setTitle("进口原料选择列表");
                modeType= "2";
                break;
            case ENTRY_GOODS_SELECT_ALT_TYPE:
            case ENTRY_GOODS_SELECT_TYPE:
                getTitleBar().setTitle("进口商品选择列表");
                modeType= "1";
                break;
        }


        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanButton =findViewById(R.id.iv_scan);

        // set info of searchLayout
        searchLayout.setVisibility(View.VISIBLE);
        // The scan button is shown in every mode; its click is routed to onClick below.
        scanButton.setVisibility(View.VISIBLE);
        setOnClickListener(scanButton);
        searchEdit.setHint("请输入条形码或名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers a query, always from page 1 using the current text.
                // Any other editor action returns false, so the keyboard's default handling still
                // runs.
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        pageNo = 1;
                        loadData(pageNo,pageSize);
                        return true;
                }
                return false;
            }
        });

        // set info of RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The clipboard service is handed to the adapter for its copy-barcode button.
        ClipboardManager clipboardManager
                = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        adapter = new MaterialRecordListAdapter(this,R.layout.adapter_material_goods_item,clipboardManager);
        StringHelper.addItemDecoration(1,recyclerView);
        recyclerView.setAdapter(adapter);

        // Pull-down calls onRefresh and pull-up calls onLoadMore; both go through loadData.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is cast from the adapter's item and forwarded to whichever screen
                // the mode selects.
                MaterialListApi.RowBean rowBean = (MaterialListApi.RowBean)adapter.getItem(position);
                // What a tap does depends on selectType. Every branch that opens another screen
                // also finishes this one.
                switch (selectType){
                    case ENTRY_GOODS_SELECT_TYPE:
                        //进口商品添加
                        startActivity(EntryAddActivity.newIntent(getActivity(),rowBean));
                        finish();
                        break;
                    case GOODS_SELECT_RESULT_TYPE:
                        // 返回已选的对象
                        MaterialRecordListActivity.this.setResult(Activity.RESULT_OK,new Intent().putExtra("good",rowBean));
                        finish();
                        break;
                    case RAW_MATERIAL_SELECT_TYPE:
                        //原料添加
                        startActivity(RestockAddActivity.newIntent(getActivity(),rowBean));
                        finish();
                        break;
                    case FOOD_RECORD_TYPE:
                    case PRODUCT_RECORD_TYPE:
                    case PRODUCT_RECORD_ALT_TYPE:
                    case RAW_MATERIAL_RECORD_TYPE:
                    case RAW_MATERIAL_LIST_TYPE:
                        // 备案详情展示
                        MaterialGoodsInfoActivity.start(getContext(),MaterialRecordListActivity.this.adapter.getItem(position).shareGoodsId,selectType,MaterialRecordListActivity.this.adapter.getItem(position).largeCategoryView);
                        break;
                    case ENTRY_RAW_LIST_TYPE:
                    case ENTRY_RAW_SELECT_TYPE:
                    case ENTRY_GOODS_SELECT_ALT_TYPE:
                        //备案选择
                        startActivity(EntryAddActivity.newIntent(getActivity(),rowBean));
                        finish();
                        break;
                    case PRODUCT_ADD_TYPE:
                        // 自产产品选择
                        startActivity(ProductAddActivity.createMaterialIntent(getActivity(),rowBean));
                        finish();
                        break;
                    case GOODS_RESTOCK_TYPE:
                        // Same restock screen as the raw-material pick, but the extra isGoods=true
                        // marks the row as a goods item.
                        startActivity(RestockAddActivity.newIntent(getActivity(),rowBean).putExtra("isGoods",true));
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.debug("onRefresh");
        // Resets to page 1 so the callback replaces the list instead of appending to it.
        pageNo = 1;
        loadData(pageNo,pageSize);
    }

    @Override
    public void initData() {
        pageNo = 1;
        // Page size is fixed here; every later load reuses the same 10.
        pageSize = 10;
        loadData(pageNo,pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The field is advanced before the request, so with 10 rows loaded the next call asks for
        // page 2, and the callback appends.
        pageNo++;
        loadData(pageNo,pageSize);
    }

    public void deleteRecord(String id){
        // Called by the adapter after the user confirms a delete. If a JSONException is thrown it
        // is only printed, and the request still goes out with whatever fields were already set.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("id",id);
            paramsJson.put("modeType",modeType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new GoodsDeleteApi())
                .json(paramsJson.toString())
                .request(new HttpCallback<HttpData<GoodsDeleteApi.Marker>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showDialog("正在删除");
                    }

                    @Override
                    public void onSucceed(HttpData<GoodsDeleteApi.Marker> data) {
                        hideDialog();
                        if (data.isSuccess()){
                            //删除成功
                            toast("删除成功");
                            // autoRefresh fires onRefresh, which reloads page 1 so the deleted row
                            // disappears.
                            refreshLayout.autoRefresh();
                        }else {
                            //删除失败
                            toast("删除失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // 删除失败
                        hideDialog();
                        toast("删除发生错误");
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same name. The callbacks and retry lambdas capture
     * these parameters, so a retry asks for the same page that failed.
     */
    public void loadData(int pageNo , int pageSize) {
        // The query always carries modeType; the search text and goodsLargeCategory are added only
        // when they are non-empty.
        ParamsVo paramsVo = new ParamsVo(pageNo,pageSize);
        paramsVo.getParam().modeType = modeType;
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())){
            // Trimmed text that matches this character-class pattern is sent as goodsName. Any
            // other text, such as a scanned barcode number, is sent as barcode. Blank text adds
            // neither filter.
            if (RegexUtils.isMatch("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                    searchEdit.getText().toString().trim())){
                paramsVo.getParam().goodsName = StringHelper.getTrimmedText(searchEdit);
            }else {
                paramsVo.getParam().barcode = StringHelper.getTrimmedText(searchEdit);
            }
        }
        // A category filter is applied only when getString returns a non-empty value for
        // goodsLargeCategory.
        if (!TextUtils.isEmpty(getString("goodsLargeCategory"))){
            paramsVo.getParam().goodsLargeCategory = getString("goodsLargeCategory");
        }

        EasyHttp.post(MaterialRecordListActivity.this)
                .api(new MaterialListApi())
                .json(JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<MaterialListApi.RowBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpListData<MaterialListApi.RowBean> data) {
                        showComplete();

                        // isSuccess reports the server's verdict. A response that arrives but
                        // reports failure shows the error state with a retry, just like a network
                        // failure.
                        if (data.isSuccess()){
                            if (data.getData() != null && data.getData().hasItems()){
                                // data is available
                                if (pageNo == 1){
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                }else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                }
                            }else {
                                // no data
                                if (pageNo == 1){
                                    showEmpty();
                                }

                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else {
                            //查询失败
                            refreshLayout.closeHeaderOrFooter();
                            // Tapping retry on the error view reruns the same page with the same
                            // filters read at that moment.
                            showError(layout -> loadData(pageNo,pageSize));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // Unlike the failure branch above, this retry shows the loading state
                        // before requesting again.
                        showError(layout -> {
                            showLoading();
                            loadData(pageNo,pageSize);
                        });
                    }


        });
    }
    /**
     * {@link StatusAction#getStatusLayout()}
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }



    /**
     * Opens the record-entry screen with funType set to the current selectType. Its result goes to
     * handleAddResult, which reloads page 1 on success.
     */
    @Override
    public void onRightClick(View v) {
        // add record
        Intent intent = new Intent(this, MaterialGoodsRecordActivity.class);
        intent.putExtra("funType", selectType);
        startActivityForResult(intent, (resultCode, data) -> handleAddResult(resultCode,data));
    }

    /**
     * 跳转扫码页面的完整流程：
     * 传入接口的参数：（Activity this， int requestCode， HmsScanAnalyzerOptions options）
     * 建立requestCode与方法之间的关联
     * 实现onActivityResult方法，根据传入的requestCode匹配到对应的方法，继而取到识别结果
     * 此后根据使用需要，进行业务逻辑处理。
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        // 跳转扫码页面，接收扫码结果
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setPhotoMode(true)
                .setHmsScanTypes(HmsScanBase.CODE128_SCAN_TYPE, HmsScanBase.CODE39_SCAN_TYPE,
                        HmsScanBase.CODE93_SCAN_TYPE, HmsScanBase.UPCCODE_A_SCAN_TYPE,
                        HmsScanBase.EAN13_SCAN_TYPE, HmsScanBase.EAN8_SCAN_TYPE,
                        HmsScanBase.ITF14_SCAN_TYPE).create();
        // Only the listed linear barcode formats are recognised, and picking a photo is allowed.
        // The result comes back through onActivityResult under SCAN_REQUEST_CODE.
        ScanUtil.startScan(this, SCAN_REQUEST_CODE, options);
    }

    @Override
    public void onClick(View view) {
        // The PermissionRequest annotation on requestCameraPermission requires the camera
        // permission before the scan starts.
        if (view == scanButton){
            // 若有权限，启动scanKit,若没有，则动态申请
            requestCameraPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a null intent are ignored here, beyond what the base class does
        // with them.
        if (requestCode == SCAN_REQUEST_CODE && data != null) {
            HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj != null) {
                String showResult = obj.getShowResult();
                Log.d("Scan", showResult);
                if (!TextUtils.isEmpty(showResult)) {
                        // The scanned text is written into the search box because loadData reads
                        // its filter from there; page 1 is then reloaded with it.
                        searchEdit.setText(showResult);
                        showLoading();
                        pageNo = 1;
                        loadData(pageNo,pageSize);

                } else {
                    ToastUtils.show("未能识别到条形码");
                }
            }
        }
    }
}
