/*
 * Covers branch management from the head store's side. After the list loads empty, a searched
 * enterprise is added through its row button and a confirm dialog, and it shows as pending. Once
 * its stored relation is set to status "1", it can be unbound. Unbinding empties both the list and
 * the stored relations.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AddBranchListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.ManageBranchListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: an enterprise found by name is added as a branch, shown as pending and unbound. */
@RunWith(RobolectricTestRunner.class)
public class BranchTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void branches() throws Exception {
        // Seeded without logging in, so it can be found by searching its phone.
        StartFlow.seedAccount("13900001110", "Daily123!", "91100100MA00BRA02X", "3");
        Activity main = EvnotiaFlow.login("13900001010", "91203372IE12IXG07X");
        ManageBranchListActivity manage = EvnotiaFlow.open(main, ManageBranchListActivity.class);
        // Waits for the list to load empty before adding.
        EvnotiaFlow.row(manage, R.id.rv_list, 0, 0);
        manage.findViewById(R.id.fl_add).performClick();
        AddBranchListActivity add = StartFlow.next(manage, AddBranchListActivity.class);
        EvnotiaFlow.search(add, "13900001110");
        StartFlow.click(EvnotiaFlow.row(add, R.id.rv_list, 1, 0), "添加");
        StartFlow.clickDialog(add.getString(R.string.common_confirm));
        StartFlow.waitForToast("添加成功");

        View row = EvnotiaFlow.row(manage, R.id.rv_list, 1, 0);
        assertEquals("测试企业13900001110", EvnotiaFlow.text(row, R.id.tv_ent_name));
        assertEquals("待确认", EvnotiaFlow.text(row, R.id.tv_state));
        // 分店确认后，总店的列表才给出解绑
        StartFlow.backend().store().all("enter/branchcooprelation").get(0).addProperty("relationStatus", "1");
        ManageBranchListActivity again = EvnotiaFlow.open(main, ManageBranchListActivity.class);
        StartFlow.click(EvnotiaFlow.row(again, R.id.rv_list, 1, 0), "解绑");
        StartFlow.clickDialog(again.getString(R.string.common_confirm));
        StartFlow.waitForToast("解绑成功");
        EvnotiaFlow.row(again, R.id.rv_list, 0, 0);
        // Unbinding deletes the relation record itself, not just its status.
        assertEquals(0, StartFlow.backend().store().all("enter/branchcooprelation").size());
    }
}
