/*
 * Shows the traceability QR code for one trace-list row, lets the user save a capture of the code
 * area, regenerate the code on the server and print labels on one of two Bluetooth printer kinds.
 * initData reads the row and device extras, records whether the chosen printer is connected, then
 * starts loadQrImage. The right title action chains generateQrCode into loadTraceDetail, which
 * replaces rowBean.chainVo and loads the image again. The print button asks for a count, then
 * dispatches on deviceType to drawMptLabel or startDpPrint, both reading goodsName, proDate and
 * traceabilityQrcode from the current rowBean.chainVo.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import static t.a.a.f.a.g_2.LEVEL_L;
import static t.a.a.f.a.h_2.MUL_1;
import static t.a.a.f.a.i_2.FONT_1;
import static t.a.a.f.a.i_2.FONT_2;
import static t.a.a.f.a.m_2.ROTATION_0;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.GenerateQrCodeApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseDetailApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.PrintCountNumApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.TraceDetailApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.TraceListApi;
import com.sytezo.gsyenterprisepro.ui.dialog.InputDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;

import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.ImageLoader;
import com.sytezo.gsyenterprisepro.util.BitmapUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

public final class TraceDetailActivity extends BaseActivity {

    @BindView(R.id.ll_pic) public LinearLayout ll_pic;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.tv_name) public TextView tv_name;
    @BindView(R.id.tv_code) public TextView tv_code;
    @BindView(R.id.iv_qr) public ImageView iv_qr;
    @BindView(R.id.btn_save) public TextView btn_save;
    @BindView(R.id.btn_print) public TextView btn_print;
    @BindView(R.id.tv_connect_state)
    public TextView tvConnectState;

    private MaterialUseDetailApi.Bean materialBean;

    private app.transport.Transport dpDevice;
    private app.printer.command.EscPosPrinter dpPrinter;

    // MPT 打印机
    private lib.bluetooth.core.helper.BluetoothHelper mptBluetooth;
    private lib.bluetooth.core.BluetoothBase mptPort;
    private t.a.a.f.a mptPrinter;

    private String deviceType;
    private String deviceMac;

    /**
     * The row being shown, passed in through the "bean" extra; every later step reads its chainVo,
     * so the screen assumes it is non-null after initData.
     */
    private TraceListApi.RowBean rowBean;
    /**
     * Set only when Glide delivers the image, so it stays null until the first load completes and
     * acts as the readiness check for saving.
     */
    public Bitmap qrBitmap;

    /**
     * Assigned only in initData, so it reflects the printer state when the screen opened and is
     * not rechecked before printing.
     */
    private boolean printerConnected;

    private BaseQuickAdapter<TraceListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * Starts the screen without device extras, so deviceType ends up empty and the print button
     * only shows the not-connected dialog.
     */
    public static Intent newIntent(Activity activity, TraceListApi.RowBean bean) {
        return new Intent(activity, TraceDetailActivity.class).putExtra("bean", bean);
    }

    /**
     * deviceType is compared against "MPT" and "DP" in initData and in the print dialog; any other
     * value disables printing without an error.
     */
    public static Intent newIntent(Activity activity, TraceListApi.RowBean bean, String deviceType, String deviceMac) {
        return new Intent(activity, TraceDetailActivity.class).putExtra("bean", bean).putExtra("deviceType", deviceType)
                .putExtra("deviceMac", deviceMac);
    }

    @Override
    public void initView() {
        // The right title action set here is handled by onRightClick, which regenerates the QR
        // code.
        getTitleBar().setRightTitle("重新生成");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trace_detail;
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Override
    public void initData() {
        // A missing row stops initialisation here, so no connection text is set and no image is
        // loaded.
        rowBean = (TraceListApi.RowBean) getIntent().getSerializableExtra("bean");
        if (rowBean == null) {
            toast("参数错误");
            return;
        }

        deviceType = getString("deviceType");
        deviceMac = getString("deviceMac");
        timber.log.Timber.d("DeviceType: %s", deviceType);
        timber.log.Timber.d("DeviceMac: %s", deviceMac);

        // TextUtils.isEmpty treats both null and an empty string as empty, so an absent extra
        // takes the else branch below.
        if (!TextUtils.isEmpty(deviceType)) {

            if (deviceType.equals("MPT")) {

                // MPT 打印机连接
                mptBluetooth = lib.bluetooth.core.helper.BluetoothHelper.getInstance();
                mptPort = mptBluetooth;
                // The sink copies only the first getFrameLength(buf) bytes of each received buffer
                // before decoding them as UTF-8.
                mptBluetooth.setFrameSink(new app.frame.listener.FrameSink() {
                    @Override
                    public void receive(byte[] buf) {
                        try {
                            int len = lib.bluetooth.core.util.FrameUtils.getFrameLength(buf);
                            byte[] dstBuf = new byte[len];
                            System.arraycopy(buf, 0, dstBuf, 0, len);
                            new String(dstBuf, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (mptBluetooth.isConnectedState()) {
                    tvConnectState.setText("蓝牙设备已连接");
                    printerConnected = true;
                } else {
                    tvConnectState.setText("蓝牙设备未连接");
                    printerConnected = false;
                }

            } else if (deviceType.equals("DP")) {

                // The DP connection is the static field on TraceListActivity, so this screen only
                // sees a link opened on that screen.
                app.transport.Transport printerConnection = TraceListActivity.printerConnection;
                if (printerConnection != null && printerConnection.isConnected()) {
                    tvConnectState.setText("蓝牙设备已连接");
                    printerConnected = true;
                } else {
                    tvConnectState.setText("蓝牙设备未连接");
                    printerConnected = false;
                }
            }

        } else {
            tvConnectState.setText("蓝牙设备未连接");
            printerConnected = false;
        }

        // The title, name and code text views are hidden, leaving the QR image as the visible
        // content of the capture area.
        tv_title.setVisibility(View.GONE);
        tv_name.setVisibility(View.GONE);
        tv_code.setVisibility(View.GONE);

        loadQrImage();
    }

    @Override
    public void onRightClick(View view) {
        // Regeneration is keyed by traceChainId on the row itself, not by any id inside chainVo.
        generateQrCode(rowBean.traceChainId);
    }

    @OnClick({R.id.btn_save, R.id.btn_print})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_print:

                showPrintDialog();

                break;
            case R.id.btn_save:

                // qrBitmap is only a gate here: the saved image is rendered from the whole ll_pic
                // container, not from qrBitmap.
                if (qrBitmap == null) {
                    toast("请重新生成二维码");
                    return;
                }

                requestStoragePermission();

                break;

        }
    }

    // 保存二维码区域的截图
    @PermissionRequest({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void requestStoragePermission() {
        // createViewBitmap renders ll_pic as it currently appears, so anything inside that layout
        // ends up in the saved file.
        BitmapUtils.saveBitmap(context, BitmapUtils.createViewBitmap(ll_pic));
    }

    // 打印
    private void showPrintDialog() {
        // Because printerConnected is not refreshed, a printer connected after the screen opened
        // still leads to this dialog.
        if (!printerConnected) {
            new MessageDialog.Builder(getActivity())
                    .setTitle("蓝牙打印机未连接")
                    .setMessage("未连接打印机，请先连接打印机！")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(null)
                    .setListener(new MessageDialog.ButtonClickListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else {
            InputDialog.Builder builder = new InputDialog.Builder(this)
                    .setTitle("请输入打印数量")
                    .setDefaultValue("1")
                    .setInputRegex("\\d+")
                    .setHint("请输入打印数量")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
            builder.setListener(new InputDialog.InputListener() {
                @Override
                public void onConfirm(BaseDialog dialog, String content) {
                    // The print-count query runs before the entered number is checked, so a count
                    // that is then rejected still triggers the request.
                    queryPrintCount(rowBean.chainVo.traceabilityQrcode);
                    // parseInt throws NumberFormatException for text that is not all digits or
                    // lies outside int range; "0" reaches the check below and only shows a toast.
                    int number = Integer.parseInt(content);
                    if (number <= 0) {
                        ToastUtils.show("请输入打印数量");
                        return;
                    }
                    // A deviceType other than "MPT" or "DP" passes the count check but prints
                    // nothing.
                    if (!TextUtils.isEmpty(deviceType)) {
                        if (deviceType.equals("MPT")) {
                            drawMptLabel(number);
                        } else if (deviceType.equals("DP")) {
                            startDpPrint(number);
                        }
                    }
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                }
            });

            builder.show();
        }
    }

    // 加载二维码图片
    private void loadQrImage() {
        // Loading is asynchronous; until onResourceReady runs, iv_qr keeps its previous image and
        // qrBitmap its previous value.
        Glide.with(context)
                .asBitmap()
                .load(ImageLoader.buildImageUrl(rowBean.chainVo.traceabilityQrcodeUrl))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        qrBitmap = resource;
                        iv_qr.setImageBitmap(resource);
                    }
                });
    }

    // 查询打印次数
    public void queryPrintCount(String qrcode) {
        // The response is only logged; nothing on this screen depends on the returned count.
        EasyHttp.get(this)
                .api(new PrintCountNumApi()
                        .setQrcode(qrcode))
                .request(new HttpCallback<HttpData<PrintCountNumApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PrintCountNumApi.RowBean> data) {
                        timber.log.Timber.d("Hello %s", data.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    // 重新生成二维码
    private void generateQrCode(String id) {
        EasyHttp.get(this)
                .api(new GenerateQrCodeApi().setId(id))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The server message is toasted in both outcomes, but only a successful
                        // result reloads the detail.
                        if (data.isSuccess()) {
                            loadTraceDetail(id);
                        }
                        toast(data.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    // 根据id获取可追溯链详情
    private void loadTraceDetail(String chainId) {
        EasyHttp.get(this)
                .api(new TraceDetailApi()
                        .setId(chainId))
                .request(new HttpCallback<HttpData<TraceListApi.RowBean.ChainVoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TraceListApi.RowBean.ChainVoBean> data) {
                        if (data.isSuccess()) {
                            // Replacing chainVo updates the name, date and QR text that the next
                            // print reads, because both label methods read rowBean.chainVo when
                            // they run.
                            rowBean.chainVo = data.getData();
                            loadQrImage();
                            // After the refreshed detail is applied, an event is posted on the
                            // default EventBus.
                            com.android.tools.r8.GeneratedOutlineSupport.postEvent(17, org.greenrobot.eventbus.EventBus.getDefault());
                        } else {
                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    /**
     * 打印标签
     */
    private void drawDpLabel() {
        // Relies on dpPrinter having been created by startDpPrint; this method is only called from
        // the loop there.
        dpPrinter.setMotionUnit(0, 0);

        StringBuffer goodsName = new StringBuffer();
        goodsName.append(rowBean.chainVo.goodsName);
        // The name is cut to at most 12 characters, so the length branches below cover 2 to 12.
        // The final else is reached only for lengths 0 and 1.
        if (!TextUtils.isEmpty(String.valueOf(goodsName)) && String.valueOf(goodsName).length() > 12) {
            goodsName = new StringBuffer(String.valueOf(goodsName).substring(0, 12));
        }

        // 根据商品名称长度确定起始横坐标
        if (String.valueOf(goodsName).length() == 2) {

            // Shorter names start further right so the text sits roughly centred, e.g. a
            // 7-character name starts at x 205, 60 left of a 2-character one.
            dpPrinter.printTextAt(String.valueOf(goodsName), 265, 90);

        } else if (String.valueOf(goodsName).length() == 3) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 255, 90);

        } else if (String.valueOf(goodsName).length() == 4) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 238, 90);

        } else if (String.valueOf(goodsName).length() == 5) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 230, 90);

        } else if (String.valueOf(goodsName).length() == 6) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 215, 90);

        } else if (String.valueOf(goodsName).length() == 7) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 205, 90);

        } else if (String.valueOf(goodsName).length() == 8) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 195, 90);

        } else if (String.valueOf(goodsName).length() == 9) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 185, 90);

        } else if (String.valueOf(goodsName).length() == 10) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 175, 90);

        } else if (String.valueOf(goodsName).length() == 11) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 160, 90);

        } else if (String.valueOf(goodsName).length() == 12) {
            dpPrinter.printTextAt(String.valueOf(goodsName), 145, 90);

        } else {
            dpPrinter.printTextAt(String.valueOf(goodsName), 130, 90);

        }

        dpPrinter.printLineFeed();

        StringBuffer proDate = new StringBuffer();
        proDate.append(rowBean.chainVo.proDate);

        StringBuffer qrcode = new StringBuffer();
        // The QR content is a fixed base URL and path followed by traceabilityQrcode; drawMptLabel
        // builds the same string.
        qrcode.append("https://trace.example").append("/ynch/qrcode/").append(rowBean.chainVo.traceabilityQrcode);

        // The production date has no length handling, so its x position stays at 188 whatever its
        // length.
        dpPrinter.printTextAt(String.valueOf(proDate), 188, 5);

        dpPrinter.printLineFeed();
        dpPrinter.printQRCodeSetting((byte) 2, 7, (byte) 0);
        dpPrinter.setAbsolutePosition(180);
        dpPrinter.printQRCode(String.valueOf(qrcode));
        dpPrinter.printLineFeed();
    }

    // DP打印机
    private void startDpPrint(int number) {
        app.transport.Transport printerConnection = TraceListActivity.printerConnection;
        // The static connection is read again at print time rather than relying on the flag from
        // initData, so a dropped link only logs and returns.
        boolean connected = printerConnection.isConnected();
        if (!connected) {
            timber.log.Timber.d("蓝牙打印机未连接上");
            return;
        }

        // A new printer wrapper is built on every print, over the same shared connection.
        dpPrinter = new app.printer.command.EscPosPrinter(printerConnection);

        // 按输入的份数打印
        post(() -> {
                // Each copy is a separate drawDpLabel call, so a count of 3 sends the full name,
                // date and QR sequence three times.
                for (int i = 0; i < number; i++) {
                    drawDpLabel();
                }
        });
    }

    // MPT 打印机打印标签
    private void drawMptLabel(int number) {

        // A new object is created on every print over the port taken from the BluetoothHelper
        // singleton in initData.
        mptPrinter = t.a.a.f.a.G(mptPort, 0);

        mptPrinter.f(0, 200, 200, 320, 480, 1);
        mptPrinter.p();

        StringBuffer goodsName = new StringBuffer();
        // The appended newline counts towards the length checks below, so a 5-character name gives
        // length 6 and the first argument 115; a null name appends "null" and so gives length 5.
        goodsName.append(rowBean.chainVo.goodsName).append("\n");

        // 根据商品名称长度（含换行符）确定起始横坐标
        if (String.valueOf(goodsName).length() == 2) {

            // The first argument drops by 10 from length 2 to 3, then by 15 for each extra
            // character up to length 11 at 40.
            mptPrinter.D(170, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 3) {
            mptPrinter.D(160, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 4) {
            mptPrinter.D(145, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 5) {
            mptPrinter.D(130, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 6) {

            mptPrinter.D(115, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 7) {

            mptPrinter.D(100, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 8) {

            mptPrinter.D(85, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 9) {

            mptPrinter.D(70, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 10) {
            mptPrinter.D(55, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else if (String.valueOf(goodsName).length() == 11) {
            mptPrinter.D(40, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));

        } else {
            // Lengths 12 and above share 40 with length 11, and an empty name (length 1 with the
            // newline) also lands here; unlike the DP path, the name is not cut to 12 characters.
            mptPrinter.D(40, 95, FONT_2, ROTATION_0, MUL_1, MUL_1, String.valueOf(goodsName));
        }

        StringBuffer productDate = new StringBuffer();
        productDate.append(rowBean.chainVo.proDate).append("\n");

        // The production date also gets a trailing newline but a fixed position of 90, 132
        // whatever its length.
        mptPrinter.D(90, 132, FONT_1, ROTATION_0, MUL_1, MUL_1, String.valueOf(productDate));

        StringBuffer qrcode = new StringBuffer();
        qrcode.append("https://trace.example").append("/ynch/qrcode/").append(rowBean.chainVo.traceabilityQrcode);

        mptPrinter.z(90, 175, LEVEL_L, 6, ROTATION_0, String.valueOf(qrcode));

        // The requested count is passed once here, rather than repeating the drawing steps in a
        // loop as the DP path does.
        mptPrinter.y(1, number);
    }

}
