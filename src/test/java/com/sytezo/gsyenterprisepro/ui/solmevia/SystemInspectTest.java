/*
 * Tests the system inspection result flow: list, a four-step detail, rectification feedback and
 * rebuilding the detail. One result with one checklist item and one failed earlier rectification
 * round are seeded after login, with the round linked through the result id read from the backend
 * store. The step pages sit in a ViewPager; the feedback page is found among the fragments to
 * reach its list, and the feedback screen opens from a round's button. After the feedback is
 * posted, the same list object gains the new round without reopening. A second detail is then
 * built from the same intent and recreated, to count the item rows again.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemInspectInfoStepActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemInspectRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemSolmeViaActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.inspect.fragment.FeedbackResultFragment;
import app.inspect.fragment.InspectItemFragment;

/**
 * System inspection results: the result shows in the list and opens in four steps; rectification
 * feedback without a description is refused; feedback with a photo is posted, and the feedback
 * step reloads on the event and shows it; rebuilt (as on rotation), the details step lists its
 * items once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemInspectTest {

    /**
     * Starts the backend once for the class, before login and seeding.
     */
    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void resultStepsAndFeedback() throws Exception {
        // The session of this login is what the seeds and the opened screens use.
        InspectFlow.login("13900001202", "91950848ZA70NQB342");
        // One checklist item under one parent group, answered yes and with a remark; the reviewers
        // are sent both as an escaped JSON string and as a list.
        InspectFlow.seed("spentreview/entinspectionresult/save", "{\"tableName\":\"餐饮服务监督检查表\",\"inspectionNo\":\"JC-001\","
                + "\"lawerName\":\"赵执法\",\"lawer\":\"[{\\\"reviewer\\\":\\\"赵执法\\\"}]\",\"inspectNum\":1,\"lawerList\":[{\"reviewer\":\"赵执法\"}],\"rectificationStatus\":\"1\",\"entName\":\"测试餐厅\",\"entAddr\":\"测试路1号\",\"inspectAddr\":\"测试餐厅后厨\",\"contact\":\"钱老板\",\"description\":\"现场整洁\",\"entType\":\"3\",\"link\":\"1\",\"ccaa\":\"1\",\"iso22000\":\"0\",\"microwaveTunnel\":\"0\","
                + "\"inspectTimeStart\":\"2024-05-06\",\"checklistItemResultVoList\":[{\"id\":\"11\",\"type\":\"2\",\"parentId\":\"1\","
                + "\"parentSerialNumber\":\"1\",\"parentName\":\"许可管理\",\"serialNumber\":\"1.1\",\"checkContent\":\"证照在有效期内\",\"itemType\":\"0\",\"itemContent\":\"证照在有效期内\",\"result\":\"1\",\"remark\":\"证照在墙上公示\","
                + "\"itemOptionList\":[{\"answer\":\"1\",\"value\":\"是\"},{\"answer\":\"2\",\"value\":\"否\"},{\"answer\":\"0\",\"value\":\"合理缺项\"}]}]}");

        // 上一轮整改未通过
        String resultId = StartFlow.backend().store().all("spentreview/entinspectionresult").get(0).get("id").getAsString();
        // Linked by the result's id and marked failed in audit, so the feedback page starts with
        // one failed round that offers the feedback button.
        InspectFlow.seed("spentreview/rectificationreview/save", "{\"inspectionId\":\"" + resultId + "\",\"feedback\":\"第一次整改\",\"feedbackTime\":\"2024-05-08\",\"auditStatus\":\"2\","
                + "\"auditor\":\"赵执法\",\"auditTime\":\"2024-05-09\",\"auditDescription\":\"证照未更新\"}");

        SystemInspectRecordListActivity list = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(), SystemInspectRecordListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        InspectFlow.waitForRows(rows, 1);
        // The label puts a prefix before the inspection number.
        assertEquals("检查单号：JC-001", ((TextView) InspectFlow.row(rows, 0).findViewById(R.id.tv_inspect_no)).getText().toString());

        InspectFlow.row(rows, 0).performClick();
        // Started by the row click; the step strip and the pager belong to this screen.
        SystemInspectInfoStepActivity steps = StartFlow.next(list, SystemInspectInfoStepActivity.class);
        RecyclerView strip = steps.findViewById(R.id.rv_home_navigation);
        // One strip entry for each of the four steps.
        InspectFlow.waitForRows(strip, 4);
        // 步骤条只占一行，下面的步骤页有高度
        assertTrue(steps.findViewById(R.id.vp_home_pager).getHeight() > strip.getHeight());
        // Waits until the enterprise name is filled, so the first screenshot shows loaded data.
        StartFlow.waitFor(() -> ((TextView) steps.findViewById(R.id.tv_ent_name)).length() > 0 ? Boolean.TRUE : null);
        StartFlow.screenshot(steps, "system-inspect-ent-info");
        ((ViewPager) steps.findViewById(R.id.vp_home_pager)).setCurrentItem(1, false);
        // Each page is selected without smooth scrolling, so the screenshot shows it at once.
        StartFlow.screenshot(steps, "system-inspect-items");
        ((ViewPager) steps.findViewById(R.id.vp_home_pager)).setCurrentItem(2, false);
        StartFlow.screenshot(steps, "system-inspect-result");
        ((ViewPager) steps.findViewById(R.id.vp_home_pager)).setCurrentItem(3, false);
        // Lets the pager create the fourth page's fragment before the fragment list is searched.
        StartFlow.idle();
        // Stays null if the page never attached, and the next line then fails.
        FeedbackResultFragment page = null;
        for (Fragment f : steps.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedbackResultFragment) {
                page = (FeedbackResultFragment) f;
            }
        }
        // Taken from the fragment's view, so the same list is later checked after submission.
        RecyclerView rounds = page.getView().findViewById(R.id.rv_status_list);
        InspectFlow.waitForRows(rounds, 1);
        StartFlow.screenshot(steps, "system-inspect-feedback");
        // The seeded round failed audit and shows that state.
        assertEquals("整改不通过", ((TextView) InspectFlow.row(rounds, 0).findViewById(R.id.tv_reform_state)).getText().toString());
        // Clicks by text inside the row, which opens the feedback screen.
        StartFlow.click(InspectFlow.row(rounds, 0), "整改反馈");
        Activity feedback = StartFlow.next(steps, SystemSolmeViaActivity.class);

        feedback.findViewById(R.id.btn_next).performClick();
        // An empty description is refused before any photo check.
        assertEquals("请输入整改描述", StartFlow.toast());
        StartFlow.type(feedback, R.id.et_reform_describe, "证照已更新");
        // One photo is enough here, unlike the two of the school flow.
        InspectFlow.addPhotos(feedback, R.id.rv_reform_img, 1);
        Thread.sleep(1100); // 按钮防连点：两次点击相隔一秒以上
        // Clicks by text, as the button is looked up by its label.
        StartFlow.click(feedback.getWindow().getDecorView(), "提交");
        StartFlow.clickDialog("确定");
        // After this toast the feedback page must reload, as the following waits show.
        StartFlow.waitForToast("保存成功");
        // 新的一轮在最前，待审核；未通过的上一轮不再能重新提交
        InspectFlow.waitForRows(rounds, 2);
        // The new round takes position 0, ahead of the failed one.
        assertEquals("证照已更新", ((TextView) InspectFlow.row(rounds, 0).findViewById(R.id.tv_reform_descr)).getText().toString());
        assertEquals("待审核", ((TextView) InspectFlow.row(rounds, 0).findViewById(R.id.tv_reform_state)).getText().toString());
        // The earlier round's feedback button is hidden now that a newer round exists.
        assertEquals(android.view.View.GONE, InspectFlow.row(rounds, 1).findViewById(R.id.tv_feedback).getVisibility());
        // The feedback screen must finish by itself after saving.
        StartFlow.waitFor(() -> feedback.isFinishing() ? 1 : null);

        // 重建（如旋屏）后检查详情仍是一组一项，第一组的项没有再插一遍
        ActivityController<SystemInspectInfoStepActivity> again =
                Robolectric.buildActivity(SystemInspectInfoStepActivity.class, steps.getIntent()).setup();
        // Waits for all four steps before recreating, so the rebuild starts from a loaded screen.
        InspectFlow.waitForRows(again.get().findViewById(R.id.rv_home_navigation), 4);
        // Destroys and rebuilds the activity, restoring its fragments as a rotation would.
        again.recreate();
        // Waits for the item fragment to be restored with a view, since its list is read next.
        Fragment items = StartFlow.waitFor(() -> again.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InspectItemFragment && f.getView() != null).findFirst().orElse(null));
        // Lets the restored fragment finish loading before its rows are counted.
        StartFlow.idle();
        // One group row and one item row; a higher count would mean the items were added twice.
        assertEquals(2, ((RecyclerView) items.getView().findViewById(R.id.rv_status_list)).getAdapter().getItemCount());
        ((ViewPager) again.get().findViewById(R.id.vp_home_pager)).setCurrentItem(1, false);
        // The items page shown after the rebuild.
        StartFlow.screenshot(again.get(), "system-inspect-items-recreated");
    }
}
