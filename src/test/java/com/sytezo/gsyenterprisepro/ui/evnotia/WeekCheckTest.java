/*
 * Covers a week check built from this week's daily problems and the list's counters. The list is
 * opened with one daily check for today carrying a single problem and one week check at the year's
 * start. Confirming the list's prompt opens the check form, which refuses a missing checker. It
 * then pulls the problem summary from a child list, and the form's text takes the summary. After
 * saving, the list returns with its ISO week titles and a header of done and missing weeks up to
 * yesterday.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.DailyCheckSummaryListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WeekCheckActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WeekCheckInfoListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WeekCheckInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.time.temporal.WeekFields;

/** Job 7: without a check this week the list asks for one; the check takes this week's daily problems. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeekCheckTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void weekCheck() throws Exception {
        Activity main = EvnotiaFlow.login("13900001007", "91022230XO69AVO22C");
        JsonObject item = new JsonObject();
        // Builds the single problem item from name/value pairs.
        for (String[] kv : new String[][]{{"id", "501"}, {"checkLink", "加工制作"}, {"itemName", "生熟分开"},
                {"itemValue", "2"}, {"itemDescription", "生熟混放"}, {"itemMeasure", "分区存放"}}) {
            item.addProperty(kv[0], kv[1]);
        }
        JsonObject daily = EvnotiaFlow.seed("enter/foodSafetyDayManage", AppApplication.getEntInfo().getEntId(),
                "checkTime", LocalDate.now() + " 09:00:00");
        // The daily record gets a content array holding that one item after seeding.
        daily.add("content", new JsonArray());
        daily.getAsJsonArray("content").add(item);
        // 年初的一次周排查：截至昨日已做 1 周，其余已过的周缺失
        EvnotiaFlow.seed("enter/foodSafetyWeekCheck", AppApplication.getEntInfo().getEntId(),
                "checkTime", LocalDate.now().withDayOfYear(1).toString(), "noteName", "赵六");

        WeekCheckInfoListActivity list = EvnotiaFlow.open(main, WeekCheckInfoListActivity.class);
        // Confirming the prompt for a missing check this week starts the week check form.
        StartFlow.clickDialog(list.getString(R.string.common_confirm));
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        WeekCheckActivity check = StartFlow.next(list, WeekCheckActivity.class);
        StartFlow.screenshot(check, "week_check");
        StartFlow.click(check.getWindow().getDecorView(), "提交");
        // With nothing filled, the checker is the first field checked.
        assertEquals("请输入检查人员", StartFlow.toast());

        StartFlow.type(check, R.id.et_checker, "王五");
        StartFlow.click(check.getWindow().getDecorView(), "问题汇总");
        // The summary list is started for a result; the peeked intent lets finishInto return the
        // chosen problems to the form.
        Intent pick = Shadows.shadowOf(check).peekNextStartedActivityForResult().intent;
        DailyCheckSummaryListActivity problems = StartFlow.next(check, DailyCheckSummaryListActivity.class);
        // the summary rows come selected
        assertTrue(EvnotiaFlow.text(EvnotiaFlow.row(problems, R.id.rv_list, 1, 0), R.id.tv_problem_num).endsWith("1"));
        // The right title action confirms the selection before returning to the form.
        EvnotiaFlow.right(problems);
        StartFlow.finishInto(problems, check, pick);
        // The returned summary is written into the overall text with the count 1.
        assertTrue(EvnotiaFlow.text(check.getWindow().getDecorView(), R.id.et_overall).contains("该问题出现次数：1"));
        check.findViewById(R.id.btn_submit).performClick();
        StartFlow.clickDialog(check.getString(R.string.common_confirm));
        // Polls until the collection holds two records; the new one is then read at index 1.
        StartFlow.waitFor(() -> StartFlow.backend().store().all("enter/foodsafetyweekcheck").size() == 2 ? Boolean.TRUE : null);
        JsonObject saved = StartFlow.backend().store().all("enter/foodsafetyweekcheck").get(1);
        assertEquals("王五", saved.get("noteName").getAsString());
        // The daily problem is saved with the check as a one-item list.
        assertEquals(1, saved.getAsJsonArray("daylyProblemList").size());

        // 列表刷新：每行带所在周，表头为截至昨日的已做、缺失周数
        StartFlow.finishInto(check, list, started);
        WeekFields iso = WeekFields.ISO;
        // Row 0 of two is this week's check, titled with today's ISO week number.
        assertEquals("周排查（第" + LocalDate.now().get(iso.weekOfWeekBasedYear()) + "周）",
                EvnotiaFlow.text(EvnotiaFlow.row(list, R.id.rv_list, 2, 0), R.id.tv_week_title));
        // Counts the distinct ISO week numbers of the dates from 1 January up to yesterday, since
        // datesUntil excludes today. In a year starting on a Monday, on 10 January the dates 1–9
        // fall in weeks 1 and 2, so weeks is 2 and the expected missing count is 1.
        long weeks = LocalDate.now().withDayOfYear(1).datesUntil(LocalDate.now()).map(d -> d.get(iso.weekOfWeekBasedYear())).distinct().count();
        assertEquals("截止到昨日，本年度已做周排查1次，缺失" + (weeks - 1) + "次", EvnotiaFlow.text(list.getWindow().getDecorView(), R.id.tv_check_times));
        StartFlow.screenshot(list, "week-check-list");

        // 本周的排查在列表最上，点开看它的详情
        EvnotiaFlow.row(list, R.id.rv_list, 2, 0).performClick();
        WeekCheckInfoActivity info = StartFlow.next(list, WeekCheckInfoActivity.class);
        // The detail shows the checker typed into the form.
        assertEquals("王五", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_checker));
        StartFlow.screenshot(info, "week_check_info");
    }
}
