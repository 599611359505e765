/*
 * Static text helpers built mostly on precompiled regex patterns. They split and join text, read a
 * stream as UTF-8, check the format of codes, numbers, email addresses, passwords and licence
 * numbers, mask phone and ID numbers, and fully check 18-digit ID numbers. The regex checks return
 * false on null. Credit code and mobile checks are handed to other helpers.
 */
package app.icons;

import android.text.InputFilter;
import android.text.TextUtils;

import com.sytezo.gsyenterprisepro.util.CreditCodeUtils;
import com.sytezo.gsyenterprisepro.util.PhoneUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具：拆分拼接、读取流、编码和证件格式校验、脱敏
 */
public final class StringUtils {

    /** 条形码：EAN-8、UPC-A、EAN-13、ITF-14 */
    private static final Pattern BARCODE = Pattern.compile("^(\\d{8}|\\d{12,14})$");
    /** 扫码得到的编码：字母、数字和短横线 */
    private static final Pattern CODE = Pattern.compile("^[0-9A-Za-z\\-]{1,64}$");
    /** 追溯码：10 位以上的字母数字 */
    private static final Pattern TRACE_CODE = Pattern.compile("^[0-9A-Za-z]{10,64}$");
    /** 检验证明单号：6 位以上的字母数字 */
    private static final Pattern CERTIFICATE_NO = Pattern.compile("^[0-9A-Za-z]{6,64}$");
    /** 营业执照注册号：15 位数字 */
    private static final Pattern LICENCE_NO = Pattern.compile("^\\d{15}$");
    /**
     * Means one or more ASCII digits; an empty string fails.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 密码：6 到 20 位，同时含字母和数字 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{6,20}$");
    /** 非中文字符 */
    private static final Pattern NOT_CHINESE = Pattern.compile("[^\\u4e00-\\u9fa5]");

    private StringUtils() {}

    /**
     * 按分隔符拆分，去掉空项；空文本得空列表
     */
    public static List<String> split(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        // Pattern.quote makes the separator literal, so "." or "|" split on that character;
        // "a,,b," split on "," gives [a, b].
        for (String item : text.split(Pattern.quote(separator))) {
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 用分隔符拼接
     */
    public static String join(Collection<String> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /**
     * 按 UTF-8 读出流里的全部文本并关闭流
     */
    public static String readStream(InputStream in) throws IOException {
        // Declaring in inside the try closes it on return and on exceptions alike.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // All bytes are collected before one decode, so a multi-byte character split across
            // two reads still comes out right.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static boolean isNotEmpty(String text) {
        // Whitespace-only text counts as empty.
        return text != null && text.trim().length() > 0;
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isBarcode(String text) {
        return text != null && BARCODE.matcher(text).matches();
    }

    public static boolean isValidCode(String text) {
        return text != null && CODE.matcher(text).matches();
    }

    public static boolean isTraceCode(String text) {
        return text != null && TRACE_CODE.matcher(text).matches();
    }

    /**
     * 是否是二维码内容（编码或者网址）
     */
    public static boolean isValidQrCode(String text) {
        return text != null && (isValidCode(text) || text.startsWith("http://") || text.startsWith("https://"));
    }

    public static boolean isCertificateNo(String text) {
        return text != null && CERTIFICATE_NO.matcher(text).matches();
    }

    public static boolean isLicenceNo(String text) {
        return text != null && LICENCE_NO.matcher(text).matches();
    }

    public static boolean isCreditCode(String text) {
        return CreditCodeUtils.isCreditCode(text);
    }

    public static boolean isMobile(String text) {
        return PhoneUtils.isMobile(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPasswordValid(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    /**
     * 只留下中文字符（企业名称关键字）
     */
    public static String filter(String text) {
        // Every character outside U+4E00 to U+9FA5 is removed, including digits, letters and
        // spaces; "ab公司12" becomes "公司".
        return text == null ? "" : NOT_CHINESE.matcher(text).replaceAll("").trim();
    }

    /**
     * 文件路径去掉首尾空白和开头的斜杠，便于接在文件地址后面
     */
    public static String formatPath(String path) {
        if (path == null) {
            return "";
        }
        String result = path.trim();
        // Every leading slash is removed, so "  //img/a.png " becomes "img/a.png".
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        return result;
    }

    /**
     * 给数字加上高亮颜色（用于 Html.fromHtml）
     */
    public static String highlight(String text) {
        return "<font color=\"#FF5A5A\">" + text + "</font>";
    }

    /**
     * 手机号中间四位打码，如 138****1234
     */
    public static String maskPhone(String phone) {
        // Text shorter than 7 characters is returned unchanged; otherwise the first 3 and last 4
        // characters stay.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 身份证号只留前六位和后四位
     */
    public static String maskIdNo(String idNo) {
        // Needs 10 characters for the 6 kept at the front and the 4 at the end; an 18-digit number
        // gets 8 stars.
        if (idNo == null || idNo.length() < 10) {
            return idNo;
        }
        StringBuilder builder = new StringBuilder(idNo.substring(0, 6));
        for (int i = 6; i < idNo.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(idNo.substring(idNo.length() - 4)).toString();
    }

    /**
     * 校验 18 位身份证号（格式、出生日期、校验位），通过返回空字符串，否则返回原因
     */
    public static String validateIdCard(String idCard) {
        // The regex fixes 18 characters with the first 17 as digits, so charAt(i) - '0' below
        // always yields 0 to 9.
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            return "身份证号码长度或格式错误";
        }
        // Characters 10 to 13 hold the birth month and day, which are checked as ranges of 1 to 12
        // and 1 to 31.
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return "身份证生日无效";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight, and the products are
            // summed.
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // sum % 11 picks the expected last character from checks: 0 needs '1', 2 needs 'X' and 10
        // needs '2'. A lowercase x is accepted.
        if (checks.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }

    /**
     * 输入长度限制
     */
    public static final class LengthFilter extends InputFilter.LengthFilter {

        /**
         * Caps input at max characters, the same as InputFilter.LengthFilter.
         */
        public LengthFilter(int max) {
            super(max);
        }
    }
}
