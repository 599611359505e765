// Stand-in for Huawei ScanKit (com.huawei.hms.hmsscankit), a camera service that cannot run here:
// ScanKitActivity, the scan screen. It "scans" the code that the system property "hms.scan.result"
// holds (a test or the start command sets it); without one the scan is cancelled.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * 扫码界面：读到码就以 RESULT_OK 返回 HmsScan，否则 RESULT_CANCELED
 */
public class ScanKitActivity extends Activity {

    static final String EXTRA_SCAN_TYPES = "scan_types";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = System.getProperty("hms.scan.result");
        if (TextUtils.isEmpty(code)) {
            setResult(RESULT_CANCELED);
        } else {
            // 码制取请求里最低的一位
            int types = getIntent().getIntExtra(EXTRA_SCAN_TYPES, HmsScan.QRCODE_SCAN_TYPE);
            setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(Integer.lowestOneBit(types), code)));
        }
        finish();
    }
}
