/*
 * Keeps one process-wide concurrent queue and a volatile running flag. Both are reached through
 * static getters, so every thread sees the same instances. process appends one line to the file at
 * path, made of time, " : ", text and CRLF.
 */
package app.connect;

import com.blankj.utilcode.util.FileIOUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.util3.StringHelper;

/**
 * 日志写文件的队列：每项是（文件路径、时间、内容）三个字符串，QueueDrainer 在 running 时逐项写入
 */
public final class QueueService {

    private static final Queue<Object> queue = new ConcurrentLinkedQueue<>();
    private static volatile boolean running = true;

    private QueueService() {
    }

    public static Queue<Object> getQueue() {
        return queue;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * 把一行 "时间 : 内容" 追加到文件
     */
    public static void process(String path, String time, String text) {
        // The final true selects append mode, so lines already in the file are kept.
        FileIOUtils.writeFileFromString(path, StringHelper.concatFour(time, " : ", text, "\r\n"), true);
    }
}
