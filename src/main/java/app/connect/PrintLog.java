/*
 * Static logging utilities. File lines are appended to logFilePath with a timestamp, while the
 * Logcat methods return at once because isDebugEnabled returns false. initLogging sets both flags
 * and the path, then writes a start marker on a background thread. Calling it with false writes an
 * end marker and switches logging off. logToFile also serves as a switch, since a false argument
 * disables logging after its line is written. Many public methods are aliases that route to
 * logToFile or bytesToHex.
 */
package app.connect;

import android.os.Environment;
import android.util.Log;

import app.util3.StringHelper;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PrintLog {
    private static final String TAG = "Dascom";
    /**
     * loggingEnabled gates logToFile and fileLoggingEnabled gates appendToFile. The two flags are
     * checked independently.
     */
    public static boolean loggingEnabled; //log开关
    public static boolean fileLoggingEnabled; //文件输出
    public static String logFilePath;
    public static BufferedOutputStream logBufferedStream;
    public static FileOutputStream logFileStream;

    /**
     * Checks only fileLoggingEnabled. Each line has the form "yyyy-MM-dd HH:mm:ss : message", ends
     * in CRLF, and is appended rather than overwriting the file.
     */
    public static void appendToFile(String log) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateNew = sdf.format(date);
        if (isFileLoggingEnabled()) {
            FileIOUtils.writeFileFromString(logFilePath, StringHelper.concatFour(dateNew, " : ", log, "\r\n"), true);
        }
    }

    /**
     * Writes only while loggingEnabled is true. If Enabled is false, the written line becomes the
     * last one because both flags are then cleared.
     */
    public static void logToFile(String msg, boolean Enabled) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateNew = sdf.format(date);
        // When logging is already off, nothing is written and the Enabled=false switch-off is
        // skipped as well.
        if (isLoggingEnabled()) {
            FileIOUtils.writeFileFromString(logFilePath, StringHelper.concatFour(dateNew, " : ", msg, "\r\n"), true);
            if (!Enabled) {
                loggingEnabled = Enabled;
                fileLoggingEnabled = Enabled;
                stopLogging();
            }

        }

    }

    /**
     * Builds a fixed folder plus subDirectory under external storage. mkdirs creates any missing
     * parent folders, and the exists check skips folders that are already there.
     */
    public static void createLogDirectory(String subDirectory) {
        File uploadDir = new File(Environment.getExternalStorageDirectory() + "/DascomLog/" + subDirectory);
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }
    }

    /**
     * Always returns false, so debug, error, info, verbose and warn return before any stack walk.
     */
    private static boolean isDebugEnabled() {
        //log开关
        return false;
    }

    public static void debug(String message) {
        if (!isDebugEnabled()) return;
        StackTraceElement[] elements = StringHelper.getStackTraceElements();
        Log.d(TAG, formatMessage(elements, message));
    }

    public static void error(String message) {
        if (!isDebugEnabled()) return;
        StackTraceElement[] elements = StringHelper.getStackTraceElements();
        Log.e(TAG, formatMessage(elements, message));
    }

    /**
     * Reads the caller from index 1 of the array returned by StringHelper. The result has the form
     * "method -> message (File.java:line)".
     */
    private static String formatMessage(StackTraceElement[] elements, String message) {
        String fileName = elements[1].getFileName();
        String methodName = elements[1].getMethodName();
        int lineNumber = elements[1].getLineNumber();
        StringBuilder sb = StringHelper.newBuilderFour(methodName, " -> ", message, " (", fileName);
        String msg = sb.append(":").append(lineNumber).append(")").toString();
        return msg;
    }

    public static void info(String message) {
        if (!isDebugEnabled()) return;
        StackTraceElement[] elements = StringHelper.getStackTraceElements();
        Log.i(TAG, formatMessage(elements, message));
    }

    public static boolean isFileLoggingEnabled() {
        return fileLoggingEnabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * Returns null for null or empty input. Otherwise every byte becomes two lowercase hex digits
     * followed by a space, so {0x0A, 0xFF} gives "0a ff " with a trailing space.
     */
    public static String bytesToHex(byte[] bytes) {
        String hexStr = null;
        if (bytes != null && bytes.length > 0) {
            String[] hexArray = new String[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Masking maps a negative byte to 0..255, so -1 becomes 255 and then "ff" instead
                // of a sign-extended value.
                int iTmp = bytes[i] & 0xFF; // 把byte变为正整数
                // 把整数变为16进制的数,
                hexStr = Integer.toHexString(iTmp);
                if (hexStr.length() < 2) {
                    hexArray[i] = "0";
                }
                hexArray[i] = hexStr;
            }

            // 将char连接成String, 长度为1的从左边补上0
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < hexArray.length; i++) {
                // Pads one-digit values, so 10 ("a") becomes "0a ".
                if (hexArray[i].length() == 1) {
                    sb.append(StringHelper.newStringBuilder("0").append(hexArray[i]).append(" ").toString());
                } else {
                    sb.append(hexArray[i] + " ");
                }
            }
            hexStr = sb.toString();
        }
        return hexStr;
    }

    /**
     * Always returns true. With false, the end marker is written only if logging is currently on,
     * and both flags are then cleared.
     */
    public static boolean initLogging(boolean enableLogging, boolean enableFileLogging, String path) {
        if (!enableLogging) {
            logToFile("======end=========", enableLogging);
            return true;
        } else {
            loggingEnabled = enableLogging;
            fileLoggingEnabled = enableFileLogging;
            // The flags are set before the thread starts, so LogStarter sees loggingEnabled as
            // true and writes its marker.
            startFileLogging(path);
            return true;
        }
    }

    private static void startFileLogging(String path) {
        // The path is assigned before the thread starts, so the start marker goes to the new file.
        logFilePath = path;
        new Thread(new LogStarter()).start();
    }

    private static void stopLogging() {
    }

    public static void verbose(String message) {
        if (!isDebugEnabled()) return;
        StackTraceElement[] elements = StringHelper.getStackTraceElements();
        Log.v(TAG, formatMessage(elements, message));
    }

    public static void warn(String message) {
        if (!isDebugEnabled()) return;
        StackTraceElement[] elements = StringHelper.getStackTraceElements();
        Log.w(TAG, formatMessage(elements, message));
    }

    /**
     * 日志开启时写一行到日志文件
     */
    public static void log(String msg) {
        // Passes the current flag, so this call never switches logging off.
        logToFile(msg, isLoggingEnabled());
    }

    /**
     * 写一行到日志文件；enabled 为调用处取得的日志开关（tag、level、caller、isLoggingEnabled）
     */
    public static void log(String msg, boolean enabled) {
        // Passing false writes this line and then disables logging.
        logToFile(msg, enabled);
    }

    public static void trace(String msg, boolean enabled) {
        log(msg, enabled);
    }

    public static void print(String msg) {
        log(msg);
    }

    /**
     * 日志开关
     */
    public static boolean tag() {
        // tag, level, caller and isEnabled all return the same loggingEnabled flag.
        return isLoggingEnabled();
    }

    public static boolean level() {
        return isLoggingEnabled();
    }

    public static boolean caller() {
        return isLoggingEnabled();
    }

    public static boolean isEnabled() {
        return isLoggingEnabled();
    }

    /**
     * 字节的十六进制文本，见 bytesToHex
     */
    public static String bytesToString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String formatBytes(byte[] bytes) {
        return bytesToHex(bytes);
    }
}
