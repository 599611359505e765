/*
 * Shows a read-only detail page for one goods handling record: a removal, destruction, processing
 * or recall. start packs the record id, a numeric handle type and a serializable RowBean into the
 * Intent. initView binds the views and picks headings from the type, then initData reads the id
 * and bean and fills the labels through fillGoodsInfo. loadData can instead fetch the record by
 * type and id from GoodsHandleListApi, and fills the same labels when the returned row matches the
 * id. For types 2 and 3, extra rows for witness, place and evidence photos are filled, and
 * showEvidence lays the photos out in a three-column grid.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.GoodsHandleListApi;
import com.sytezo.gsyenterprisepro.http.api.GoodsHandleListApi.RowBean;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.NumberUtils;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * Implements StatusAction through getStatusLayout, so showComplete and showError act on the
 * StatusLayout bound in findViews.
 */
public final class GoodsHandleInfoActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private StatusLayout statusLayout;

    private TextView titleText;
    private TextView goodsTypeTitle;
    private TextView goodsName;
    private TextView barCode;
    private TextView goodsNameTitle;
    private TextView batchNumber;
    private TextView goodsSpec;
    private TextView produceDate;
    private TextView expiry;
    private TextView handleSumTitle;
    private TextView handleSum;
    private TextView handleDateTitle;
    private TextView handleDate;
    private TextView handleMan;
    private TextView handleReason;
    private TextView executer;

    private TextView handlePlaceTitle;
    private TextView handlePlace;

    private TextView evidenceTitle;
    private RecyclerView evidenceList;
    private PhotoPickerAdapter evidenceAdapter;
    private List<String> evidenceUrls;
    private LinearLayout executerLayout;

    /**
     * Read from the "handleType" extra. Values 1 to 4 select a page variant in initView, and any
     * other value gets the generic headings; fillGoodsInfo fills witness, place and evidence only
     * for 2 and 3.
     */
    private int handleType;

    private String content;

    private RowBean goodsBean;

    /**
     * Record id from the "id" extra; loadData sends it as a filter and then uses it to check that
     * the returned row is the one requested.
     */
    private String goodsId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_handle_info;
    }

    /**
     * Must run before anything touches a view field, because every view field stays null until
     * this lookup binds it from the layout.
     */
    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        statusLayout = (StatusLayout) findViewById(R.id.hl_status_hint);
        titleText = (TextView) findViewById(R.id.tv_title);
        goodsTypeTitle = (TextView) findViewById(R.id.tv_goods_type_title);
        goodsName = (TextView) findViewById(R.id.tv_goods_name);
        barCode = (TextView) findViewById(R.id.tv_bar_code);
        goodsNameTitle = (TextView) findViewById(R.id.tv_goods_name_title);
        batchNumber = (TextView) findViewById(R.id.tv_batch_number);
        goodsSpec = (TextView) findViewById(R.id.tv_goods_specse);
        produceDate = (TextView) findViewById(R.id.tv_produce_date);
        expiry = (TextView) findViewById(R.id.tv_expiry);
        handleSumTitle = (TextView) findViewById(R.id.tv_handle_sum_title);
        handleSum = (TextView) findViewById(R.id.tv_handle_sum);
        handleDateTitle = (TextView) findViewById(R.id.tv_handle_date_title);
        handleDate = (TextView) findViewById(R.id.tv_handle_date);
        handleMan = (TextView) findViewById(R.id.tv_handle_man);
        handleReason = (TextView) findViewById(R.id.tv_handle_reason);
        executerLayout = (LinearLayout) findViewById(R.id.ll_executer);
        executer = (TextView) findViewById(R.id.tv_executer);

        handlePlaceTitle = (TextView)findViewById(R.id.tv_handel_place_title);
        handlePlace = (TextView) findViewById(R.id.tv_handle_place);
        evidenceTitle = (TextView)findViewById(R.id.tv_evidence_title);
        evidenceList = (RecyclerView) findViewById(R.id.rv_evidence_img);
    }

    /**
     * Relies on initView having run first, because fillGoodsInfo writes into the bound views and
     * branches on handleType, which initView sets. If the bean is null, fillGoodsInfo writes
     * nothing and the labels keep their layout text.
     */
    @Override
    public void initData() {
        goodsId = getString("id");
        goodsBean = (RowBean) getSerializable("dataBean");
        fillGoodsInfo(goodsBean);
    }

    @Override
    public void initView() {
        findViews();
        handleType = getInt("handleType");
        // Only types 2 and 3 make the executer row visible and retitle the place and evidence
        // rows; the default case sets just the bar title and the heading.
        switch (handleType) {
            case 1:
                titleBar.setTitle("下架详情");
                titleText.setText("商品下架信息");
                handleSumTitle.setText("下架数量    ");
                handleDateTitle.setText("下架时间    ");
                break;
            case 2:
                titleBar.setTitle("销毁详情");
                titleText.setText("商品销毁信息");
                handleSumTitle.setText("销毁数量    ");
                handleDateTitle.setText("销毁时间    ");
                executerLayout.setVisibility(View.VISIBLE);
                handlePlaceTitle.setText("销毁地点  ");
                evidenceTitle.setText("销毁证据  ");
                break;
            case 3:
                titleBar.setTitle("处理详情");
                titleText.setText("商品无害出信息");
                handleSumTitle.setText("处理数量    ");
                handleDateTitle.setText("处理时间    ");
                executerLayout.setVisibility(View.VISIBLE);

                handlePlaceTitle.setText("处理地点  ");
                evidenceTitle.setText("处理证据");
                break;
            case 4:
                titleBar.setTitle("召回详情");
                titleText.setText("商品召回信息");
                handleSumTitle.setText("召回数量    ");
                handleDateTitle.setText("召回时间    ");
                break;
            default:
                titleBar.setTitle("详情");
                titleText.setText("基本信息");
                break;
        }

    }

    public void loadData() {
        // Request the first record of the given type and id
        com.alibaba.fastjson.JSONObject requestBody = new com.alibaba.fastjson.JSONObject();
        // The body has the shape {current, size, param:{type, id}} and is serialized with
        // fastjson, then posted as JSON.
        requestBody.put("current", 1);
        requestBody.put("size", 1);
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("type", handleType);
        param.put("id", goodsId);
        requestBody.put("param", param);
        EasyHttp.post(this).api(new GoodsHandleListApi()).json(com.alibaba.fastjson.JSON.toJSONString(requestBody)).request(new HttpCallback<HttpListData<RowBean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                // The error view's retry clears the status and calls loadData again, so each
                // failure can start a fresh request on tap.
                showError(layout -> {
                    showComplete();
                    loadData();
                });
            }

            @Override
            public void onSucceed(HttpListData<RowBean> data) {
                showComplete();
                // The row is accepted only when the call succeeded, the page is non-empty and its
                // first item's id equals goodsId. An empty page or a different record is treated
                // like a failure and offers a retry. goodsId must be non-null here, since equals
                // is called on it.
                if (data.isSuccess() && data.getData() != null && data.getData().hasItems()
                        && goodsId.equals(data.getData().getItems().get(0).id)) {
                    fillGoodsInfo(data.getData().getItems().get(0));
                } else {
                    showError(layout -> loadData());
                }
            }

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                showComplete();
            }
        });
    }

    /**
     * Writes each bean field into its label and replaces an empty handler, reason or witness with
     * "--"; the spec label always shows "--". A null bean changes nothing.
     */
    public void fillGoodsInfo(RowBean bean) {
        if (bean != null) {
            goodsName.setText(bean.goodsName);
            barCode.setText(bean.barcode);
            batchNumber.setText(bean.batchNumber);
            goodsSpec.setText("--");
            produceDate.setText(bean.proDate);
            // Appends the day unit to the shelf life, so 180 shows as "180天"; a null reference
            // would show as "null天".
            expiry.setText(new StringBuffer().append(bean.shelfLife).append("天").toString());
            handleSum.setText(NumberUtils.formatTwoDecimals(Double.valueOf(bean.processNum)));
            handleDate.setText(bean.processTime);
            if (!TextUtils.isEmpty(bean.handler)){
                handleMan.setText(bean.handler);
            } else {
                handleMan.setText("--");
            }
            if (!TextUtils.isEmpty(bean.processReason)){
                handleReason.setText(bean.processReason);
            }else {
                handleReason.setText("--");
            }
            if (handleType == 2 || handleType == 3) {
                if (!TextUtils.isEmpty(bean.witness)){
                    executer.setText(bean.witness);
                } else {
                    executer.setText("--");
                }
                // An empty place leaves the label's layout text in place rather than writing "--".
                if (!TextUtils.isEmpty(bean.processPlace)){
                    handlePlace.setText(bean.processPlace);
                }
                // Evidence is a comma-separated list of file ids, and each id becomes the server +
                // "file/info/" + id. For example, "a,b" gives two URLs ending in file/info/a and
                // file/info/b. split drops trailing empty pieces, but an inner empty piece, as in
                // "a,,b", yields a URL ending in file/info/. With no evidence, showEvidence is
                // never called and the grid gets no adapter.
                if (!TextUtils.isEmpty(bean.processEvidence)){
                    List<String> urls = new ArrayList<>();
                    if (bean.processEvidence.contains(",")){
                        String[] imgId = bean.processEvidence.split(",");
                        for (int i=0; i<imgId.length; i++){
                            urls.add(new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/").append(imgId[i]).toString());
                        }
                    } else {
                        urls.add(new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/").append(bean.processEvidence).toString());
                    }
                    showEvidence(urls);
                }
            }
        }
    }

    /**
     * Builds a new read-only adapter sized to the URL count on every call, replacing any earlier
     * one. Nested scrolling is turned off so the grid moves with its enclosing scroll container.
     */
    public void showEvidence(List<String> url) {
        evidenceAdapter = new PhotoPickerAdapter(this, url.size());
        evidenceAdapter.setReadOnly(true);
        evidenceAdapter.addItems(url);
        evidenceList.setLayoutManager(new GridLayoutManager(this, 3));
        evidenceList.setAdapter(evidenceAdapter);
        evidenceList.setNestedScrollingEnabled(false);
        // Add and remove do nothing because the adapter is read-only. A tap on a photo opens
        // ImagePreviewActivity at that position, within the list the adapter passes back.
        evidenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {

            @Override
            public void onAddRequested() {
            }

            @Override
            public void onRemove(int position) {
            }

            @Override
            public void onPreview(int position,List<String> url) {
                ImagePreviewActivity.start(GoodsHandleInfoActivity.this.getContext(),url,position);
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Returning false leaves every editor action to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * The extra keys must match the ones read in initData and initView. RowBean goes through the
     * Serializable putExtra overload, which is why initData reads it back with getSerializable.
     */
    public static void start(Context context, String id, int handleType, RowBean dataBean) {
        Intent intent = new Intent(context, GoodsHandleInfoActivity.class);
        intent.putExtra("dataBean", dataBean);
        intent.putExtra("handleType", handleType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
