/*
 * Turns a module type and a feature id into a screen launch started from the given BaseActivity.
 * openModule branches on the type first, then on the id inside that type. Each id either calls
 * launchActivity for a plain launch with no extras, builds an intent through a factory method that
 * takes an extra argument, or calls a static start helper on the target activity. Only the
 * enterprise-info entry reads shared application state before it launches. The class holds no
 * state of its own, so calls can come in any order.
 */
package app.icons;

import android.content.Intent;

import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.activity.GsyRegisterActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DisinfectEntRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.GoodsHandleListActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.ProducerRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.RetrieveEntRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.SupplierRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageManageTabActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageStockListActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ShelfLifeWariningListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsedListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.FoodSampleListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MonthReportInfoListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MorningCheckListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.TablewareDisinfectListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WasteMaterialListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WeekCheckInfoListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.AppointCheckinTabActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ConfirmListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.MaterialSaleListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.MaterialUseListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductSaleListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ReduceListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.StockListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceListActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.EntryListActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.OutListActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.PouringListActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.SupervisionListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.ExamRemindListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.ExamTaskListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.FoodCheckDataStaticActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SchoolInspectRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemInspectRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.CaptureListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.CheckListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.DailyControlActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.EmployeeListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.ExamListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.ShopVideoActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.StudyListActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.WarningListActivity;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.toast.ToastUtils;

/**
 * Activity 路由
 */

public class ActivityRouter {

