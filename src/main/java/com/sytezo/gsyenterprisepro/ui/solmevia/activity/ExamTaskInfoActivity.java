/*
 * Shows one exam task's header, passed in as intent extras by start(), and below it a paged list
 * of the people taking it, fetched by POST. The fields pageIndex, pendingExam and passed hold the
 * current page and tab filter. initData, the tab and search clicks, pull-to-refresh and load-more
 * all call loadTaskList with them, and its callback either fills or appends to the adapter or
 * rolls the page back. Clicks first pass a hand-built single-click check, which keys on time and
 * the clicked view, before handleTabClick runs.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.ExamTaskInfoAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.ExamTaskInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClickAspect;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

/**
 * Acts as its own refresh/load-more listener, its own status host and its own editor-action
 * listener, so the callbacks below all share the paging and filter fields.
 */
public final class ExamTaskInfoActivity extends BaseActivity
implements OnRefreshLoadMoreListener, StatusAction, TextView.OnEditorActionListener {
   private com.hjq.bar.TitleBar titleBar;
   private StatusLayout statusLayout;
   private SmartRefreshLayout refreshLayout;
   private AppCompatTextView examTitleView;
   private TextView progressView;
   private TextView dateView;
   private TextView unitView;
   private TextView examerSumView;
   private TextView allView;
   private TextView waitView;
   private TextView passView;
   private TextView failView;
   private TextView numView;
   private EditText searchEdit;
   private TextView searchView;
   private WrapRecyclerView listView;

   /**
    * Holds the rows for every page loaded since the last page-1 response; only a page-1 success
    * clears it.
    */
   private com.sytezo.gsyenterprisepro.ui.solmevia.adapter.ExamTaskInfoAdapter adapter;
   private String examId;
   private String examTitle;
   private String examDate;
   private String examUnit;
   private String examerNum;
   private String examStatus;
   private String pendingExam;
   private String passed;
   /**
    * Selected tab: 0 all, 1 waiting, 2 passed, 3 failed. It starts at 0, matching initData's
    * unfiltered first request, and only updateTabStyle changes it.
    */
   private int tabIndex = 0;
   /**
    * Last page asked for; onLoadMore raises it before the request and onFail lowers it again if
    * that page fails.
    */
   private int pageIndex;
   /**
    * Set to 10 only in initData, so refresh and load-more rely on initData having run first.
    */
   private int pageSize;

   @Override
   public int getLayoutId() {
      return com.sytezo.gsyenterprisepro.R.layout.activity_exam_task_info;
   }

   @Override
   public void initView() {
      // Views must be bound before the click listeners and the adapter below can use them.
      bindViews();
      // Routes these five views to onClick, which runs them through the single-click check and
      // then handleTabClick.
      setOnClickListener(allView, waitView, passView, failView, searchView);
      titleBar.setTitle("考试任务详情");

      adapter = new com.sytezo.gsyenterprisepro.ui.solmevia.adapter.ExamTaskInfoAdapter(getContext());
      com.android.tools.r8.GeneratedOutlineSupport.addDivider(1, listView);

      listView.setAdapter(adapter);
      refreshLayout.setOnRefreshLoadMoreListener(this);
   }

   @Override
   public void initData() {
      // Keys must match the extras written by start(); all six values are read as strings.
      examId = getString("id");
      examTitle = getString("title");
      examDate = getString("date");
      examUnit = getString("unit");
      examerNum = getString("examerNum");
      examStatus = getString("status");

      examTitleView.setText(examTitle);
      dateView.setText(new StringBuilder("发起时间：").append(examDate).toString());
      unitView.setText(new StringBuilder("发起单位：").append(examUnit).toString());
      examerSumView.setText(new StringBuilder("涉及人数：").append(examerNum).append("人").toString());

      // A null or empty status leaves the progress tag as the layout defines it. "0" shows not
      // started, "1" in progress, and any other value finished.
      if (!TextUtils.isEmpty(examStatus)) {
         if (examStatus.equals("0")) {
            // 待开始
            progressView.setText("未开始");
            progressView.setBackgroundResource(R.drawable.shape_tag_gray);
            progressView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.text_main_color));
         } else if (examStatus.equals("1")) {
            // 进行中
            progressView.setText("进行中");
            progressView.setBackgroundResource(R.drawable.shape_tag_red);
            progressView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.white));
         } else {
            // 已结束
            progressView.setText("已完成");
            progressView.setBackgroundResource(R.drawable.shape_tag_gray);
            progressView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.text_main_color));
         }
      }

      pageIndex = 1;
      pageSize = 10;
      // First load has no filters and no search text, which matches the preselected tab 0.
      loadTaskList(pageIndex, pageSize, examId, null, null,null);
   }

   /**
    * Builds the body {"param":{...},"current":page,"size":size}. The exam id goes into "param" as
    * paperId; a filter only when non-empty, so null and "" both mean no filter. For example, the
    * fail tab with search "abc" on the first page gives
    * {"param":{"paperId":"7","examerName":"abc","passed":"0"},"current":1,"size":10}.
    */
   private void loadTaskList(int pageIndex, int pageSize, String examId, String examerName, String pendingExam, String passed) {
      // The dialog is hidden in both onSucceed and onFail, so each request closes its own dialog.
      showDialog("正在获取详情");
      JSONObject jsonObject = new JSONObject();
      JSONObject jsonObject1 = new JSONObject();
      try {
         jsonObject1.put("paperId", examId);
         if (!TextUtils.isEmpty(examerName)) {
            jsonObject1.put("examerName", examerName);
         }
         if (!TextUtils.isEmpty(pendingExam)) {
            jsonObject1.put("pendingExam", pendingExam);
         }
         if (!TextUtils.isEmpty(passed)) {
            jsonObject1.put("passed", passed);
         }
         jsonObject.put("param", jsonObject1);
         jsonObject.put("current", pageIndex);
         jsonObject.put("size", pageSize);
      } catch (JSONException e) {
         // A JSON error is only logged. The request is still sent with whatever was put before the
         // failure.
         e.printStackTrace();
      }
      PostRequest httpCall = (PostRequest) EasyHttp.post(this)
              .api(new com.sytezo.gsyenterprisepro.ui.solmevia.api.ExamTaskInfoBeanApi())
              .json(jsonObject.toString());
      // The callback reads the pageIndex, pendingExam and passed parameters of this call, not the
      // fields, so each response is handled for the page and filters it was sent with.
      httpCall.request(new HttpCallback<HttpListData<ExamTaskInfoBeanApi.RowBean>>(this) {
         @Override
         public void onSucceed(HttpListData<ExamTaskInfoBeanApi.RowBean> data) {
            timber.log.Timber.d("Hello %s", data.getMessage());
            hideDialog();
            showComplete();
            // Code 0 is success; any other code shows the error layout with a retry.
            if (data.getCode() == 0) {
               // 成功
               if (pageIndex == 1) {
                  // 第一页
                  adapter.clearData();
                  adapter.setLastPage(false);
                  refreshLayout.setNoMoreData(false);
                  if (data.getData() != null) {
                     numView.setText(new StringBuilder("记录数：").append(data.getData().getTotal()).toString());
                  }
                  // Empty view for a missing body, a missing item list or zero items. A non-empty
                  // list is added by the next check.
                  if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                     showEmpty();
                  }
                  if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                     adapter.addData(data.getData().getItems());
                  }
               } else {
                  // 上拉加载
                  if (data.getData() == null) {
                     refreshLayout.finishLoadMore();
                     return;
                  }
                  if (data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                     adapter.addData(data.getData().getItems());
                  }
                  refreshLayout.finishLoadMore();
                  // Marks the adapter, then passes its flag to the refresh layout so both agree
                  // and the footer stops asking for more.
                  if (data.getData().isLastPage()) {
                     adapter.setLastPage(true);
                     refreshLayout.setNoMoreData(adapter.isLastPage());
                  }
               }
            } else {
               // Ends any pending load-more animation. The retry asks for the same page and tab
               // filters again, while requestTaskList reads the search text fresh.
               refreshLayout.finishLoadMore();
               showError(layout -> requestTaskList(pageIndex
                       , pageSize
                       , examId
                       , pendingExam
                       , passed
                       , layout));
            }
         }

         @Override
         public void onFail(Exception e) {
            super.onFail(e);
            hideDialog();
            // Only load-more pages roll back; a failed page 1 leaves pageIndex at 1.
            if (pageIndex > 1) {
               refreshLayout.finishLoadMore();
               // Roll back only if no newer request moved the field. For example, page 3 fails
               // while the field is 3, so it becomes 2 and the next load-more asks for 3 again. If
               // a refresh had reset it to 1, it stays 1.
               if (ExamTaskInfoActivity.this.pageIndex == pageIndex) {
                  ExamTaskInfoActivity.this.pageIndex = pageIndex - 1;
               }
            }
         }

         private void requestTaskList(int pageIndex, int pageSize, String examId, String pendingExam, String passed, StatusLayout layout) {
            // Clears the error layout before the reload. An empty search box sends null, so the
            // request carries no name filter.
            showComplete();
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
               loadTaskList(pageIndex, pageSize, examId, searchEdit.getText().toString(), pendingExam, passed);
            } else {
               loadTaskList(pageIndex, pageSize, examId, null, pendingExam, passed);
            }
         }
      });
   }

   @Override
   public void onRefresh(@NonNull RefreshLayout refreshLayout) {
      timber.log.Timber.d("onRefresh");
      // Restarts at page 1 with the current tab filters and search text.
      pageIndex = 1;
      loadTaskList(pageIndex, pageSize, examId, searchEdit.getText().toString(), pendingExam, passed);
      // Closes the refresh header right away, without waiting for the response; the loading dialog
      // from loadTaskList covers the wait.
      this.refreshLayout.finishRefresh();
   }

   @Override
   public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
      // Raised before the request; onFail lowers it back if this page fails, so the same page can
      // be tried again.
      pageIndex += 1;
      loadTaskList(pageIndex, pageSize, examId, searchEdit.getText().toString(), pendingExam, passed);
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // Returns false, so the keyboard action is not consumed; a search runs only on a click of
      // searchView.
      return false;
   }

   /**
    * Runs only for clicks accepted by checkSingleClick. Each tab returns early if already
    * selected, so tapping the current tab does not reload. Otherwise it restyles, sets the filters
    * and reloads from page 1. Waiting sends pendingExam "1", passed sends passed "1", failed sends
    * passed "0", and all sends neither.
    */
   private static final void handleTabClick(ExamTaskInfoActivity activity, View view, JoinPoint joinPoint) {
      if (view == activity.allView) {
         // 全部
         if (activity.tabIndex == 0) {
            return;
         }
         // Must run before the filter fields change: it needs the old tabIndex to unstyle the old
         // tab, and it stores the new index.
         activity.updateTabStyle(activity.tabIndex, 0);
         activity.pendingExam = null;
         activity.passed = null;
         activity.pageIndex = 1;
         activity.loadTaskList(activity.pageIndex, activity.pageSize, activity.examId, activity.searchEdit.getText().toString(), activity.pendingExam, activity.passed);
      } else if (view == activity.waitView) {
         // 待考
         if (activity.tabIndex == 1) {
            return;
         }
         activity.updateTabStyle(activity.tabIndex, 1);
         activity.pendingExam = "1";
         activity.passed = null;
         activity.pageIndex = 1;
         activity.loadTaskList(activity.pageIndex, activity.pageSize, activity.examId, activity.searchEdit.getText().toString(), activity.pendingExam, activity.passed);
      } else if (view == activity.passView) {
         // 通过
         if (activity.tabIndex == 2) {
            return;
         }
         activity.updateTabStyle(activity.tabIndex, 2);
         activity.pendingExam = null;
         activity.passed = "1";
         activity.pageIndex = 1;
         activity.loadTaskList(activity.pageIndex, activity.pageSize, activity.examId, activity.searchEdit.getText().toString(), activity.pendingExam, activity.passed);
      } else if (view == activity.failView) {
         // 不通过
         if (activity.tabIndex == 3) {
            return;
         }
         activity.updateTabStyle(activity.tabIndex, 3);
         activity.pendingExam = null;
         activity.passed = "0";
         activity.pageIndex = 1;
         activity.loadTaskList(activity.pageIndex, activity.pageSize, activity.examId, activity.searchEdit.getText().toString(), activity.pendingExam, activity.passed);
      } else if (view == activity.searchView) {
         // 查询
         activity.pageIndex = 1;
         activity.loadTaskList(activity.pageIndex, activity.pageSize, activity.examId, activity.searchEdit.getText().toString(), activity.pendingExam, activity.passed);
      }

   }

   // Click goes through the SingleClick aspect, which drops repeated fast clicks
   @Override
   @SingleClick
   public void onClick(View view) {
      try {
         // Builds the join point for this call from clickJoinPoint, which the static block set up
         // when the class loaded.
         JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
         SingleClickAspect aspect = SingleClickAspect.aspectOf();
         ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
         Annotation annotation = clickAnnotation;
         if (annotation == null) {
            // Read by reflection on the first click only, then kept in the static clickAnnotation
            // for later clicks.
            annotation = ExamTaskInfoActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
            clickAnnotation = annotation;
         }

         checkSingleClick(this, view, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
      } catch (Throwable thrown) {
         // Rethrows any throwable, checked or not, without wrapping it.
         throw rethrow(thrown);
      }
   }

   /**
    * Builds a tag "DeclaringType.onClick(view)" from the join point, with the view's toString as
    * the argument, so each view gets its own tag. A click is dropped only when it is within
    * singleClick.value() milliseconds of the last accepted click and has the same tag. If value
    * were 500, the same tab tapped at 0 ms and 300 ms would drop the second tap. allView at 0 ms
    * and passView at 300 ms would both pass.
    */
   private static final void checkSingleClick(ExamTaskInfoActivity activity, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
      MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
      String tag = signature.getDeclaringType().getName() + "." + signature.getName();
      StringBuilder builder = new StringBuilder(tag);
      builder.append("(");
      Object[] args = proceedingJoinPoint.getArgs();

      for (int i = 0; i < args.length; ++i) {
         Object arg = args[i];
         if (i == 0) {
            builder.append(arg);
         } else {
            builder.append(", ");
            builder.append(arg);
         }
      }

      builder.append(")");
      tag = builder.toString();
      long currentTimeMillis = System.currentTimeMillis();
      // Last time and tag live in the aspect object from aspectOf, not in this activity.
      long lastTime = SingleClickAspect.getLastTime(aspect);
      if (currentTimeMillis - lastTime < (long) singleClick.value() && tag.equals(SingleClickAspect.getLastTag(aspect))) {
         timber.log.Timber.tag("SingleClick");
         timber.log.Timber.i("%s 毫秒内发生快速点击：%s", new Object[]{singleClick.value(), tag});
      } else {
         // Only accepted clicks update the stored time and tag, so dropped clicks do not extend
         // the window.
         SingleClickAspect.setLastTime(aspect, currentTimeMillis);
         SingleClickAspect.setLastTag(aspect, tag);
         handleTabClick(activity, view, proceedingJoinPoint);
      }

   }

   /**
    * Resets the old tab to white with gray text and highlights the new one in deep blue. Indexes
    * outside 0 to 3 match no case and change no view. tabIndex is written last, so callers pass
    * the current tabIndex as lastIndex.
    */
   private void updateTabStyle(int lastIndex, int currentIndex) {
      switch (lastIndex) {
         case 0:
            allView.setBackgroundResource(R.drawable.shape_button_round_white);
            allView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.gray));
            break;
         case 1:
            waitView.setBackgroundResource(R.drawable.shape_button_round_white);
            waitView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.gray));
            break;
         case 2:
            passView.setBackgroundResource(R.drawable.shape_button_round_white);
            passView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.gray));
            break;
         case 3:
            failView.setBackgroundResource(R.drawable.shape_button_round_white);
            failView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.gray));
            break;
      }

      switch (currentIndex) {
         case 0:
            allView.setBackgroundResource(R.drawable.shape_button_round_deep_blue);
            allView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.deepBlueText));
            break;
         case 1:
            waitView.setBackgroundResource(R.drawable.shape_button_round_deep_blue);
            waitView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.deepBlueText));
            break;
         case 2:
            passView.setBackgroundResource(R.drawable.shape_button_round_deep_blue);
            passView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.deepBlueText));
            break;
         case 3:
            failView.setBackgroundResource(R.drawable.shape_button_round_deep_blue);
            failView.setTextColor(getContext().getResources().getColor(com.sytezo.gsyenterprisepro.R.color.deepBlueText));
            break;
      }

      tabIndex = currentIndex;
   }

   /**
    * Every id must exist in activity_exam_task_info. Any view not found stays null and fails at
    * its first use.
    */
   private void bindViews() {
      titleBar = (com.hjq.bar.TitleBar) findViewById(com.sytezo.gsyenterprisepro.R.id.tb_title);
      statusLayout = (StatusLayout) findViewById(com.sytezo.gsyenterprisepro.R.id.hl_status_hint);
      refreshLayout = (SmartRefreshLayout) findViewById(com.sytezo.gsyenterprisepro.R.id.rl_refresh);
      examTitleView = (AppCompatTextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_exam_title);
      progressView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_exam_progress);
      dateView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_exam_date);
      unitView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_exam_unit);
      examerSumView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_examer_sum);
      allView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_all);
      waitView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_wait);
      passView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_pass);
      failView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_fail);
      numView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_num);
      searchEdit = (EditText) findViewById(com.sytezo.gsyenterprisepro.R.id.et_search);
      searchView = (TextView) findViewById(com.sytezo.gsyenterprisepro.R.id.tv_search);
      listView = (WrapRecyclerView) findViewById(com.sytezo.gsyenterprisepro.R.id.rv_list);
   }

   @Override
   public StatusLayout getStatusLayout() {
      return statusLayout;
   }

   /**
    * Puts each value under the key initData reads back; any value may be null.
    */
   public static void start(Context context,
                            String id,
                            String title,
                            String date,
                            String unit,
                            String examerNum,
                            String status) {
      Intent intent = new Intent(context, ExamTaskInfoActivity.class);
      intent.putExtra("id", id);
      intent.putExtra("title", title);
      intent.putExtra("date", date);
      intent.putExtra("unit", unit);
      intent.putExtra("examerNum", examerNum);
      intent.putExtra("status", status);
      context.startActivity(intent);
   }

   /**
    * Static description of onClick's execution, shared by every instance and built once in the
    * static block below.
    */
   private static JoinPoint.StaticPart clickJoinPoint;
   /**
    * Cached SingleClick annotation of onClick; null until the first click fills it.
    */
   private static Annotation clickAnnotation;

   private static void initClickJoinPoint() {
      Factory factory = new Factory("ExamTaskInfoActivity.java", ExamTaskInfoActivity.class);
      // The method signature gives the declaring type and name that checkSingleClick puts into the
      // click tag.
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sytezo.gsyenterprisepro.ui.solmevia.activity.ExamTaskInfoActivity", "android.view.View", "view", "", "void"), 202);
   }

   // Throws any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Runs when the class loads, so clickJoinPoint is set before any onClick call reads it.
      initClickJoinPoint();
   }
}
