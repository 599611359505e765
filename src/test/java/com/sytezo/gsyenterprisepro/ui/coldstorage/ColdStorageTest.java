/*
 * Checks the cold-storage screens against data seeded straight into the backend rather than
 * entered through the app. `tabs` opens the tabbed check screen with a type extra. `page` selects
 * a pager page, finds the matching fragment, refreshes it and returns its list.
 * `searchNoneThenBack` drives a page's search box. The entry and exit tests confirm an order on
 * the first page, then look for it on the second page. Other tests cover paging after a search,
 * recreation of the tabbed screen, stock search and shelf-life warnings.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageGoodsInfoActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageManageTabActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageStockListActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.EntryColdStorageApplyActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.EntryColdStorageApplyInfoActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.OutOfColdStorageApplyActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.OutOfColdStorageApplyInfoActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ShelfLifeWariningListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.InspectFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/**
 * Cold storage: an entry order is confirmed with its verifier and a photo, moves to the entered
 * tab and opens with its goods' batch licence; an exit check is confirmed and moves to the exited
 * tab; the stock is listed and searched by barcode, and the shelf-life warnings list the goods
 * near or past their shelf life.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColdStorageTest {

    /**
     * One goods line shared by the seeded orders. It was produced ten days ago and has a 20-day
     * shelf life, so it is halfway through. Its batch B0501 matches the first licence seeded in
     * `entryCheck`.
     */
    private static final String GOODS = "{\"goodsName\":\"冻虾仁\",\"barcode\":\"6901234567890\",\"batchNumber\":\"B0501\","
            + "\"proDate\":\"" + LocalDate.now().minusDays(10) + "\",\"shelfLife\":20,\"num\":\"5\",\"specification\":\"500g\"}";

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    /**
     * The type extra decides which check the tabbed screen shows. `entryCheck` uses 81 with entry
     * orders, and `exitCheck` uses 82 with outbound checks.
     */
    private static Intent tabs(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ColdStorageManageTabActivity.class).putExtra("type", type);
    }

    /**
     * Types a name with no match in the list's search box (the empty view shows), then a name that
     * matches (the list shows again); returns the page's view that holds the search box.
     */
    private static View searchNoneThenBack(RecyclerView list, String none, String name) {
        // Climbs from the list through its parents until a view contains the search box. The box
        // must sit in some ancestor of the list, or the climb runs out of parents.
        View box = list;
        while (box.findViewById(R.id.et_search) == null) {
            box = (View) box.getParent();
        }
        EditText search = box.findViewById(R.id.et_search);
        com.sytezo.gsyenterprisepro.widget.StatusLayout status = box.findViewById(R.id.hl_status_hint);
        search.setText(none);
        // The status view must show its empty hint for the unmatched name. The second wait holds
        // until the hint is gone for the matching name.
        StartFlow.waitFor(() -> status.isShow() ? 1 : null);
        search.setText(name);
        StartFlow.waitFor(() -> status.isShow() ? null : 1);
        return box;
    }

    /** The list of the pager's page, after a pull-to-refresh. */
    private static RecyclerView page(ColdStorageManageTabActivity tabs, int index) {
        ((ViewPager) tabs.findViewById(R.id.vp_viewpager)).setCurrentItem(index);
        // Lets the pager settle after the page change, so that page's fragment exists before the
        // fragment manager is searched.
        StartFlow.idle();
        Fragment fragment = null;
        int n = 0;
        // Counts only the fragments that implement `OnRefreshListener`, and takes the one at
        // position `index` among them. For `index` 1, the first such fragment is compared at n=0
        // and skipped; the second matches at n=1. No fragment matching leaves `fragment` null.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnRefreshListener && n++ == index) {
                fragment = f;
            }
        }
        ((OnRefreshListener) fragment).onRefresh(null);
        return fragment.getView().findViewById(R.id.rv_status_list);
    }

    @Test
    public void entryCheck() throws Exception {
        // Seeds the goods with two entry-inspection certificates for different batches. The detail
        // screen must later pick the one for the order's batch.
        InspectFlow.login("13900001205", "91839136TK07DKX918");
        InspectFlow.seed("erp/goods/save", "{\"goodsName\":\"冻虾仁\",\"barcode\":\"6901234567890\",\"goodsLargeCategory\":\"水产品\",\"shelfLife\":20,"
                + "\"specification\":\"500g\",\"trademark\":\"海之味\",\"prodEntName\":\"冷链水产公司\",\"origin\":\"厄瓜多尔\","
                + "\"licenseVos\":[{\"label\":\"入境货物检验检疫证明\",\"licNo\":\"RJ-0501\",\"licDate\":\"2024-05-01\",\"url\":\"file/rj0501.png\",\"batchNumber\":\"B0501\"},"
                + "{\"label\":\"入境货物检验检疫证明\",\"licNo\":\"RJ-0401\",\"licDate\":\"2024-04-01\",\"url\":\"file/rj0401.png\",\"batchNumber\":\"B0401\"}]}");
        // Seeds one entry order in the status the first page lists, carrying the shared goods
        // line.
        InspectFlow.seed("erp/transactionorder/save", "{\"orderType\":\"5\",\"status\":\"1\",\"billNo\":\"RK-001\",\"sellerEntName\":\"冷链供货商\","
                + "\"sellerUniscid\":\"91100100MA00SELL01\",\"goodsNum\":1,\"orderTime\":\"2024-05-06 10:00:00\",\"vos\":[" + GOODS + "]}");

        ColdStorageManageTabActivity tabs = InspectFlow.open(tabs(81));
        RecyclerView waiting = page(tabs, 0);
        InspectFlow.waitForRows(waiting, 1);
        StartFlow.screenshot(tabs, "entry_check_list");
        InspectFlow.row(waiting, 0).performClick();
        EntryColdStorageApplyActivity apply = StartFlow.next(tabs, EntryColdStorageApplyActivity.class);
        InspectFlow.waitForText(apply, R.id.tv_goods_name, "冻虾仁");
        StartFlow.screenshot(apply, "entry_apply");
        // Scrolls to the bottom for a second screenshot of the lower part, then back to the top so
        // the following steps start from the same scroll position.
        apply.findViewById(R.id.mScrollView).scrollTo(0, 10000);
        StartFlow.screenshot(apply, "entry_apply-2");
        apply.findViewById(R.id.mScrollView).scrollTo(0, 0);
        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting before a verifier is entered must be refused with the toast asking for one.
        // The verifier and one site photo are then added before a retry.
        assertEquals("请输入核验人", StartFlow.toast());
        StartFlow.type(apply, R.id.et_checker, "孙核验");
        InspectFlow.addPhotos(apply, R.id.rv_scene_img, 1);
        Thread.sleep(1100); // 按钮防连点：两次点击相隔一秒以上
        apply.findViewById(R.id.btn_submit).performClick();
        StartFlow.clickDialog("确定");
        // The apply screen finishes once the confirmed check is saved. Only after that is the
        // second page refreshed to find the order.
        StartFlow.waitFor(() -> apply.isFinishing() ? 1 : null);

        RecyclerView entered = page(tabs, 1);
        InspectFlow.waitForRows(entered, 1);
        InspectFlow.row(entered, 0).performClick();
        EntryColdStorageApplyInfoActivity info = StartFlow.next(tabs, EntryColdStorageApplyInfoActivity.class);
        InspectFlow.waitForText(info, R.id.tv_checker, "孙核验");
        StartFlow.screenshot(info, "entry_apply_info");
        info.findViewById(R.id.mScrollView).scrollTo(0, 10000);
        StartFlow.screenshot(info, "entry_apply_info-2");
        info.findViewById(R.id.mScrollView).scrollTo(0, 0);
        StartFlow.click(info.getWindow().getDecorView(), "商品详情");
        ColdStorageGoodsInfoActivity goods = StartFlow.next(info, ColdStorageGoodsInfoActivity.class);
        // The order's batch is B0501, so the goods detail must show certificate RJ-0501 and not
        // RJ-0401 from batch B0401.
        InspectFlow.waitForText(goods, R.id.tv_rj_no, "RJ-0501");
        StartFlow.screenshot(goods, "cold_goods_info");
        goods.findViewById(R.id.mScrollView).scrollTo(0, 10000);
        StartFlow.screenshot(goods, "cold_goods_info-2");
        goods.findViewById(R.id.mScrollView).scrollTo(0, 0);
    }

    @Test
    public void exitCheck() throws Exception {
        InspectFlow.login("13900001206", "91872315WK55TPN851");
        // Seeds one outbound check in the status the first page of type 82 lists, with the shared
        // goods line in `listvo`.
        InspectFlow.seed("erp/outboundverification/save", "{\"status\":\"2\",\"billNo\":\"CK-001\",\"sellerEntName\":\"冷链客户\","
                + "\"sellerUniscid\":\"91100100MA00BUY001\",\"listvo\":[" + GOODS + "]}");

        ColdStorageManageTabActivity tabs = InspectFlow.open(tabs(82));
        RecyclerView waiting = page(tabs, 0);
        InspectFlow.waitForRows(waiting, 1);
        // 按企业名称搜索：别的名称为空，客户名称的一部分找回它
        searchNoneThenBack(waiting, "其他客户", "冷链");
        StartFlow.screenshot(tabs, "checkout_list");
        InspectFlow.row(waiting, 0).performClick();
        OutOfColdStorageApplyActivity apply = StartFlow.next(tabs, OutOfColdStorageApplyActivity.class);
        InspectFlow.waitForText(apply, R.id.tv_goods_name, "冻虾仁");
        StartFlow.screenshot(apply, "outbound_apply");
        apply.findViewById(R.id.mScrollView).scrollTo(0, 10000);
        StartFlow.screenshot(apply, "outbound_apply-2");
        apply.findViewById(R.id.mScrollView).scrollTo(0, 0);
        // Submits with no verifier entered and waits until some toast appears, since `toast`
        // yields null until one is shown. The message text is not checked here.
        StartFlow.click(apply.getWindow().getDecorView(), "提交");
        StartFlow.waitFor(StartFlow::toast);
        StartFlow.type(apply, R.id.et_checker, "周核验");
        // Two site photos are added; the attachment check at the end of the test relies on this
        // count.
        InspectFlow.addPhotos(apply, R.id.rv_scene_img, 2);
        Thread.sleep(1100); // 按钮防连点：两次点击相隔一秒以上
        apply.findViewById(R.id.btn_submit).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitFor(() -> apply.isFinishing() ? 1 : null);

        RecyclerView exited = page(tabs, 1);
        InspectFlow.waitForRows(exited, 1);
        InspectFlow.row(exited, 0).performClick();
        OutOfColdStorageApplyInfoActivity info = StartFlow.next(tabs, OutOfColdStorageApplyInfoActivity.class);
        InspectFlow.waitForText(info, R.id.tv_checker, "周核验");
        StartFlow.screenshot(info, "outbound_apply_info");
        info.findViewById(R.id.mScrollView).scrollTo(0, 10000);
        StartFlow.screenshot(info, "outbound_apply_info-2");
        info.findViewById(R.id.mScrollView).scrollTo(0, 0);
        // Reads the stored check straight from the backend. Its attachment field holds one
        // comma-separated entry per added photo, so two photos give a length of 2.
        assertEquals(2, InspectFlow.post("erp/outboundverification/page", "{\"param\":{\"status\":\"7\"}}").getAsJsonObject("data")
                .getAsJsonArray("records").get(0).getAsJsonObject().get("attachment").getAsString().split(",").length);
    }

    @Test
    public void entryListLoadsMoreAfterSearch() throws Exception {
        InspectFlow.login("13900001208", "91592898BQ35MDU161");
        // Seeds eleven entry orders, with bill numbers running from RK-10 to RK-110.
        for (int i = 0; i < 11; i++) {
            InspectFlow.seed("erp/transactionorder/save", "{\"orderType\":\"5\",\"status\":\"1\",\"billNo\":\"RK-1" + i
                    + "\",\"sellerEntName\":\"冷链供货商\",\"goodsNum\":1,\"vos\":[" + GOODS + "]}");
        }
        ColdStorageManageTabActivity tabs = InspectFlow.open(tabs(81));
        RecyclerView waiting = page(tabs, 0);
        // Only ten of the eleven orders load at first, so the list pages in tens and the eleventh
        // must come from a second page.
        InspectFlow.waitForRows(waiting, 10);
        // 搜一个没有的名称（到了最后一页），再搜回供货商：十一条分两页，滑到底上拉接上第二页
        View box = searchNoneThenBack(waiting, "其他供货商", "冷链");
        // Fetching row 9 lays out the list down to its last loaded row, so the following
        // `scrollBy` can reach the end.
        InspectFlow.row(waiting, 9);
        waiting.scrollBy(0, 100000);
        View refresh = box.findViewById(R.id.rl_status_refresh);
        // Simulates an upward drag on the refresh layout: down at y 400, move to 100, up at 100,
        // all with one timestamp. This 300-pixel pull at the end must load the second page and
        // bring the list to 11 rows.
        long now = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 100, e[1], 0));
        }
        InspectFlow.waitForRows(waiting, 11);
    }

    @Test
    public void checkListsAfterRecreate() throws Exception {
        InspectFlow.login("13900001209", "91847737QG99HVB884");
        InspectFlow.seed("erp/transactionorder/save", "{\"orderType\":\"5\",\"status\":\"1\",\"billNo\":\"RK-002\",\"sellerEntName\":\"冷链供货商\","
                + "\"goodsNum\":1,\"vos\":[" + GOODS + "]}");
        InspectFlow.seed("erp/outboundverification/save", "{\"status\":\"2\",\"billNo\":\"CK-002\",\"sellerEntName\":\"冷链客户\","
                + "\"listvo\":[" + GOODS + "]}");
        // 旋转屏幕：系统重建两个查验页，各页仍按自己的状态列出记录
        for (int type : new int[]{81, 82}) {
            // `recreate` rebuilds the tabbed screen the way the system does on rotation. Each type
            // must still list its own single seeded record after the rebuild.
            ColdStorageManageTabActivity tabs = Robolectric.buildActivity(ColdStorageManageTabActivity.class, tabs(type))
                    .setup().recreate().get();
            StartFlow.idle();
            InspectFlow.waitForRows(page(tabs, 0), 1);
        }
    }

    @Test
    public void stockAndShelfLife() throws Exception {
        InspectFlow.login("13900001207", "91129197VA80XNE925");
        // Seeds three stock items with a 20-day, 20-day and 365-day shelf life, produced 25, 15
        // and 5 days ago. That leaves -5, 5 and 360 days, so the warnings list must show two of
        // them, not the 360-day one.
        InspectFlow.seed("erp/stock/save", "{\"goodsName\":\"冻虾仁\",\"barcode\":\"6901234567890\",\"proDate\":\""
                + LocalDate.now().minusDays(25) + "\",\"shelfLife\":20,\"stockQuantity\":5,"
                + "\"sellerEntName\":\"冷链供货商\",\"sellerUniscid\":\"91100100MA00SELL01\"}");
        InspectFlow.seed("erp/stock/save", "{\"goodsName\":\"冻牛肉\",\"barcode\":\"6907654321098\",\"proDate\":\""
                + LocalDate.now().minusDays(15) + "\",\"shelfLife\":20,\"stockQuantity\":3,"
                + "\"sellerEntName\":\"冷链供货商\",\"sellerUniscid\":\"91100100MA00SELL01\"}");
        InspectFlow.seed("erp/stock/save", "{\"goodsName\":\"冻鸡腿\",\"barcode\":\"6901111111111\",\"proDate\":\""
                + LocalDate.now().minusDays(5) + "\",\"shelfLife\":365,\"stockQuantity\":8,"
                + "\"sellerEntName\":\"冷链供货商\",\"sellerUniscid\":\"91100100MA00SELL01\"}");

        ColdStorageStockListActivity stock = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(), ColdStorageStockListActivity.class));
        RecyclerView rows = stock.findViewById(R.id.rv_list);
        InspectFlow.waitForRows(rows, 3);
        StartFlow.screenshot(stock, "cold_stock");
        EditText search = stock.findViewById(R.id.et_search);
        search.setText("6907654321098");
        // The barcode search runs on the keyboard search action, which must narrow the stock to
        // the one matching item.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        InspectFlow.waitForRows(rows, 1);

        ShelfLifeWariningListActivity warnings = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(), ShelfLifeWariningListActivity.class));
        RecyclerView warned = warnings.findViewById(R.id.rv_list);
        InspectFlow.waitForRows(warned, 2);
        StartFlow.screenshot(warnings, "shelf_life_warning");
        View first = InspectFlow.row(warned, 0);
        assertEquals(View.VISIBLE, first.getVisibility());
        StartFlow.type(warnings, R.id.et_search, "冻虾仁");
        // Reloads page 1 with a page size of 10 using the name now in the search box. Only the
        // frozen shrimp warning may remain.
        warnings.loadList(1, 10);
        InspectFlow.waitForRows(warned, 1);
        assertEquals("冻虾仁", ((TextView) InspectFlow.row(warned, 0).findViewById(R.id.tv_product_name)).getText().toString());
    }
}
