/*
 * No-op Runnable shared through one static instance, so callers need not allocate.
 */
package app.ui.status.callbacks;

/**
 *    desc   :  空任务
 */
public final class EmptyRunnable2 implements Runnable {

    public static final EmptyRunnable2 instance = new EmptyRunnable2();

    @Override
    public final void run() {
    }
}
