package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;

import java.util.List;

import r.b.b.c;
import r.b.c.b.e;

/**
 * desc   : 转发调用 ImagePreviewActivity.launch
 */
public class ImagePreviewInvoker extends r.b.c.b.a {

    public ImagePreviewInvoker(Object[] args) {
        super(args);
    }

    /**
     * Slots are the context, the list, one value through e.l, then c.
     */
    @Override
    public Object g(Object[] args) {
        ImagePreviewActivity.launch((Context) a[0], (List) a[1], e.l(a[2]), (c) a[3]);
        return null;
    }
}
