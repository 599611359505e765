package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.ImageCropActivity;

import java.io.File;

import l.o.b.d;

import r.b.b.c;
import r.b.c.b.e;

/**
 * desc   : 转发调用 ImageCropActivity.launchForResult
 */
public class ImageCropInvoker2 extends r.b.c.b.a {

    public ImageCropInvoker2(Object[] args) {
        super(args);
    }

    /**
     * Same six-slot layout as ImageCropInvoker, but calls launchForResult.
     */
    @Override
    public Object g(Object[] args) {
        ImageCropActivity.launchForResult((d) a[0], (File) a[1], e.l(a[2]), e.l(a[3]), (ImageCropActivity.OnCropListener) a[4], (c) a[5]);
        return null;
    }
}