    /**
     * 按模块类型和功能ID打开对应页面。
     * @param type 模块类型，只处理 2 和 3
     * @param id 模块中的功能ID
     */
    public static void openModule(BaseActivity context, int type, int id) {
        // Only types 2 and 3 have branches, so any other type returns without doing anything. An
        // id that no inner case matches also does nothing, so an unknown pair such as type 2 with
        // id 99 is ignored silently.
        switch (type) {
            case 2:
                switch (id) {
                    case 28:
                        // This screen is opened through its own intent factory with the argument 0
                        // rather than through launchActivity, so the extra it needs is set on the
                        // intent.
                        context.startActivity(StockListActivity.newSelectIntent(context, 0));
                        break;
                    case 21:
                        // Ids 21 and 29 open the same list activity: 21 with a bare intent, 29
                        // through createIntent with the argument 1.
                        launchActivity(context, RestockListActivity.class);
                        break;
                    case 29:
                        context.startActivity(RestockListActivity.createIntent(context, 1));
                        break;
                    case 27:
                        context.startActivity(ConfirmListActivity.newIntent(context, 0));
                        break;
                    case 22:
                        launchActivity(context, MaterialUseListActivity.class);
                        break;
                    case 23:
                        launchActivity(context, ProductListActivity.class);
                        break;
                    case 24:
                        launchActivity(context, ProductSaleListActivity.class);
                        break;
                    case 25:
                        launchActivity(context, TraceListActivity.class);
                        break;
                    case 26:
                        launchActivity(context, ReduceListActivity.class);
                        break;
                    case 110:
                        // MaterialRecordListActivity serves five ids, each with its own argument
                        // to newIntentWithType: 110 passes 7, 14 passes 0, 15 passes 5, 16 passes
                        // 1 and 19 passes 6.
                        context.startActivity(MaterialRecordListActivity.newIntentWithType(context, 7));
                        break;
                    case 51:
                        launchActivity(context, EntryListActivity.class);
                        break;
                    case 52:
                        launchActivity(context, SupervisionListActivity.class);
                        break;
                    case 53:
                        // Id 52 opens this activity with a plain intent, while id 53 opens it
                        // through newIntentWithType with 1.
                        context.startActivity(SupervisionListActivity.newIntentWithType(context, 1));
                        break;
                    case 54:
                        launchActivity(context, OutListActivity.class);
                        break;
                    case 55:
                        launchActivity(context, PouringListActivity.class);
                        break;
                    case 11:
                        launchActivity(context, ProducerRecordListActivity.class);
                        break;
                    case 12:
                        launchActivity(context, SupplierRecordListActivity.class);
                        break;
                    case 13:
                        launchActivity(context, DistributorsRecordListActivity.class);
                        break;
                    case 14:
                        context.startActivity(MaterialRecordListActivity.newIntentWithType(context, 0));
                        break;
                    case 15:
                        context.startActivity(MaterialRecordListActivity.newIntentWithType(context, 5));
                        break;
                    case 16:
                        context.startActivity(MaterialRecordListActivity.newIntentWithType(context, 1));
                        break;
                    case 17:
                        launchActivity(context, DisinfectEntRecordListActivity.class);
                        break;
                    case 18:
                        launchActivity(context, RetrieveEntRecordListActivity.class);
                        break;
                    case 19:
                        context.startActivity(MaterialRecordListActivity.newIntentWithType(context, 6));


                        break;

                    case 210:
                        // Id 24 opens ProductSaleListActivity plainly, and id 210 opens it through
                        // createIntentWithType with 1.
                        context.startActivity(ProductSaleListActivity.createIntentWithType(context, 1));

                        break;
                    case 211:
                        // Ids 211 and 212 share MaterialSaleListActivity and differ only in the
                        // argument, 3 or 2.
                        context.startActivity(MaterialSaleListActivity.newIntent(context, 3));

                        break;
                    case 212:
                        context.startActivity(MaterialSaleListActivity.newIntent(context, 2));

                        break;
                    case 213:
                        // Id 213 does the same launch as id 23, a plain ProductListActivity
                        // intent.
                        launchActivity(context, ProductListActivity.class);

                        break;
                    case 214:
                        launchActivity(context, AppointCheckinTabActivity.class);

                        break;
                }
                // Without this break, control would fall into case 3 and run the type-3 switch on
                // the same id. For example, type 2 with id 42 would then open
                // EmployeeListActivity.
                break;
            case 3:
                switch (id) {
                    case 49:
                        // The ids in this block do not overlap with those under type 2, but they
                        // are read only when type is 3.
                        launchActivity(context, DailyControlActivity.class);
                        break;
                    case 41:
                        // 企业信息
                        if (AppApplication.getEntInfo() == null) {
                            ToastUtils.show("企业信息错误");
                            return;
                        }

                        // The constant is compared on the left so that a null flag counts as "not
                        // 0" and is refused with the toast. The return ends openModule at once, so
                        // no screen opens after either toast.
                        if (!"0".equals(AppApplication.getEntInfo().getChangFlag())) {
                            ToastUtils.show("企业信息变更中，请等待审核通过再操作！");
                            return;
                        }
                        // The launch is reached only after both checks pass. It passes the
                        // entity's id and true to the detail intent factory, and reads the
                        // application-level info again on each call instead of keeping a local
                        // copy.
                        context.startActivity(GsyRegisterActivity.createDetailIntent(context,
                                AppApplication.getEntInfo().getEntId(), true));

                        break;
                    case 42:
                        launchActivity(context, EmployeeListActivity.class);
                        break;
                    case 43:
                        launchActivity(context, CheckListActivity.class);
                        break;
                    case 44:
                        launchActivity(context, WarningListActivity.class);
                        break;
                    case 46:
                        launchActivity(context, ShopVideoActivity.class);
                        break;
                    case 47:
                        launchActivity(context, StudyListActivity.class);

                        break;

                    case 48:
                        launchActivity(context, ExamListActivity.class);
                        break;

                    case 71:
                        launchActivity(context, AdditivesUsedListActivity.class);
                        break;
                    case 72:
                        launchActivity(context, WasteMaterialListActivity.class);
                        break;
                    case 73:
                        launchActivity(context, TablewareDisinfectListActivity.class);
                        break;
                    case 74:
                        launchActivity(context, MorningCheckListActivity.class);
                        break;
                    case 75:
                        launchActivity(context, FoodSampleListActivity.class);
                        break;
                    case 76:
                        launchActivity(context, PlaceDisinfectListActivity.class);
                        break;

                    case 410:
                        launchActivity(context, WeekCheckInfoListActivity.class);
                        break;
                    case 411:
                        launchActivity(context, MonthReportInfoListActivity.class);
                        break;

                    case 82:
                        // Ids 81 and 82 open the same tab activity and forward the id itself as
                        // its argument, so the activity gets 81 or 82 unchanged.
                        ColdStorageManageTabActivity.start(context, 82);
                        break;
                    case 81:
                        ColdStorageManageTabActivity.start(context, 81);
                        break;
                    case 83:
                        launchActivity(context, ColdStorageStockListActivity.class);
                        break;

                    case 84:
                        launchActivity(context, ShelfLifeWariningListActivity.class);
                        break;

                    case 31:
                        // Ids 31 to 34 map onto GoodsHandleListActivity with the id minus 30 as
                        // its argument. For example, id 33 passes 3.
                        context.startActivity(GoodsHandleListActivity.createIntent(context, 1));
                        break;
                    case 32:
                        context.startActivity(GoodsHandleListActivity.createIntent(context, 2));
                        break;
                    case 33:
                        context.startActivity(GoodsHandleListActivity.createIntent(context, 3));
                        break;
                    case 34:
                        context.startActivity(GoodsHandleListActivity.createIntent(context, 4));
                        break;

                    case 61:
                        launchActivity(context, CaptureListActivity.class);
                        break;
                    case 62:
                        // Ids 62, 63 and 64 share one activity, and each passes a different type
                        // constant defined on that activity.
                        SchoolInspectRecordListActivity.start(context,
                                SchoolInspectRecordListActivity.TYPE_DAILY);
                        break;
                    case 63:
                        SchoolInspectRecordListActivity.start(context,
                                SchoolInspectRecordListActivity.TYPE_SCHOOL);
                        break;
                    case 64:
                        SchoolInspectRecordListActivity.start(context,
                                SchoolInspectRecordListActivity.TYPE_FLIGHT);
                        break;
                    case 65:
                        // Ids 65 to 68 use the activities' own static launch helpers, so the
                        // intent is built inside those classes and not here.
                        SystemInspectRecordListActivity.launch(context);
                        break;
                    case 66:
                        ExamTaskListActivity.start(context);
                        break;
                    case 67:
                        ExamRemindListActivity.start(context);
                        break;
                    case 68:
                        // The string "100" is passed to the helper exactly as written.
                        FoodCheckDataStaticActivity.start(context, "100");
                        break;

                    default:
                        // An unmatched type-3 id ends here without a launch or a message.
                        break;
                }
                // This break ends the type-3 branch.
                break;
        }
    }


    /**
     * Builds an explicit intent for the given class with no extras and no flags, and starts it
     * from the calling activity. The bound on the class parameter limits it to BaseActivity
     * subclasses, so openModule routes through here only for screens that need no arguments.
     */
    public static void launchActivity(BaseActivity context,
                                      Class<? extends BaseActivity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }

}
