package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.CameraActivity;

import l.o.b.d;

import r.b.b.c;
import r.b.c.b.e;

/**
 * desc   : 转发调用 CameraActivity.launch
 */
public class CameraInvoker extends r.b.c.b.a {

    public CameraInvoker(Object[] args) {
        super(args);
    }

    /**
     * Slot 1 goes through e.b, unlike the video invokers, which use e.l.
     */
    @Override
    public Object g(Object[] args) {
        CameraActivity.launch((d) a[0], e.b(a[1]), (CameraActivity.OnCameraListener) a[2], (c) a[3]);
        return null;
    }
}
