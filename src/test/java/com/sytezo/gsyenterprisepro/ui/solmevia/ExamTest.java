/*
 * Drives the exam screens end to end under Robolectric against a backend that the class starts
 * once. Login comes first, so that InspectFlow.seed posts papers, participants and a notice with
 * the headers the app holds after login; each seed asserts a zero reply code. The seeded paper id
 * ties the participants to one paper. The test then opens each screen by intent and checks results
 * by waiting on RecyclerView adapter counts and row texts, which lets asynchronous loads finish
 * before each assertion.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.ExamRemindListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.ExamTaskInfoActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.ExamTaskListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Exams: tasks are listed and found by title; a task opens with only its own participants, which
 * the tabs filter; the exam notices are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Runs once per class, so the backend is up before any login or seed reaches it.
     */
    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void tasksParticipantsNotices() throws Exception {
        // Has to precede the seeds: post copies the EasyConfig headers that this login leaves in
        // place.
        InspectFlow.login("13900001203", "91378380WQ79EBN958");
        // Of the two papers only this title contains the search term, so the list drops from two
        // rows to one.
        InspectFlow.seed("exam/exampaper/save", "{\"title\":\"食品安全知识考试\",\"startTime\":\"2024-05-06 09:00:00\","
                + "\"regionName\":\"示例单位\",\"related\":2,\"status\":\"1\"}");
        InspectFlow.seed("exam/exampaper/save", "{\"title\":\"消防演练考核\",\"startTime\":\"2024-04-01 09:00:00\",\"status\":\"2\"}");
        // Reads back the id the server gave the paper, taking the first record of a title-filtered
        // page, so the participants below can point at it.
        String paperId = InspectFlow.post("exam/exampaper/paperPage", "{\"param\":{\"title\":\"食品\"}}")
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString();
        // This participant and the next two share the paper id (one passed, one failed, one
        // pending with an empty passed flag), so the detail shows three rows.
        InspectFlow.seed("exam/examinfo/save", "{\"paperId\":" + paperId + ",\"title\":\"食品安全知识考试\",\"startTime\":\"2024-05-06 09:00:00\",\"examerName\":\"张一\",\"score\":90,\"passed\":\"1\",\"pendingExam\":\"0\"}");
        InspectFlow.seed("exam/examinfo/save", "{\"paperId\":" + paperId + ",\"title\":\"食品安全知识考试\",\"startTime\":\"2024-05-06 09:00:00\",\"examerName\":\"张二\",\"score\":40,\"passed\":\"0\",\"pendingExam\":\"0\"}");
        InspectFlow.seed("exam/examinfo/save", "{\"paperId\":" + paperId + ",\"title\":\"食品安全知识考试\",\"startTime\":\"2024-05-06 09:00:00\",\"examerName\":\"张三\",\"pendingExam\":\"1\",\"passed\":\"\"}");
        // Belongs to paper 999, so it must stay out of the opened paper's participants; a fourth
        // row would mean the detail ignores the paper id.
        InspectFlow.seed("exam/examinfo/save", "{\"paperId\":999,\"title\":\"消防演练考核\",\"startTime\":\"2024-04-01 09:00:00\",\"examerName\":\"王三\",\"score\":80,\"passed\":\"1\"}");
        // A single notice, which is why the notice list later waits for exactly one row.
        InspectFlow.seed("exam/examNotice/save", "{\"examTitle\":\"食品安全知识考试\",\"examTypeStr\":\"线上\",\"userName\":\"张一\",\"endTime\":\"2024-05-07 09:00:00\"}");

        ExamTaskListActivity list = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(), ExamTaskListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Waits for both papers before typing, so the drop to one row really comes from the
        // search.
        InspectFlow.waitForRows(rows, 2);
        StartFlow.type(list, R.id.et_search, "食品");
        InspectFlow.waitForRows(rows, 1);

        // 详情：只有这场考试的三人，“待考”只剩待考的一人，“通过”只剩一人且不带待考
        InspectFlow.row(rows, 0).performClick();
        // The activity that the row click started, which must be the task detail.
        ExamTaskInfoActivity info = StartFlow.next(list, ExamTaskInfoActivity.class);
        RecyclerView people = info.findViewById(R.id.rv_list);
        InspectFlow.waitForRows(people, 3);
        // Finds the tab by its visible text anywhere in the window.
        StartFlow.click(info.getWindow().getDecorView(), "待考");
        InspectFlow.waitForRows(people, 1);
        assertEquals("待考", ((TextView) InspectFlow.row(people, 0).findViewById(R.id.tv_exam_state)).getText().toString());
        StartFlow.click(info.getWindow().getDecorView(), "通过");
        // The pending tab already left one row, so a row count alone could pass on stale data;
        // waiting for the passing participant's label proves the list was refiltered.
        StartFlow.waitFor(() -> "考试人员：张一".equals(((TextView) InspectFlow.row(people, 0).findViewById(R.id.tv_examer)).getText().toString()) ? 1 : null);
        InspectFlow.waitForRows(people, 1);
        // The passed row carries no pending state, so its state text is empty.
        assertEquals("", ((TextView) InspectFlow.row(people, 0).findViewById(R.id.tv_exam_state)).getText().toString());

        // Opened straight from an intent rather than through a menu, so it needs only the session
        // from login.
        ExamRemindListActivity notices = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(), ExamRemindListActivity.class));
        InspectFlow.waitForRows(notices.findViewById(R.id.rv_list), 1);
    }
}
