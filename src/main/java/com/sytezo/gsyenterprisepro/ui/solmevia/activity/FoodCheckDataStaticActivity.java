/*
 * Shows sampling-inspection statistics for the enterprise stored in AppApplication. initData
 * styles the bar chart, then starts four independent POST requests keyed by the enterprise
 * uniscid: loadTrend, loadFoodCheck, loadSubClass and loadYearData. Each success callback fills
 * its own section: the bar and line trend charts, up to three yearly pie charts, the product list
 * and the year list. An empty result shows that section's hint instead. A nonzero result code
 * switches the shared StatusLayout to an error page whose retry reissues only that one request.
 * All four callbacks share the loading dialog opened by loadTrend and the status layout, and they
 * may finish in any order.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.bean.PieBean;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.FoodCheckDataListAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.FoodCheckOffGradeListAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.FoodCheckOffGradeDataBeanApi;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.FoodCheckTrandBeanApi;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.SubClassFoodCheckOffGradeDataBeanApi;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.YearFoodCheckOffGradeDataBeanApi;
import com.sytezo.gsyenterprisepro.widget.IntPieChartLayout;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.openxu.cview.chart.barchart.BarVerticalChart;
import com.openxu.cview.chart.piechart.PieChartLayout;
import com.openxu.cview.xmstock.LinesChart;
import com.openxu.cview.xmstock.LinesLableChart;
import com.openxu.cview.chart.bean.BarBean;
import com.openxu.cview.xmstock.bean.Constants;
import com.openxu.cview.xmstock.bean.FocusData;
import com.openxu.cview.xmstock.bean.FocusInfo;
import com.openxu.utils.DensityUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.util3.StringHelper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

/**
 * Besides the base activity, it acts as listener for refresh/load-more and editor actions and
 * supplies the StatusLayout through StatusAction.
 */
