/*
 * Switches to a second enterprise of the same account from the enterprise list. The second
 * enterprise is seeded and its id added to the user record. Picking it shows a confirmation toast
 * and closes the list. The app's current enterprise info then carries the new id and name.
 */
package com.sytezo.gsyenterprisepro.ui.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.management.activity.EntListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Switching enterprise (from the mine tab): the account's enterprises are listed; picking another
 * one takes a token for it and makes it the current enterprise.
 */
@RunWith(RobolectricTestRunner.class)
public class EntListActivityTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void switchesToTheOtherEnterprise() throws Exception {
        Activity main = ManageFlow.login("13900001101", "91672534EB37KSF81V");
        String first = AppApplication.getEntInfo().getEntId();
        // a second enterprise of the same account
        JsonObject ent = new JsonObject();
        ent.addProperty("uniscid", "91100100MA00ENT02X");
        ent.addProperty("entName", "第二企业");
        ent.addProperty("entType", "2");
        // The new enterprise's store id is taken from the record seed returns.
        JsonObject saved = ManageFlow.seed("enter/entinfo", first, ent);
        // Adds the new id to the entIds array of the user with this phone, so the account's list
        // includes the second enterprise.
        for (JsonObject user : StartFlow.backend().store().all("admin/user")) {
            if ("13900001101".equals(user.get("phone").getAsString())) {
                user.getAsJsonArray("entIds").add(saved.get("id").getAsString());
            }
        }

        EntListActivity list = ManageFlow.open(EntListActivity.newIntent(main));
        View root = list.getWindow().getDecorView();
        StartFlow.click(root, "第二企业");
        StartFlow.waitForToast("切换成功");
        // Polls until the list finishes after the switch.
        StartFlow.waitFor(() -> list.isFinishing() ? Boolean.TRUE : null);

        assertNotEquals(first, AppApplication.getEntInfo().getEntId());
        assertEquals("第二企业", AppApplication.getEntInfo().getEntName());
    }
}
