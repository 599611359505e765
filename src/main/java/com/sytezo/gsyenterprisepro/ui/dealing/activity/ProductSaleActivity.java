/*
 * Builds one sale (outbound) record on screen and posts it to the server as JSON. initView creates
 * the shared SaleAddVo and, for salesType "2", fixes the buyer as a consumer, then initData sets
 * the type-specific fields and the goods list. Goods rows arrive as SaleAddItem events from the
 * stock picker that iv_add opens, and the buyer arrives as an activity result from the distributor
 * list. btn_next checks the form in a fixed order, copies the fields into saleAdd and asks for
 * confirmation. confirmSubmit then posts it and, on success, broadcasts EventMessage(7) and
 * closes.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.DistributorsListBeanApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseSaveApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.SaleAddVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.vo.RegisterVo;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.IOException;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.model.SaleAddItem;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.icons.DateUtils;
import app.icons.StringUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public final class ProductSaleActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Values of the "type" extra. Each one picks the title, saleAdd.type ("2", "2", "1", "3" in
     * order) and the mode number passed to StockListActivity (2, 2, 3, 4).
     */
    public static final int TYPE_PRODUCT_SALE = 0;  //新增产品销货
    public static final int TYPE_SALE = 1;  //新增销货
    public static final int TYPE_RAW_MATERIAL_SALE = 2; //原料销货
    public static final int TYPE_PREPACKAGED_SALE = 3;  //预包装销货
    @BindView(R.id.ll_sale)
    public LinearLayout ll_sale;
    @BindView(R.id.iv_add)
    public ImageView iv_add;
    @BindView(R.id.rv_produce)
    public RecyclerView rv_produce;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_sale)
    public TextView tv_sale;
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
    /** 运输方式 **/
    @BindView(R.id.ll_delivery)
    public LinearLayout ll_delivery;
    @BindView(R.id.tv_delivery)
    public TextView tv_delivery;
    @BindView(R.id.ll_other)
    public LinearLayout ll_other;
    @BindView(R.id.et_delivery_no)
    public EditText et_delivery_no;
    @BindView(R.id.ll_driver)
    public LinearLayout ll_driver;
    @BindView(R.id.et_driver_name)
    public EditText et_driver_name;
    @BindView(R.id.et_driver_phone)
    public EditText et_driver_phone;
    @BindView(R.id.et_car_no)
    public EditText et_car_no;
    @BindView(R.id.tv_normal_cold)
    public TextView tv_normal_cold;
    @BindView(R.id.rtv_phone)
    public RequiredTextView rtv_phone;
    @BindView(R.id.et_phone)
    public EditText et_phone;


    /**
     * The one record this screen edits. initView, initData, the pickers, onDistributorResult and
     * btn_next all write into it, confirmSubmit serializes all of it, and iv_add also passes it to
     * the stock picker as "selectedGood".
     */
    private SaleAddVo saleAdd;
    /**
     * Read from the "type" extra in initData. It defaults to TYPE_PRODUCT_SALE, and it controls
     * both validation and which stock list iv_add opens.
     */
    private int saleType;
    /**
     * Its data list is the goods list: btn_next copies it into saleAdd.listvo just before
     * submitting, and an empty list blocks submission.
     */
    private BaseQuickAdapter<SaleAddVo.ListvoBean, BaseRecyclerHolder> goodsAdapter;
    /**
     * The delete, date, exit and submit dialogs are each built on first use and then reused.
     */
    private MessageDialog.Builder deleteDialog;
    private DateDialog.Builder dateDialog;
    private MessageDialog.Builder exitDialog;
    private MessageDialog.Builder submitDialog;

    private SelectMenuDialog.Builder transportDialog; //运输方式
    private SelectMenuDialog.Builder coldChainDialog; //标准化冷链车
    /**
     * Set only for TYPE_SALE with salesType "1", from the asset file. When it is null, the
     * transport and cold-chain pickers fall to their toast branches, and loadDict discards its
     * result.
     */
    private RegisterVo registerVo;

    private SaleAddVo.ListvoBean selectedGood;
    private RestockListApi.RowBean restockRow;

    /**
     * salesType "2" turns the screen into a consumer sale with a fixed buyer and a contact phone
     * field. salesType "1" with TYPE_SALE adds the transport section.
     */
    public static Intent newIntent(Activity activity, String salesType, int type) {
        return new Intent(activity, ProductSaleActivity.class)
                .putExtra("salesType", salesType)
                .putExtra("type", type);
    }


    @Override
    public int getLayoutId() {
        return R.layout.product_sale_add_activity;
    }

    @Override
    public void initView() {
        // Pressing Done on the phone field goes to onEditorAction, which can submit the form.
        et_phone.setOnEditorActionListener(this);
        // saleAdd is created here, before initData fills it. For salesType "2" the buyer is
        // fixed and tv_sale gets text, which is what lets the distributor check in btn_next pass
        // without a pick.
        saleAdd = new SaleAddVo();
        saleAdd.salesType = getString("salesType");
        // For consumer sales tv_sale already has text, so the distributor check in btn_next passes
        // without a pick, and tapping tv_sale does nothing.
        if ("2".equals(saleAdd.salesType)) {
            saleAdd.buyerEntName = "消费者";
            tv_sale.setText("消费者");
            rtv_phone.setVisibility(View.VISIBLE);
            et_phone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Any value other than 0..3 falls to the default branch, which leaves deliveryMethod, type
        // and the title unset.
        saleType = getInt("type", TYPE_PRODUCT_SALE);
        switch (saleType) {
            case TYPE_PRODUCT_SALE:
                // Every known type sets deliveryMethod to "1". Only saleAdd.type and the title
                // differ between the cases.
                saleAdd.deliveryMethod = "1";
                saleAdd.type = "2";
                getTitleBar().setTitle("新增产品销货");
                break;
            case TYPE_SALE:
                saleAdd.deliveryMethod = "1";
                saleAdd.type = "2";
                getTitleBar().setTitle("新增销货");
                if ("1".equals(saleAdd.salesType)) {
                    try {
                        // The pick options are read from the app assets. On an IOException
                        // registerVo stays null, so the delivery and cold-chain pickers later only
                        // show their failure toasts.
                        String result = StringUtils.readStream(getAssets().open("register_options.json"));
                        registerVo = new Gson().fromJson(result, RegisterVo.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ll_delivery.setVisibility(View.VISIBLE);
                    // This runs after registerVo is assigned, so a successful reply can overwrite
                    // the transport list that came from the asset file.
                    loadDict("MODE_OF_TRANSPORT", "");
                }
                break;
            case TYPE_RAW_MATERIAL_SALE:
                getTitleBar().setTitle("新增原料销货");
                saleAdd.deliveryMethod = "1";
                saleAdd.type = "1";
                break;
            case TYPE_PREPACKAGED_SALE:
                getTitleBar().setTitle("新增预包装销货");
                saleAdd.deliveryMethod = "1";
                saleAdd.type = "3";
                break;
            default:
                break;
        }

        rv_produce.setLayoutManager(new LinearLayoutManager(context));
        goodsAdapter = new BaseQuickAdapter<SaleAddVo.ListvoBean, BaseRecyclerHolder>(R.layout.adapter_sale_good) {
            @Override
            protected void convert(BaseRecyclerHolder helper, SaleAddVo.ListvoBean item) {
                // Each row shows the stock's name, production date and batch, plus the row's
                // quantity and total. item.stock must be non-null here.
                helper.setText(R.id.tv_name, item.stock.goodsName);
                helper.setText(R.id.tv_supplier, String.format("生产日期：%s", item.stock.proDate));
                helper.setText(R.id.tv_count, String.format("批次：%s", item.stock.batchNumber));
                helper.setText(R.id.tv_code, String.format("数量：%s", item.num));
                helper.setText(R.id.tv_batch, String.format("总价：%s", item.total));
            }
        };
        rv_produce.setAdapter(goodsAdapter);
        // The builder is reused, but a new listener is set on every long press. That way
        // confirming removes the row at the position that was just pressed, not an earlier one.
        goodsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (deleteDialog == null) {
                    deleteDialog = new MessageDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定删除此商品？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel));
                }
                deleteDialog.setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        goodsAdapter.remove(position);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
                return false;
            }
        });
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGoodEvent(SaleAddItem event) {
        // Only events with position 1 add a row.
        if (event.position == 1) {
            // Rows are appended as they arrive; nothing here checks for the same stock being added
            // twice.
            goodsAdapter.addData(event.item);
        }
    }

    @Override
    public void onBackPressed() {
        // Built once with its listener. Confirming finishes the activity and drops everything
        // entered; cancelling keeps the screen.
        if (exitDialog == null) {
            exitDialog = new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定退出当前页面？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            getActivity().finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    });
        }
        exitDialog.show();
    }

    /**
     * {@link TextView.OnEditorActionListener}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done acts as a tap on btn_next only while that button is enabled. The action is then
        // consumed; otherwise the default IME handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE && btn_next.isEnabled()) {
            onViewClicked(btn_next);
            return true;
        }
        return false;
    }

    @OnClick({R.id.btn_next, R.id.tv_date, R.id.tv_sale, R.id.iv_add
            , R.id.tv_delivery, R.id.tv_normal_cold})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                //下一步
                if (goodsAdapter.getData() == null || goodsAdapter.getData().size() == 0) {
                    showError(iv_add, "请添加产品");
                    return;
                }

                if (TextUtils.isEmpty(tv_date.getText().toString())) {
                    // tv_date's top is relative to ll_sale, so ll_sale.getTop() is passed as the
                    // offset to get a position inside the scroll view.
                    showErrorAt(tv_date, "请选择销售日期", ll_sale.getTop());
                    return;
                }

                if (TextUtils.isEmpty(tv_sale.getText().toString())) {
                    showErrorAt(tv_sale, "请选择分销商", ll_sale.getTop());
                    return;
                }

                // Transport details are required only for TYPE_SALE with salesType "1", the same
                // case in which initData showed ll_delivery.
                if (saleType == TYPE_SALE) {
                    if ("1".equals(saleAdd.salesType)) {
                        if (TextUtils.isEmpty(tv_delivery.getText().toString())) {
                            showErrorAt(tv_delivery, "请选择运输方式", ll_delivery.getTop());
                            return;
                        }

                        // Mode "1" needs a driver name, phone, car plate and cold-chain choice,
                        // and mode "5" needs nothing more. Any other chosen mode needs a waybill
                        // number.
                        if ("1".equals(saleAdd.modeOfTransport)) {
                            if (TextUtils.isEmpty(et_driver_name.getText().toString())) {
                                showErrorAt(et_driver_name, "请输入驾驶员姓名", ll_delivery.getTop());
                                return;
                            }

                            if (TextUtils.isEmpty(et_driver_phone.getText().toString())) {
                                showErrorAt(et_driver_phone, "请输入驾驶员手机号", ll_delivery.getTop());
                                return;
                            }

                            // Only the length is checked: "1380013800" (10 characters) is
                            // rejected, while any text of 11 or more characters passes.
                            if (et_driver_phone.getText().toString().length() < 11) {
                                showErrorAt(et_driver_phone, "请输入正确手机号", ll_delivery.getTop());
                                return;
                            }

                            if (TextUtils.isEmpty(et_car_no.getText().toString())) {
                                showErrorAt(et_car_no, "请输入运输车牌号", ll_delivery.getTop());
                                return;
                            }

                            if (TextUtils.isEmpty(tv_normal_cold.getText().toString())) {
                                showErrorAt(tv_normal_cold, "请选择是否为标准化冷链车", ll_delivery.getTop());
                                return;
                            }

                            // The driver fields are copied into saleAdd only after every driver
                            // check has passed.
                            saleAdd.driverName = et_driver_name.getText().toString();
                            saleAdd.driverTel = et_driver_phone.getText().toString();
                            saleAdd.carNo = et_car_no.getText().toString();
                        } else if (!"5".equals(saleAdd.modeOfTransport)) {
                            if (TextUtils.isEmpty(et_delivery_no.getText().toString())) {
                                showErrorAt(et_delivery_no, "请输入运单号", ll_delivery.getTop());
                                return;
                            }
                            saleAdd.trackingNumber = et_delivery_no.getText().toString();
                        }
                    }
                }

                // outboundTime takes the date text as the picker wrote it, in the year-month-day
                // form built in showDatePicker.
                saleAdd.listvo = goodsAdapter.getData();
                saleAdd.outboundTime = tv_date.getText().toString();
                // For consumer sales an empty phone leaves contactNumber untouched. For other
                // sales, contactNumber comes from the distributor pick instead.
                if ("2".equals(saleAdd.salesType) && !TextUtils.isEmpty(et_phone.getText().toString())) {
                    saleAdd.contactNumber = et_phone.getText().toString();
                }

                // Cancelling resets the button, and confirming starts the request. The listener is
                // set once, when the dialog is first built.
                if (submitDialog == null) {
                    submitDialog = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定提交销货数据？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    confirmSubmit();
                                }
                            });
                }
                submitDialog.show();
                // The button is reset as soon as the dialog opens. If the user confirms,
                // confirmSubmit's onStart puts it back into the progress state.
                btn_next.reset();

                break;
            case R.id.tv_date:
                showDatePicker((TextView) view, "选择销售日期");
                break;
            case R.id.iv_add:
                // The current rows and the chosen date go to the stock picker with the mode number
                // for this sale type. Its picks come back as SaleAddItem events.
                saleAdd.listvo = goodsAdapter.getData();
                switch (saleType) {
                    case TYPE_PRODUCT_SALE:
                    case TYPE_SALE:
                        startActivity(StockListActivity.newSelectIntent(getActivity(), 2)
                                .putExtra("selectedGood", saleAdd)
                                .putExtra("saleDate", tv_date.getText().toString()));
                        break;
                    case TYPE_RAW_MATERIAL_SALE:
                        startActivity(StockListActivity.newSelectIntent(getActivity(), 3)
                                .putExtra("selectedGood", saleAdd)
                                .putExtra("saleDate", tv_date.getText().toString()));
                        break;
                    case TYPE_PREPACKAGED_SALE:
                        startActivity(StockListActivity.newSelectIntent(getActivity(), 4)
                                .putExtra("selectedGood", saleAdd)
                                .putExtra("saleDate", tv_date.getText().toString()));
                        break;
                }
                break;
            case R.id.tv_sale://选择分销商
                // Consumer sales have a fixed buyer, so the distributor list is not opened.
                if ("2".equals(saleAdd.salesType)) {
                    return;
                }
                ((com.hjq.base.BaseActivity) context).startActivityForResult(DistributorsRecordListActivity.newIntent(getActivity(), true), this::onDistributorResult);
                break;
            case R.id.tv_delivery:
                // The picker needs the transport list in registerVo. If it is missing, the user
                // gets a toast and the dictionary is requested again, but the reply is stored only
                // when registerVo is non-null.
                if (registerVo != null && registerVo.getTransportList() != null) {
                    if (transportDialog == null) {
                        transportDialog = new SelectMenuDialog.Builder(this)
                                .setGravity(Gravity.CENTER)
                                .setTitle("选择运输方式")
                                .setList(registerVo.getTransportList())
                                .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, SelectVo vo) {
                                        // Picking a mode stores its value and shows its label. It
                                        // also switches the panels: "1" shows the driver fields,
                                        // "5" hides both panels, and any other value shows the
                                        // waybill field, matching the checks in btn_next.
                                        saleAdd.modeOfTransport = vo.getValue();
                                        tv_delivery.setText(vo.getLabel());
                                        if ("1".equals(saleAdd.modeOfTransport)) {
                                            ll_other.setVisibility(View.GONE);
                                            ll_driver.setVisibility(View.VISIBLE);
                                        } else if ("5".equals(saleAdd.modeOfTransport)) {
                                            ll_driver.setVisibility(View.GONE);
                                            ll_other.setVisibility(View.GONE);
                                        } else {
                                            ll_other.setVisibility(View.VISIBLE);
                                            ll_driver.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                });
                    }
                    // The dialog opens with the current mode preselected, or none on the first
                    // pick.
                    transportDialog.setSelectedValue(saleAdd.modeOfTransport).show();
                } else {
                    toast("获取运输方式失败，请重试！");
                    loadDict("MODE_OF_TRANSPORT", "");
                }
                break;
            case R.id.tv_normal_cold:
                // This list comes only from the asset file, and nothing reloads it here, so a
                // failure persists until the screen is reopened.
                if (registerVo != null && registerVo.getSmallFlagList() != null) {
                    if (coldChainDialog == null) {
                        coldChainDialog = new SelectMenuDialog.Builder(this)
                                .setGravity(Gravity.CENTER)
                                .setTitle("是否标准化冷链车？")
                                .setList(registerVo.getSmallFlagList())
                                .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, SelectVo vo) {
                                        // The stored value is sent as isStandardizedColdChainCar,
                                        // while only its label is shown in tv_normal_cold.
                                        saleAdd.isStandardizedColdChainCar = vo.getValue();
                                        tv_normal_cold.setText(vo.getLabel());
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                });
                    }
                    coldChainDialog.setSelectedValue(saleAdd.isStandardizedColdChainCar).show();
                } else {
                    toast("获取标准化冷链车选项失败，请退出重试！");
                }
                break;
        }
    }

    //回填所选分销商信息
    private void onDistributorResult(int resultCode, Intent data) {
        // Cancelled or empty results are ignored, so an earlier pick stays in place.
        if (resultCode == RESULT_OK && data != null) {
            DistributorsListBeanApi.RowBean selectedBean = (DistributorsListBeanApi.RowBean) data.getSerializableExtra("bean");
            // Six buyer fields are copied from the chosen row. contactNumber is replaced each time
            // a distributor is picked.
            saleAdd.buyerEntId = selectedBean.getShareEntId();
            saleAdd.buyerEntName = selectedBean.getEntName();
            saleAdd.buyerUniscid = selectedBean.getUniscid();
            saleAdd.buyerEntAddr = selectedBean.getBusinessAddr();
            saleAdd.contact = selectedBean.getDirector();
            saleAdd.contactNumber = selectedBean.getContactTel();
            tv_sale.setText(saleAdd.buyerEntName);
        }
    }

    /**
     * 提交销货
     */
    private void confirmSubmit() {
        ((PostRequest) EasyHttp.post(this)
                .api(new MaterialUseSaveApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(saleAdd))).request(new HttpCallback<HttpData<Void>>(this) {
            // The whole saleAdd is sent as a fastjson string. onStart switches btn_next to
            // progress, and the reply is handled here.
            @Override
            public void onSucceed(HttpData<Void> result) {
                // On a successful reply the success state shows after 1 s. A server-side failure
                // shows the server's message at once and flashes the button error for 1000 ms.
                if (result.isSuccess()) {
                    postDelayed(() -> {
                        showSubmitSuccess();
                    }, 1000);
                } else {
                    toast(result.getMessage());
                    btn_next.showError(1000);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // After the base class handles the failure, the button shows its error state 1 s
                // later. The form stays on screen so the user can try again.
                postDelayed(() -> {
                    resetSubmitButton();
                }, 1000);
            }

            @Override
            public void onStart(Call call) {
                btn_next.showProgress();
            }

            @Override
            public void onEnd(Call call) {

            }

            private void resetSubmitButton() {
                btn_next.showError(1000);
            }

            // Shows the toast and success state, then closes 1 s later. The window closes about 2
            // s after a successful reply.
            private void showSubmitSuccess() {
                toast("添加销货成功");
                btn_next.showSucceed();
                postDelayed(() -> {
                    finishAfterSubmit();
                }, 1000);
            }

            private void finishAfterSubmit() {
                // Posts event 7 before closing, which the sale lists wait for to reload.
                EventBus.getDefault().post(new com.sytezo.gsyenterprisepro.event.EventMessage(7));
                finish();
            }
        });
    }

    private void showError(View view, String msg) {
        // An offset of 0 suits views whose getTop() is already a position inside the scroll
        // content.
        showErrorAt(view, msg, 0);
    }

    /**
     * Example: a view with top 40 inside ll_sale, which sits at 600, scrolls to 40 + 600 - 120 =
     * 520, leaving 120 px above the view.
     */
    private void showErrorAt(View view, String msg, int offset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0, view.getTop() + offset - 120);
        btn_next.showError(1000);
        toast(msg);
    }

    //选择时间
    private void showDatePicker(TextView tv, String title) {
        // The title and listener are set again on each call, so the reused builder always writes
        // to the TextView passed in.
        if (dateDialog == null) {
            dateDialog =
                    new DateDialog.Builder(this)
                            .setTitle(title)
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel));
        }
        dateDialog.setTitle(title).setListener(new DateDialog.DateSelectListener() {
            @Override
            public void onSelected(BaseDialog dialog, String year, String month, String day) {
                // The parts are joined exactly as the dialog returns them, and the same string
                // goes into tv_date and outboundTime.
                String date = String.format("%s-%s-%s", year, month, day);
                // The pick is rejected when compareDate(today, date) is positive, the case the
                // message treats as a future date. tv keeps its old text.
                if (DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), date) > 0) {
                    toast("销售日期不能大于当前日期");
                    return;
                }
                // Each row in saleAdd.listvo is compared by its stock production date. A single
                // row produced after the chosen date rejects the pick, and the picked date is not
                // applied.
                if (saleAdd.listvo != null && saleAdd.listvo.size() > 0) {
                    for (SaleAddVo.ListvoBean bean : saleAdd.listvo) {
                        if (DateUtils.compareDate(date, bean.stock.proDate) > 0) {
                            toast("销售日期不能小于商品生产日期");
                            return;
                        }
                    }
                }
                tv.setText(date);
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        }).show();
    }


    /**
     * Posts the dictionary type and remarks. Only "MODE_OF_TRANSPORT" is handled; any other type,
     * a failed reply or a null registerVo changes nothing.
     */
    private void loadDict(String type, String remarks) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", type);
        params.put("remarks", remarks);
        ((PostRequest) EasyHttp.post(this)
                .api(new DictApi())
                .json(params)).request(new HttpCallback<HttpDataList<SelectVo>>(this) {

            @Override
            public void onSucceed(HttpDataList<SelectVo> result) {
                if (result.isSuccess() && registerVo != null) {
                    switch (type) {
                        case "MODE_OF_TRANSPORT":
                            registerVo.setTransportList(result.getData());
                            break;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure the base callback handles the error and the transport list stays as
                // it was.
                super.onFail(e);
            }
        });
    }
}
