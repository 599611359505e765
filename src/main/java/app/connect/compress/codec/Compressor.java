package app.connect.compress.codec;

import app.connect.compress.holder.OutputLength;

/**
 * LZO1X 格式的压缩：输出一段 LZO1X 数据流，打印机解压。这里把整段数据作为字面量写出（不找重复串），
 * 输出最长为 in + in / 16 + 64 + 3
 */
public final class Compressor {

    private Compressor() {
    }

    /**
     * 压缩 in 的前 inLen 个字节到 out，长度写入 outLen；workMem 是调用方给的工作区，这里不用
     */
    public static void compress(byte[] in, int inLen, byte[] out, OutputLength outLen, int[] workMem) {
        int op = 0;
        int t = inLen;
        if (t > 0) {
            if (t <= 238) {
                out[op++] = (byte) (17 + t);
            } else {
                // 首段字面量长度 t = 18 + 后面各字节之和（0 表示再加 255）
                int tt = t - 18;
                out[op++] = 0;
                while (tt > 255) {
                    tt -= 255;
                    out[op++] = 0;
                }
                out[op++] = (byte) tt;
            }
            System.arraycopy(in, 0, out, op, t);
            op += t;
        }
        // 结束标记
        out[op++] = 0x11;
        out[op++] = 0;
        out[op++] = 0;
        outLen.value = op;
    }
}
