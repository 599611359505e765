/*
 * Encrypts and decrypts UTF-8 text with SM4 through BouncyCastle, using one fixed key. Both public
 * methods pass bytes through process and return their input unchanged when it is empty or when
 * processing fails.
 */
package com.sytezo.gsyenterprisepro.utils;

import android.text.TextUtils;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 *    desc   : 国密 SM4 加解密（ECB，PKCS7 填充，密文为十六进制小写文字）
 */
public final class EncryptUtils {

    /** SM4 密钥（16 字节） */
    private static final byte[] SM4_KEY = "gsy-sm4-key-0001".getBytes(StandardCharsets.UTF_8);

    private EncryptUtils() {}

    /**
     * 加密，空文字原样返回
     */
    public static String encodeSM4(String text) {
        // Null and empty strings are returned as they are, without encryption.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            // For example, 5 bytes of UTF-8 pad to one 16-byte block and give 32 hex characters;
            // exactly 16 bytes give 32 bytes and 64 hex characters, because PKCS7 always adds
            // padding.
            return Hex.toHexString(process(true, text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Timber.e(e);
            // On failure the plaintext itself is returned, so callers cannot tell from the result
            // alone whether it was encrypted.
            return text;
        }
    }

    /**
     * 解密，空文字或不是本方法的密文时原样返回
     */
    public static String decodeSM4(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            // Input that is not valid hex, or whose decrypted padding fails the check, throws and
            // falls into the catch below.
            return new String(process(false, Hex.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Timber.w("decodeSM4: %s", e.getMessage());
            // Only the message is logged, as a warning, and the input text goes back unchanged.
            return text;
        }
    }

    private static byte[] process(boolean encrypt, byte[] input) throws Exception {
        // A new cipher is built on each call, so calls on different threads share no cipher state.
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(SM4_KEY));
        // getOutputSize is an upper bound: for decryption it includes the padding bytes that
        // doFinal later strips.
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        // doFinal writes the last block, adding padding when encrypting and removing it when
        // decrypting, and returns how many bytes it wrote.
        length += cipher.doFinal(output, length);
        // The result is trimmed to the bytes actually produced, so decrypted text carries no
        // trailing padding bytes.
        byte[] result = new byte[length];
        System.arraycopy(output, 0, result, 0, length);
        return result;
    }
}
