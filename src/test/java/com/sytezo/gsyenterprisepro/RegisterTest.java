package com.sytezo.gsyenterprisepro;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import app.adapter.PhotoPickerAdapter;

/**
 * A new enterprise registers from the login screen through the three steps (enterprise, licences,
 * account), and the registration's result logs it in to the main screen. A registration change
 * sent from there waits for review: a second 注册变更 is refused. A trade enterprise with no
 * small-shop answer opens 注册变更 with its form filled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

    private static final String PHONE = "13900000001";
    private static final String PASSWORD = "Abc12345!";

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void newUserRegistersInThreeStepsThenLogsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity login = StartFlow.launch();
        StartFlow.click(login.getWindow().getDecorView(), "企业注册");
        Activity first = StartFlow.next(login);

        // 1/3: the credit code check fills type, name and address from the registration data
        StartFlow.type(first, R.id.et_no, "91100102MA0000031M");
        first.findViewById(R.id.iv_et_no).performClick();
        StartFlow.waitFor(() -> "生产".equals(text(first, R.id.tv_type)) ? Boolean.TRUE : null);
        // the map picker centres on the location fix; its 确定 hands back the point under the centre
        System.setProperty("amap.location", "30.25,120.16");
        first.findViewById(R.id.tv_position).performClick();
        Activity map = StartFlow.next(first);
        StartFlow.screenshot(map, "amap_select");
        StartFlow.click(map.getWindow().getDecorView(), "确定");
        StartFlow.finishInto(map, first, map.getIntent());
        System.clearProperty("amap.location");
        assertEquals(30.25, Double.parseDouble(text(first, R.id.tv_position).split(",")[0]), 1e-4);
        StartFlow.type(first, R.id.et_fzr, "王五");
        StartFlow.type(first, R.id.et_lxr, "王五");
        StartFlow.type(first, R.id.et_contact, "13800000003");
        first.findViewById(R.id.tv_org).performClick();
        StartFlow.clickDialog("二市市场监督管理局");
        StartFlow.clickDialog("二市南区市场监督管理局");
        first.findViewById(R.id.tv_product_type).performClick();
        StartFlow.result(first, RESULT_OK, new Intent().putStringArrayListExtra("value", list("107"))
                .putStringArrayListExtra("label", list("糕点")));
        first.findViewById(R.id.btn_next).performClick();
        Activity second = StartFlow.next(first);

        // 2/3: the licences come from the registration data; a photo of each is uploaded
        File photo = photo();
        for (int id : new int[]{R.id.rv_bus_licence, R.id.rv_licence}) {
            RecyclerView grid = second.findViewById(id);
            PhotoPickerAdapter adapter = (PhotoPickerAdapter) grid.getAdapter();
            StartFlow.waitFor(() -> grid.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.iv_img).performClick();
            StartFlow.result(second, RESULT_OK, new Intent().putStringArrayListExtra("imageList", list(photo.getPath())));
            StartFlow.waitFor(() -> adapter.getNames().size() == 1 ? Boolean.TRUE : null);
        }
        second.findViewById(R.id.btn_next).performClick();
        Activity last = StartFlow.next(second);

        // 3/3: phone, the SMS code the backend sent, password twice, confirm
        StartFlow.type(last, R.id.et_phone, PHONE);
        last.findViewById(R.id.tv_send).performClick();
        String code = StartFlow.waitFor(() -> StartFlow.backend().smsCode(PHONE));
        StartFlow.type(last, R.id.et_code, code);
        StartFlow.type(last, R.id.et_pwd, PASSWORD);
        StartFlow.type(last, R.id.et_pwd_again, PASSWORD);
        last.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");

        // the result goes back through the steps to the login screen, which logs in
        StartFlow.finishInto(last, second, last.getIntent());
        StartFlow.finishInto(second, first, second.getIntent());
        StartFlow.finishInto(first, login, first.getIntent());
        MainActivity main = StartFlow.next(login, MainActivity.class);

        // 注册变更: the registered answers and licences sent unchanged, then the change waits for review
        View fun = MainMenuTest.page(main, R.id.menu_main_fun, "TabFunListFragment");
        StartFlow.click(fun, "注册变更");
        Activity change = StartFlow.next(main);
        StartFlow.waitFor(() -> "王五".equals(text(change, R.id.et_fzr)) ? Boolean.TRUE : null);
        StartFlow.screenshot(change, "register-change-first");
        change.findViewById(R.id.btn_next).performClick();
        Activity changeLicences = StartFlow.next(change);
        StartFlow.screenshot(changeLicences, "register-change-second");
        changeLicences.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("变更注册成功");
        StartFlow.waitFor(() -> changeLicences.isFinishing() ? Boolean.TRUE : null);
        // the closing change reloads the user's enterprise; then 注册变更 is tapped again
        StartFlow.waitFor(() -> "1".equals(AppApplication.getEntInfo().getChangFlag()) ? Boolean.TRUE : null);
        StartFlow.click(fun, "注册变更");
        StartFlow.waitForToast("企业信息变更中，请等待审核通过再操作！");
    }

    @Test
    public void registrationChangeOfTradeEnterpriseWithoutSmallShopAnswer() throws Exception {
        MainActivity main = MainMenuTest.login("13900000006", "2", "91100100MA0000REG6");
        // a trade enterprise registered without the 是否小销售店 answer, as the app sends it
        for (JsonObject ent : StartFlow.backend().store().all("enter/entinfo")) {
            if ("91100100MA0000REG6".equals(ent.get("uniscid").getAsString())) {
                ent.remove("smallFlag");
            }
        }
        StartFlow.click(MainMenuTest.page(main, R.id.menu_main_fun, "TabFunListFragment"), "注册变更");
        Activity change = StartFlow.next(main);
        StartFlow.waitFor(() -> "测试企业13900000006".equals(text(change, R.id.et_name)) ? Boolean.TRUE : null);
        StartFlow.screenshot(change, "register-change-trade");
        assertEquals("", text(change, R.id.tv_workshop));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> list(String value) {
        return new ArrayList<>(Collections.singletonList(value));
    }

    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
