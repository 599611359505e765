// Stand-in for lib_zxing (com.uuzuche.lib_zxing), a camera scanner that cannot run here:
// CaptureActivity. It "scans" the code that the system property "zxing.scan.result" holds (a test or
// the start command sets it); without one the scan is cancelled.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 扫码界面：读到码就以 RESULT_OK 返回，extra "result_type" 为 1（成功），"result_string" 为码的内容
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = System.getProperty("zxing.scan.result");
        if (TextUtils.isEmpty(code)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", code));
        }
        finish();
    }
}
