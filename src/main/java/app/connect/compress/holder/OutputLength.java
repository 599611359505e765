/*
 * Mutable holder through which compress returns the number of bytes it wrote.
 */
package app.connect.compress.holder;

/**
 * 压缩结果的长度（输出参数）
 */
public final class OutputLength {

    public int value;
}
