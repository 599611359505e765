/*
 * Holds a list callback plus two ints and, on a status-layout retry, calls loadList on the
 * callback's enclosing activity with those values.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.MaterialUseListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class MaterialUseListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * The activity reached through this field's this$0 receives the loadList call.
     */
    public final MaterialUseListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout layout) {
        // Unlike the loadData listeners, this one calls loadList and ignores the layout argument.
        owner.this$0.loadList(start, end);
    }

    public MaterialUseListReloadListener(MaterialUseListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
