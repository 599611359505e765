/*
 * No-op Runnable shared through one static instance, so callers need not allocate.
 */
package app.ui.status.callbacks;

/**
 *    desc   :  空任务
 */
public final class EmptyRunnable implements Runnable {

    public static final EmptyRunnable instance = new EmptyRunnable();

    @Override
    public final void run() {
    }
}
