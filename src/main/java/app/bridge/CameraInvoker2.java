package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.CameraActivity;

import l.o.b.d;

import r.b.b.c;
import r.b.c.b.e;

/**
 * desc   : 转发调用 CameraActivity.launchForResult
 */
public class CameraInvoker2 extends r.b.c.b.a {

    public CameraInvoker2(Object[] args) {
        super(args);
    }

    /**
     * Same slots as CameraInvoker, but calls launchForResult; slot 1 goes through e.b.
     */
    @Override
    public Object g(Object[] args) {
        CameraActivity.launchForResult((d) a[0], e.b(a[1]), (CameraActivity.OnCameraListener) a[2], (c) a[3]);
        return null;
    }
}
