package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

import l.o.b.d;

import r.b.b.c;
import r.b.c.b.e;

public class ImageSelectPickTask extends r.b.c.b.a {
    public ImageSelectPickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) {
        Object[] state = this.a;
        // The state array must hold four values in this order, matching the casts, or they throw.
        ImageSelectActivity.pick((d) state[0], e.l(state[1]), (ImageSelectActivity.ImageSelectListener) state[2], (c) state[3]);
        return null;
    }
}
