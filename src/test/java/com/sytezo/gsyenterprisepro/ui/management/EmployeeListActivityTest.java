/*
 * Exercises the employee list against two seeded employees of the logged-in enterprise. It opens
 * one employee's detail and narrows the list by a search. It deletes the remaining row after a
 * confirmation and checks the store. The add form is then checked for a refused empty name and for
 * an id-card number lookup against the encrypted numbers in the store.
 */
package com.sytezo.gsyenterprisepro.ui.management;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.management.activity.EmployeeAddActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.EmployeeListActivity;
import com.sytezo.gsyenterprisepro.utils.EncryptUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Employees: the list shows the enterprise's employees (one page, the last), a search narrows it,
 * a row is deleted after confirming; the add form refuses an empty name with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmployeeListActivityTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void listSearchDeleteAndRequiredName() throws Exception {
        // Registers the account with a fixed password and logs in from the start screen.
        Activity main = ManageFlow.login("13900001102", "91185571QW72JJG39P");
        String entId = AppApplication.getEntInfo().getEntId();
        for (String name : new String[]{"张三", "李四"}) {
            JsonObject e = new JsonObject();
            e.addProperty("name", name);
            // Phone and id-card number are stored as SM4 ciphertext through
            // EncryptUtils.encodeSM4; the two employees differ only in name and id number.
            e.addProperty("phone", EncryptUtils.encodeSM4("13800000000"));
            e.addProperty("status", "1");
            e.addProperty("auditStatus", "0");
            e.addProperty("employeeIdentity", "3");
            e.addProperty("jobType", "3");
            e.addProperty("entryTime", "2024-03-01");
            e.addProperty("idNo", EncryptUtils.encodeSM4(name.equals("张三") ? "11010519491231002X" : "110101199003074477"));
            ManageFlow.seed("enter/entemployee", entId, e);
        }

        EmployeeListActivity list = ManageFlow.open(EmployeeListActivity.getStartIntent(main, false));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The list loads after opening, so this polls until both seeded employees are shown.
        StartFlow.waitFor(() -> rows.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null);
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Activity detail = StartFlow.next(list);
        // Polls until the detail has filled the name field.
        StartFlow.waitFor(() -> ((android.widget.TextView) detail.findViewById(R.id.et_name)).length() > 0 ? Boolean.TRUE : null);
        StartFlow.screenshot(detail, "employee-detail");

        StartFlow.type(list, R.id.et_search, "李四");
        // The search runs on the editor's search action, fired here directly on the field.
        list.<android.widget.EditText>findViewById(R.id.et_search).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Only the searched employee is left in the list.
        StartFlow.waitFor(() -> rows.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null);

        View row = rows.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.iv_del).performClick();
        StartFlow.clickDialog(list.getString(R.string.common_confirm));
        StartFlow.waitForToast("删除从业人员成功");
        StartFlow.waitFor(() -> rows.getAdapter().getItemCount() == 0 ? Boolean.TRUE : null);
        // Of the enterprise's two stored employees, one remains after the delete.
        assertEquals(1, StartFlow.backend().store().all("enter/entemployee").stream()
                .filter(r -> entId.equals(r.get("entId").getAsString())).count());

        EmployeeAddActivity add = ManageFlow.open(EmployeeAddActivity.createIntent(main));
        add.findViewById(R.id.btn_next).performClick();
        // Runs pending main-thread work so the toast is shown before it is read.
        StartFlow.idle();
        assertEquals("请输入姓名", StartFlow.toast());

        // 身份证号查重：与留下的张三（存的是 SM4 密文）相同为已有，删掉的李四的可用
        StartFlow.type(add, R.id.et_id_card, "11010519491231002X");
        StartFlow.click(add.getWindow().getDecorView(), "校验身份证号");
        // The number of the employee still stored is reported as already taken.
        StartFlow.waitForToast("该身份证号已存在");
        StartFlow.screenshot(add, "employee-add");
        StartFlow.type(add, R.id.et_id_card, "110101199003074477");
        Thread.sleep(1100); // 防连点
        StartFlow.click(add.getWindow().getDecorView(), "校验身份证号");
        // The deleted employee's number is reported as free.
        StartFlow.waitForToast("该身份证号可用");
    }
}
