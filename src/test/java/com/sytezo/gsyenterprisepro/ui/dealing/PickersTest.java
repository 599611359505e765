/*
 * Checks that the list pickers hand their picked row back to the caller through the activity
 * result, and that the map picker's search box leads to a place search. Two enterprises are
 * seeded, a cold store and a market. The plain enterprise list, the cold store list filtered by
 * type and the market list are each opened, their first row tapped, and the serialized bean read
 * from the result intent. The places the search can list are set through the amap.pois property
 * before the map screen opens, and the property is cleared at the end.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.activity.common.AmapSearchActivity;
import com.sytezo.gsyenterprisepro.ui.activity.common.AmapSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.EntListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.NpEntListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.EntListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.NpMarketListApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pickers: the enterprise list, the cold-store list and the market list hand the picked row back
 * to their caller; the map picker's search box opens the place search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void pickEnterpriseAndMarket() throws Exception {
        Activity main = DealingFlow.login("13900000915", "91100100MA0000D915");
        // Its entType, 4, is the value the cold store picker below filters on.
        DealingFlow.seed("enter/entinfo/save", "{\"entName\":\"冷库企业\",\"uniscid\":\"91100100MA0000CLD1\",\"entType\":\"4\"}");
        DealingFlow.seed("enter/entinfo/save", "{\"entName\":\"农贸市场甲\",\"uniscid\":\"91100100MA0000MKT1\",\"entType\":\"2\",\"businessType\":\"11,14\",\"contactTel\":\"0791-88880001\",\"businessAddr\":\"南昌市青山湖区农贸路1号\"}");

        EntListActivity ents = DealingFlow.open(EntListActivity.newIntent(main, true));
        RecyclerView rows = ents.findViewById(R.id.rv_list);
        // The row count is not fixed; only the market's place as the first row is checked.
        StartFlow.waitFor(() -> rows.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null);
        DealingFlow.clickRow(rows, 0);
        // The result is read from the shadow: RESULT_OK, with the row under the bean extra.
        Intent picked = shadowOf(ents).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(ents).getResultCode());
        EntListApi.RowBean ent = (EntListApi.RowBean) picked.getSerializableExtra("bean");
        assertEquals("农贸市场甲", ent.entName);

        // the cold-store picker lists cold stores only
        EntListActivity colds = DealingFlow.open(EntListActivity.newIntent(main, "冷库选择", "4", true));
        DealingFlow.waitRows(colds.findViewById(R.id.rv_list), 1);
        DealingFlow.clickRow(colds.findViewById(R.id.rv_list), 0);
        assertEquals("冷库企业", ((EntListApi.RowBean) shadowOf(colds).getResultIntent().getSerializableExtra("bean")).entName);

        // the market list lists markets only (not the user's own enterprise nor the cold store)
        NpEntListActivity markets = DealingFlow.open(new Intent(main, NpEntListActivity.class));
        RecyclerView marketRows = markets.findViewById(R.id.rv_list);
        DealingFlow.waitRows(marketRows, 1);
        StartFlow.screenshot(markets, "market-list");
        DealingFlow.clickRow(marketRows, 0);
        NpMarketListApi.RowBean market = (NpMarketListApi.RowBean) shadowOf(markets).getResultIntent().getSerializableExtra("NpMarket");
        assertEquals("农贸市场甲", market.entName);

        // the map picker's search box opens the place search, which lists the places named like the word typed
        System.setProperty("amap.pois", "p1|西湖公园|杭州市西湖区北山街|30.25|120.15");
        AmapSelectActivity map = DealingFlow.open(AmapSelectActivity.createIntent(main, "选择经纬度"));
        // The search box starts the search screen rather than searching in place.
        map.findViewById(R.id.tv_search).performClick();
        AmapSearchActivity search = StartFlow.next(map, AmapSearchActivity.class);
        StartFlow.type(search, R.id.et_search, "公园");
        DealingFlow.waitRows(search.findViewById(R.id.mRecyclerView), 1);
        StartFlow.screenshot(search, "amap_search");
        // System properties are JVM-wide, so clearing this one keeps the place list from reaching
        // later tests.
        System.clearProperty("amap.pois");
    }
}
