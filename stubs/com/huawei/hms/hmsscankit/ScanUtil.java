// Stand-in for Huawei ScanKit (com.huawei.hms.hmsscankit), a camera service that cannot run here:
// ScanUtil. startScan opens ScanKitActivity, which answers with the code that the system property
// "hms.scan.result" holds.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 扫码入口：结果回到调用方的 onActivityResult，键为 RESULT
 */
public class ScanUtil {

    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;

    /** 打开扫码界面 */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class)
                .putExtra(ScanKitActivity.EXTRA_SCAN_TYPES, options.getScanTypes()), requestCode);
        return SUCCESS;
    }
}
