/*
 * No-op Runnable shared through one static instance, so callers need not allocate.
 */
package app.ui.status.callbacks;

/**
 *    desc   :  空任务
 */
public final class EmptyRunnable4 implements Runnable {

    public static final EmptyRunnable4 instance = new EmptyRunnable4();

    @Override
    public final void run() {
    }
}
