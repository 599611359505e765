/*
 * Lists nearby Bluetooth devices and connects to one of them. Devices whose name contains
 * "MPT-II-BQ" connect through the BluetoothHelper singleton; names starting with "DP-" connect
 * through a BluetoothTransport kept in TraceListActivity.printerConnection. Bonded devices from
 * startScan and devices reported to discoveryReceiver go into the activity's deviceList, which is
 * copied into DeviceAdapter so that connected entries can be hidden without losing them. The
 * helper's FrameListener posts delayed messages to handler, which switches the connected or
 * disconnected UI on the main thread. Each connection change is reported to the caller through
 * setResult, and the connected device is cached as JSON so that initView can show it again later.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.DeviceScanBean;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.WrapRecyclerView;
import app.transport.BluetoothTransport;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;

import lib.bluetooth.core.BluetoothBase;
import lib.bluetooth.core.event.EventListener;
import lib.bluetooth.core.helper.BluetoothHelper;
import app.frame.listener.FrameListener;
import app.frame.listener.FrameSink;
import lib.bluetooth.core.util.FrameUtils;

/**
 * 搜索可连接的蓝牙设备
 */
public final class BluetoothDeviceListActivity extends BaseActivity implements StatusAction {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 标题栏
     */
    private TitleBar titleBar;

    private TextView unconnectTipText;

    /**
     * Header for the connected device. initView, onDeviceConnected and showConnectedState make it
     * visible; both disconnect paths hide it again.
     */
    private RelativeLayout connectDeviceNameLayout;

    private LinearLayout deviceNameLayout;

    private TextView deviceNameText;

    /**
     * 标签
     */
    private AppCompatImageView tagImage;

    private TextView addressText;

    private StatusLayout statusLayout;

    private WrapRecyclerView deviceRecyclerView;

    /**
     * 断开
     */
    private AppCompatButton mBtnDisconnet;

    /**
     * 适配器
     */
    private DeviceAdapter mAdapter;

    /**
     * 是否正在连接
     */
    private boolean isConnecting = false;

    /**
     * 是否已连接
     */
    private boolean isConnected = false;


    /**
     * 按下的设备
     */
    private DeviceScanBean clickedDevice;


    /**
     * 当前连接的设备
     */
    private DeviceScanBean connectedDevice;

    /**
     * 上次连接的设备
     */
    private DeviceScanBean lastDevice;

    private ArrayList<byte[]> receivedDataList;

    private EventListener eventListener;
    private BluetoothHelper bluetoothHelper;
    private BluetoothBase bluetoothBase;
    private Unbinder unbinder;
    /**
     * 设备集合
     */
    private ArrayList<DeviceScanBean> deviceList = new ArrayList<>();

    /**
     * Request code for the system prompt that turns Bluetooth on. onActivityResult compares
     * against it.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * Message codes for handler. handleMessage has cases only for SCAN_START, SCAN_CONTINUE,
     * DEVICE_CONNECTED and DEVICE_DISCONNECTED, so it ignores the other two codes.
     */
    private static final int MSG_SCAN_START = 1001;
    private static final int MSG_SCAN_CONTINUE = 1002;
    private static final int MSG_PENDING_DISCONNECT = 1004;
    private static final int MSG_PENDING_RECONNECT = 1005;
    private static final int MSG_DEVICE_CONNECTED = 1006;
    private static final int MSG_DEVICE_DISCONNECTED = 1007;

