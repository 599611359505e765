package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.VideoSelectActivity;

import l.o.b.d;

import r.b.b.c;
import r.b.c.b.e;

/**
 * desc   : 转发调用 VideoSelectActivity.launchForResult
 */
public class VideoSelectInvoker2 extends r.b.c.b.a {

    public VideoSelectInvoker2(Object[] args) {
        super(args);
    }

    /**
     * Same slot layout as VideoSelectInvoker, but calls launchForResult; slot 1 passes through
     * e.l.
     */
    @Override
    public Object g(Object[] args) {
        VideoSelectActivity.launchForResult((d) a[0], e.l(a[1]), (VideoSelectActivity.OnVideoSelectListener) a[2], (c) a[3]);
        return null;
    }
}
