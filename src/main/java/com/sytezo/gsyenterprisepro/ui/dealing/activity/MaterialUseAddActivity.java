/*
 * Shows one material-use record read-only or records a new use of one stock row, depending on the
 * "isDetail" extra read in initView. initData branches on that flag. In read-only mode it fills
 * the fields from the passed list row, locks them and loads the cold-storage name by id. In entry
 * mode it fills them from the passed stock row and seeds a SaleAddVo holding one line item.
 * Tapping next (or Done on the count field) validates count and date, copies them into that shared
 * SaleAddVo, asks for confirmation and posts it as JSON. The cold-storage choice comes back from
 * ColdListActivity and is stored on the same line item.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.GoodsColdApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseDetailApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseSaveApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.StockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.SaleAddVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.PhotoPickerAdapter;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.DateUtils;
import app.util.ImageLoader;
import app.util3.StringHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;

import okhttp3.Call;

/**
 * 原料使用
 */
public final class MaterialUseAddActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.tv_code)
    public TextView tv_code;// 条码

    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.tv_safe_date)
    public TextView tv_safe_date;

    @BindView(R.id.tv_unit)
    public TextView tv_unit;

    @BindView(R.id.tv_batch)
    public TextView tv_batch;

    @BindView(R.id.ll_stock)
    public LinearLayout ll_stock;

    @BindView(R.id.tv_stock)
    public TextView tv_stock;

    @BindView(R.id.tv_spce)
    public TextView tv_spce;

    @BindView(R.id.tv_cold)
    public TextView tv_cold;

    @BindView(R.id.et_count)
    public EditText et_count;

    @BindView(R.id.tv_date)
    public TextView tv_date;

    @BindView(R.id.btn_next)
    public SubmitButton btn_next;

    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;

    /**
     * Set only in read-only mode, from the "detail" extra.
     */
    private MaterialUseListApi.RowBean detailBean;

    /**
     * When true, onViewClicked returns at once, so no field can be edited, picked or submitted.
     */
    private boolean isDetail;
    /**
     * Set only in entry mode, from the "bean" extra; validation and the cold-storage picker read
     * it, and onViewClicked never reaches them in read-only mode.
     */
    private StockListApi.RowBean stock;

    private MenuDialog.Builder menuDialog;
    /**
     * Built on first use and reused; showDatePicker replaces its title and listener on every call.
     */
    private DateDialog.Builder dateDialog;

    /**
     * Request body for submit, created in initData with an empty listvo; the line item joins it on
     * the first valid tap of next.
     */
    private SaleAddVo saleAddVo;

    /**
     * Read-only mode; the row goes in as a Serializable extra and initData reads it back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Activity activity, MaterialUseListApi.RowBean bean,boolean isDetail) {
        return new Intent(activity, MaterialUseAddActivity.class)
                .putExtra("detail", bean)
                .putExtra("isDetail", isDetail);
    }

    /**
     * Entry mode; carries no "isDetail" extra, only the stock row that initData's entry branch
     * reads.
     */
    public static Intent newIntentWithStock(Activity activity, StockListApi.RowBean bean) {
        return new Intent(activity, MaterialUseAddActivity.class)
                .putExtra("bean",bean);
    }
    @Override
    public void initView() {
        // Lets the keyboard's Done action on the count field run the same path as the next button.
        et_count.setOnEditorActionListener(this);
        isDetail = getBoolean("isDetail");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && btn_next.isEnabled()) {
            onViewClicked(btn_next);
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: empty count, non-numeric count, count above stock, missing date; the
     * first failure shakes that field and stops.
     */
    @OnClick({R.id.btn_next,R.id.tv_cold,R.id.tv_date})
    public void onViewClicked(View view) {
        // Read-only mode ignores every click, including the date and cold-storage fields.
        if (isDetail) return;
        switch (view.getId()) {
            case R.id.btn_next:
                if (StringHelper.isEditTextEmpty(et_count)) {
                    showFieldError(et_count, "请输入使用数量");
                    return;
                }
                // Parsing here first means input like "abc" gets the same prompt as an empty field
                // instead of throwing at the stock comparison.
                try {
                    Double.parseDouble(et_count.getText().toString());
                } catch (NumberFormatException e) {
                    showFieldError(et_count, "请输入使用数量");
                    return;
                }
                // stockQuantity must parse as a number, or Double.parseDouble throws. The comparison
                // is numeric, so a quantity equal to stock passes, e.g. "3" against "3.0".
                if (Double.parseDouble(et_count.getText().toString()) > Double.parseDouble(stock.stockQuantity)) {
                    showFieldError(et_count, "使用数量不能大于库存");
                    return;
                }
                if (StringHelper.isTextViewEmpty(tv_date)) {
                    showFieldError(tv_date, "请选择使用日期");
                    return;
                }
                // The count is stored as the typed text, not the parsed number.
                listItem.num = et_count.getText().toString();
                saleAddVo.outboundTime = tv_date.getText().toString(); //使用日期
                // listItem is the same object on every tap, so after a cancel or failed submit the
                // list keeps one entry and only num and the date are overwritten.
                if (!saleAddVo.listvo.contains(listItem)) {
                    saleAddVo.listvo.add(listItem);
                }

                // Built once; cancel resets the button and confirm sends saleAddVo through submit.
                if (messageDialog == null) {
                    messageDialog = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定提交原料使用？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    submit();
                                }
                            });
                }
                messageDialog.show();
                btn_next.reset();
                break;
            case R.id.tv_date:
                showDatePicker((TextView) view, "选择使用日期");
                break;
            // Opens the cold-storage list for this stock's barcode and production date; the result
            // is handled in onColdStorageResult.
            case R.id.tv_cold:
                ((com.hjq.base.BaseActivity) context).startActivityForResult(ColdListActivity.newIntentWithParams(getContext(),
                            0,stock.barcode, stock.proDate), (resultCode, data) -> onColdStorageResult(resultCode, data));

                break;
        }
    }

    /**
     * Creates a fresh request body and line item, then fills the fields from whichever row the
     * mode supplies.
     */
    @Override
    public void initData() {

        saleAddVo = new SaleAddVo();
        saleAddVo.listvo = new ArrayList<>();

        listItem = new SaleAddVo.ListvoBean();
        if (isDetail) {
            detailBean = (MaterialUseListApi.RowBean) getIntent().getSerializableExtra("detail");
            tv_code.setText(detailBean.barcode);
            tv_name.setText(detailBean.goodsName);
            tv_safe_date.setText(detailBean.shelfLife);
            tv_unit.setText(detailBean.minSaleUnitName);
            tv_batch.setText(detailBean.batchNumber);
            tv_spce.setText(detailBean.specification);

            // Count and date show the stored values; the count field is disabled and the stock row
            // and next button are hidden so nothing can be resubmitted.
            et_count.setText(detailBean.num);
            tv_date.setText(detailBean.outboundTimes);
            et_count.setEnabled(false);
            ll_stock.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);

            // Only the cold-storage name comes from this request; the other fields are already
            // filled from the list row.
            loadDetail(detailBean.id);
        } else {
            stock = (StockListApi.RowBean) getIntent().getSerializableExtra("bean");
            // Fixed codes sent with every new use; they are set only in entry mode.
            saleAddVo.deliveryMethod = "8";
            saleAddVo.salesType = "2";
            saleAddVo.type = "1";


            // Attaching the stock row makes it part of the submitted line.
            listItem.stock = stock;
            tv_code.setText(stock.barcode);
            tv_name.setText(stock.goodsName);
            tv_safe_date.setText(stock.shelfLife);
            tv_unit.setText(stock.minSaleUnitName);
            tv_batch.setText(stock.batchNumber);
            tv_stock.setText(stock.stockQuantity);
            tv_spce.setText(stock.specification);
        }
    }
    /**
     * The single line item of this use, shared by initData, onColdStorageResult and the
     * next-button path.
     */
    private SaleAddVo.ListvoBean listItem;
    /**
     * Ignores a cancelled pick or a missing Intent; otherwise expects a GoodsColdApi.RowBean under
     * "bean", stores it and its selfCodStorage on the line item and shows its name.
     */
    private void onColdStorageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            GoodsColdApi.RowBean bean = (GoodsColdApi.RowBean) data.getSerializableExtra("bean");
            listItem.coldInfo = bean;
            tv_cold.setText(bean.coldStorageName);

            listItem.selfCodStorage = bean.selfCodStorage;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.material_use_add_activity;
    }
    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    /**
     * GET by record id; empty onStart and onEnd overrides replace the callback's own start and end
     * handling.
     */
    private void loadDetail(String id) {
        EasyHttp.get(this)
                .api(new MaterialUseDetailApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<MaterialUseDetailApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<MaterialUseDetailApi.Bean> result) {
                        if (result.isSuccess()) {
                            // A null body or an empty listvo leaves the cold-storage text as the
                            // layout set it; otherwise the first entry's name is shown.
                            if (result.getData() != null && result.getData().listvo.size() > 0) {
                                tv_cold.setText(result.getData().listvo.get(0).coldStorageName);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }



    private MessageDialog.Builder messageDialog;

    /**
     * Serializes the whole saleAddVo with fastjson and posts it; onStart puts the button into
     * progress.
     */
    private void submit() {
        EasyHttp.post(this)
                .api(new MaterialUseSaveApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(saleAddVo))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isSuccess()) {
                            // On success the success toast and state come after 1000 ms, then the
                            // event and finish after another 1000 ms, about 2000 ms in all.
                            postDelayed(()->{
                                toast("添加原料使用成功");
                                btn_next.showSucceed();

                                postDelayed(()-> {
                                    StringHelper.postEvent(5, org.greenrobot.eventbus.EventBus.getDefault());
                                    finish();
                                }, 1000);
                            },1000);
                        } else {
                            // A rejected request shows the server's message and returns the button
                            // to error state, leaving the form open for another try.
                            toast(result.getMessage());
                            btn_next.showError(1000);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Network or parse failure shows the button's error state after a 1000 ms
                        // delay.
                        postDelayed(()-> btn_next.showError(1000), 1000);
                    }

                    @Override
                    public void onStart(Call call) {
                        btn_next.showProgress();
                    }


                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }
    /**
     * Local paths still waiting to upload; uploadImages takes from the head of this list.
     */
    private List<String> imagePaths;
    /**
     * Three-column photo grid; add asks for only the remaining slots, e.g. a maximum of 9 with 4
     * paths already gives 5, then uploads the chosen files.
     */
    private void setupImageGrid(PhotoPickerAdapter adapter, RecyclerView view) {
        view.setLayoutManager(new GridLayoutManager(this, 3));
        view.setAdapter(adapter);

        adapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {

            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {

                ImageSelectActivity.start((com.hjq.base.BaseActivity) getContext(),
                        adapter.getMaxCount() - adapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                imagePaths = data;
                                uploadImages(adapter);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }


        });

    }

    /**
     * Offset 0 scrolls to the field's own top, less the fixed margin.
     */
    private void showFieldError(View view, String message) {
        shakeAndShowError(view, message, 0);
    }

    // Shakes the field, scrolls to it and shows the message
    private void shakeAndShowError(View view, String message, int offset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        // Scrolls so the field sits 120 px below the top edge, e.g. a top of 600 with offset 0
        // scrolls to 480.
        mScrollView.smoothScrollTo(0, view.getTop() + offset - 120);
        // The button's error state is shown for validation failures too, not only for submit
        // failures.
        btn_next.showError(1000);
        toast(message);
    }

    /**
     * The chosen date is written into the view passed in, after both checks below pass.
     */
    private void showDatePicker(TextView view, String title) {
        if (dateDialog == null) {
            dateDialog = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        dateDialog.setTitle(title)
                 .setListener(new DateDialog.DateSelectListener() {
                     @Override
                     public void onCancel(BaseDialog dialog) {

                     }

                     @Override
                     public void onSelected(BaseDialog dialog, String year, String month, String day) {
                         // Joins the parts exactly as the dialog returns them; no padding is added
                         // here.
                         String dateStr = String.format("%s-%s-%s", year, month, day);
                         if (!TextUtils.isEmpty(dateStr)) {
                             // A positive compareDate(now, dateStr) rejects the pick with a toast
                             // and leaves the field unchanged.
                             String now = DateUtils.formatNow("yyyy-MM-dd");
                             int compareValue = DateUtils.compareDate(now, dateStr);

                             if (compareValue > 0) {
                                 toast("不能大于当前日期");
                                 return;
                             }

                             // The batch check runs only when the batch text is non-empty; a
                             // positive compareDate(dateStr, batch) rejects the pick.
                             if (!TextUtils.isEmpty(dateStr) && !StringHelper.isTextViewEmpty(tv_batch)) {
                                 compareValue = DateUtils.compareDate(dateStr, tv_batch.getText().toString());
                                 if (compareValue > 0) {
                                     toast("使用日期不能小于产品批次");
                                     return;
                                 }
                             }

                         }
                         // Reached only when no check rejected the date.
                         view.setText(dateStr);
                     }
                 }).show();
    }

    // Uploads the selected images one by one
    private void uploadImages(PhotoPickerAdapter adapter) {
        // An empty or null queue ends the chain and hides the loading dialog.
        if (imagePaths == null || imagePaths.size() == 0) {
            hideDialog();
            return;
        }
        // Only the head is uploaded per request; the rest waits for this one to succeed.
        File file = new File(imagePaths.get(0));
        StringHelper.uploadImage("stock", file, EasyHttp.post(MaterialUseAddActivity.this)).request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                if (!result.isSuccess() || result.getData() == null) {
                    com.hjq.toast.ToastUtils.show("上传失败");
                    hideDialog();
                    return;
                }
                // The adapter gets both the display URL built from the relative path and the
                // relative path itself.
                adapter.addPathWithName(ImageLoader.buildImageUrl(result.getData().getRelativePath()), result.getData().getRelativePath());
                // Drop the finished head, then recurse; 3 paths give three sequential requests,
                // and any failure stops the chain with the remaining paths still queued.
                imagePaths.remove(0);
                uploadImages(adapter);
            }

            @Override
            public void onFail(Exception e) {
                com.hjq.toast.ToastUtils.show("上传失败");
                hideDialog();
            }

            @Override
            public void onStart(Call call) {
                // The loading dialog is shown at the start of each request and hidden at its end,
                // so it blinks between uploads.
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
