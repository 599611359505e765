/*
 * Writes the start marker to the log file on a background thread, passing the current flag so
 * logging stays on.
 */
package app.connect;

public final class LogStarter implements Runnable {
    @Override
    public void run() {
        try {
            PrintLog.logToFile("======start=======", PrintLog.isLoggingEnabled());
        } catch (Exception e) {
            e.toString();
        }
    }
}
