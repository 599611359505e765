/*
 * Checks the sampling statistics of an enterprise whose data the backend already holds for its
 * credit code, so nothing is seeded. After login the statistics screen loads its product and year
 * lists, and a screenshot is taken once both are filled. The year detail is then opened the way
 * the year list's click would open it: the first row of the backend's failed-item reply is parsed
 * by Gson into a RowBean and passed as the "data" extra. The tall 360x2400dp configuration and
 * native graphics let the lists lay out fully and render into the screenshots.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.FoodCheckDataStaticActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.FoodCheckOffGradeListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.YearFoodCheckOffGradeDataBeanApi;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sampling statistics of the logged-in enterprise: the trend, the failed sub-classes and the
 * years show; a year opens with its failed items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class FoodCheckTest {

    /**
     * Starts the backend once, before the login below needs it.
     */
    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void trendPiesAndYears() throws Exception {
        // 抽检数据按信用代码来自登记信息（该企业 2023 年有一批不合格）
        InspectFlow.login("13900001204", "91100100MA00000153");
        // Opened by intent after login, so the requests carry the enterprise's session.
        FoodCheckDataStaticActivity stats = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(), FoodCheckDataStaticActivity.class));
        RecyclerView products = stats.findViewById(R.id.rv_product_list);
        RecyclerView years = stats.findViewById(R.id.rv_year_list);
        // Two product sub-classes and three years are what the backend holds for this credit code;
        // both waits must pass before the screenshot.
        InspectFlow.waitForRows(products, 2);
        InspectFlow.waitForRows(years, 3);
        StartFlow.screenshot(stats, "food-check-stats");


        // 点开一年：不合格详情（用年份列表那一行的数据，如同列表的点击）
        YearFoodCheckOffGradeDataBeanApi.RowBean first = new Gson().fromJson(InspectFlow.post(
                "share/stBbEntInfo/getBhglInfoByUniscid?uniscid=91100100MA00000153", "{}").getAsJsonArray("data").get(0),
                YearFoodCheckOffGradeDataBeanApi.RowBean.class);
        // The RowBean under "data" is all the year screen gets, so the year label and failed rows
        // come from it and its own request.
        FoodCheckOffGradeListActivity year = InspectFlow.open(new Intent(RuntimeEnvironment.getApplication(),
                FoodCheckOffGradeListActivity.class).putExtra("data", first));
        RecyclerView failed = year.findViewById(R.id.rv_list);
        // The reply holds two failed items for that year.
        InspectFlow.waitForRows(failed, 2);
        assertEquals("年份：2023年", ((TextView) year.findViewById(R.id.tv_year)).getText().toString());
        // Checks the second row; row() lays the list out at 1080x1920 when that row has no holder
        // yet.
        assertEquals("CY2023000001", ((TextView) InspectFlow.row(failed, 1).findViewById(R.id.tv_no)).getText().toString());
        // Taken after the assertions, so the image shows the checked state.
        StartFlow.screenshot(year, "food-check-year");
    }
}
