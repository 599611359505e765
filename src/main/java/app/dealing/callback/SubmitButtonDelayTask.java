package app.dealing.callback;

import com.hjq.widget.view.SubmitButton;

// Task that calls showError(1000L) on the given submit button.
public final class SubmitButtonDelayTask implements Runnable {

    public final SubmitButton button;

    @Override
    public final void run() {
        // The 1000L argument is fixed; every run repeats the same call on one button.
        button.showError(1000L);
    }

    public SubmitButtonDelayTask(SubmitButton button) {
        this.button = button;
    }
}
