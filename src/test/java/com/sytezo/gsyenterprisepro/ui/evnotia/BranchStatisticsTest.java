/*
 * Drives the branch screens against the test backend. Three accounts are seeded and linked head to
 * this account to branch, and the last of them gets a day-management record. The middle account
 * logs in, agrees to a dialog, then checks the branch and head-store tabs. It reads the daily
 * count from the statistics adapter, then opens the branch's week check list from the week page.
 * The private row helpers poll the fragments until a list shows exactly one row.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.module.branch.fragment.BranchStatisticsFragment;
import com.sytezo.gsyenterprisepro.module.branch.fragment.HeadStoreFragment;
import com.sytezo.gsyenterprisepro.module.branch.fragment.MyBranchFragment;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.BranchManagerTabActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.BranchWeekCheckListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.BranchstatisticsTabActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.BranchStatisticsListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

/** Job 10: an invitation is accepted; the enterprise sees its head store and its branch, and the branch's daily count. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BranchStatisticsTest {

    /**
     * Runs once so the backend exists before any account is seeded or the app logs in.
     */
    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void branchesAndStatistics() throws Exception {
        // The head store and the branch are seeded as accounts that never log in; only the middle
        // account logs in, so its screens show both sides.
        StartFlow.seedAccount("13900001210", "Daily123!", "91100100MA00BRA11X", "3");
        StartFlow.seedAccount("13900001230", "Daily123!", "91100100MA00BRA13X", "3");
        Activity main = EvnotiaFlow.login("13900001220", "91108348PL99RQB39I");
        // Ids are looked up by enterprise name after seeding, because the backend store hands them
        // out.
        String head = entId("13900001210"), me = entId("13900001220"), branch = entId("13900001230");
        // The head's relation points at this account and this account's relation points at the
        // branch, so the logged-in account sits in the middle of the chain.
        relation(head, me, "0");
        relation(me, branch, "1");
        // checkTime is formatted from the current time, so the record falls on today for the daily
        // count read below.
        EvnotiaFlow.seed("enter/foodSafetyDayManage", branch, "noteName", "日管控",
                "checkTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        EvnotiaFlow.open(main, BranchManagerTabActivity.class);
        // The first open raises a dialog. The test agrees and waits for the success toast, then
        // opens a fresh screen so the lists reload after the change.
        StartFlow.clickDialog(main.getString(R.string.common_agree));
        StartFlow.waitForToast("添加分店成功");
        BranchManagerTabActivity tabs = EvnotiaFlow.open(main, BranchManagerTabActivity.class);
        assertEquals("测试企业13900001230", EvnotiaFlow.text(row(tabs, MyBranchFragment.class), R.id.tv_ent_name));
        StartFlow.screenshot(tabs, "branch_tabs");
        // Checks that the pager got a real height from layout, not only that it was created.
        assertTrue(tabs.findViewById(R.id.vp_viewpager).getHeight() > 0);
        ((ViewPager) tabs.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        // Page index 1 holds the head-store fragment, whose only row is the account seeded first.
        assertEquals("测试企业13900001210", EvnotiaFlow.text(row(tabs, HeadStoreFragment.class), R.id.tv_ent_name));

        BranchstatisticsTabActivity stats = EvnotiaFlow.open(main, BranchstatisticsTabActivity.class);
        View row = row(stats, BranchStatisticsFragment.class);
        assertEquals("测试企业13900001230", EvnotiaFlow.text(row, R.id.tv_ent_name));
        // The adapter field is private, so it is read by reflection to check the model value
        // rather than the drawn text.
        Field adapter = BranchStatisticsFragment.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        // The first fragment of this class in the manager's list is taken as the daily page.
        Fragment daily = stats.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BranchStatisticsFragment).findFirst().get();
        // One day-management record was seeded for the branch today, so the first item counts 1.
        assertEquals("1", ((BranchStatisticsListAdapter) adapter.get(daily)).getItem(0).completeNum);

        // 总店打开已确认分店的周排查：列出分店的记录
        EvnotiaFlow.seed("enter/foodSafetyWeekCheck", branch, "noteName", "分店检查员", "checkTime", LocalDate.now().toString());
        ((ViewPager) stats.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        // Several statistics fragments share one class, so the kind picks the one whose "type"
        // argument is week.
        row(stats, BranchStatisticsFragment.class, "week").performClick();
        BranchWeekCheckListActivity weeks = StartFlow.next(stats, BranchWeekCheckListActivity.class);
        // The branch has exactly one week-check record, so the list must hold one row showing the
        // seeded checker name.
        assertEquals("分店检查员", EvnotiaFlow.text(EvnotiaFlow.row(weeks, R.id.rv_list, 1, 0), R.id.tv_checker));
    }

    /**
     * Matches the name 测试企业 plus phone, the same form the name assertions expect, and fails the
     * test with the phone when no enterprise matches.
     */
    private static String entId(String phone) {
        for (JsonObject ent : StartFlow.backend().store().all("enter/entinfo")) {
            if (("测试企业" + phone).equals(ent.get("entName").getAsString())) {
                return ent.get("id").getAsString();
            }
        }
        throw new AssertionError(phone);
    }

    /**
     * The seed helper stores head as the record's numeric entId and branch as the string
     * coopEntId.
     */
    private static void relation(String head, String branch, String status) {
        EvnotiaFlow.seed("enter/branchcooprelation", head, "coopEntId", branch, "relationStatus", status);
    }

    /** The single row of the first page of the given fragment type. */
    private static View row(Activity activity, Class<? extends Fragment> type) {
        return row(activity, type, null);
    }

    /** The single row of the given fragment type (and statistics kind, when not null). */
    private static View row(Activity activity, Class<? extends Fragment> type, String kind) {
        // Polled through waitFor until a row comes back, since the lists fill after asynchronous
        // loads.
        return StartFlow.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // With a kind given, only fragments whose arguments carry that type qualify, and
                // fragments without a view are skipped.
                boolean same = type.isInstance(f) && (kind == null || kind.equals(f.getArguments().getString("type")));
                RecyclerView list = same && f.getView() != null ? f.getView().findViewById(R.id.rv_status_list) : null;
                if (list != null) {
                    // Measuring and then laying out at 1080 by 1920 creates row views even for a
                    // page the pager has not laid out.
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1080, 1920);
                    // Exactly one row is required; an empty or longer list keeps the wait going.
                    if (list.getChildCount() == 1) {
                        return list.getChildAt(0);
                    }
                }
            }
            return null;
        });
    }
}
