/*
 * Shows one purchase order passed in through the launching Intent. The user picks a cold-storage
 * destination for each goods line, and after a confirmation dialog the whole order is submitted as
 * JSON. initView reads the order and builds the list adapter, and initData then fills the header
 * fields and the list, so initData needs initView to have run first. Tapping a row's select
 * control stores that row's index in position and opens a menu, and the chosen option writes
 * storage fields into the row. The submit button copies the adapter's rows back into the order,
 * warns about red or yellow trace codes, and on confirmation posts the order.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ConfirmApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ConfirmListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.EntListApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.ResourceUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

public final class ConfirmDetailActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.iv_add)
    public ImageView iv_add;

    @BindView(R.id.rv_produce)
    public RecyclerView rv_produce;

    @BindView(R.id.tv_bill)
    public TextView tv_bill;

   @BindView(R.id.tv_create_time)
    public TextView tv_create_time;

   @BindView(R.id.tv_supplier)
    public TextView tv_supplier;

    @BindView(R.id.tv_supplier_uniscid)
   public TextView tv_supplier_uniscid;

    @BindView(R.id.tv_sale)
    public TextView tv_sale;

    @BindView(R.id.tv_sale_uniscid)
    public TextView tv_sale_uniscid;

    @BindView(R.id.tv_price)
    public TextView tv_price;

    @BindView(R.id.tv_date)
    public TextView tv_date;

    @BindView(R.id.btn_next)
    public SubmitButton btn_next;

    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;

    /**
     * Holds the goods lines of rowBean. The storage menu edits these items in place, and this data
     * list is what gets copied back into the order before it is submitted.
     */
    private BaseQuickAdapter<ConfirmListApi.RowBean.ListvoBean, BaseRecyclerHolder> adapter;

    /**
     * Order read from the "bean" extra in initView; submitConfirm serializes it whole.
     */
    private ConfirmListApi.RowBean rowBean;

    /**
     * Built on the first submit click and reused after that; only its message is rewritten on
     * later clicks.
     */
    private MessageDialog.Builder messageDialogBuilder;

    /**
     * Built once on the first select tap; only its option list changes on later taps.
     */
    private MenuDialog.Builder menuDialogBuilder;

    /**
     * Adapter index of the row whose select control was tapped last. The menu callbacks write into
     * this row, so it must be set before showColdStorageMenu runs.
     */
    private int position;

    /**
     * The order travels as a Serializable extra under "bean", the same key initView reads back.
     */
    public static Intent createIntent(Activity activity, ConfirmListApi.RowBean rowBean) {
        return new Intent(activity, ConfirmDetailActivity.class)
                .putExtra("bean", rowBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.confirm_detail_activity;
    }

    @Override
    public void initData() {
        // Clears any storage choice the order arrived with, so every row starts showing 无 as its
        // cold store until the user picks one.
        for (ConfirmListApi.RowBean.ListvoBean listvoBean : rowBean.listvo) {
            listvoBean.coldStorageEntId = "";
            listvoBean.coldStorageEntUniscid = "";
            listvoBean.coldStorageName = "";
        }
        adapter.setNewData(rowBean.listvo);
        tv_bill.setText(rowBean.billNo);
        tv_create_time.setText(rowBean.createTime);
        tv_supplier.setText(rowBean.sellerEntName);
        tv_supplier_uniscid.setText(rowBean.sellerUniscid);
        tv_sale.setText(rowBean.buyerEntName);
        tv_sale_uniscid.setText(rowBean.buyerUniscid);
        tv_price.setText(rowBean.totalPrice);
        tv_date.setText(rowBean.orderTime);

    }

    @Override
    public void initView() {
        // Sets rowBean and the adapter, which initData then dereferences, so this must run before
        // initData.
        rowBean = (ConfirmListApi.RowBean) getIntent().getSerializableExtra("bean");
        rv_produce.setLayoutManager(new LinearLayoutManager(context));
        (adapter = new BaseQuickAdapter<ConfirmListApi.RowBean.ListvoBean, BaseRecyclerHolder>(R.layout.adapter_sale_good) {
            @Override
            public void convert(BaseRecyclerHolder helper, ConfirmListApi.RowBean.ListvoBean item) {
                helper.setText(R.id.tv_name, item.goodsName);
                helper.setText(R.id.tv_supplier, String.format("生产日期：%s", item.proDate));
                helper.setText(R.id.tv_count, String.format("批次：%s", item.batchNumber));
                helper.setText(R.id.tv_code, String.format("数量：%s", item.num));
                helper.setText(R.id.tv_batch, String.format("规格：%s", item.specification));
                helper.setVisible(R.id.tv_date, true);
                helper.setVisible(R.id.tv_select, true);
                // An empty name, including the value initData cleared, is shown as 无.
                helper.setText(R.id.tv_date,String.format("冷库：%s", TextUtils.isEmpty(item.coldStorageName)? "无" : item.coldStorageName));

                helper.setVisible(R.id.tv_color, true);
                // qrcodeColor chooses both the label and its colour; for example "3" gives 红码 in
                // R.color.red.
                helper.setText(R.id.tv_color, toQrcodeColorText(item.qrcodeColor));
                helper.setTextColor(R.id.tv_color, ResourceUtils.getColor(colorResId(item.qrcodeColor)));
                // Registers tv_select so that taps on it reach the item-child listener below.
                helper.addOnClickListener(R.id.tv_select);
            }
        }).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Kept in a field because the menu listener runs later and needs to know which row
                // to update.
                position = i;
                showColdStorageMenu();
            }
        });
        rv_produce.setAdapter(adapter);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the DONE action with an enabled button acts as a submit and consumes the key.
        // Anything else returns false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 模拟点击提交按钮
            if (btn_next.isEnabled()) {
                onViewClicked(btn_next);
                // 进行一次回车事件的拦截
                return true;
            }
        }
        return false;
    }
    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Copies the adapter's current rows, which carry the storage choices, back into
                // the order before it is serialized.
                rowBean.listvo = adapter.getData();
                if (messageDialogBuilder == null) {
                    messageDialogBuilder = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定快速进货？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                submitConfirm();
                                }
                            });
                }
                // Collects one warning line per red ("3") or yellow ("2") coded item; green and
                // ordinary items add nothing. With item A red and item B yellow, the dialog shows
                // two warning lines followed by the question.
                StringBuilder mStringBuilder = new StringBuilder();
                for (ConfirmListApi.RowBean.ListvoBean listvoBean : rowBean.listvo) {
                    if ("3".equals(listvoBean.qrcodeColor)) {
                        mStringBuilder.append(String.format("%s商品溯源码颜色为红码\n", listvoBean.goodsName));
                    } else if ("2".equals(listvoBean.qrcodeColor)) {
                        mStringBuilder.append(String.format("%s商品溯源码颜色为黄码\n", listvoBean.goodsName));
                    }
                }
                // The message is set on every click because the builder is reused and would
                // otherwise keep the warnings from an earlier click.
                if (TextUtils.isEmpty(mStringBuilder.toString())) {
                    messageDialogBuilder.setMessage("确定快速进货？");
                } else {
                    messageDialogBuilder.setMessage(mStringBuilder.toString() + "确定快速进货？");
                }
                messageDialogBuilder.show();
                // Resets the button right after the dialog is shown; submitConfirm switches it to
                // progress once the request starts.
                btn_next.reset();
                break;
        }
    }

    /**
     * Each option writes a storage name, enterprise id and uniscid into the row at position and
     * refreshes only that row.
     */
    private void showColdStorageMenu() {
        if (menuDialogBuilder == null) {
            menuDialogBuilder = new MenuDialog.Builder(ConfirmDetailActivity.this)
                    .setGravity(Gravity.CENTER)
                    .setList("自有冷库", "选择冷库", "集中监管仓")
                    .setListener(new MenuDialog.MenuItemListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String data) {
                            // Option 0 takes the enterprise from AppApplication.getEntInfo() and
                            // sets selfCodStorage to "1".
                            if (position == 0) {
                                // The parameter position is the menu index, so the row index is
                                // read through ConfirmDetailActivity.this.position.
                                adapter.getItem(ConfirmDetailActivity.this.position).coldStorageName = AppApplication.getEntInfo().getEntName();
                                adapter.getItem(ConfirmDetailActivity.this.position).coldStorageEntId = AppApplication.getEntInfo().getEntId();
                                adapter.getItem(ConfirmDetailActivity.this.position).coldStorageEntUniscid = AppApplication.getEntInfo().getUniscid();
                                adapter.getItem(ConfirmDetailActivity.this.position).selfCodStorage = "1";
                                adapter.getItem(ConfirmDetailActivity.this.position).isFocus = "0";
                                adapter.notifyItemChanged(ConfirmDetailActivity.this.position);
                            } else if (position == 1){
                                ((com.hjq.base.BaseActivity) context).startActivityForResult(EntListActivity.newIntent(getContext(),"冷库选择","4", true), (resultCode, data1) -> {
                                    // Result of EntListActivity opened with type "4". A cancelled
                                    // or empty result leaves the row unchanged.
                                    if (resultCode == Activity.RESULT_OK && data1 != null) {
                                        EntListApi.RowBean rowBean = (EntListApi.RowBean) data1.getSerializableExtra("bean");
                                        adapter.getItem(ConfirmDetailActivity.this.position).coldStorageName = rowBean.entName;
                                        adapter.getItem(ConfirmDetailActivity.this.position).coldStorageEntId = rowBean.id;
                                        adapter.getItem(ConfirmDetailActivity.this.position).coldStorageEntUniscid = rowBean.uniscid;
                                        adapter.getItem(ConfirmDetailActivity.this.position).selfCodStorage = "0";
                                        adapter.getItem(ConfirmDetailActivity.this.position).isFocus = "0";
                                        adapter.notifyItemChanged(ConfirmDetailActivity.this.position);
                                    }
                                });
                            } else {
                                ((com.hjq.base.BaseActivity) context).startActivityForResult(EntListActivity.newIntent(getContext(),"集中监管仓选择","5", true), (resultCode, data1) -> {
                                    // Result of the type "5" list. Besides the storage fields,
                                    // this branch sets isFocus to "1" and copies id and licNo into
                                    // the warehouse fields.
                                    if (resultCode == Activity.RESULT_OK && data1 != null) {
                                        EntListApi.RowBean rowBean = (EntListApi.RowBean) data1.getSerializableExtra("bean");
                                        adapter.getItem(ConfirmDetailActivity.this.position).coldStorageName = rowBean.entName;
                                        adapter.getItem(ConfirmDetailActivity.this.position).coldStorageEntId = rowBean.id;
                                        adapter.getItem(ConfirmDetailActivity.this.position).coldStorageEntUniscid = rowBean.uniscid;
                                        adapter.getItem(ConfirmDetailActivity.this.position).selfCodStorage = "0";
                                        adapter.getItem(ConfirmDetailActivity.this.position).isFocus = "1";
                                        adapter.getItem(ConfirmDetailActivity.this.position).warehouseEntId = rowBean.id;
                                        adapter.getItem(ConfirmDetailActivity.this.position).warehouseLicNo = rowBean.licNo;
                                        adapter.notifyItemChanged(ConfirmDetailActivity.this.position);
                                    }
                                });

                            }
                        }
                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    });
        }
        // The third option is listed only when goodsLargeCategory is "10". With the two-item list,
        // the else branch in onSelected cannot be reached.
        if ("10".equals(adapter.getItem(position).goodsLargeCategory)) {
            menuDialogBuilder.setList("自有冷库", "选择冷库", "集中监管仓");
        } else {
            menuDialogBuilder.setList("自有冷库", "选择冷库");
        }
        menuDialogBuilder.show();
    }

    /**
     * Posts the JSON of rowBean to ConfirmApi and moves btn_next through its progress, success or
     * error states.
     */
    private void submitConfirm() {
        ((PostRequest) EasyHttp.post(this)
                .api(new ConfirmApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(rowBean)))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        btn_next.showProgress();
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // A reply can arrive normally yet still report failure. In that case the
                        // server message is toasted and the button shows an error for 1000 ms.
                        if (data.isSuccess()) {
                            // On success it waits 1 s, shows the toast and the success state, then
                            // runs finishAfterSuccess after another 1 s, about 2 s in all.
                            postDelayed(() -> {
                                toast("快速进货确认成功");
                                btn_next.showSucceed();
                                postDelayed(this::finishAfterSuccess, 1000); // 延迟完成结束
                            }, 1000);
                        } else {
                            toast(data.getMessage());
                            btn_next.showError(1000);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback handles the failure first, and the button switches to
                        // its error state a second later.
                        super.onFail(e);
                        postDelayed(this::resetSubmitButton, 1000);
                    }
                    @Override
                    public void onEnd(Call call) {

                    }
                    private void finishAfterSuccess() {
                        // Passes 8 and the default EventBus to postEvent, then closes this screen.
                        com.android.tools.r8.GeneratedOutlineSupport.postEvent(8, org.greenrobot.eventbus.EventBus.getDefault());
                        finish();
                    }

                    private void resetSubmitButton() {
                        btn_next.showError(1000);
                    }
                });
    }

    /**
     * Maps a qrcodeColor code to a colour resource: "1" is green, "2" yellow and "3" red, while
     * "0" and any other value fall back to R.color.textMain.
     */
    private int colorResId(String qrcodeColor) {
        final int resId;
        switch (qrcodeColor) {
            case "1":
                resId = R.color.green;
                break;
            case "2":
                resId = R.color.yellow;
                break;
            case "3":
                resId = R.color.red;
                break;
            case "0":
            default: {
                resId = R.color.textMain;
                break;
            }

        }
        return resId;
    }

    /**
     * Label for a qrcodeColor code. Any value other than "0" to "3" returns an empty string, which
     * leaves the label blank.
     */
    private String toQrcodeColorText(String qrcodeColor) {
        String text = "";
        switch (qrcodeColor) {
            case "1":
                text = "绿码";
                break;
            case "2":
                text = "黄码";
                break;
            case "3":
                text = "红码";
                break;
            case "0":
                text = "普通码";
                break;
        }
        return text;
    }

    /**
     * Same as showShakeErrorAt with no extra offset.
     */
    private void showShakeError(View view, String text) {
        showShakeErrorAt(view, text, 0);
    }

    /**
     * Shakes the view, then scrolls to 120 px above its top plus offset; for example, top 500 with
     * offset 0 scrolls to 380. It then flashes the button error for 1000 ms and toasts the text.
     */
    private void showShakeErrorAt(View view, String text, int offset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0, view.getTop() + offset - 120);
        btn_next.showError(1000);
        toast(text);
    }

}
