/*
 * Checks the points screens from a session with seeded score records: two this month and one the
 * month before. The month list groups records under a header that sums the month's gains and
 * deductions. Loading more adds the earlier month. The rules screen and the yearly ranking are
 * both opened from the same points screen.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.EntPointsListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PointRankingActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PointRuleActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

/** Job 9: points by month (load-more adds the month before), the rules and the yearly ranking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointsTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void points() throws Exception {
        Activity main = EvnotiaFlow.login("13900001009", "91126365UE01MAI20U");
        String entId = AppApplication.getEntInfo().getEntId();
        LocalDate now = LocalDate.now();
        LocalDate before = now.minusMonths(1);
        // Two records today, +5 at 08:00 and −2 at 09:00, and one of +3 on the same day a month
        // earlier; createTime joins the ISO date with a time.
        EvnotiaFlow.seed("enter/shopscore", entId, "score", "5", "description", "日管控", "createTime", now + " 08:00:00");
        EvnotiaFlow.seed("enter/shopscore", entId, "score", "-2", "description", "逾期整改", "createTime", now + " 09:00:00");
        EvnotiaFlow.seed("enter/shopscore", entId, "score", "3", "description", "周排查", "createTime", before + " 09:00:00");

        // The extra carries "6", which matches the net of the seeded scores, 5 − 2 + 3.
        Intent intent = new Intent(main, EntPointsListActivity.class).putExtra("POINTS", "6");
        EntPointsListActivity points = Robolectric.buildActivity(EntPointsListActivity.class, intent).setup().get();
        // Row 0 of three is this month's header with gain 5 and deduction 2; the −2 record at
        // 09:00 is at row 1, so later records of a day come first.
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月获取5 消耗2",
                EvnotiaFlow.text(EvnotiaFlow.row(points, R.id.rv_list, 3, 0), R.id.tv_point_title));
        assertEquals("-2", EvnotiaFlow.text(EvnotiaFlow.row(points, R.id.rv_list, 3, 1), R.id.tv_points));
        // Loading more appends last month after this month's rows: its header at row 3 and its +3
        // record at row 4, five rows in all.
        points.onLoadMore(points.findViewById(R.id.rl_refresh));
        assertEquals(before.getYear() + "年" + before.getMonthValue() + "月获取3 消耗0",
                EvnotiaFlow.text(EvnotiaFlow.row(points, R.id.rv_list, 5, 3), R.id.tv_point_title));
        assertEquals("周排查", EvnotiaFlow.text(EvnotiaFlow.row(points, R.id.rv_list, 5, 4), R.id.tv_point_type));

        StartFlow.click(points.getWindow().getDecorView(), "积分规则");
        StartFlow.next(points, PointRuleActivity.class);
        // The right title action is pressed on the points screen, not the rules screen, and opens
        // the ranking.
        EvnotiaFlow.right(points);
        PointRankingActivity ranking = StartFlow.next(points, PointRankingActivity.class);
        // The expected total adds the gains 5 and 3 but not the −2, and counts last month only
        // within the same year; in January it is "5".
        String mine = String.valueOf(5 + (before.getYear() == now.getYear() ? 3 : 0));
        // Waits until the ranking shows as many enterprises as the store holds, capped at ten: 3
        // stored gives 3 rows, 25 gives 10.
        EvnotiaFlow.row(ranking, R.id.rv_list, Math.min(10, StartFlow.backend().store().all("enter/entinfo").size()), 0);
        assertEquals("累计积分" + mine, EvnotiaFlow.text(ranking.getWindow().getDecorView(), R.id.tv_my_point));
        StartFlow.screenshot(ranking, "point_ranking");
        assertEquals("第1名", EvnotiaFlow.text(ranking.getWindow().getDecorView(), R.id.tv_my_ranking));
        assertEquals(mine, EvnotiaFlow.text(ranking.getWindow().getDecorView(), R.id.tv_first_point));
    }
}
