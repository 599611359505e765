package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ConfirmDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ConfirmListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quick-purchase confirmation: an order is found by its seller's name, its detail warns of a red
 * trace code and the order is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void searchWarnAndConfirm() throws Exception {
        Activity main = DealingFlow.login("13900000914", "91100100MA0000D914");
        DealingFlow.seed("erp/transactionorder/save", "{\"billNo\":\"20240105001\",\"sellerEntName\":\"批发企业\","
                + "\"listvo\":[{\"goodsName\":\"牛肉\",\"barcode\":\"6901234567896\",\"qrcodeColor\":\"3\",\"num\":\"2\"}]}");
        DealingFlow.seed("erp/transactionorder/save", "{\"billNo\":\"20240105002\",\"sellerEntName\":\"其他企业\",\"listvo\":[]}");

        ConfirmListActivity list = DealingFlow.open(ConfirmListActivity.newIntent(main, 0));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 2);
        StartFlow.type(list, R.id.et_search, "批发");
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        DealingFlow.waitRows(rows, 1);
        DealingFlow.clickRow(rows, 0);
        ConfirmDetailActivity detail = StartFlow.next(list, ConfirmDetailActivity.class);
        StartFlow.screenshot(detail, "confirm-detail");

        StartFlow.click(detail.getWindow().getDecorView(), "快速进货");
        StartFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? Boolean.TRUE : null);
        StartFlow.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "牛肉商品溯源码颜色为红码\n确定快速进货？");
        StartFlow.clickDialog("确定");
        StartFlow.waitFor(() -> detail.isFinishing() ? Boolean.TRUE : null);
        assertTrue(detail.isFinishing());
    }
}
