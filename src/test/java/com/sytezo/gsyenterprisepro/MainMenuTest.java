/*
 * Each test logs in a fresh account of one enterprise type through the real login screen, then
 * drives MainActivity's bottom navigation with page(), which selects a tab and returns the hosted
 * fragment's view. labels() collects the function titles shown in that view and asset() reads the
 * expected titles from the app's JSON assets, so checkMenus compares each grid or tab with its
 * asset list in order. open() taps a title, checks the started activity's class and finishes it,
 * so the next tap starts again from the main screen.
 */
package com.sytezo.gsyenterprisepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.activity.GsyLoginActivity;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The main screen from the app's start: per enterprise type the home grid and the two function
 * tabs show that type's functions and a tap opens the function's screen (注册变更 with the
 * enterprise's answers, the shop button's authorization); "me" switches the enterprise and logs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class; all tests share its store, which is why each one seeds a
        // different phone number.
        StartFlow.backend();
    }

    @Test
    public void productionEnterpriseMenus() throws Exception {
        MainActivity main = login("13900001401", "1", "91100100MA00MENU01");
        // Production type "1" reads the "sc" assets: 原辅料备案列表 is in the second tab and 流入江西 is not,
        // and the third tab lacks 晨检列表.
        checkMenus(main, "sc", "产品生产台账", "原辅料备案列表", "流入江西", false);
        View home = page(main, R.id.menu_main_home, "NewMainFragment");
        // Waits until the home card's person field has text before the screenshot.
        StartFlow.waitFor(() -> ((TextView) home.findViewById(R.id.tv_bb_person)).length() > 0 ? Boolean.TRUE : null);
        StartFlow.screenshot(main, "home");
        open(main, R.id.menu_main_home, "NewMainFragment", "产品生产台账", "ui.dealing.activity.ProductListActivity");
    }

    @Test
    public void tradeEnterpriseMenusOpenEachModule() throws Exception {
        MainActivity main = login("13900001402", "2", "91100100MA00MENU02");
        // Trade type "2" is the reverse: 流入江西 in the second tab, 原辅料备案列表 not.
        checkMenus(main, "lt", "进货台账管理", "流入江西", "原辅料备案列表", false);
        open(main, R.id.menu_main_list, "TabListFragment", "供货商列表", "ui.baseInfoRecord.SupplierRecordListActivity");
        open(main, R.id.menu_main_list, "TabListFragment", "库存管理", "ui.dealing.activity.StockListActivity");
        open(main, R.id.menu_main_list, "TabListFragment", "流入江西", "ui.entry.activity.EntryListActivity");
        open(main, R.id.menu_main_fun, "TabFunListFragment", "商品下架", "ui.baseInfoRecord.GoodsHandleListActivity");
        open(main, R.id.menu_main_fun, "TabFunListFragment", "从业人员管理", "ui.management.activity.EmployeeListActivity");
        open(main, R.id.menu_main_fun, "TabFunListFragment", "周排查", "ui.evnotia.activity.WeekCheckInfoListActivity");
        open(main, R.id.menu_main_fun, "TabFunListFragment", "日常检查结果", "ui.solmevia.activity.SchoolInspectRecordListActivity");
        open(main, R.id.menu_main_fun, "TabFunListFragment", "实时库存", "ui.coldstorage.activity.ColdStorageStockListActivity");

        // 注册变更: no change pending, the enterprise opens with its province and small-shop answers
        StartFlow.click(page(main, R.id.menu_main_fun, "TabFunListFragment"), "注册变更");
        Activity change = StartFlow.next(main);
        // 注册变更 is tapped directly because this check reads the opened screen, not just its class:
        // it waits for the province field to read 本省, then expects 否 in the workshop field.
        StartFlow.waitFor(() -> "本省".contentEquals(((TextView) change.findViewById(R.id.tv_province)).getText()) ? Boolean.TRUE : null);
        assertEquals("否", ((TextView) change.findViewById(R.id.tv_workshop)).getText().toString());
    }

    @Test
    public void cateringEnterpriseMenus() throws Exception {
        MainActivity main = login("13900001403", "3", "92100100MA00MENU03");
        // Catering type "3" reads the "cy" assets and is the one of the three whose third tab has
        // 晨检列表.
        checkMenus(main, "cy", "晨检列表", "餐具消毒企业", "流入江西", true);
        open(main, R.id.menu_main_fun, "TabFunListFragment", "晨检列表", "ui.evnotia.activity.MorningCheckListActivity");

        // the shop button: the authorization agreed to opens the shop page
        page(main, R.id.menu_main_home, "NewMainFragment").findViewById(R.id.fl_third_party).performClick();
        // The shop button sits on the home page, so the home tab is selected first; the shop list
        // opens from it.
        Activity shops = StartFlow.next(main);
        StartFlow.click(shops.getWindow().getDecorView(), "饿了么");
        // After 同意 in the authorization dialog, the next screen must be BrowserActivity.
        StartFlow.clickDialog("同意");
        assertEquals("BrowserActivity", StartFlow.next(shops).getClass().getSimpleName());
    }

    @Test
    public void switchEnterpriseChangesCurrentEnterprise() throws Exception {
        // The second account brings a catering-type enterprise into the store.
        StartFlow.seedAccount("13900001405", "Menu123!", "92100100MA00MENU05", "3");
        MainActivity main = login("13900001404", "2", "91100100MA00MENU04");
        // the stand-in binds the second enterprise to the first account too
        BackendServer backend = StartFlow.backend();
        JsonObject other = null;
        // Finds that enterprise's record by its code; adding its id to the first user's entIds
        // lets the switch list offer it.
        for (JsonObject ent : backend.store().all("enter/entinfo")) {
            if ("92100100MA00MENU05".equals(ent.get("uniscid").getAsString())) {
                other = ent;
            }
        }
        for (JsonObject user : backend.store().all("admin/user")) {
            if ("13900001404".equals(user.get("phone").getAsString())) {
                user.getAsJsonArray("entIds").add(other.get("id"));
            }
        }
        // The name before switching, compared on the me tab so the switch starts from a loaded
        // page.
        String before = AppApplication.getEntInfo().getEntName();

        View mine = page(main, R.id.menu_main_mine, "TabMineFragment");
        TextView name = mine.findViewById(R.id.tv_ent_name);
        StartFlow.waitFor(() -> before.equals(name.getText().toString()) ? Boolean.TRUE : null);
        name.performClick();
        Activity list = StartFlow.next(main);
        // The list entry is the other enterprise's name, which the assertions below show is 测试企业
        // plus the seeded phone.
        StartFlow.click(list.getWindow().getDecorView(), "测试企业13900001405");
        StartFlow.waitForToast("切换成功");

        // Both the app's stored enterprise and the me tab's name must follow the switch.
        assertEquals("测试企业13900001405", AppApplication.getEntInfo().getEntName());
        StartFlow.waitFor(() -> "测试企业13900001405".equals(name.getText().toString()) ? Boolean.TRUE : null);
        // 首页卡片和功能也换成新企业（餐饮）的
        View home = page(main, R.id.menu_main_home, "NewMainFragment");
        assertEquals("测试企业13900001405", ((TextView) home.findViewById(R.id.tv_ent_name)).getText().toString());
        // The home grid is rebuilt from the catering asset "cy", not the trade one the account
        // logged in with.
        assertEquals(asset("cy_home_page_fun_list.json", 0), labels(home));
    }

    @Test
    public void logoutReturnsToLoginAndNextStartShowsLogin() throws Exception {
        MainActivity main = login("13900001406", "1", "91100100MA00MENU06");
        StartFlow.click(page(main, R.id.menu_main_mine, "TabMineFragment"), "退出登录");
        StartFlow.clickDialog("确定");

        // Logging out starts the login screen, finishes main and clears the login state, and a new
        // launch opens the login screen again.
        assertTrue(StartFlow.next(main) instanceof GsyLoginActivity);
        assertTrue(main.isFinishing());
        assertFalse(AppApplication.isLogin());
        assertTrue(StartFlow.launch() instanceof GsyLoginActivity);
    }

    /**
     * Seeds the account with the shared password, logs in through the UI, and returns the
     * MainActivity started next.
     */
    static MainActivity login(String phone, String entType, String uniscid) throws Exception {
        StartFlow.seedAccount(phone, "Menu123!", uniscid, entType);
        Activity login = StartFlow.launch();
        StartFlow.type(login, R.id.et_login_phone, phone);
        StartFlow.type(login, R.id.et_login_password, "Menu123!");
        StartFlow.click(login.getWindow().getDecorView(), "登录");
        return StartFlow.next(login, MainActivity.class);
    }

    /** The home grid and both tabs show exactly the asset's functions of the type. */
    private static void checkMenus(MainActivity main, String type, String home, String inTab2, String notInTab2,
                                   boolean catering) throws Exception {
        List<String> homeLabels = labels(page(main, R.id.menu_main_home, "NewMainFragment"));
        List<String> tab2 = labels(page(main, R.id.menu_main_list, "TabListFragment"));
        List<String> tab3 = labels(page(main, R.id.menu_main_fun, "TabFunListFragment"));
        // The home file is read with tab 0, all its functions; the tab lists come from one
        // fun_list file by tab number. Comparisons are in order, so the view order must match the
        // asset order.
        assertEquals(asset(type + "_home_page_fun_list.json", 0), homeLabels);
        assertEquals(asset(type + "_fun_list.json", 2), tab2);
        assertEquals(asset(type + "_fun_list.json", 3), tab3);
        assertTrue(homeLabels.contains(home));
        assertTrue(tab2.contains(inTab2));
        assertFalse(tab2.contains(notInTab2));
        assertEquals(catering, tab3.contains("晨检列表"));
    }

    /** Taps the function in the tab and checks that its screen opens. */
    private static void open(MainActivity main, int tab, String fragment, String label, String screen) {
        StartFlow.click(page(main, tab, fragment), label);
        Activity opened = StartFlow.next(main);
        // Screen names are given relative to the app package; the check compares the full class
        // name.
        assertEquals("com.sytezo.gsyenterprisepro." + screen, opened.getClass().getName());
        opened.finish();
    }

    /** Shows the main screen's tab and returns the view of the fragment it hosts there. */
    static View page(MainActivity main, int tab, String fragment) {
        ((BottomNavigationView) main.findViewById(R.id.bv_main_navigation)).setSelectedItemId(tab);
        // Runs pending work so that the selected tab's fragment is added and has its view.
        StartFlow.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Matched by simple class name; the first match wins, and no match fails the test.
            if (f.getClass().getSimpleName().equals(fragment)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment + " is not hosted");
    }

    private static List<String> labels(View root) {
        List<String> out = new ArrayList<>();
        // Depth-first in child order, so titles come out in layout order; a view with the
        // tv_fun_title id is read as a TextView and not searched further.
        if (root.getId() == R.id.tv_fun_title) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(labels(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Function names of the asset, of one tab (0: all). */
    private static List<String> asset(String file, int tab) throws Exception {
        List<String> out = new ArrayList<>();
        JsonObject json = JsonParser.parseReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : json.getAsJsonArray("data")) {
            JsonObject fun = e.getAsJsonObject();
            // Only entries with itemType "fun" count; with tab 0 the short circuit skips reading
            // "tab", so entries without it are accepted, while tab 2 keeps only entries whose tab
            // is 2.
            if ("fun".equals(fun.get("itemType").getAsString()) && (tab == 0 || fun.get("tab").getAsInt() == tab)) {
                out.add(fun.get("funName").getAsString());
            }
        }
        return out;
    }
}
