package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsedListActivity;

// Runs the wrapped method body with the activity and join point kept in the closure state
public class AdditivesUsedListCommand extends r.b.c.b.a {
    public AdditivesUsedListCommand(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object g(Object[] objArr) {
        Object[] state = a;
        AdditivesUsedListActivity.runBody(
                (AdditivesUsedListActivity) state[0],
                (r.b.b.c) state[1]);
        return null;
    }
}
