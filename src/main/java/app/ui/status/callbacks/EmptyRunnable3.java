/*
 * No-op Runnable shared through one static instance, so callers need not allocate.
 */
package app.ui.status.callbacks;

/**
 *    desc   :  空任务
 */
public final class EmptyRunnable3 implements Runnable {

    public static final EmptyRunnable3 instance = new EmptyRunnable3();

    @Override
    public final void run() {
    }
}
