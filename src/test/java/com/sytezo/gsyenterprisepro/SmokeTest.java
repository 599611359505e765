package com.sytezo.gsyenterprisepro;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void name() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertEquals("企业端", c.getString(R.string.app_name));
        new androidx.appcompat.app.AppCompatActivity();
    }
}