public final class FoodCheckDataStaticActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, TextView.OnEditorActionListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;//刷新框架
    private TitleBar titleBar;//标题栏
    private TextView entNameText;//企业名
    private TextView rateCompareText;
    private TextView yearDataText;//近几年数据
    private TextView yearHintText;//近几年数据提示
    private BarVerticalChart yearBarChart;//近几年图表
    private LinesChart yearLinesChart;//线型图表
    private LinesLableChart trendLableChart;
    private TextView lineHintText;
    private TextView productDataText;
    private TextView productDataText1;//第一年
    private IntPieChartLayout pieChart1;//第一年饼状图
    private TextView pieHintText1;//饼图1提示
    private TextView productDataText2;//第二年
    private IntPieChartLayout pieChart2;
    private TextView pieHintText2;//饼图2提示
    private TextView productDataText3;//第三年
    private IntPieChartLayout pieChart3;
    private TextView pieHintText3;//饼图3提示
    private WrapRecyclerView productList;//产品列表
    private TextView productHintText;//产品列表提示
    private WrapRecyclerView yearList;//年份列表
    private TextView yearCheckHintText;//年份列表提示


    /**
     * Opens this screen with the given id put under the extra key "id" through StringHelper.
     */
    public static void start(Context context, String id) {
        StringHelper.startActivityWithExtra(context, FoodCheckDataStaticActivity.class, "id", id);
    }


    /**
     * Set once in initData from the application. The retry lambdas read its uniscid again, which
     * is only reached after initData has confirmed it is non-null.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_check_data_static;
    }

    /**
     * Binds every view field by id. initData writes to entNameText and the charts, so these fields
     * must be bound before it runs.
     */
    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        entNameText = findViewById(R.id.tv_ent_name);
        rateCompareText = findViewById(R.id.tv_rate_compare);
        yearDataText = findViewById(R.id.tv_year_data);
        yearHintText = findViewById(R.id.tv_year_hint);
        yearBarChart = findViewById(R.id.chart_year);
        yearLinesChart = findViewById(R.id.linesChartYear);
        trendLableChart = findViewById(R.id.trendLableChart);
        lineHintText = findViewById(R.id.tv_line_hint);
        productDataText = findViewById(R.id.tv_product_data);
        productDataText1 = findViewById(R.id.tv_product_data1);
        pieChart1 = findViewById(R.id.pieChart1);
        pieHintText1 = findViewById(R.id.tv_pie_hint1);
        productDataText2 = findViewById(R.id.tv_product_data2);
        pieChart2 = findViewById(R.id.pieChart2);
        pieHintText2 = findViewById(R.id.tv_pie_hint2);
        productDataText3 = findViewById(R.id.tv_product_data3);
        pieChart3 = findViewById(R.id.pieChart3);
        pieHintText3 = findViewById(R.id.tv_pie_hint3);
        productList = findViewById(R.id.rv_product_list);
        productHintText = findViewById(R.id.tv_pro_hint);
        yearList = findViewById(R.id.rv_year_list);
        yearCheckHintText = findViewById(R.id.tv_year_check_hint);
        titleBar.setTitle("抽检统计");
        // Pull-to-refresh and load-more events from refreshLayout are routed to onRefresh and
        // onLoadMore below.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // May return null; in that case the enterprise name stays unset and initData stops before
        // any request.
        UserInfoApi.UserBean.EntInfoVo userBean = AppApplication.getEntInfo();
        entInfo = userBean;
        if (entInfo != null) {
            entNameText.setText(entInfo.getEntName());
        }

        // Constants.DEBUG is a static flag of the chart library, so this setting applies to every
        // chart that reads it, not just those on this screen.
        Constants.DEBUG = false;

        // Spacing values are given in dp and converted to pixels for the current screen density.
        yearBarChart.setBarSpace(DensityUtil.dip2px(getContext(), 1));// 柱子之间的分割线
        yearBarChart.setBarItemSpace(DensityUtil.dip2px(getContext(), 60));// 每组柱子之间的间隔
        // Two bars per group, matching the two BarBean entries that showTrend builds for each
        // year.
        yearBarChart.setBarNum(2);// 2条
        int color1 = Color.parseColor("#70A2FC");
        int color2 = Color.parseColor("#EB6969");
        // Color order follows bar order: the first color for the bar built from jdpc, the second
        // for the one built from bhgpc.
        yearBarChart.setBarColor(new int[]{color1, color2});//监督抽检批次以及不合格批次
        // The loading animation stays on until showTrend calls setLoading(false). For an empty
        // result the chart is hidden instead.
        yearBarChart.setLoading(true);//显示加载动画
        yearBarChart.setShowEnd(true);
        yearBarChart.setShowLable(true);
        // Without enterprise info no request is sent and the bar chart is left in its loading
        // state.
        if (entInfo == null) {
            return;
        }

        // Only loadTrend opens the progress dialog. The four calls below do not wait for each
        // other, so their callbacks can arrive in any order.
        loadTrend(entInfo.getUniscid());//近三年不合格率和批次

        loadFoodCheck(entInfo.getUniscid());


        loadSubClass(entInfo.getUniscid());
        loadYearData(entInfo.getUniscid());
    }

    /**
     * Only logs and closes the refresh indicator; none of the load methods is called again here.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    /**
     * With code 0 and a non-empty list it fills the year list. With code 0 and no rows it shows
     * the hint and hides the list. Any other code shows the error page with a retry.
     */
    private void loadYearData(String uniscid) {
        ((PostRequest) EasyHttp.post(this)
                .api(new YearFoodCheckOffGradeDataBeanApi().setUniscid(uniscid)))
                .request(new HttpCallback<HttpData<List<YearFoodCheckOffGradeDataBeanApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<YearFoodCheckOffGradeDataBeanApi.RowBean>> result) {
                        timber.log.Timber.d("Hello %s", result.getMessage());
                        // Any of the four callbacks can close the dialog opened by loadTrend, even
                        // while other requests are still pending.
                        hideDialog();
                        showComplete();
                        if (result.getCode() == 0) {//请求成功
                            if (result.getData() != null && result.getData().size() > 0) {
                                timber.log.Timber.d("Data:%s", result.getData().size());
                                showYearList(result.getData());
                            } else {
                                yearCheckHintText.setVisibility(View.VISIBLE);
                                yearList.setVisibility(View.GONE);
                            }
                        } else {
                            // The retry first clears the error page with showComplete and then
                            // reissues only this request.
                            showError(layout -> {
                                showComplete();
                                loadYearData(entInfo.getUniscid());
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The HttpCallback default handling runs first; only the dialog is
                        // dismissed here, and the status layout is left as it was.
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }


    /**
     * Created anew on each showYearList call.
     */
    private FoodCheckOffGradeListAdapter yearAdapter;//年份列表

    /**
     * Builds the year list from the rows that loadYearData has already checked to be non-empty.
     */
    private void showYearList(List<YearFoodCheckOffGradeDataBeanApi.RowBean> foodCheckYearList) {

        StringHelper.addItemDecoration(1, yearList);

        // Turns off nested scrolling so the list does not handle scroll gestures on its own.
        yearList.setNestedScrollingEnabled(false);
        yearAdapter = new FoodCheckOffGradeListAdapter(getContext());
        yearAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Opens the detail screen with the row at the reported position, taken from the
                // list captured by this method.
                FoodCheckOffGradeListActivity.start(getContext(), foodCheckYearList.get(position));
            }
        });

        yearList.setAdapter(yearAdapter);
        // The header layout is added after the adapter is attached, and then the rows are
        // supplied.
        yearList.addHeaderView(R.layout.adapter_food_check_off_grade_header);
        yearAdapter.setData(foodCheckYearList);
    }


    /**
     * Same success, empty and error branches as loadYearData. On an empty result all trend charts
     * but the label chart are replaced by yearHintText.
     */
    private void loadTrend(String uniscid) {
        // The progress dialog is opened only here; all four request callbacks call hideDialog.
        showDialog("正在获取数据");
        ((PostRequest) EasyHttp.post(this)
                .api(new FoodCheckTrandBeanApi().setUniscid(uniscid)))
                .request(new HttpCallback<HttpData<List<FoodCheckTrandBeanApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<FoodCheckTrandBeanApi.RowBean>> result) {
                        timber.log.Timber.d("Hello %s", result.getMessage());
                        hideDialog();
                        showComplete();
                        if (result.getCode() == 0) {//请求成功
                            if (result.getData() != null && result.getData().size() > 0) {
                                showTrend(result.getData());
                            } else {
                                yearHintText.setVisibility(View.VISIBLE);
                                yearBarChart.setVisibility(View.GONE);
                                yearLinesChart.setVisibility(View.GONE);
                            }
                        } else {
                            showError(layout -> {
                                showComplete();
                                loadTrend(entInfo.getUniscid());
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    /**
     * The caller guarantees a non-empty list. Each row adds one bar group, one x-axis label and
     * one line point, so all three structures stay index-aligned.
     */
    private void showTrend(List<FoodCheckTrandBeanApi.RowBean> foodCheckTrandBeans) {

        // The comparison text comes from the first row only.
        rateCompareText.setText(foodCheckTrandBeans.get(0).bjjg);

        List<List<BarBean>> valueInt = new ArrayList<>();//近几年食品合格情况数据
        List<List<String>> valuePoint = new ArrayList<>();
        String[] tags = new String[foodCheckTrandBeans.size()];
        // This local list shadows the yearList RecyclerView field inside this method; it holds the
        // bar chart's x-axis labels, e.g. niandu "2021" becomes "2021年".
        List<String> yearList = new ArrayList<>();

        for (int j = 0; j < foodCheckTrandBeans.size(); j++) {
            List<BarBean> list = new ArrayList<>();
            // The first bar of each group is labelled as supervision sampling batches and the
            // second as failed batches, matching the two colors set in initData.
            list.add(new BarBean(Integer.valueOf(foodCheckTrandBeans.get(j).jdpc), "监督抽检批次"));
            list.add(new BarBean(Integer.valueOf(foodCheckTrandBeans.get(j).bhgpc), "不合格批次"));
            valueInt.add(list);
            yearList.add(foodCheckTrandBeans.get(j).niandu + "年");
            tags[j] = foodCheckTrandBeans.get(j).niandu;
            List<String> pointList = new ArrayList<>();
            pointList.add(tags[j]);
            // Each point is [year tag, bhgl / 100] as strings. For example, bhgl 2.5 becomes
            // "0.025"; the focus listener multiplies by 100 again for display.
            pointList.add(String.valueOf(Double.valueOf(foodCheckTrandBeans.get(j).bhgl) / 100));
            valuePoint.add(pointList);
        }
        // Stops the loading animation that initData started, then passes the bar groups with their
        // year labels.
        yearBarChart.setLoading(false);
        yearBarChart.setData(valueInt, yearList);

        // One color, shared by the label chart and the single line so the legend and the line
        // match.
        int[] colors = new int[1];
        colors[0] = Color.parseColor("#ffb26c");

        String[] tagBtn = new String[1];
        tagBtn[0] = "不合格率";

        trendLableChart.setLineColor(colors);
        trendLableChart.setColumnNum(1);
        trendLableChart.setLoading(false);
        // The label chart starts with one column titled "不合格率" and an empty date until a point is
        // focused.
        trendLableChart.setData(tagBtn, "");

        yearLinesChart.setyMarkType(LinesChart.YMARK_TYPE.PERCENTAGE);
        yearLinesChart.setLineColor(colors);
        yearLinesChart.setLoading(false);
        // One series per point, matching each point list holding the tag followed by one value.
        yearLinesChart.setDataNumCount(1);
        yearLinesChart.setAnimType(LinesChart.AnimType.LEFT_TO_RIGHT);//动画从左到右
        yearLinesChart.setData(valuePoint, tags);
        // When a point is focused, the label chart is rebuilt with that point's value and year.
        yearLinesChart.setOnFocusChangeListener(new LinesChart.OnFocusChangeListener() {
            @Override
            public void onfocus(FocusInfo info) {
                String[] tabs = new String[1];
                List<FocusData> list = info.getFocusData();
                String date = "";
                for (int i = 0; i < list.size(); i++) {
                    // Each value is scaled back by 100 and shown with two decimals, e.g. 0.025
                    // becomes "不合格率 2.50%". The date keeps the last entry's date.
                    tabs[i] = tagBtn[i] + " " + String.format("%.2f", list.get(i).getValue() * 100) + "%";
                    date = list.get(i).getDate();
                }
                // The title becomes the focused year with "年" appended, e.g. "2021年".
                trendLableChart.setData(tabs, StringHelper.concatStrings(date, "年"));
            }
        });
    }

    /**
     * Fills up to three year slots from the first three rows in order; any further rows are not
     * shown. Slots without a row keep whatever the layout shows by default.
     */
    private void loadFoodCheck(String uniscid) {
        ((PostRequest) EasyHttp.post(this)
                .api(new FoodCheckOffGradeDataBeanApi().setUniscid(uniscid)))
                .request(new HttpCallback<HttpData<List<FoodCheckOffGradeDataBeanApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<FoodCheckOffGradeDataBeanApi.RowBean>> result) {
                        timber.log.Timber.d("Hello %s", result.getMessage());
                        hideDialog();
                        showComplete();
                        if (result.getCode() == 0) {//请求成功
                            if (result.getData() != null && result.getData().size() > 0) {

                                // Always true inside the non-empty branch; the check only keeps
                                // the three slot blocks alike.
                                if (result.getData().size() >= 1) {
                                    productDataText1.setText(result.getData().get(0).niandu + "年");
                                    // A null or empty xlInfo hides this year's pie chart and shows
                                    // its hint text instead.
                                    if (result.getData().get(0).xlInfo != null && result.getData().get(0).xlInfo.size() > 0) {
                                        pieHintText1.setVisibility(View.GONE);
                                        pieChart1.setVisibility(View.VISIBLE);
                                        bindPie(pieChart1, result.getData().get(0).xlInfo);//食品细类饼状图
                                    } else {
                                        pieChart1.setVisibility(View.GONE);
                                        pieHintText1.setVisibility(View.VISIBLE);
                                    }
                                }

                                if (result.getData().size() >= 2) {
                                    productDataText2.setText(result.getData().get(1).niandu + "年");
                                    if (result.getData().get(1).xlInfo != null && result.getData().get(1).xlInfo.size() > 0) {
                                        pieHintText2.setVisibility(View.GONE);
                                        pieChart2.setVisibility(View.VISIBLE);
                                        bindPie(pieChart2, result.getData().get(1).xlInfo);//食品细类饼状图

                                    } else {
                                        pieChart2.setVisibility(View.GONE);
                                        pieHintText2.setVisibility(View.VISIBLE);
                                    }
                                }

                                if (result.getData().size() >= 3) {
                                    productDataText3.setText(result.getData().get(2).niandu + "年");
                                    if (result.getData().get(2).xlInfo != null && result.getData().get(2).xlInfo.size() > 0) {
                                        pieHintText3.setVisibility(View.GONE);
                                        pieChart3.setVisibility(View.VISIBLE);
                                        bindPie(pieChart3, result.getData().get(2).xlInfo);//食品细类饼状图

                                    } else {
                                        pieChart3.setVisibility(View.GONE);
                                        pieHintText3.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Unlike the other sections, an empty result here only shows a
                                // toast and leaves the pie slots untouched.
                                com.hjq.toast.ToastUtils.show("无数据");
                            }
                        } else {
                            showError(layout -> {
                                showComplete();
                                loadFoodCheck(entInfo.getUniscid());
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    /**
     * Converts each XlInfo to a PieBean built from xlCnt and spxl, in list order, and hands the
     * list to the app's IntPieChartLayout with numeric tags drawn on the chart.
     */
    private void bindPie(IntPieChartLayout pieChartLayout, List<FoodCheckOffGradeDataBeanApi.XlInfo> xlInfo) {
        // A ring width of 0 dp converts to 0 px at any density.
        pieChartLayout.setRingWidth(DensityUtil.dip2px(this, 0));
        pieChartLayout.setTagModul(IntPieChartLayout.TagModul.MODUL_CHART);
        pieChartLayout.setTagType(IntPieChartLayout.TagType.TYPE_NUM);

        List<PieBean> listPie = new ArrayList<>();
        for (int i = 0; i < xlInfo.size(); i++) {
            PieBean pieBean = new PieBean(xlInfo.get(i).xlCnt, xlInfo.get(i).spxl);
            listPie.add(pieBean);
        }

        pieChartLayout.setLoading(false);
        pieChartLayout.setDebug(false);
        pieChartLayout.setChartData(PieBean.class, "Numner", "Name",
                listPie, null);
    }

    /**
     * Builds the same PieBean list as bindPie but for the library's PieChartLayout, without
     * setting a tag type.
     */
    private void bindPlainPieChart(PieChartLayout pieChartLayout, List<FoodCheckOffGradeDataBeanApi.XlInfo> xlInfo) {
        pieChartLayout.setRingWidth(DensityUtil.dip2px(this, 0));
        pieChartLayout.setTagModul(PieChartLayout.TagModul.MODUL_CHART);

        List<PieBean> listPie = new ArrayList<>();
        for (int i = 0; i < xlInfo.size(); i++) {
            PieBean pieBean = new PieBean(xlInfo.get(i).xlCnt, xlInfo.get(i).spxl);
            listPie.add(pieBean);
        }

        pieChartLayout.setLoading(false);
        pieChartLayout.setDebug(false);
        pieChartLayout.setChartData(PieBean.class, "Numner", "Name",
                listPie, null);
    }

    /**
     * Created anew on each showProductList call.
     */
    private FoodCheckDataListAdapter productAdapter;

    /**
     * Unlike showYearList, no item click listener is set, so product rows open nothing.
     */
    private void showProductList(List<SubClassFoodCheckOffGradeDataBeanApi.RowBean> subClassCheckList) {

        StringHelper.addItemDecoration(1, productList);

        productList.setNestedScrollingEnabled(false);
        productAdapter = new FoodCheckDataListAdapter(getContext());


        productList.setAdapter(productAdapter);
        productList.addHeaderView(R.layout.adapter_food_check_data_header);
        productAdapter.setData(subClassCheckList);
    }


    /**
     * Same success, empty and error branches as loadYearData, applied to the product list and
     * productHintText.
     */
    private void loadSubClass(String uniscid) {
        ((PostRequest) EasyHttp.post(this)
                .api(new SubClassFoodCheckOffGradeDataBeanApi().setUniscid(uniscid)))
                .request(new HttpCallback<HttpData<List<SubClassFoodCheckOffGradeDataBeanApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SubClassFoodCheckOffGradeDataBeanApi.RowBean>> result) {
                        timber.log.Timber.d("Hello %s", result.getMessage());
                        hideDialog();
                        showComplete();
                        if (result.getCode() == 0) {//请求成功
                            if (result.getData() != null && result.getData().size() > 0) {
                                timber.log.Timber.d("Data:%s", result.getData().size());
                                // Reached only with a non-empty list, so the adapter never gets an
                                // empty one from here.
                                showProductList(result.getData());
                            } else {
                                productHintText.setVisibility(View.VISIBLE);
                                productList.setVisibility(View.GONE);
                            }
                        } else {
                            showError(layout -> {
                                showComplete();
                                loadSubClass(entInfo.getUniscid());
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }


    /**
     * This override and the ones below only forward to the StatusAction default methods without
     * changing their arguments.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLayout(int type, int imageResId, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(type, imageResId, listener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading(int status) {
        StatusAction.super.showLoading(status);
    }

    @Override
    public void showLayout(int type, int imageResId, StatusLayout.OnRetryListener listener, CharSequence hint) {
        StatusAction.super.showLayout(type, imageResId, listener, hint);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence desc) {
        StatusAction.super.showLayout(icon, hint, listener, desc);
    }

    /**
     * Returning false leaves the editor action unhandled, so the default behaviour of the text
     * view still applies.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
