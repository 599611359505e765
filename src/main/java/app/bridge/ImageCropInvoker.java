package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.ImageCropActivity;

import java.io.File;

import l.o.b.d;

import r.b.b.c;
import r.b.c.b.e;

/**
 * desc   : 转发调用 ImageCropActivity.launch
 */
public class ImageCropInvoker extends r.b.c.b.a {

    public ImageCropInvoker(Object[] args) {
        super(args);
    }

    /**
     * Six slots: d, the file, two values through e.l, the listener, then c.
     */
    @Override
    public Object g(Object[] args) {
        ImageCropActivity.launch((d) a[0], (File) a[1], e.l(a[2]), e.l(a[3]), (ImageCropActivity.OnCropListener) a[4], (c) a[5]);
        return null;
    }
}
