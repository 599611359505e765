package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.VideoSelectActivity;

import l.o.b.d;

import r.b.b.c;
import r.b.c.b.e;

/**
 * desc   : 转发调用 VideoSelectActivity.launch
 */
public class VideoSelectInvoker extends r.b.c.b.a {

    public VideoSelectInvoker(Object[] args) {
        super(args);
    }

    /**
     * Slot 1 is converted by e.l before launch; slots 0, 2 and 3 are cast.
     */
    @Override
    public Object g(Object[] args) {
        VideoSelectActivity.launch((d) a[0], e.l(a[1]), (VideoSelectActivity.OnVideoSelectListener) a[2], (c) a[3]);
        return null;
    }
}
