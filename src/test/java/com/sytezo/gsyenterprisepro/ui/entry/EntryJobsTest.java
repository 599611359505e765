/*
 * Each test logs in with its own account, seeds records straight into the backend store, drives
 * the imported-goods screens through Robolectric, and checks both the UI and the stored JSON. The
 * helpers share this flow. login seeds an account and signs in. seed builds a record from
 * key/value pairs, stamped with a new id and the logged-in enterprise's id. open builds an
 * activity and idles. firstName waits until a list holds an exact row count and returns its first
 * row's name view. Three tests open a row by walking up from that name view to the nearest
 * ancestor with a click listener.
 */
package com.sytezo.gsyenterprisepro.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.DealingFlow;
import com.sytezo.gsyenterprisepro.ui.entry.activity.EntryAddActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.EntryListActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.OutListActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.PouringSelectListActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.SupervisionListActivity;
import com.sytezo.gsyenterprisepro.ui.management.ManageFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Imported-goods jobs 9-12 against the stand-in: inflow list and certificate lookup, supervision
 * warehouse lists, outbound list and detail, outflow from a picked sales-outbound row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryJobsTest {

    @BeforeClass
    public static void startBackend() {
        // Called once before the tests; seed, the helpers and the assertions all reach the same
        // backend through StartFlow.backend().store().
        StartFlow.backend();
    }

    private static Activity login(String phone, String uniscid) throws Exception {
        // The account is seeded with the same fixed password that is typed below, so the login can
        // succeed.
        StartFlow.seedAccount(phone, "Entry123!", uniscid);
        Activity login = StartFlow.launch();
        StartFlow.type(login, R.id.et_login_phone, phone);
        StartFlow.type(login, R.id.et_login_password, "Entry123!");
        // The login button is found by its visible label on the decor view rather than by id; the
        // activity the login moves to is returned.
        StartFlow.click(login.getWindow().getDecorView(), "登录");
        return StartFlow.next(login);
    }

    /**
     * fields are read as alternating key and value, so seed(c, "goodsName", "x", "status", "2")
     * yields goodsName and status plus id and entId; an odd count makes fields[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static JsonObject seed(String collection, String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        // id and entId are added after the pairs, and addProperty replaces an existing key, so
        // they win over same-named pairs. entId comes from the logged-in enterprise and is parsed
        // as a long, so seed works only after login, and a non-numeric id throws
        // NumberFormatException.
        o.addProperty("id", StartFlow.backend().store().nextId());
        o.addProperty("entId", Long.parseLong(AppApplication.getEntInfo().getEntId()));
        // Tests keep the returned object and later change or read it (filingNo, vos,
        // receiveStatus), which relies on add returning the same instance the store keeps.
        return StartFlow.backend().store().add(collection, o);
    }

    private static <T extends Activity> T open(android.content.Intent intent, Class<T> type) {
        // setup() takes the activity through create, start and resume with the given intent; the
        // idle that follows runs work the activity posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartFlow.idle();
        return activity;
    }

    /** Waits for the count of rows in the list, lays it out and returns the first row's name. */
    private static TextView firstName(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        return StartFlow.waitFor(() -> {
            // Keeps returning null until an adapter exists and holds exactly count rows, so fewer
            // or more rows both keep waitFor polling.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != count) {
                return null;
            }
            // A RecyclerView creates view holders only during layout, so it is measured and laid
            // out at a fixed 1080 by 1920; without this, the holder for position 0 can be null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            // A missing holder yields null so waitFor tries again instead of failing on a row that
            // is not bound yet.
            return holder == null ? null : holder.itemView.findViewById(R.id.tv_name);
        });
    }

    /** Job 9: the inflow list searches by name; the add form looks the certificate up. */
    @Test
    public void inflow() throws Exception {
        Activity main = login("13900001109", "91615622BC69VWB60A");
        seed("cold/importedgoodsin", "goodsName", "冻牛肉", "inspectionCertificateNo", "110000221000000001");
        seed("cold/importedgoodsin", "goodsName", "冻虾", "inspectionCertificateNo", "120000221000000002");
        EntryListActivity list = open(EntryListActivity.newIntent(main), EntryListActivity.class);
        // Two rows before the search and exactly one after it show that the list was filtered by
        // the typed name.
        firstName(list, 2);
        StartFlow.type(list, R.id.et_search, "冻牛肉");
        list.<TextView>findViewById(R.id.et_search).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("冻牛肉", firstName(list, 1).getText().toString());

        MaterialListApi.RowBean goods = new MaterialListApi.RowBean();
        goods.goodsName = "冻牛肉";
        goods.barcode = "6900000000062";
        // The add form is opened with a goods row built in memory, with only name and barcode set,
        // instead of one picked from a list.
        EntryAddActivity add = open(EntryAddActivity.newIntent(main, goods), EntryAddActivity.class);
        // Submitting the empty form stops at the certificate-number check, and the test reads that
        // toast.
        StartFlow.click(add.getWindow().getDecorView(), "提交");
        assertEquals("请输入检验检验证明单号", StartFlow.toast());
        StartFlow.type(add, R.id.et_entry_no, "110000221000000001");
        StartFlow.idle();
        // The lookup fills the receiver and origin; the origin is then changed by hand, so the
        // save must carry the picked value rather than the looked-up one.
        add.findViewById(R.id.iv_entry_no).performClick();
        StartFlow.waitFor(() -> "某进口贸易有限公司".equals(add.<TextView>findViewById(R.id.et_receiver).getText().toString()) ? Boolean.TRUE : null);
        assertEquals("巴西", add.<TextView>findViewById(R.id.tv_origin).getText().toString());
        add.findViewById(R.id.tv_origin).performClick();
        StartFlow.clickDialog("阿根廷");
        add.findViewById(R.id.tv_entry_type).performClick();
        StartFlow.clickDialog("口岸");
        add.findViewById(R.id.tv_entry_port).performClick();
        StartFlow.clickDialog("青岛口岸");
        add.findViewById(R.id.tv_entry_date).performClick();
        // The date dialog is accepted without moving it, so the entryDate assertion below holds
        // for whatever date the dialog opens with.
        StartFlow.clickDialog(add.getString(R.string.common_confirm));
        StartFlow.type(add, R.id.et_entry_weight, "800");
        add.findViewById(R.id.tv_entry_cold).performClick();
        StartFlow.clickDialog("自有冷库");
        StartFlow.type(add, R.id.et_source_company, "某进口贸易有限公司");
        StartFlow.type(add, R.id.et_source_cold, "港区冷库");
        StartFlow.type(add, R.id.et_source_cold_company, "港区物流公司");
        // Attaches a photo to the disinfection list; the saved disinfectionCertificate is later
        // required not to start with http, so a relative path must be stored.
        ManageFlow.addPhoto(add, R.id.rv_disinfect);
        add.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(add.getString(R.string.common_confirm));
        StartFlow.waitForToast("商品流入添加成功");
        StartFlow.waitFor(() -> add.isFinishing() ? Boolean.TRUE : null);
        // Records are appended, so the last element is the one this form just created after the
        // two seeded ones.
        java.util.List<JsonObject> all = StartFlow.backend().store().all("cold/importedgoodsin");
        JsonObject saved = all.get(all.size() - 1);
        // The form shows names for origin and port, but the store holds codes; each assertion
        // compares the code saved for the picked label.
        assertEquals("ARG", saved.get("origin").getAsString());
        assertEquals("3", saved.get("inflowPort").getAsString());
        assertEquals("2022-01-10", saved.get("entryDate").getAsString());
        assertEquals(false, saved.get("disinfectionCertificate").getAsString().startsWith("http"));
        // 再打开：原产国和流入岸口按代码带上名称，表单可以再保存
        View row = (View) firstName(list, 2).getParent();
        // Climbs from the name view to the nearest ancestor with a click listener, stopping before
        // the RecyclerView, so the click reaches the row handler however deeply the name view is
        // nested; with no listener found, performClick just returns false.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity again = StartFlow.next(list);
        // The reopened form turns the stored codes back into names asynchronously, so the port
        // label is awaited before the origin is checked.
        StartFlow.waitFor(() -> "青岛口岸".equals(again.<TextView>findViewById(R.id.tv_entry_port).getText().toString()) ? Boolean.TRUE : null);
        assertEquals("阿根廷", again.<TextView>findViewById(R.id.tv_origin).getText().toString());
        DealingFlow.screenshots(again, "entry_add");
    }

    /** Job 10: applications and in-storage records are listed from their own collections. */
    @Test
    public void supervisionWarehouse() throws Exception {
        Activity main = login("13900001110", "91081832YU33OTO49L");
        // The two records sit in separate collections: the apply list (type 0) and the import list
        // (type 1) must each show exactly one row.
        seed("cold/centralizedsupervisionapply", "goodsName", "冻鸡翅", "status", "0", "entName", "某进口贸易有限公司",
                "uniscid", "91081832YU33OTO49L", "contact", "王五", "contactTel", "13900000003", "barcode", "6900000000055",
                "originName", "巴西", "entryPortName", "青岛口岸", "entryDate", "2022-01-10", "batchNumber", "B20220110", "containerNo", "MSKU1234567");
        seed("cold/centralizedsupervisionimport", "goodsName", "冻猪肉", "status", "2");
        SupervisionListActivity apply = open(SupervisionListActivity.newIntentWithType(main, 0), SupervisionListActivity.class);
        View row = (View) firstName(apply, 1).getParent();
        while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity add = StartFlow.next(apply);
        StartFlow.idle();
        add.findViewById(R.id.btn_next).performClick();
        // Submitting the untouched form stops at the first empty input, the expected arrival
        // count.
        assertEquals("请输入预计到达件数", StartFlow.toast());
        StartFlow.idle();
        // fields and ids are parallel: fields[i] goes into ids[i], and ids.length drives the loop.
        // The customs number here has 17 digits, one short, so the length check below fires.
        String[] fields = {"5", "20", "30", "某运输公司", "13900000001", "赣A12345", "李四", "13900000002", "110000221000000001",
                "12345678901234567", "HS2024001", "XD2024001"};
        int[] ids = {R.id.et_estimate_count, R.id.et_estimate_weight, R.id.et_estimate_area, R.id.et_transport_name,
                R.id.et_transport_phone, R.id.et_transport_car, R.id.et_driver_name, R.id.et_driver_phone, R.id.et_entry_no,
                R.id.et_customs_no, R.id.et_covid_no, R.id.et_disinfect_no};
        for (int i = 0; i < ids.length; i++) {
            StartFlow.type(add, ids[i], fields[i]);
        }
        // Each of the two time fields needs two confirmations in a row before it is set.
        for (int id : new int[]{R.id.tv_start_date, R.id.tv_end_date}) {
            add.findViewById(id).performClick();
            StartFlow.clickDialog(add.getString(R.string.common_confirm));
            StartFlow.clickDialog(add.getString(R.string.common_confirm));
        }
        // These four certificate dates each take a single confirmation.
        for (int id : new int[]{R.id.tv_entry_start_date, R.id.tv_customs_start_date, R.id.tv_covid_start_date, R.id.tv_disinfect_start_date}) {
            add.findViewById(id).performClick();
            StartFlow.clickDialog(add.getString(R.string.common_confirm));
        }
        for (int id : new int[]{R.id.rv_entry, R.id.rv_customs, R.id.rv_covid, R.id.rv_disinfect}) {
            ManageFlow.addPhoto(add, id);
        }
        // Screenshots are taken with the form fully filled, before the submission attempts.
        DealingFlow.screenshots(add, "supervision_add");
        add.findViewById(R.id.btn_next).performClick();
        // The 17-digit customs number is refused; after retyping it with 18 digits, submission
        // reaches its confirm dialog.
        assertEquals("请输入18位海关编号", StartFlow.toast());
        StartFlow.idle();
        StartFlow.type(add, R.id.et_customs_no, "123456789012345678");
        add.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(add.getString(R.string.common_confirm));
        StartFlow.waitForToast("提交报备单申请成功");
        JsonObject saved = StartFlow.backend().store().all("cold/centralizedsupervisionapply").get(0);
        assertEquals("123456789012345678", saved.get("customsCertificateNo").getAsString());
        assertEquals("5", saved.get("plannedNumber").getAsString());
        // expectArrivalTime is compared with the text shown in tv_end_date, so the test does not
        // depend on the dialog's default value.
        assertEquals(add.<TextView>findViewById(R.id.tv_end_date).getText().toString(), saved.get("expectArrivalTime").getAsString());
        assertEquals(false, saved.get("disinfectionPic").getAsString().startsWith("http"));
        SupervisionListActivity in = open(SupervisionListActivity.newIntentWithType(main, 1), SupervisionListActivity.class);
        assertEquals("冻猪肉", firstName(in, 1).getText().toString());
    }

    /** Job 11: only records sent out to the enterprise show in the outbound list. */
    @Test
    public void outbound() throws Exception {
        Activity main = login("13900001111", "91292494KW85UTV95K");
        // Only this record carries the logged-in enterprise's uniscid and a receiveStatus; with
        // the bare second record also present, the outbound list must still hold exactly one row.
        JsonObject out = seed("cold/centralizedsupervisionimport", "goodsName", "冻羊肉", "status", "2", "receiveStatus", "0",
                "barcode", "6900000000048", "entryDate", "2022-01-10", "inspectionCertificateNo", "130000221000000003",
                "entName", "某进口贸易有限公司", "uniscid", "91292494KW85UTV95K", "contact", "王五", "contactTel", "13900000003",
                "supplierEntName", "巴西肉类出口公司", "purchaseNum", "100", "minSaleUnitName", "箱", "originName", "巴西",
                "batchNumber", "B20220110", "entryPortName", "青岛口岸", "arrivedNumber", "100", "grossWeight", "800",
                "customsCertificateNo", "123456789012345678", "customsCertificateDate", "2022-01-08",
                "disinfectionNo", "XD2022001", "disinfectionDate", "2022-01-10");
        // filingNo gets the same element as id and is added after seeding, so it lands on the
        // object the store keeps.
        out.add("filingNo", out.get("id"));
        seed("cold/centralizedsupervisionimport", "goodsName", "冻鱼", "status", "2");
        OutListActivity list = open(OutListActivity.newIntent(main, 0), OutListActivity.class);
        View row = (View) firstName(list, 1).getParent();
        while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = StartFlow.next(list);
        // The detail fills asynchronously; the production date appearing marks the load as done
        // before screenshots are taken.
        StartFlow.waitFor(() -> "2022-01-10".equals(detail.<TextView>findViewById(R.id.tv_pro_date).getText().toString()) ? Boolean.TRUE : null);
        StartFlow.screenshot(detail, "out_detail");
        detail.findViewById(R.id.mScrollView).scrollTo(0, 300);
        StartFlow.screenshot(detail, "out_detail-2");
        // 10000 is past any content height; ScrollView.scrollTo clamps it to the bottom, and the
        // next call returns to the top.
        detail.findViewById(R.id.mScrollView).scrollTo(0, 10000);
        StartFlow.screenshot(detail, "out_detail-3");
        detail.findViewById(R.id.mScrollView).scrollTo(0, 0);
        detail.findViewById(R.id.btn_next).performClick();
        // Submitting before a cold storage is chosen is refused with that toast, and nothing is
        // saved.
        assertEquals("请选择接收冷库", StartFlow.toast());
        StartFlow.idle();
        detail.findViewById(R.id.tv_pro_date).performClick();
        StartFlow.clickDialog(detail.getString(R.string.common_confirm));
        // The production date is read from the screen after confirming, so the stored value can be
        // compared with what the user saw.
        String proDate = detail.<TextView>findViewById(R.id.tv_pro_date).getText().toString();
        detail.findViewById(R.id.tv_cold).performClick();
        StartFlow.clickDialog("自有冷库");
        detail.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(detail.getString(R.string.common_confirm));
        // 查不到入境检验报告：黄码，再确认一次才接收
        StartFlow.clickDialog("未查到该商品的入境检验检疫证明，是否继续？");
        StartFlow.clickDialog(detail.getString(R.string.common_confirm));
        StartFlow.waitForToast("接收成功");
        // These assertions read the seeded object itself, which reflects the receive update: the
        // status turns to "1" and, with own storage picked, coldStorageName is the logged-in
        // enterprise's name.
        assertEquals("1", out.get("receiveStatus").getAsString());
        assertEquals(proDate, out.get("proDate").getAsString());
        assertEquals(AppApplication.getEntInfo().getEntName(), out.get("coldStorageName").getAsString());
    }

    /** Job 12: a picked sales-outbound row opens the outflow form with its own date and batch. */
    @Test
    public void outflow() throws Exception {
        Activity main = login("13900001122", "91824686JU59LRQ69X");
        seed("erp/saleoutbound", "goodsName", "冻牛腩", "barcode", "6900000000031", "proDate", "2024-03-01",
                "batchNumber", "B20240301", "outboundTimes", "2024-03-05", "isImport", "1", "billNo", "CK9001", "buyerEntName", "杭州食品公司",
                "buyerUniscid", "91330100MA00HZ001X", "sellerEntName", "某进口贸易有限公司");
        // The licence record shares barcode and production date with the sales row, and its vos
        // list becomes the source of the entry number and disinfection picture.
        JsonObject licence = seed("erp/goodsorderlicense", "barcode", "6900000000031", "proDate", "2024-03-01");
        com.google.gson.JsonArray vos = new com.google.gson.JsonArray();
        // JsonParser.parseString is lenient, so unquoted keys and single-quoted values parse;
        // licNo later fills et_entry_no and picPath becomes disinfectionCertificate.
        vos.add(com.google.gson.JsonParser.parseString("{licType:'5',licNo:'110000221000000001',picPath:'coldChain/xd.jpg'}"));
        // vos is attached after seeding, which relies on seed returning the stored object.
        licence.add("vos", vos);
        PouringSelectListActivity select = open(PouringSelectListActivity.getStartIntent(main), PouringSelectListActivity.class);
        View row = (View) firstName(select, 1).getParent();
        while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity add = StartFlow.next(select);
        // Batch and date are on the form as soon as it opens, while the entry number arrives later
        // and is polled for.
        assertEquals("B20240301", add.<TextView>findViewById(R.id.et_batch).getText().toString());
        assertEquals("2024-03-01", add.<TextView>findViewById(R.id.tv_por_date).getText().toString());
        StartFlow.waitFor(() -> "110000221000000001".equals(add.<TextView>findViewById(R.id.et_entry_no).getText().toString()) ? Boolean.TRUE : null);
        add.findViewById(R.id.tv_cold).performClick();
        StartFlow.clickDialog("自有冷库");
        add.findViewById(R.id.tv_province).performClick();
        StartFlow.clickDialog("浙江省");
        StartFlow.type(add, R.id.et_buy_cold, "杭州冷库");
        StartFlow.type(add, R.id.et_buy_cold_ent, "杭州冷链物流公司");
        StartFlow.type(add, R.id.et_weight, "200");
        DealingFlow.screenshots(add, "pouring_add");
        add.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(add.getString(R.string.common_confirm));
        StartFlow.waitForToast("商品流出添加成功");
        JsonObject saved = StartFlow.backend().store().all("cold/importedgoodsout").get(0);
        assertEquals("2024-03-01", saved.get("proDate").getAsString());
        assertEquals("B20240301", saved.get("batchNumber").getAsString());
        // The picked province is stored as a code, not as its name.
        assertEquals("330000", saved.get("provinceTo").getAsString());
        // picPath from the licence's vos entry is saved unchanged as the disinfection certificate.
        assertEquals("coldChain/xd.jpg", saved.get("disinfectionCertificate").getAsString());
        Activity list = open(com.sytezo.gsyenterprisepro.ui.entry.activity.PouringListActivity.newIntent(main),
                com.sytezo.gsyenterprisepro.ui.entry.activity.PouringListActivity.class);
        assertEquals("冻牛腩", firstName(list, 1).getText().toString());
        // findViewHolderForAdapterPosition(0) is not null here because firstName has just laid the
        // list out and found a bound holder at that position.
        assertEquals("去向省份：浙江省", ((TextView) list.<RecyclerView>findViewById(R.id.rv_list)
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_province)).getText().toString());
        StartFlow.screenshot(list, "outflow-list");
        // After the list has loaded, the activity reports no dialog still showing.
        assertFalse(((com.sytezo.gsyenterprisepro.base.BaseActivity) list).isShowDialog());
    }
}