    /**
     * 广播接收器
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

        // 扫描蓝牙设备
        @Override
        public void onReceive(Context context, Intent intent) {

            // A receiver registered with registerReceiver and no Handler runs on the main thread.
            // deviceList and the adapter are therefore changed here without locking.
            String action = intent.getAction();
            timber.log.Timber.d("onReceive: %s", action);
            // 当收发现设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                timber.log.Timber.d("onReceive: %s, %s", device.getName(), device.getType());

                device.getName();
                // Devices are de-duplicated by MAC address against deviceList, which already holds
                // the bonded devices added by startScan. A device that discovery reports twice, or
                // one that is already bonded, is listed only once. The return leaves onReceive
                // entirely.
                for (DeviceScanBean scanBean : deviceList) {
                    if (scanBean.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                // Both branches add the device with the same filter. The connected branch also
                // strips the cached and tapped devices from the adapter copy, because
                // replaceDevices re-copies them from deviceList each time.
                if (isConnected) {
                    // 过滤掉智能手机
                    boolean canAdd = (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)
                            && device.getBluetoothClass().getDeviceClass() != BluetoothClass.Device.PHONE_SMART;
                    // Only classic or dual-mode devices whose class is not a smartphone pass the
                    // filter. LE-only devices and devices of unknown type are never listed.
                    if (canAdd) {
                        // Built with the same constructor arguments that startScan uses for bonded
                        // devices.
                        DeviceScanBean deviceBean = new DeviceScanBean(device, 0, new byte[0]);
                        deviceList.add(deviceBean);
                        mAdapter.replaceDevices(deviceList);
                        if (deviceList.size() != 0) {
                            // The first device found replaces the loading radar that initView
                            // started with the list.
                            showComplete();
                        }
                        // While connected, the cached and the tapped devices are taken out of the
                        // adapter copy only, so they are not offered again. A null device removes nothing.
                        mAdapter.removeDevice(lastDevice);
                        mAdapter.removeDevice(connectedDevice);
                        timber.log.Timber.d("BT-size: %s", mAdapter.deviceList.size());
                    }
                } else {
                    // 过滤掉智能手机
                    boolean canAdd = (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)
                            && device.getBluetoothClass().getDeviceClass() != BluetoothClass.Device.PHONE_SMART;
                    if (canAdd) {
                        DeviceScanBean deviceBean = new DeviceScanBean(device, 0, new byte[0]);
                        deviceList.add(deviceBean);
                        mAdapter.replaceDevices(deviceList);
                        if (deviceList.size() != 0) {
                            showComplete();
                        }
                    }
                }


            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                timber.log.Timber.d("扫描蓝牙设备结束了...");
                // If deviceList is empty, updateScanState at once replaces this complete state
                // with the empty state.
                showComplete();
                updateScanState();
            }
        }
    };

    /**
     * When Bluetooth is off, the system prompt is shown and the scan is deferred. onActivityResult
     * then either starts the scan or closes the screen.
     */
    private void checkBluetoothAndScan() {
        if (BluetoothHelper.getInstance().isEnabled()) {
            startScan();
            timber.log.Timber.d("扫描蓝牙中...");

        } else if (!BluetoothHelper.getInstance().isEnabled()) {
            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetooth, REQUEST_ENABLE_BLUETOOTH);
        }
    }

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * activity, which is the main thread. The FrameListener callbacks post here so that the UI
     * changes in onDeviceConnected and onDeviceDisconnected run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_START:
                    startScan();
                    break;
                // Posted 5000 ms after every startScan. It only refreshes the status view from
                // deviceList; discovery itself keeps running.
                case MSG_SCAN_CONTINUE:
                    updateScanState();
                    break;
                // Both connection messages arrive 1000 ms after the FrameListener callback that
                // posted them.
                case MSG_DEVICE_CONNECTED:
                    onDeviceConnected();
                    break;
                case MSG_DEVICE_DISCONNECTED:
                    onDeviceDisconnected();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void initView() {

        // Set once here and never cleared, so the later checks for context != null pass after
        // initView.
        context = BluetoothDeviceListActivity.this;

        // 初始化组件
        titleBar = findViewById(R.id.tb_title);
        unconnectTipText = findViewById(R.id.tv_uncon_tip);
        connectDeviceNameLayout = findViewById(R.id.rl_connectdevicename);
        deviceNameLayout = findViewById(R.id.llDeviceName);
        deviceNameText = findViewById(R.id.tv_content);
        tagImage = findViewById(R.id.iv_tag);
        addressText = findViewById(R.id.tv_address);
        statusLayout = findViewById(R.id.hl_status_hint);
        deviceRecyclerView = findViewById(R.id.rv_list);
        // 断开
        mBtnDisconnet = findViewById(R.id.btn_disconnet);


        // Sends clicks on the disconnect button to onClick below.
        setOnClickListener(mBtnDisconnet);

        titleBar.setTitle("连接打印机");
        // Tapping this icon calls onRightClick, which starts a new scan.
        titleBar.setRightIcon(R.drawable.ic_refresh);

        // 初始化适配器
        mAdapter = new DeviceAdapter(getContext());

        // 初始化布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        deviceRecyclerView.setHasFixedSize(true);
        deviceRecyclerView.setLayoutManager(mLayoutManager);
        // 设置分割线
        deviceRecyclerView.addItemDecoration(new DividerItemDecoration(deviceRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        deviceRecyclerView.setAdapter(mAdapter);

        // 初始化蓝牙连接
        bluetoothHelper = BluetoothHelper.getInstance();
        // The same singleton, held through its BluetoothBase type.
        bluetoothBase = bluetoothHelper;
        // Each incoming frame is cut to the length reported by FrameUtils.getFrameLength, decoded
        // as UTF-8 and only logged. That length must not exceed bytes.length, or arraycopy throws
        // IndexOutOfBoundsException, which this catch does not handle.
        bluetoothHelper.setFrameSink(new FrameSink() {
            @Override
            public void receive(byte[] bytes) {
                try {
                    int actualDataLen = FrameUtils.getFrameLength(bytes);
                    byte[] actualData = new byte[actualDataLen];
                    System.arraycopy(bytes, 0, actualData, 0, actualDataLen);
                    String content = new String(actualData, "utf-8");
                    timber.log.Timber.d("actualDataLen: %s, content==%s", actualDataLen, content);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // onStart leads to onDeviceConnected and both onEnd and onReset lead to
        // onDeviceDisconnected, each through a message delayed by 1000 ms. Only the helper path
        // reports its state here; the DP- path updates the UI directly.
        bluetoothHelper.setFrameListener(new FrameListener() {
            @Override
            public void onStart() {
                timber.log.Timber.d("BT, Bluetooth is connectting!");
                handler.sendEmptyMessageDelayed(MSG_DEVICE_CONNECTED, 1000);
            }

            @Override
            public void onEnd() {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_DEVICE_DISCONNECTED, 1000);
                }
            }

            @Override
            public void onReset() {
                timber.log.Timber.d("BT, Bluetooth is disconnected");
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_DEVICE_DISCONNECTED, 1000);
                }
            }
        });

        // Paired with unregisterReceiver in onDestroy. The filter adds a started action that
        // onReceive only logs.
        registerReceiver(discoveryReceiver, createDiscoveryFilter());

        // JSON of the last connected device, written on connect and reset to "" on disconnect. An
        // empty value means no header is restored.
        String deviceJson = (String) CacheManager.getInstance().get("AISINO_BLUETOOTH", "");
        if (!TextUtils.isEmpty(deviceJson)) {
            boolean isConnectedState = bluetoothHelper.isConnectedState();
            // Either connection path counts as connected: the helper state or an open shared
            // printerConnection.
            boolean isConnected2State = TraceListActivity.printerConnection != null && TraceListActivity.printerConnection.isConnected();
            if (isConnectedState || isConnected2State) {
                connectDeviceNameLayout.setVisibility(View.VISIBLE);
                mBtnDisconnet.setEnabled(true);
                isConnected = true;
                // A JSON parse failure is swallowed. lastDevice then stays null and the header
                // keeps its layout text.
                try {
                    lastDevice = new com.google.gson.Gson().fromJson(deviceJson, DeviceScanBean.class);
                    deviceNameText.setText(lastDevice.getDeviceName());
                    tagImage.setVisibility(View.VISIBLE);
                    addressText.setText(lastDevice.getMacAddress());
                } catch (Exception e) {
                }

            } else {
                connectDeviceNameLayout.setVisibility(View.GONE);
                mBtnDisconnet.setEnabled(false);
            }

        }

        // The loading radar is shown after the scan starts. startScan itself never changes the
        // status view, so the radar stays until the first device is found or until
        // MSG_SCAN_CONTINUE fires 5 s later.
        checkBluetoothAndScan();

        showLoading(R.raw.bluetooth_search_radar);
    }

    private IntentFilter createDiscoveryFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return filter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // Starts a scan directly, without the Bluetooth-enabled check used in initView.
        toast("扫描设备中");
        this.startScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // OK starts the scan and CANCELED closes the screen. A result for any other request code
        // also closes the screen.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                this.startScan();
            }

            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else {
            finish();
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // connectedDevice is checked before lastDevice, the device restored from cache. On the
        // helper path the UI updates later through the FrameListener's onEnd or onReset. The DP-
        // path tears down at once through setDisConnected. A name that matches neither pattern
        // does nothing.
        if (view.getId() == R.id.btn_disconnet) {
            if (isConnected) {
                toast("正在断开");
                if (connectedDevice != null) {
                    if (connectedDevice.getDeviceName().contains("MPT-II-BQ")) {

                        BluetoothHelper.getInstance().disconnect();

                    } else if (connectedDevice.getDeviceName().startsWith("DP-")) {

                        setDisConnected();
                    }
                } else if (lastDevice != null) {
                    if (lastDevice.getDeviceName().contains("MPT-II-BQ")) {

                        BluetoothHelper.getInstance().disconnect();


                    } else if (lastDevice.getDeviceName().startsWith("DP-")) {

                        setDisConnected();

                    }
                }

            }
        }
    }

    /**
     * The adapter is an inner class, so it reads the activity's isConnected, isConnecting and
     * clickedDevice and writes connectedDevice. Its deviceList field shadows the activity's list
     * of the same name.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

        private Context context;

        /**
         * 设备列表
         */
        private ArrayList<DeviceScanBean> deviceList = new ArrayList<>();

        public DeviceAdapter(Context context) {
            this.context = context;
        }

        /**
         * The body is empty, so calls to it have no effect.
         */
        private void logTrace(String message) {
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeviceAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_connectdevice_recycleview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            logTrace("onBindViewHolder");

            holder.deviceNameText.setText(deviceList.get(position).getDeviceName());

            // The tag appears only for names matching one of the two connectable patterns. isEmpty
            // also covers a null name.
            if (!TextUtils.isEmpty(deviceList.get(position).getDeviceName()) && (deviceList.get(position).getDeviceName().contains("MPT-II-BQ") || deviceList.get(position).getDeviceName().startsWith("DP-"))) {
                holder.tagImage.setVisibility(View.VISIBLE);
            } else {
                holder.tagImage.setVisibility(View.GONE);
            }

            holder.addressText.setText(deviceList.get(position).getMacAddress());

            // 最后一项使用长分割线
            if (position == deviceList.size() - 1) {
                holder.shortView.setVisibility(View.GONE);
                holder.longView.setVisibility(View.VISIBLE);
            } else {
                holder.shortView.setVisibility(View.VISIBLE);
                holder.longView.setVisibility(View.GONE);
            }

            // While connected, every spinner is off. Otherwise only the row whose MAC matches
            // clickedDevice spins, and only while isConnecting is true.
            if (isConnected) {
                holder.loadingAnimation.setVisibility(View.GONE);
                holder.loadingAnimation.clearAnimation();
            } else {
                if (clickedDevice != null) {
                    timber.log.Timber.d("ClickDevice: %s", clickedDevice.getMacAddress());
                }
                timber.log.Timber.d("List: %s", deviceList.get(position).getMacAddress());
                if (isConnecting && (clickedDevice != null) && clickedDevice.getMacAddress().equals(deviceList.get(position).getMacAddress())) {
                    timber.log.Timber.d("蓝牙正在连接...");
                    holder.loadingAnimation.setVisibility(View.VISIBLE);
                    holder.loadingAnimation.playAnimation();
                } else {
                    holder.loadingAnimation.setVisibility(View.GONE);
                    holder.loadingAnimation.clearAnimation();
                }
            }

            // The listener captures position as it was when the row was bound. Taps are refused
            // while connected or while a connection is in progress.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isConnected) {
                        com.hjq.toast.ToastUtils.show("只能连接一个设备");

                    } else if (isConnecting) {
                        com.hjq.toast.ToastUtils.show("正在连接设备");
                    } else if (deviceList.size() != 0) {
                        // connectedDevice is set before the connection succeeds. The disconnect
                        // button and onDeviceConnected then use this device.
                        connectedDevice = deviceList.get(position);

                        if (connectedDevice != null && connectedDevice.getBluetoothDevice() != null && connectedDevice.getDeviceName() != null) {
                            if (connectedDevice.getDeviceName().contains("MPT-II-BQ")) {

                                // The helper is released before either path starts, so any old
                                // helper link is dropped first. On this path success is reported
                                // later through FrameListener.onStart and MSG_DEVICE_CONNECTED.
                                BluetoothHelper.getInstance().release();


                                isConnecting = true;
                                BluetoothHelper.getInstance().disconnect();
                                BluetoothHelper.getInstance().connect(connectedDevice.getBluetoothDevice());
                                clickedDevice = connectedDevice;
                                mAdapter.notifyDataSetChanged();


                            } else if (connectedDevice.getDeviceName().startsWith("DP-")) {

                                com.hjq.toast.ToastUtils.show("正在连接");

                                BluetoothHelper.getInstance().release();


                                // Any existing shared connection is closed, and a new transport is
                                // opened by MAC address. If it reports itself connected right
                                // after construction, showConnectedState runs at once without
                                // going through handler. An IOException clears isConnecting so the
                                // rows can be tapped again.
                                isConnecting = true;
                                try {
                                    if (TraceListActivity.printerConnection != null) {
                                        TraceListActivity.printerConnection.close();
                                    }
                                    TraceListActivity.printerConnection = new BluetoothTransport(connectedDevice.getMacAddress());

                                    clickedDevice = connectedDevice;
                                    mAdapter.notifyDataSetChanged();
                                    if (TraceListActivity.printerConnection.isConnected()) {
                                        showConnectedState();
                                    }
                                } catch (IOException e) {
                                    isConnecting = false;
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });


        }

        /**
         * The entries are copied into the adapter's own list. removeDevice on the adapter
         * therefore never changes the activity's deviceList, although the beans themselves are
         * shared.
         */
        public void replaceDevices(ArrayList<DeviceScanBean> deviceList) {
            this.deviceList.clear();
            this.deviceList.addAll(deviceList);
            notifyDataSetChanged();
        }

        /**
         * Matches by MAC address. A null argument, or a null entry in the list, removes nothing;
         * the list is redrawn either way.
         */
        public void removeDevice(DeviceScanBean scanBean) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (scanBean != null && deviceList.get(i) != null && scanBean.getMacAddress().equals(deviceList.get(i).getMacAddress())) {
                    deviceList.remove(i);
                }
            }
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout itemLayout;

            /**
             * 设备名称布局
             */
            private LinearLayout deviceNameLayout;

            /**
             * 设备名称
             */
            private TextView deviceNameText;

            /**
             * 标签
             */
            private AppCompatImageView tagImage;

            /**
             * 地址
             */

            private TextView addressText;

            /**
             * Spinner shown on the row that is being connected; onBindViewHolder controls its
             * visibility and playback.
             */
            private LottieAnimationView loadingAnimation;

            /**
             * 短分割线
             */
            private View shortView;

            /**
             * 长分割线
             */
            private View longView;

            public ViewHolder(View view) {
                super(view);

                itemLayout = (RelativeLayout) view.findViewById(R.id.rl_recycleview_item);
                deviceNameLayout = view.findViewById(R.id.ll_device_name);
                deviceNameText = view.findViewById(R.id.tv_content);
                tagImage = view.findViewById(R.id.iv_tag);
                addressText = view.findViewById(R.id.tv_address);
                loadingAnimation = view.findViewById(R.id.lav_connect_loading);
                shortView = view.findViewById(R.id.view_short);
                longView = view.findViewById(R.id.view_long);
            }
        }
    }

    /**
     * Handles a helper connection reported by the FrameListener. It clears the connecting state,
     * fills and shows the header, caches the device under the key that initView reads, and hides
     * the device from the list. It then returns the device name and MAC in the result and marks
     * the helper as connected.
     */
    private void onDeviceConnected() {
        isConnecting = false;
        isConnected = true;

        clickedDevice = null;

        if (connectedDevice != null) {

            if (!TextUtils.isEmpty(connectedDevice.getDeviceName()) && !TextUtils.isEmpty(connectedDevice.getMacAddress())) {
                deviceNameText.setText(connectedDevice.getDeviceName());
                tagImage.setVisibility(View.VISIBLE);
                addressText.setText(connectedDevice.getMacAddress());
            }

            connectDeviceNameLayout.setVisibility(View.VISIBLE);

            timber.log.Timber.d("data==%s", new com.google.gson.Gson().toJson(connectedDevice));
            CacheManager.getInstance().put("AISINO_BLUETOOTH", new com.google.gson.Gson().toJson(connectedDevice));
        }

        if (context != null) {
            mBtnDisconnet.setEnabled(true);
            if (connectedDevice != null) {
                mAdapter.removeDevice(connectedDevice);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("isConnecting", "connecting").putExtra("deviceName", connectedDevice.getDeviceName()).putExtra("deviceMac", connectedDevice.getMacAddress()));
        BluetoothHelper.getInstance().setConnectState(true);
    }

    /**
     * Same steps as onDeviceConnected for the DP- transport path, except that the helper's connect
     * state is left unchanged.
     */
    private void showConnectedState() {
        isConnecting = false;
        isConnected = true;


        if (connectedDevice != null) {

            if (!TextUtils.isEmpty(connectedDevice.getDeviceName()) && !TextUtils.isEmpty(connectedDevice.getMacAddress())) {
                deviceNameText.setText(connectedDevice.getDeviceName());
                tagImage.setVisibility(View.VISIBLE);
                addressText.setText(connectedDevice.getMacAddress());
            }

            connectDeviceNameLayout.setVisibility(View.VISIBLE);


            timber.log.Timber.d("data==%s", new com.google.gson.Gson().toJson(connectedDevice));
            CacheManager.getInstance().put("AISINO_BLUETOOTH", new com.google.gson.Gson().toJson(connectedDevice));


        }


        if (context != null) {
            mBtnDisconnet.setEnabled(true);
            if (connectedDevice != null) {
                mAdapter.removeDevice(connectedDevice);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("isConnecting", "connecting").putExtra("deviceName", connectedDevice.getDeviceName()).putExtra("deviceMac", connectedDevice.getMacAddress()));
    }

    /**
     * Handles a helper disconnect reported by the FrameListener. Copying deviceList back into the
     * adapter restores the device that was hidden while connected. The cleared cache means the
     * next initView shows no header.
     */
    private void onDeviceDisconnected() {
        Log.d("BT", "setDisConnected");

        isConnecting = false;
        isConnected = false;

        setResult(RESULT_OK, new Intent().putExtra("isConnecting", "disconnected"));

        BluetoothHelper.getInstance().setConnectState(false);

        if (context != null) {
            mBtnDisconnet.setEnabled(false);
        }

        clickedDevice = null;

        if (connectDeviceNameLayout != null && mAdapter != null) {
            connectDeviceNameLayout.setVisibility(View.GONE);
            // replaceDevices already notifies the adapter, so the call below only triggers one
            // more redraw.
            mAdapter.replaceDevices(deviceList);
            timber.log.Timber.d("lists.size: %s", deviceList.size());
            mAdapter.notifyDataSetChanged();
        }
        updateScanState();
        CacheManager.getInstance().put("AISINO_BLUETOOTH", "");
    }

    /**
     * Disconnect for the DP- path, called from onClick. It closes and nulls the shared
     * printerConnection instead of disconnecting the helper, then resets the list, status view and
     * cache like onDeviceDisconnected.
     */
    private void setDisConnected() {

        isConnecting = false;
        isConnected = false;

        setResult(RESULT_OK, new Intent().putExtra("isConnecting", "disconnected"));

        if (TraceListActivity.printerConnection != null) {
            TraceListActivity.printerConnection.close();
            TraceListActivity.printerConnection = null;
        }

        if (context != null) {
            mBtnDisconnet.setEnabled(false);

        }



        clickedDevice = null;

        if (connectDeviceNameLayout != null && mAdapter != null) {
            connectDeviceNameLayout.setVisibility(View.GONE);
            mAdapter.replaceDevices(deviceList);
            timber.log.Timber.d("lists:size-> %s", deviceList.size());
            mAdapter.notifyDataSetChanged();
        }
        updateScanState();
        CacheManager.getInstance().put("AISINO_BLUETOOTH", "");
    }

    /**
     * Only the scan messages are cancelled here. Pending connect or disconnect messages are left
     * in the queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_SCAN_START);
        handler.removeMessages(MSG_SCAN_CONTINUE);
        BluetoothHelper.getInstance().release();
        // Must stay paired with the registerReceiver call in initView.
        unregisterReceiver(discoveryReceiver);
    }

    /**
     * This cancels any running discovery, then adds bonded devices that have a non-empty name and
     * are not yet listed, and starts a new discovery whose found devices arrive in
     * discoveryReceiver. Bonded devices skip the type filter used for discovered ones.
     */
    public void startScan() {

        BluetoothHelper.getInstance().cancelDiscovery();

        Set<BluetoothDevice> paireDevices = BluetoothHelper.getInstance().getBondedDevices();
        timber.log.Timber.d("paireDevices SIZE==%s", paireDevices.size());
        if (paireDevices.size() > 0) {
            for (BluetoothDevice device : paireDevices) {
                boolean isAdded = false;
                for (DeviceScanBean scanDevice : deviceList) {
                    // Bonded devices are matched by address against deviceList, so repeated scans
                    // do not list them twice.
                    if (scanDevice.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                        isAdded = true;
                        break;
                    }
                }

                if (!isAdded) {
                    // Bonded devices without a name are not listed.
                    if (!TextUtils.isEmpty(device.getName())) {
                        DeviceScanBean deviceBean = new DeviceScanBean(device, 0, new byte[0]);
                        deviceList.add(deviceBean);
                    }
                }
            }
        }
        // With nothing listed, the adapter is left as it is.
        if (deviceList.size() != 0) {
            mAdapter.replaceDevices(deviceList);
            timber.log.Timber.d("Device: %s", deviceList.size());
        }
        BluetoothHelper.getInstance().startDiscovery();

        // Discovery is still running when this message fires. Its end arrives separately as
        // ACTION_DISCOVERY_FINISHED in discoveryReceiver.
        handler.sendEmptyMessageDelayed(MSG_SCAN_CONTINUE, 5000);
    }


    /**
     * 扫描告一段落：有设备时显示列表，没有时显示空状态
     */
    private void updateScanState() {
        if (deviceList.size() != 0) {
            showComplete();
        } else {
            showEmpty();
        }
    }

    /**
     * Provides the layout that the StatusAction default methods below draw into.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * This method and the overrides after it only delegate to the StatusAction defaults.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener onRetryListener) {
        StatusAction.super.showError(onRetryListener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hintText, StatusLayout.OnRetryListener onRetryListener) {
        StatusAction.super.showLayout(drawable, hintText, onRetryListener);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLayout(int iconId, int hintId, StatusLayout.OnRetryListener onRetryListener) {
        StatusAction.super.showLayout(iconId, hintId, onRetryListener);
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    /**
     * initView calls this overload with a raw animation resource to show the search radar.
     */
    @Override
    public void showLoading(int loadingAnimationId) {
        StatusAction.super.showLoading(loadingAnimationId);
    }

    @Override
    public void showLayout(int iconId, int imageStringId, StatusLayout.OnRetryListener onRetryListener, CharSequence text) {
        StatusAction.super.showLayout(iconId, imageStringId, onRetryListener, text);
    }

    @Override
    public void showLayout(Drawable imageDrawable, CharSequence imageText, StatusLayout.OnRetryListener onRetryListener, CharSequence text) {
        StatusAction.super.showLayout(imageDrawable, imageText, onRetryListener, text);
    }
}
