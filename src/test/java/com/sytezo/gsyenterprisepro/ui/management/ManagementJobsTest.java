/*
 * Runs several management screens against records seeded in the server store, one test per job,
 * each under its own account. A test logs in, opens a screen with the intent its starter builds
 * and fills forms. Child screens are opened through title actions, list rows or dialog choices.
 * Results are checked through toasts, list rows and the stored JSON records. Forms with required
 * fields are first submitted incomplete to check the refusal message. Then the main looper is
 * advanced before the form is filled.
 */
package com.sytezo.gsyenterprisepro.ui.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.management.activity.CaptureListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.CheckListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.DailyControlActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.ExecuteSettingsActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.DailyListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.ExamListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.ShopVideoActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.StudyListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.WarningListActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.LocalDate;

/**
 * Management jobs 2-7 against the stand-in: self-checks, daily control, supervision feedback,
 * captured violations, exams and study, shelf-life warnings and store cameras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManagementJobsTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    /** Job 2: a self-check from the recent tables, answered, signed and saved, then shown in the list. */
    @Test
    public void selfCheck() throws Exception {
        Activity main = ManageFlow.login("13900001112", "91125436QN07ORP47U");
        CheckListActivity list = ManageFlow.open(CheckListActivity.createIntent(main, false));
        // The right title action is invoked directly with a null view and offers the check tables
        // in a dialog.
        list.onRightClick(null);
        StartFlow.clickDialog("食品销售经营者自查表");
        Activity check = StartFlow.next(list);
        // 选项显示 是/否，选“否”即为不符合项，要整改时间和措施
        StartFlow.click(ManageFlow.row(check, R.id.rv_check, 5, 0), "否");
        StartFlow.screenshot(check, "self-check-form");
        check.findViewById(R.id.btn_next).performClick();
        // A "否" answer makes the rectification time the first required field.
        assertEquals("请选择整改到位时间", StartFlow.toast());
        // Advances the main looper's clock by two seconds so work scheduled in that span runs
        // before the form is filled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The dates are typed as ISO text into the date fields: rectification three days ahead,
        // check date today.
        StartFlow.type(check, R.id.tv_rectify_time, LocalDate.now().plusDays(3).toString());
        StartFlow.type(check, R.id.et_step, "重新办证");
        StartFlow.type(check, R.id.et_checker, "孙自查");
        StartFlow.type(check, R.id.et_fzr, "周负责");
        StartFlow.type(check, R.id.tv_time, LocalDate.now().toString());
        // Tapping the first signature slot starts the signature screen; the result below hands
        // back a 20×20 PNG through the "path" extra.
        ManageFlow.row(check, R.id.rv_signature, 1, 0).findViewById(R.id.iv_img).performClick();
        java.io.File sign = java.io.File.createTempFile("sign", ".png");
        android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(sign));
        StartFlow.result(check, Activity.RESULT_OK, new android.content.Intent().putExtra("path", sign.getPath()));
        androidx.recyclerview.widget.RecyclerView pages = check.findViewById(R.id.rv_signature);
        // Polls until the signature grid's adapter lists one stored name.
        StartFlow.waitFor(() -> ((app.adapter.PhotoPickerAdapter) pages.getAdapter()).getNames().size() == 1 ? Boolean.TRUE : null);
        check.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(check.getString(R.string.common_confirm));
        StartFlow.waitForToast("添加检查成功");
        // The saved check is found by its checker name.
        JsonObject saved = StartFlow.backend().store().all("spentreview/spentcheck").stream()
                .filter(r -> "孙自查".equals(r.get("checker").getAsString())).findFirst().get();
        assertEquals(5, saved.getAsJsonArray("resultList").size());
        // All five items are saved; the "否" answer is stored as result "2" and counted once in
        // checkFailNum.
        assertEquals("2", saved.getAsJsonArray("resultList").get(0).getAsJsonObject().get("result").getAsString());
        assertEquals("1", saved.get("checkFailNum").getAsString());
        // 存了检查项的自查仍能列出
        CheckListActivity again = ManageFlow.open(CheckListActivity.createIntent(main, false));
        ManageFlow.row(again, R.id.rv_list, 1, 0).performClick();
        Activity detail = StartFlow.next(again);
        // Polls until the detail has filled the checker field.
        StartFlow.waitFor(() -> ((TextView) detail.findViewById(R.id.et_checker)).length() > 0 ? Boolean.TRUE : null);
        StartFlow.screenshot(detail, "self-check-detail");
    }

    /** Job 3: today's own-table record is saved, listed and deleted; an exemption is added and cancelled. */
    @Test
    public void dailyControl() throws Exception {
        Activity main = ManageFlow.login("13900001113", "91833462OO64GUZ94W");
        // The month screen opens with a dialog of tables, answered on the next line.
        DailyControlActivity month = ManageFlow.open(DailyControlActivity.newIntent(main));
        StartFlow.clickDialog("企业自有检查表");
        Activity control = StartFlow.next(month);
        StartFlow.type(control, R.id.et_checker, "吴检查");
        StartFlow.type(control, R.id.et_remark, "今日检查无问题");
        StartFlow.screenshot(control, "daily-control-form");
        control.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(control.getString(R.string.common_confirm));
        StartFlow.waitForToast("添加日管控成功");
        // Deletes the saved record from the month list, which then shrinks to zero rows.
        ManageFlow.row(month, R.id.mRecyclerView, 1, 0).findViewById(R.id.iv_del).performClick();
        StartFlow.clickDialog(month.getString(R.string.common_confirm));
        // With a count of 0, ManageFlow.row waits for an empty list and returns the list itself.
        ManageFlow.row(month, R.id.mRecyclerView, 0, 0);
        // The checker typed into et_checker is stored as noteName, and no record with it remains.
        assertEquals(0, StartFlow.backend().store().all("enter/foodSafetyDayManage").stream()
                .filter(r -> "吴检查".equals(r.get("noteName").getAsString())).count());

        // 通用检查表单：选“否”的项要填问题描述和整改措施
        month.findViewById(R.id.tv_add).performClick();
        StartFlow.clickDialog("通用检查表单");
        Activity table = StartFlow.next(month);
        // The general form has four items.
        View item = ManageFlow.row(table, R.id.rv_check, 4, 0);
        StartFlow.click(item, "否");
        // Answering "否" shows the method field on that item.
        assertEquals(View.VISIBLE, ManageFlow.row(table, R.id.rv_check, 4, 0).findViewById(R.id.et_method).getVisibility());

        // The right title action on the month screen opens the execute settings, and the one on
        // settings opens the add form.
        month.onRightClick(null);
        ExecuteSettingsActivity settings = StartFlow.next(month, ExecuteSettingsActivity.class);
        settings.onRightClick(null);
        Activity add = StartFlow.next(settings);
        StartFlow.type(add, R.id.et_title, "春节停业");
        StartFlow.type(add, R.id.tv_start_time, LocalDate.now().toString());
        StartFlow.type(add, R.id.tv_end_time, LocalDate.now().plusDays(7).toString());
        // The day checkbox is set directly rather than tapped.
        add.<android.widget.CheckBox>findViewById(R.id.cb_day).setChecked(true);
        StartFlow.type(add, R.id.et_reason, "放假");
        add.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(add.getString(R.string.common_confirm));
        StartFlow.waitForToast("添加执行设置成功");
        // Tapping the status of the one setting and confirming cancels it; polling then waits for
        // its leaveState "0" in the store.
        ManageFlow.row(settings, R.id.rv_list, 1, 0).findViewById(R.id.tv_status).performClick();
        StartFlow.clickDialog(settings.getString(R.string.common_confirm));
        StartFlow.waitFor(() -> StartFlow.backend().store().all("enter/foodsafetyleaverecord").stream()
                .anyMatch(r -> "春节停业".equals(r.get("title").getAsString()) && "0".equals(r.get("leaveState").getAsString())) ? Boolean.TRUE : null);
    }

    /** Job 4: a review waiting for feedback gets photos, a person and a description. */
    @Test
    public void supervisionFeedback() throws Exception {
        Activity main = ManageFlow.login("13900001104", "91563743EU80IEB96R");
        String entId = AppApplication.getEntInfo().getEntId();
        // A review record with remediationStatus "2" is seeded so the list has one review.
        JsonObject review = ManageFlow.seed("spentreview/spentreview", entId,
                ManageFlow.record("entName", "测试企业", "remediationStatus", "2", "checker", "王检查",
                        "reviewer", "王检查", "orgname", "测试市场监管所", "reviewNum", "1", "pointWars", "1.2"));
        DailyListActivity list = ManageFlow.open(DailyListActivity.createIntent(main, false));
        ManageFlow.row(list, R.id.rv_list, 1, 0).performClick();
        Activity detail = StartFlow.next(list);
        // Adds one picture to the rectification grid through the image picker result.
        ManageFlow.addPhoto(detail, R.id.rv_rectify);
        // Polls until the points section of the detail is shown.
        StartFlow.waitFor(() -> detail.findViewById(R.id.ll_point).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        StartFlow.screenshot(detail, "daily-detail");
        detail.findViewById(R.id.btn_next).performClick();
        // The feedback person is the first required field once a photo is present.
        assertEquals("请输入反馈人", StartFlow.toast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        StartFlow.type(detail, R.id.et_feedback_name, "赵反馈");
        StartFlow.type(detail, R.id.et_remark, "已整改完毕");
        detail.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(detail.getString(R.string.common_confirm));
        StartFlow.waitForToast("反馈提交成功");
        // The record returned by seed is read back: its status becomes "0" and the first
        // recordList entry carries the feedback person.
        assertEquals("0", review.get("remediationStatus").getAsString());
        assertEquals("赵反馈", review.getAsJsonArray("recordList").get(0).getAsJsonObject().get("feedbackMan").getAsString());
        // 有了反馈轮次的检查仍能列出
        ManageFlow.row(ManageFlow.open(DailyListActivity.createIntent(main, false)), R.id.rv_list, 1, 0);
    }

    /** Job 5: a captured violation is rectified with a photo and a description. */
    @Test
    public void capturedViolation() throws Exception {
        Activity main = ManageFlow.login("13900001105", "91993185JV51BLT20K");
        // One capture with status "0" for this enterprise, so the list shows one row.
        JsonObject capture = ManageFlow.seed("video/enter", AppApplication.getEntInfo().getEntId(),
                ManageFlow.record("entname", "测试企业", "status", "0", "videoSpillegalType", "未戴口罩",
                        "captureTime", "2024-05-06 10:00:00", "picPath", "capture/1.jpg"));
        CaptureListActivity list = ManageFlow.open(CaptureListActivity.createIntent(main, false));
        ManageFlow.row(list, R.id.rv_list, 1, 0).performClick();
        Activity detail = StartFlow.next(list);
        ManageFlow.addPhoto(detail, R.id.rv_rectify);
        StartFlow.type(detail, R.id.et_remark, "已佩戴口罩");
        StartFlow.screenshot(detail, "capture-detail");
        StartFlow.click(detail.getWindow().getDecorView(), "提交");
        StartFlow.clickDialog(detail.getString(R.string.common_confirm));
        StartFlow.waitForToast("反馈提交成功");
        // After the feedback the capture's status is "1" and its reformContent holds the typed
        // remark.
        assertEquals("1", capture.get("status").getAsString());
        assertEquals("已佩戴口罩", capture.get("reformContent").getAsString());
    }

    /** Job 6: the exam summary and rows come from the employees; study opens a person's courses. */
    @Test
    public void examsAndStudy() throws Exception {
        Activity main = ManageFlow.login("13900001106", "91100100MA00EXM01X");
        String entId = AppApplication.getEntInfo().getEntId();
        JsonObject staff = ManageFlow.seed("enter/entemployee", entId, ManageFlow.record("name", "钱学习", "status", "1"));
        // The employee's userId is set to its own store id after seeding, and the exam and study
        // records point to that id.
        staff.add("userId", staff.get("id"));
        ManageFlow.seed("exam/examstaffself", entId, ManageFlow.record("userId", staff.get("id").getAsString(),
                "hasPassed", "1", "passTime", "2024-01-02"));
        ManageFlow.seed("exam/examstudystaff", entId, ManageFlow.record("userId", staff.get("id").getAsString(), "courseName", "食品安全法规"));

        ExamListActivity exams = ManageFlow.open(ExamListActivity.createIntent(main));
        TextView name = ManageFlow.row(exams, R.id.rv_list, 1, 0).findViewById(R.id.tv_name);
        assertEquals("钱学习", name.getText().toString());
        TextView pass = exams.findViewById(R.id.tv_exam_pass);
        // Polls until the summary counts the one passed self-exam.
        StartFlow.waitFor(() -> "自主考试通过人数：1".equals(pass.getText().toString()) ? Boolean.TRUE : null);

        StudyListActivity study = ManageFlow.open(StudyListActivity.newIntent(main));
        // Tapping the person row opens their course list.
        ManageFlow.row(study, R.id.rv_list, 1, 0).performClick();
        Activity courses = StartFlow.next(study);
        TextView course = ManageFlow.row(courses, R.id.rv_list, 1, 0).findViewById(R.id.tv_name);
        assertEquals("食品安全法规", course.getText().toString());
    }

    /** Job 7: stock near the end of its shelf life is warned; the first store camera plays. */
    @Test
    public void warningsAndCameras() throws Exception {
        Activity main = ManageFlow.login("13900001107", "91085765YS74NWR49N");
        String entId = AppApplication.getEntInfo().getEntId();
        // Produced 170 days ago with a 180-day shelf life, so 10 days remain; the second item,
        // produced today, has 180 left.
        ManageFlow.seed("erp/stock", entId, ManageFlow.record("goodsName", "快到期牛奶", "barcode", "6900000000017",
                "proDate", LocalDate.now().minusDays(170).toString(), "shelfLife", "180"));
        ManageFlow.seed("erp/stock", entId, ManageFlow.record("goodsName", "新鲜牛奶", "barcode", "6900000000024",
                "proDate", LocalDate.now().toString(), "shelfLife", "180"));
        ManageFlow.seed("video/video", entId, ManageFlow.record("placement", "后厨", "intranet", "rtsp://camera.local/1", "extranet", "rtsp://camera.example/1"));

        WarningListActivity warnings = ManageFlow.open(WarningListActivity.newIntent(main, false));
        // Only the item near the end of its shelf life is listed, as one row.
        TextView goods = ManageFlow.row(warnings, R.id.rv_list, 1, 0).findViewById(R.id.tv_name);
        assertEquals("快到期牛奶", goods.getText().toString());

        ShopVideoActivity video = ManageFlow.open(new android.content.Intent(main, ShopVideoActivity.class));
        // Waits for the one seeded camera row before checking the player.
        ManageFlow.row(video, R.id.rv_video, 1, 0);
        // The first camera's player is in a playing state.
        assertTrue(video.<StandardGSYVideoPlayer>findViewById(R.id.mVideoPlayer).isInPlayingState());
        StartFlow.screenshot(video, "shop_video");
    }
}
