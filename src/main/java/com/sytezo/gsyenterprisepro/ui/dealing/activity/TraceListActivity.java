/*
 * Shows a paged list of traceability codes and tracks which Bluetooth label printer is in use.
 * Search text, goods type, QR code color and a date range are kept in fields, and every filter
 * change calls refreshLayout.autoRefresh, which drives onRefresh to loadData with page 1. loadData
 * reads all those fields on each request, and its callback either replaces or appends adapter rows
 * depending on the page it was called with. initData restores a cached printer from
 * "AISINO_BLUETOOTH", and onRightClick lets the user pick a device; printerType and deviceMac then
 * go to TraceDetailActivity on item taps. Back press and onDestroy disconnect the printer and
 * clear that cache entry.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.http.api.GoodsTypeListApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import app.util.ImageLoader;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.TraceListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.DeviceScanBean;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.GoodsTypeDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageTipsDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.vo.RegisterVo;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import app.icons.DateUtils;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import app.transport.BluetoothTransport;
import app.transport.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.IOException;
import java.util.List;

import lib.bluetooth.core.helper.BluetoothHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 溯源码列表
 */
@BindEventBus
public final class TraceListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    /**
     * Shows the "共N条" total from the first page's response, and is set to "共0条" when the first
     * page is empty.
     */
    @BindView(R.id.tv_total)
    public TextView tv_total;
    /**
     * Opens the color explanation dialog built lazily in onClick.
     */
    @BindView(R.id.iv_info)
    public ImageView iv_info;

    private ImageView scanView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    @BindView(R.id.tv_cate)
    public TextView tv_cate;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    private WrapRecyclerView recyclerView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<TraceListApi.RowBean, BaseRecyclerHolder> adapter;


    /**
     * Read from the "isSelect" intent extra in initView.
     */
    private boolean isSelect;
    /**
     * 1-based page index: onRefresh resets it to 1 and onLoadMore increments it. loadData's
     * callbacks use their own parameter of the same name, not this field.
     */
    private int pageNum;
    /**
     * Set to 10 in initData and not changed afterwards.
     */
    private int pageSize;
    // 标拓打印机连接
    private BluetoothHelper bluetoothManager;
    // 打印机管理器
    public static Transport printerConnection = null;
    //打印机机型
    private String printerType;
    /**
     * Empty string when no printer is known; passed unchanged to TraceDetailActivity.
     */
    private String deviceMac;

    private RegisterVo registerVo;
    /**
     * Created on the first color tap and reused, so the option list is read from registerVo only
     * once.
     */
    private SelectMenuDialog.Builder selectMenuDialogBuilder;
    private MessageTipsDialog.Builder messageTipsDialogBuilder;

    /**
     * Empty or null means no color filter is sent and the tv_type label is cleared.
     */
    private String qrcodeColor;//二维码颜色
    private DateDialog.Builder dateDialogBuilder;
    /**
     * Stored as "year-month-day" from the date dialog. loadData sends the range only when both
     * startTime and endTime are non-empty.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Stays null until a successful loadGoodsTypes; while it is null, a tv_cate tap fetches the
     * types instead of opening the dialog.
     */
    private List<GoodsTypeListApi.RowBean> goodsTypeList;
    private GoodsTypeDialog.Builder goodsTypeDialogBuilder;
    /**
     * typeCode of the chosen goods type; empty means no type filter.
     */
    private String goodsType;//商品类型

    /**
     * Only the "isSelect" flag is passed; initView reads it back with getBoolean.
     */
    public static Intent newIntent(Activity activity, boolean isSelect) {
        return new Intent(activity, TraceListActivity.class)
                .putExtra("isSelect", isSelect);
    }


    /**
     * 将第一个添加全部,没一个对象中的没一个children添加第一个为全部
     */
    private List<GoodsTypeListApi.RowBean> addAllOption(List<GoodsTypeListApi.RowBean> obj) {
        // Mutates the given list and its children in place, so obj and its children lists must be
        // modifiable. Only the first two levels get an entry: a child's children get one, but
        // deeper levels are left as they are.
        for (GoodsTypeListApi.RowBean o : obj) {
            if (o.children != null && o.children.size() > 0) {
                // The inserted entry is built from the parent's own id, typeCode, typeName and
                // superiorTypeCode with "全部" in the third position, so picking it stands for the
                // parent type as a whole.
                o.children.add(0, new GoodsTypeListApi.RowBean(o.id, o.typeCode, "全部", o.typeName, o.superiorTypeCode));
                for (GoodsTypeListApi.RowBean od : o.children) {
                    if (od.children != null && od.children.size() > 0) {
                        od.children.add(0, new GoodsTypeListApi.RowBean(od.id, od.typeCode, "全部", od.typeName, od.superiorTypeCode));
                    }
                }
            }
        }
        // Every field except the third is empty, so selecting this top entry gives an empty
        // typeCode, and loadData then omits goodsType.
        obj.add(0, new GoodsTypeListApi.RowBean("", "", "全部", "", ""));
        return obj;
    }

    //选择时间
    private void showDateDialog(String title) {
        // One builder is reused for both steps of the range, so the title is set again below on
        // every call.
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(this)
                    .setTitle(title)
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 设置取消按钮文本
                    .setCancel(getString(R.string.common_cancel));
        }
        // The listener is replaced on each call so that its switch sees the title of the current
        // step.
        dateDialogBuilder
                .setTitle(title)
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // Joins the parts with hyphens in year-month-day order; the same format is
                        // stored in startTime and endTime.
                        String timeS = String.format("%s-%s-%s", year, month, day);
                        // Picking "开始时间" stores startTime and reopens the same dialog as "结束时间".
                        // Only the second step updates the label and reloads.
                        switch (title) {
                            case "开始时间":
                                startTime = timeS;
                                showDateDialog("结束时间");
                                break;
                            case "结束时间":
                                // A positive compareDate(end, start) result is rejected with a
                                // toast. endTime keeps its old value and no reload happens.
                                if (!TextUtils.isEmpty(startTime) && (DateUtils.compareDate(timeS, startTime) > 0)) {
                                    toast("结束时间不能小于开始时间");
                                    return;
                                }
                                endTime = timeS;
                                // The label shows both dates joined by another hyphen.
                                tv_time.setText(String.format("%s-%s", startTime, endTime));
                                refreshLayout.autoRefresh();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }


    /**
     * wc is only bound when the builder is first created. Later calls reuse that builder and show
     * the list it already holds.
     */
    private void showGoodsTypeDialog(List<GoodsTypeListApi.RowBean> wc) {
        if (goodsTypeDialogBuilder == null) {
            goodsTypeDialogBuilder = new GoodsTypeDialog.Builder(this)
                    .setTitle("请选择食品类型")
                    .setList(wc)
                    .setListener(new GoodsTypeDialog.TypeSelectListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String one, String twe, String three, String four, String five, String six, GoodsTypeListApi.RowBean typeBean) {

                            // When typeName is a suffix of "全部", as for the inserted "全部" entries,
                            // the label falls back to the name field.
                            tv_cate.setText("全部".endsWith(typeBean.typeName) ? typeBean.name : typeBean.typeName);
                            // autoRefresh on the next line makes onRefresh reload page 1 with this
                            // filter.
                            goodsType = typeBean.typeCode;
                            refreshLayout.autoRefresh();
                        }
                    });

        }
        goodsTypeDialogBuilder.show();

    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trace_list;
    }

    @Override
    public void initView() {
        // Read here, before the views are set up.
        isSelect = getBoolean("isSelect");
        getTitleBar().setTitle("溯源码");
        // The printer icon starts as unconnected; initData and onResume switch it when a printer
        // is already connected.
        getTitleBar().setRightIcon(R.drawable.ic_printer_unconnected);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanView = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);


        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入食品名称或溯源码");
        // Returns true only for the IME search action, which consumes it. Other editor actions
        // fall through to the default handling.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Shows the status layout's loading state before autoRefresh leads to onRefresh,
                // which reads the current searchEdit text.
                showLoading();
                refreshLayout.autoRefresh();
                hideKeyboard(searchEdit);
                return true;
            }
            return false;
        });


        scanView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row is bound from the row's chainVo plus its billNo and createTime; the labels are
        // formatted here with fixed Chinese prefixes.
        adapter = new BaseQuickAdapter<TraceListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_trace) {
            @Override
            public void convert(BaseRecyclerHolder holder, TraceListApi.RowBean item) {
                holder.setText(R.id.tv_name, item.chainVo.goodsName);
                holder.setText(R.id.tv_supplier, String.format("条形码：%s", item.chainVo.barcode));
                holder.setText(R.id.tv_count, String.format("生产日期：%s", item.chainVo.proDate));
                holder.setText(R.id.tv_code, String.format("账单号：%s", item.billNo));
                holder.setText(R.id.tv_date, String.format("溯源码：%s", item.chainVo.traceabilityQrcode));
                holder.setText(R.id.tv_create, String.format("生成时间：%s", item.createTime));
                holder.loadImageRadius(mContext, R.id.iv_qr, ImageLoader.buildImageUrl(item.chainVo.traceabilityQrcodeUrl), R.drawable.ic_placeholder_1);
                holder.setVisible(R.id.tv_date, true);
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The tapped row is passed together with the current printerType and deviceMac, so the
        // detail screen gets whichever printer is selected at tap time.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(TraceDetailActivity.newIntent(getContext(), TraceListActivity.this.adapter.getItem(position), printerType, deviceMac));
            }
        });


        // These clicks are dispatched to onClick by comparing the view reference.
        setOnClickListener(scanView, tv_cate, tv_type, tv_time, iv_info);
    }

    /**
     * 扫描获取二维码
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getContext(), CaptureActivity.class),
                (resultCode, data) -> handleScanResult(resultCode, data));
    }


    /**
     * 二维码解析回调函数
     *
     * @param resultCode 返回码
     * @param data       返回数据
     */
    private void handleScanResult(int resultCode, Intent data) {

        // A cancelled scan or a missing result Intent is ignored without a message.
        if (resultCode == RESULT_OK && data != null) {
            // 获取选择结果
            String result = data.getStringExtra("result_string");
            timber.log.Timber.d("URL: %s", result);
            // Keeps the text after the last "/": a scanned "x/y/ABC" gives "ABC". With no slash,
            // lastIndexOf returns -1 and the whole string is kept.
            String qrCode = result.substring(result.lastIndexOf("/") + 1);
            timber.log.Timber.d("QrCode: %s", qrCode);
            if (!TextUtils.isEmpty(qrCode)) {
                // The code goes into the search box, so loadData's isTraceCode check decides
                // whether it is sent as traceabilityQrcode or as goodsName.
                searchEdit.setText(qrCode);
                refreshLayout.autoRefresh();
            } else {
                this.toast("未识别到溯源码");
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // A pull or autoRefresh always restarts from the first page, which loadData's callback
        // treats as replace-and-count.
        pageNum = 1;
        loadData(pageNum, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request and not rolled back on failure. The retry in onFail
        // reloads the same page number.
        ++pageNum;
        loadData(pageNum, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {

    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when either printer path reports a live connection; otherwise
        // the screen simply closes.
        if ((bluetoothManager != null && bluetoothManager.isConnectedState()) || (printerConnection != null && printerConnection.isConnected())) {
            new MessageDialog.Builder(getContext())
                    // 标题可以不用填写
                    .setTitle("提示")
                    .setMessage("若不打印溯源码，建议断开蓝牙连接！")
                    // 确定按钮文本
                    .setConfirm("断开")
                    // 设置取消按钮文本
                    .setCancel("不断开").setListener(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Both printer paths are checked separately, so either one or both are
                            // closed.
                            if (bluetoothManager != null && bluetoothManager.isConnectedState()) {
                                bluetoothManager.disconnect();
                                bluetoothManager.setConnectState(false);
                            }
                            if (printerConnection != null && printerConnection.isConnected()) {
                                printerConnection.disconnect();
                                // Clearing the static field means a later screen instance will not
                                // see the old transport.
                                printerConnection = null;
                            }

                            getTitleBar().setRightIcon(R.drawable.ic_printer_unconnected);
                            // Clearing the cache stops the next initData from restoring this
                            // printer.
                            CacheManager.getInstance().put("AISINO_BLUETOOTH", "");
                            // The screen closes whichever button is pressed; only the confirm
                            // button disconnects.
                            TraceListActivity.super.onBackPressed();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            TraceListActivity.super.onBackPressed();
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the DP transport is closed here, and the cache is cleared only when it was
        // connected. The BluetoothHelper connection is left as it is.
        if (printerConnection != null && printerConnection.isConnected()) {
            printerConnection.disconnect();
            printerConnection = null;
            CacheManager.getInstance().put("AISINO_BLUETOOTH", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //MPT  DP连接
        if ((bluetoothManager != null && bluetoothManager.isConnectedState()) || (printerConnection != null && printerConnection.isConnected())) {
            if (bluetoothManager != null && bluetoothManager.isConnectedState()) {
                // 打印机已连接
                getTitleBar().setRightIcon(R.drawable.ic_printer_connecting);
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        // The chosen device comes back through handleBluetoothResult.
        startActivityForResult(new Intent(this, BluetoothDeviceListActivity.class),
                (resultCode, data) -> handleBluetoothResult(resultCode, data));
    }

    private void handleBluetoothResult(int resultCode, Intent data) {
        // resultCode is not checked; only the extras in data decide what happens.
        if (data == null) return;

        // A missing or empty "isConnecting" extra changes nothing. The value "connecting" selects
        // the printer, and any other non-empty value resets the printer state.
        if (!TextUtils.isEmpty(data.getStringExtra("isConnecting"))) {
            // 连接蓝牙打印机
            if (data.getStringExtra("isConnecting").equals("connecting")) {
                getTitleBar().setRightIcon(R.drawable.ic_printer_connecting);
                // A device name matching neither "MPT-II-BQ" nor a "DP-" prefix leaves printerType
                // at its previous value, while deviceMac is still replaced.
                String deviceName = data.getStringExtra("deviceName");
                if (!TextUtils.isEmpty(deviceName)) {
                    // 判断是那个厂家的打印机
                    if (deviceName.contains("MPT-II-BQ")) {
                        // MPT打印机
                        printerType = "MPT";
                    } else if (deviceName.startsWith("DP-")) {
                        // DP打印机
                        printerType = "DP";
                    }
                }
                deviceMac = data.getStringExtra("deviceMac");
            } else {
                getTitleBar().setRightIcon(R.drawable.ic_printer_unconnected);
                printerType = "";
                deviceMac = "";
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == scanView) {
            requestCameraPermission();
        } else if (view == tv_cate) {
            // The first tap fetches the types, and loadGoodsTypes opens the dialog once they
            // arrive.
            if (goodsTypeList == null) {
                loadGoodsTypes();
            } else {
                showGoodsTypeDialog(goodsTypeList);
            }

        } else if (view == tv_type) {
            // registerVo stays null when the assets file could not be read, and then the color
            // picker never opens.
            if (registerVo == null) return;
            if (selectMenuDialogBuilder == null) {
                selectMenuDialogBuilder = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择溯源码颜色")
                        .setList(registerVo.getTraceColorList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo option) {
                                // An option with an empty value clears both the filter and the
                                // label.
                                qrcodeColor = option.getValue();
                                tv_type.setText(TextUtils.isEmpty(qrcodeColor) ? "" : option.getLabel());
                                refreshLayout.autoRefresh();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        });
            }
            // The current color is passed each time so the dialog can mark the active choice.
            selectMenuDialogBuilder
                    .setSelectedValue(qrcodeColor)
                    .show();
        } else if (view == tv_time) {
            showDateDialog("开始时间");
        } else if (view == iv_info) {
            if (messageTipsDialogBuilder == null) {
                messageTipsDialogBuilder = new MessageTipsDialog.Builder(getContext())
                        // 标题可以不用填写
                        .setTitle("溯源码颜色说明")
                        .setMessage(getString(R.string.trace_tips))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        // 设置取消按钮文本
                        .setCancel("")
                        .setMessageGravity(Gravity.START).setListener(new MessageTipsDialog.TipsListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        });
            }
            messageTipsDialogBuilder.show();
        }
    }

    @Override
    public void initData() {
        try {
            // Color options come from the bundled assets file; on IOException registerVo stays
            // null.
            String RegisterJson = StringUtils.readStream(getAssets().open("register_options.json"));
            registerVo = new Gson().fromJson(RegisterJson, RegisterVo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The first page is loaded directly here; later pages go through the refresh listener.
        pageNum = 1;
        pageSize = 10;
        loadData(pageNum, pageSize);

        bluetoothManager = BluetoothHelper.getInstance();
        // Reset before the cache check so that the early returns below leave both fields empty.
        deviceMac = "";
        printerType = "";
        // The cache holds a DeviceScanBean as JSON; an empty entry means no printer to restore.
        String cacheBluetoothData = (String) CacheManager.getInstance().get("AISINO_BLUETOOTH", "");
        if (TextUtils.isEmpty(cacheBluetoothData)) return;
        DeviceScanBean deviceScanBean = new Gson().fromJson(cacheBluetoothData, DeviceScanBean.class);
        if (deviceScanBean == null) return;
        // If the BluetoothHelper singleton is already connected, only an "MPT-II-BQ" name is
        // accepted. Otherwise a "DP-" device is reopened by its cached MAC address.
        boolean isConnMPT = bluetoothManager.isConnectedState();
        deviceMac = deviceScanBean.getMacAddress();
        if (isConnMPT) {
            timber.log.Timber.d("连接标拓打印机....");
            // 配置标拓打印机
            if (!TextUtils.isEmpty(deviceScanBean.getDeviceName()) && (deviceScanBean.getDeviceName().contains("MPT-II-BQ"))) {
                printerType = "MPT";
                getTitleBar().setRightIcon(R.drawable.ic_printer_connecting);
            }
        } else {
            timber.log.Timber.d("连接得实打印机....");
            //连接得实打印机
            if (!TextUtils.isEmpty(deviceScanBean.getDeviceName()) && (deviceScanBean.getDeviceName().startsWith("DP-"))) {
                // printerType becomes "DP" even if the transport below fails to open or is not
                // connected; the icon changes only when isConnected is true.
                printerType = "DP";
                try {
                    printerConnection = new BluetoothTransport(deviceScanBean.getMacAddress());
                    if (printerConnection.isConnected()) {
                        getTitleBar().setRightIcon(R.drawable.ic_printer_connecting);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 刷新列表事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        // Events with any other code are ignored.
        if (event.code == 17) { // 刷新列表
            refreshLayout.autoRefresh();
        }
    }


    public void loadData(int pageNum, int pageSize) {
        // Read at request time, so load-more pages use whatever text is in the box at that moment.
        String search = searchEdit.getText().toString();
        ParamsVo params = new ParamsVo(pageNum, pageSize);
        // Text accepted by isTraceCode is sent as traceabilityQrcode. Anything else, including an
        // empty box, is sent as goodsName.
        if (StringUtils.isTraceCode(search)) {
            params.getParam().traceabilityQrcode = search;
        } else {
            params.getParam().goodsName = search;
        }

        if (!TextUtils.isEmpty(goodsType)) {
            params.getParam().goodsType = goodsType;
        }
        if (!TextUtils.isEmpty(qrcodeColor)) {
            params.getParam().qrcodeColor = qrcodeColor;
        }
        // A half-chosen range, with only startTime set, is not sent.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            params.getParam().startTime = startTime;
            params.getParam().endTime = endTime;
        }

        // The params are serialized with fastjson and posted as the JSON body.
        EasyHttp.post(this)
                .api(new TraceListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(params))
                .request(new HttpCallback<HttpListData<TraceListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        // Both the refresh and load-more indicators are finished because this
                        // method serves both. The error view's retry shows loading and repeats the
                        // same page.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showError(layout -> {
                            showLoading();
                            loadData(pageNum, pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<TraceListApi.RowBean> data) {
                        if (data.isRequestSucceed()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the rows and updates the total. Later pages
                                // append their rows and close the footer.
                                if (pageNum == 1) {
                                    tv_total.setText(String.format("共%s条", data.getData().getTotal()));
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // An empty first page shows the empty state and "共0条". For any
                                // page, the footer is then marked as having no more data.
                                if (pageNum == 1) {
                                    showEmpty();
                                    tv_total.setText(String.format("共0条"));
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // The server answered but reported failure; the error view retries
                            // with the same page.
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadData(pageNum, pageSize));
                        }
                        // Called at the end of every onSucceed branch to dismiss the dialog
                        // managed by showDialog/hideDialog.
                        hideDialog();
                    }
                });
    }


    public void loadGoodsTypes() {
        GoodsTypeListApi goodsTypeListApi = new GoodsTypeListApi();
        // Requests types with an empty entType.
        GoodsTypeListApi params = new GoodsTypeListApi().setEntType("");
        EasyHttp.get(this)
                .api(params)
                .request(new HttpCallback<HttpData<List<GoodsTypeListApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<GoodsTypeListApi.RowBean>> data) {
                        // On failure goodsTypeList stays null, so the next tv_cate tap fetches
                        // again.
                        if (!data.isRequestSucceed() || data.getData() == null) {
                            hideDialog();
                            return;
                        }
                        timber.log.Timber.d("Hello %s", data.getData().size());
                        // The list is cached after addAllOption has inserted its "全部" entries, so
                        // those entries are added once.
                        goodsTypeList = addAllOption(data.getData());
                        showGoodsTypeDialog(goodsTypeList);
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
                        // Shows the dialog that every onSucceed and onFail path hides again.
                        showDialog();
                    }
                });
    }
}
