/*
 * Seeds a monthly survey dated yesterday and checks the summary line of the report list. A report
 * is then added through the form: a first submit with the reporter cleared must warn, then the
 * filled form is confirmed. The result returns to the list, which must hold both records with the
 * new one first. Its detail shows today's date.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MonthReportActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MonthReportInfoActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MonthReportInfoListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import java.time.LocalDate;

/** Job 8: the monthly-report list counts this year's months, a report is added and opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonthReportTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void monthReport() throws Exception {
        Activity main = EvnotiaFlow.login("13900001008", "91222891NZ35KKB54P");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Dated yesterday because the summary counts up to the day before today.
        EvnotiaFlow.seed("enter/foodSafetyMonthSurvey", AppApplication.getEntInfo().getEntId(),
                "noteName", "张三", "checkTime", yesterday.toString(), "description", "上月总结");
        // On the first of January yesterday falls in last year, so both expected counts become
        // zero.
        boolean thisYear = yesterday.getYear() == LocalDate.now().getYear();
        MonthReportInfoListActivity list = EvnotiaFlow.open(main, MonthReportInfoListActivity.class);
        EvnotiaFlow.row(list, R.id.rv_list, 1, 0);
        // The summary expects one month done and the earlier months missing; for example,
        // yesterday in May gives 1 done and 5 - 1 = 4 missing.
        assertEquals("截止到昨日，本年度已做月调度" + (thisYear ? 1 : 0) + "次，缺失" + (thisYear ? yesterday.getMonthValue() - 1 : 0) + "次",
                EvnotiaFlow.text(list.getWindow().getDecorView(), R.id.tv_check_times));

        StartFlow.screenshot(list, "month_list");
        list.findViewById(R.id.fl_add).performClick();
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        MonthReportActivity report = StartFlow.next(list, MonthReportActivity.class);
        // Empties the reporter field so the empty-reporter warning fires.
        StartFlow.type(report, R.id.et_reporter, "");
        StartFlow.screenshot(report, "month_report");
        StartFlow.click(report.getWindow().getDecorView(), "提交");
        assertEquals("请输入检查人员", StartFlow.toast());
        StartFlow.type(report, R.id.et_reporter, "李四");
        StartFlow.type(report, R.id.et_month_work, "本月完成自查四次");
        Thread.sleep(1100); // a second tap within a second is dropped as a double click
        report.findViewById(R.id.btn_submit).performClick();
        StartFlow.clickDialog(report.getString(R.string.common_confirm));
        StartFlow.finishInto(report, list, started);
        // Two records: the seeded one and the one just submitted.
        assertEquals(2, StartFlow.backend().store().all("enter/foodsafetymonthsurvey").size());

        // The new report sorts first, ahead of yesterday's seeded one.
        View row = EvnotiaFlow.row(list, R.id.rv_list, 2, 0);
        assertEquals("李四", EvnotiaFlow.text(row, R.id.tv_checker));
        row.performClick();
        MonthReportInfoActivity info = StartFlow.next(list, MonthReportInfoActivity.class);
        assertEquals("本月完成自查四次", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_month_work));
        // The report date shows today, though no date was typed in the form.
        assertEquals(LocalDate.now().toString(), EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_report_date));
        StartFlow.screenshot(info, "month_report_info");
    }
}
