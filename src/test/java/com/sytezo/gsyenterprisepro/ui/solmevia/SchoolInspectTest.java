/*
 * Tests school inspection records, from the record list through rectification feedback to the
 * problem and full item lists, against a backend started once per class. Each test logs in, seeds
 * records through InspectFlow.seed and opens a screen by intent; later screens are taken from
 * StartFlow.next after a click. The item helper builds the JSON of a checked item, so the answers
 * in the seed decide how many rows the problem list and the full list show. The feedback step also
 * reads the stored record back from the server to count the saved photos.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.InspectResultAllListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.InspectResultProblemListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SchoolInspectRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SolmeViaActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SolmeViaListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * School inspections: the record shows in the list for its check type, opens with its summary,
 * feedback without photos is refused, feedback with two photos is posted and shows as a round;
 * the problem items and the full check list open from the summary; an item without options shows
 * none in the full list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class SchoolInspectTest {

    /**
     * One backend per class, started before any test logs in.
     */
    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void recordFeedbackAndItems() throws Exception {
        // The session from this login supplies the headers of every seed and request that follows.
        InspectFlow.login("13900001201", "91923714IL55QIY849");
        // Check type 5 with one item answered yes and one answered no, so the problem list later
        // holds one row and the full list two.
        InspectFlow.seed("spentreview/spentreview/save", "{\"checkType\":5,\"orgname\":\"测试学校食堂\",\"reviewNo\":\"FC-001\","
                + "\"reviewTime\":\"2024-05-06 10:00:00\",\"reviewNum\":1,\"reviewer\":\"李检查\",\"remediationStatus\":\"2\","
                + "\"checkStatus\":\"1\",\"otherIssue\":\"地面有积水\",\"resultList\":[" + item("1", "1", "证照齐全") + "," + item("2", "2", "地面积水") + "]}");
        // A check type 1 record; the school-type list shows a single row, so this one must be kept
        // out of it.
        InspectFlow.seed("spentreview/spentreview/save", "{\"checkType\":1,\"orgname\":\"日常检查\",\"reviewNo\":\"RC-001\",\"remediationStatus\":\"1\"}");

        // The check-type extra decides which records the list asks for.
        SchoolInspectRecordListActivity list = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(),
                SchoolInspectRecordListActivity.class).putExtra("checkType", SchoolInspectRecordListActivity.TYPE_SCHOOL));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        InspectFlow.waitForRows(rows, 1);
        // The row joins the organisation name and the review number with a bar.
        assertEquals("测试学校食堂|FC-001", ((TextView) InspectFlow.row(rows, 0).findViewById(R.id.tv_review_no)).getText().toString());
        StartFlow.screenshot(list, "school-inspect-list");

        // 详情：摘要一行，还没有反馈
        InspectFlow.row(rows, 0).performClick();
        // The detail that the row click opened; its intent is kept for the finish call and for the
        // record id read at the end.
        SolmeViaListActivity detail = StartFlow.next(list, SolmeViaListActivity.class);
        Intent detailIntent = detail.getIntent();
        RecyclerView rounds = detail.findViewById(R.id.rv_list);
        // Only the summary row, as no feedback has been posted yet.
        InspectFlow.waitForRows(rounds, 1);
        // 数据到了，加载中的状态布局不再盖住列表
        assertFalse(((StatusLayout) detail.findViewById(R.id.hl_status_hint)).isShow());

        // 整改反馈：没有照片不能提交，带两张照片提交后多一轮反馈
        detail.findViewById(R.id.btn_next).performClick();
        // The feedback screen's intent is kept because finishInto needs it to return into the
        // detail.
        SolmeViaActivity feedback = StartFlow.next(detail, SolmeViaActivity.class);
        Intent feedbackIntent = feedback.getIntent();
        StartFlow.type(feedback, R.id.et_reformer, "王整改");
        StartFlow.type(feedback, R.id.et_reform_describe, "已清理积水");
        // Both text fields are already filled, so the refusal can only come from the missing
        // photos.
        feedback.findViewById(R.id.btn_next).performClick();
        assertEquals("请上传整改图片", StartFlow.toast());
        // Taps the grid's last slot, the add slot, and returns two generated PNG files as the
        // picker's result.
        InspectFlow.addPhotos(feedback, R.id.rv_reform_img, 2);
        Thread.sleep(1100); // 按钮防连点：两次点击相隔一秒以上
        feedback.findViewById(R.id.btn_next).performClick();
        // Submission waits for this confirmation, and the toast appears only after it.
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("反馈已提交");
        // Returns from the feedback screen into the detail, which then reloads and shows the new
        // round.
        StartFlow.finishInto(feedback, detail, feedbackIntent);
        // Two rows now: the summary first, then the new round at position 1.
        InspectFlow.waitForRows(rounds, 2);
        assertEquals("已清理积水", ((TextView) InspectFlow.row(rounds, 1).findViewById(R.id.tv_reform_descr)).getText().toString());
        assertEquals("待审核", ((TextView) InspectFlow.row(rounds, 1).findViewById(R.id.tv_reform_state)).getText().toString());
        StartFlow.screenshot(detail, "school-inspect-detail");
        // Reads the stored record by the id that the detail got; the photo paths are kept as one
        // comma-joined string, so splitting gives one entry for each of the two photos.
        assertEquals(2, InspectFlow.get("spentreview/spentreview/getRecordById/" + detailIntent.getStringExtra("id"))
                .getAsJsonObject("data").getAsJsonArray("recordList").get(0).getAsJsonObject()
                .get("feedbackPic").getAsString().split(",").length);

        // 问题项，再到全部检查项
        InspectFlow.row(rounds, 0).findViewById(R.id.tv_problem_item).performClick();
        // Opened from the problem-item link on the summary row, not from a row click.
        InspectResultProblemListActivity problems = StartFlow.next(detail, InspectResultProblemListActivity.class);
        // 问题项只有不符合的一项，全部检查项有两项
        InspectFlow.waitForRows(problems.findViewById(R.id.rv_list), 1);
        StartFlow.screenshot(problems, "school-inspect-problems");
        // The next button on the problem list leads to the full item list.
        problems.findViewById(R.id.btn_next).performClick();
        InspectResultAllListActivity all = StartFlow.next(problems, InspectResultAllListActivity.class);
        // Waits until the full list's intent carries the record id, which it needs to load.
        StartFlow.waitFor(() -> all.getIntent().getStringExtra("id"));
        // Both seeded items show here, including the one answered yes.
        InspectFlow.waitForRows(all.findViewById(R.id.rv_list), 2);
        // The loading status layout must be hidden once the rows arrive.
        assertFalse(((StatusLayout) all.findViewById(R.id.hl_status_hint)).isShow());
    }

    /**
     * A separate test with its own account and record, so its row counts do not depend on the
     * first test.
     */
    @Test
    public void itemWithoutOptions() throws Exception {
        // 第二项没有选项：全部检查项里它那一行不显示 是/否/合理缺项
        InspectFlow.login("13900001211", "91961383YV97FMP159");
        // The second item has no result and no option list, unlike those built by item().
        InspectFlow.seed("spentreview/spentreview/save", "{\"checkType\":5,\"orgname\":\"测试学校食堂\",\"reviewNo\":\"FC-002\",\"resultList\":["
                + item("1", "1", "证照齐全") + ",{\"serialNumber\":\"2\",\"parentSerialNumber\":\"一\",\"parentName\":\"环境卫生\",\"content\":\"另附说明\"}]}");
        // All saved records of this kind from the backend's store; the last is taken as the record
        // saved just above.
        java.util.List<com.google.gson.JsonObject> records = StartFlow.backend().store().all("spentreview/spentreview");
        InspectResultAllListActivity all = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(), InspectResultAllListActivity.class)
                .putExtra("id", records.get(records.size() - 1).get("id").getAsString()));
        // Opened directly with the id, skipping the list and the detail.
        InspectFlow.waitForRows(all.findViewById(R.id.rv_list), 2);
        StartFlow.screenshot(all, "school-inspect-items-no-options");
        // The item with options shows its yes option.
        assertEquals(android.view.View.VISIBLE, InspectFlow.row(all.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_yes).getVisibility());
        // Without options, the whole yes option is gone rather than left empty.
        assertEquals(android.view.View.GONE, InspectFlow.row(all.findViewById(R.id.rv_list), 1).findViewById(R.id.tv_yes).getVisibility());
    }

    /** A checked item with its answer (1 是, 2 否, 0 合理缺项). */
    private static String item(String serial, String result, String content) {
        // Each item offers the two options 1 and 2; the answer is stored as the option's label, so
        // "2" makes it a problem item.
        return "{\"serialNumber\":\"" + serial + "\",\"parentSerialNumber\":\"一\",\"parentName\":\"环境卫生\",\"content\":\"" + content
                + "\",\"result\":\"" + result + "\",\"scoreoptionVoList\":[{\"label\":\"1\",\"value\":\"是\"},{\"label\":\"2\",\"value\":\"否\"}]}";
    }
}
