/*
 * Shows a paged, searchable product list filtered by a start and end date, used either as a
 * browsing ledger or as a picker that returns the tapped row. initView builds the views and
 * adapter and fills the date range; initData then sets paging and loads page 1. Refresh,
 * load-more, search, scanning, date changes and event code 6 all end in loadList, which reads the
 * search text and both date labels and replaces or appends adapter rows. The date fields come from
 * a separate binding, so they must be bound before initView runs.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ProductListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import app.icons.DateUtils;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class ProductListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction,
    BaseAdapter.OnItemClickListener {

  private StatusLayout statusLayout;
  private SmartRefreshLayout refreshLayout;
  private WrapRecyclerView listView;
  private LinearLayout searchLayout;
  private EditText searchEdit;
  private ImageView scanView;
  private BaseQuickAdapter<RestockListApi.RowBean, BaseRecyclerHolder> adapter;
  /**
   * One-based page number: refresh and initData reset it to 1, load-more increments it before
   * requesting.
   */
  private int page;
  /**
   * Stays 0 until initData sets 10, so onRefresh depends on initData having run first.
   */
  private int pageSize;

  @BindView(R.id.ll_time)
  public LinearLayout ll_time;

  @BindView(R.id.tv_start_time)
  public TextView tv_start_time;
  @BindView(R.id.tv_end_time)
  public TextView tv_end_time;
  private DateDialog.Builder dateDialogBuilder;
  /**
   * True when started with isSelect; changes both the title and what a row tap does.
   */
  private boolean selectMode;

  public static Intent createIntent(Activity activity, boolean isSelect) {
    return new Intent(activity, ProductListActivity.class).putExtra("isSelect", isSelect);
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_activity;
  }

  @Override
  public void initView() {
    // Select mode gets a picker title and no right "add" action; ledger mode gets the add action
    // handled by onRightClick.
    if (getBoolean("isSelect")) {
      selectMode = true;
      getTitleBar().setTitle("产品选择");
    } else {
      getTitleBar().setTitle("产品生产台账");
      getTitleBar().setRightTitle("添加");
    }

    statusLayout = findViewById(R.id.hl_status_hint);
    refreshLayout = findViewById(R.id.rl_refresh);
    listView = findViewById(R.id.rv_list);
    scanView = findViewById(R.id.iv_scan);
    searchLayout = findViewById(R.id.ll_search);
    searchEdit = findViewById(R.id.et_search);
    searchLayout.setVisibility(View.VISIBLE);
    searchEdit.setHint("请输入商品名称或条形码");

    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          //搜索
          showComplete();
          refreshLayout.autoRefresh();
          hideKeyboard(searchEdit);
          return true;
        }
        return false;
      }
    });
    scanView.setVisibility(View.VISIBLE);
    listView.setLayoutManager(new LinearLayoutManager(context));

    // Each row shows name, barcode, quantity, production date and batch number of a
    // RestockListApi.RowBean.
    adapter = new BaseQuickAdapter<RestockListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {

      @Override
      public void convert(BaseRecyclerHolder holder, RestockListApi.RowBean item) {
        holder.setText(R.id.tv_name, item.goodsName);
        holder.setText(R.id.tv_supplier, String.format("条形码：%s", item.barcode));
        holder.setText(R.id.tv_count, String.format("数量：%s", item.num));
        holder.setText(R.id.tv_code, String.format("生产日期：%s", item.proDate));
        holder.setText(R.id.tv_batch, String.format("批次号：%s", item.batchNumber));
      }

    };
    listView.setAdapter(adapter);
    refreshLayout.setOnRefreshLoadMoreListener(this);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In select mode the tapped product goes back to the caller under "bean".
        if (selectMode) {
          // The whole row object is returned, so the caller reads it from the result extra rather
          // than re-querying.
          setResult(RESULT_OK, new Intent().putExtra("bean", ProductListActivity.this.adapter.getItem(position)));
          finish();
          return;
        }
        //编辑详情
        startActivity(ProductAddActivity.createDetailIntent(getContext(),
            ProductListActivity.this.adapter.getItem(position), true));
      }
    });

    setOnClickListener(scanView, tv_start_time, tv_end_time);

    ll_time.setVisibility(View.VISIBLE);
    // The start label is filled by DateUtils.formatPreviousMonth applied to today, and the end
    // label with today, both as yyyy-MM-dd.
    tv_start_time.setText(DateUtils.formatPreviousMonth(DateUtils.formatNow("yyyy-MM-dd"),
        "yyyy-MM-dd", "yyyy-MM-dd"));
    tv_end_time.setText(DateUtils.formatNow("yyyy-MM-dd"));
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    timber.log.Timber.d("onRefresh");
    page = 1;
    loadList(page, pageSize);
  }

  /**
   * Builds the request from the current UI state, so any change to the search text or date labels
   * takes effect on the next call.
   */
  public void loadList(int page, int pageSize) {
    ParamsVo params = new ParamsVo(page, pageSize);
    String s = searchEdit.getText().toString().trim();
    // The trimmed search text fills exactly one filter: barcode if StringUtils.isBarcode accepts
    // it, otherwise goodsName, so an empty box sends an empty name.
    if (StringUtils.isBarcode(s)) {
      params.getParam().barcode = s;
    } else {
      params.getParam().goodsName = s;
    }
    // The labels' text is sent as is, so the dates reach the server in whatever format the labels
    // show.
    params.getParam().startTime = tv_start_time.getText().toString();
    params.getParam().endTime = tv_end_time.getText().toString();

    EasyHttp.post(this)
        .api(new ProductListApi())
        .json(JSON.toJSONString(params))
        .request(new HttpCallback<HttpListData<RestockListApi.RowBean>>(this) {
          @Override
          public void onFail(Exception e) {
            super.onFail(e);
            refreshLayout.closeHeaderOrFooter();
            // Retry reloads the same page number that failed, using the loadList parameters
            // captured by the lambda.
            showError(layout -> {
              showComplete();
              loadList(page, pageSize);
            });
          }

          @Override
          public void onSucceed(HttpListData<RestockListApi.RowBean> data) {
            //判断请求是否成功
            if (data.isSuccess()) {
              // Page 1 replaces the list and other pages append; both clear the error state.
              if (data.getData() != null && data.getData().hasItems()) {
                if (page == 1) {
                  adapter.setNewData(data.getData().getItems());
                  refreshLayout.finishRefresh();
                  showComplete();
                } else {
                  adapter.addData(data.getData().getItems());
                  refreshLayout.finishLoadMore();
                  showComplete();
                }
              } else {
                // An empty page 1 clears stale rows; for any page the footer is switched to
                // no-more-data so load-more stops.
                if (page == 1) {
                  adapter.setNewData(new java.util.ArrayList<>());
                  showComplete();
                }
                refreshLayout.closeHeaderOrFooter();
                refreshLayout.finishLoadMoreWithNoMoreData();
              }
            } else {
              refreshLayout.closeHeaderOrFooter();
              showError(layout -> loadList(page, pageSize));
            }
            hideDialog();
          }
        });
  }


  @Override
  public void onItemClick(RecyclerView recyclerView, View view, int position) {
  }

  // 相机权限由注解切面申请，授权后打开扫码界面
  @PermissionRequest("android.permission.CAMERA")
  private void requestCameraPermission() {
    ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getContext(), CaptureActivity.class),
        (resultCode, data) -> onScanResult(resultCode, data));
  }

  /**
   * A cancelled scan or missing data is ignored; otherwise the scanned text must pass isBarcode.
   */
  private void onScanResult(int resultCode, Intent data) {
    // 判断扫码是否成功
    if (resultCode != RESULT_OK || data == null) {
      return;
    }
    String result = data.getStringExtra("result_string");

    if (StringUtils.isBarcode(result)) {
      // Putting the code into the search box makes the refresh search by barcode through loadList.
      searchEdit.setText(result);
      refreshLayout.autoRefresh();
    } else {
      toast("扫描二维码类型错误");
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(EventMessage event) {
    switch (event.code) {
      // Only event code 6 triggers a reload; other codes are ignored.
      case 6:
        refreshLayout.autoRefresh();
        break;
    }

  }

  @Override
  public void initData() {
    page = 1;
    pageSize = 10;
    loadList(page, pageSize);
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // Pre-increment advances the stored page first, so the request and later retries use the new
    // page number.
    loadList(++page, pageSize);
  }


  /**
   * {@link StatusAction}
   */

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }


  @Override
  public void onClick(View v) {
    // The date labels open the shared picker with the title that also selects the validation
    // branch in showDatePicker.
    if (v == scanView) {
      requestCameraPermission();
    } else if (v == tv_start_time) {
      showDatePicker(tv_start_time, "选择开始日期");
    } else if (v == tv_end_time) {
      showDatePicker(tv_end_time, "选择结束日期");
    }
  }

  @Override
  public void onRightClick(View view) {
    startActivity(MaterialRecordListActivity.newIntentWithType(getContext(), 8));
  }

  private void showDatePicker(TextView textView, String title) {
    // The builder is created once and reused; title, date and listener are reset on every call so
    // each picker edits the tapped label.
    if (dateDialogBuilder == null) {
      dateDialogBuilder = new DateDialog.Builder(this)
          // 设置标题
          .setTitle(title)
          // 确定按钮文本
          .setConfirm(getString(R.string.common_confirm))
          // 设置取消按钮文本
          .setCancel(getString(R.string.common_cancel));
    }
    dateDialogBuilder.setTitle(title)
        .setDate(textView.getText().toString())
        .setListener(new DateDialog.DateSelectListener() {

          @Override
          public void onSelected(BaseDialog dialog, String year, String month, String day) {
            String time = String.format("%s-%s-%s", year, month, day);
            // The branch is chosen by the title string, so the titles passed from onClick must
            // match these case labels exactly.
            switch (title) {
              case "选择开始日期":
                if (!TextUtils.isEmpty(tv_end_time.getText().toString())) {
                  // A new start is rejected when DateUtils.compareDate(current end, new start) is
                  // positive; the check is skipped while the end label is empty.
                  if (DateUtils.compareDate(tv_end_time.getText().toString(), time) > 0) {
                    toast("结束日期不能小于开始日期");
                    return;
                  }
                }
                break;
              case "选择结束日期":
                if (!TextUtils.isEmpty(tv_start_time.getText().toString())) {
                  // A new end is rejected when DateUtils.compareDate(new end, current start) is
                  // positive, mirroring the start-date check.
                  if (DateUtils.compareDate(time, tv_start_time.getText().toString()) > 0) {
                    toast("结束日期不能小于开始日期");
                    return;
                  }
                }
                break;
            }
            // The label is written only after validation passes, then the list reloads from page 1
            // with the new range.
            textView.setText(time);
            refreshLayout.autoRefresh();
          }

          @Override
          public void onCancel(BaseDialog dialog) {

          }
        }).show();
  }
}
