/*
 * Stateless static helpers that build strings, register algorithm names on Bouncy Castle provider
 * configurations, and wrap small Android, Glide, HTTP, ASN.1 and event calls. No method reads or
 * writes a field, so each result depends only on its arguments. Many helpers append to a
 * StringBuilder that the caller passes in and owns, so text already in that builder ends up in the
 * returned string or the registered name. The provider helpers register the builder's whole
 * current text. Several then hand back a new builder so the caller can assemble the next name
 * without clearing the old one.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideRequest;
import com.sytezo.gsyenterprisepro.http.glide.GlideRequests;
import com.hjq.widget.layout.WrapRecyclerView;
import com.tencent.open.utils.k_2;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import com.sytezo.gsyenterprisepro.event.EventMessage;
import app.util2.NegativeClickListener;
import com.alibaba.fastjson.parser.JSONLexerBase;
import l.l.a.a.x2.x;
import com.hjq.http.request.BaseRequest;
import com.hjq.http.request.PostRequest;
import l.p.c.a.a.d.g.g_2;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;
import org.bouncycastle.util.Arrays;

/**
 * Shared static helpers for string building, provider registration and small view utilities.
 */
public class StringHelper {
    /**
     * String concatenation calls the exception's toString, so the text is the tag followed by the
     * exception class name and, when present, its message.
     */
    public static String concatIoError(String tag, IOException e) {
        return tag + e;
    }

    /**
     * Int arithmetic wraps silently on overflow; for example "a" hashes to 97, so offset 3 and
     * scalar 2 give (97 + 3) * 2 = 200.
     */
    public static int hashScaled(String param, int offset, int scalar) {
        return (param.hashCode() + offset) * scalar;
    }

    /**
     * Class.toString adds a "class " or "interface " prefix before the qualified name, so that
     * word appears between prefix and suffix.
     */
    public static String concatClassName(String prefix, Class<?> clazz, String suffix) {
        return prefix + clazz + suffix;
    }

    /**
     * A null message is appended as the text "null", and the whole builder is passed on, including
     * anything appended before this call.
     */
    public static void logBuilderError(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        g_2.d(tag, sb.toString());
    }

    public static String concatError(String tag, Exception e) {
        return tag + e;
    }

    /**
     * The encoded text goes into sb, and then all of sb's content is copied into sb1, not only the
     * part just encoded; the flag is handed to Base64.encodeToString unchanged.
     */
    public static void appendBase64Bytes(String inpData, int flag, StringBuilder sb, StringBuffer sb1) {
        sb.append(Base64.encodeToString(k_2.j(inpData), flag));
        sb1.append(sb.toString());
    }

    public static String concatObject(String tag, Object obj) {
        return tag + obj;
    }

    /**
     * The tag and the exception's toString are joined into one error-level log message under
     * logTag; no stack trace is attached.
     */
    public static void logExceptionMessage(String tag, Exception e, String logTag) {
        Log.e(logTag, tag + e);
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    /**
     * The display name registered is a + b, under both the key and the given object identifier.
     */
    public static void registerAlgorithmWithOid(String a, String b, ConfigurableProvider provider, String key, ASN1ObjectIdentifier oid) {
        provider.addAlgorithm(key, oid, a + b);
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static void logThrowable(String tag, Throwable t, String logTag) {
        Log.e(logTag, tag + t);
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /**
     * Ints are appended in decimal; for example 3, "x", 4, "." gives "3x4.".
     */
    public static void appendFourValues(StringBuilder sb, int i, String s1, int j, String s2) {
        sb.append(i);
        sb.append(s1);
        sb.append(j);
        sb.append(s2);
    }

    /**
     * Uses a synchronized StringBuffer; null arguments become the text "null" rather than failing.
     */
    public static String concatFive(String a, String b, String c, String d, String e) {
        return new StringBuffer().append(a).append(b).append(c).append(d).append(e).toString();
    }

    public static void appendWithChar(StringBuilder sb, String s, char ch, String s2) {
        sb.append(s);
        sb.append(ch);
        sb.append(s2);
    }

    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static void appendThree(StringBuilder sb, String s1, String s2, String s3) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
    }

    /**
     * Returns the builder's entire content after the append, not just the URL part.
     */
    public static String appendUrl(String prefix, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(prefix));
        return sb.toString();
    }

    public static void appendFour(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }

    public static String concatOid(String prefix, ASN1ObjectIdentifier oid) {
        return prefix + oid;
    }

    /**
     * Registers everything in the builder, so leftover text from an earlier use becomes part of
     * the algorithm value.
     */
    public static void appendAndRegister(StringBuilder sb, String s1, String s2, ConfigurableProvider provider, String key) {
        sb.append(s1);
        sb.append(s2);
        provider.addAlgorithm(key, sb.toString());
    }

    public static String concatOidWithSuffix(String prefix, ASN1ObjectIdentifier oid, String suffix) {
        return prefix + oid + suffix;
    }

    /**
     * Long arithmetic wraps on overflow; for example 3 * 4 + 1 + 2 = 15.
     */
    public static long multiplyAddLong(long value, long factor, long first, long second) {
        return value * factor + first + second;
    }

    public static String concatBoolean(String prefix, boolean b) {
        return prefix + b;
    }

    /**
     * The value registered under key is the builder's full text after s is added.
     */
    public static void appendAndRegisterSimple(StringBuilder sb, String s, ConfigurableProvider provider, String key) {
        sb.append(s);
        provider.addAlgorithm(key, sb.toString());
    }

    /**
     * Floats use Java's decimal form, so 2f appends "2.0" and 1.5f appends "1.5".
     */
    public static String appendFloat(StringBuilder sb, float a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Unlike appendAndRegister, the builder's text, ending in the identifier's dotted form,
     * becomes the key, and value is the registered value.
     */
    public static void appendOidAndRegister(StringBuilder sb, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String value) {
        sb.append(oid);
        provider.addAlgorithm(sb.toString(), value);
    }

    public static String appendIntAndString(StringBuilder sb, int i, String s) {
        sb.append(i);
        sb.append(s);
        return sb.toString();
    }

    /**
     * Appends "true" or "false" before the two strings.
     */
    public static void appendBooleanAndStrings(boolean b, StringBuilder sb, String s1, String s2) {
        sb.append(String.valueOf(b));
        sb.append(s1);
        sb.append(s2);
    }

    public static String appendLongAndString(StringBuilder sb, long l, String s) {
        sb.append(l);
        sb.append(s);
        return sb.toString();
    }

    /**
     * Whitespace-only text counts as non-empty here; use getTrimmedText first if blanks should
     * count as empty.
     */
    public static boolean isEditTextEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    public static String appendObjectAndString(StringBuilder sb, Object o, String s) {
        sb.append(o);
        sb.append(s);
        return sb.toString();
    }

    public static boolean isTextViewEmpty(TextView textView) {
        return TextUtils.isEmpty(textView.getText().toString());
    }

    public static String appendStringsThree(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * ASN1OctetString.getInstance throws if the element at index is not an octet string, and
     * getObjectAt throws for an index outside the sequence; the copy lets the caller change the
     * bytes without touching the sequence.
     */
    public static byte[] getOctetsClone(ASN1Sequence sequence, int index) {
        return Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets());
    }

    public static String appendStringsFour(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Element 0 of the returned array is this helper's own frame, so callers that want their own
     * frame must skip it.
     */
    public static StackTraceElement[] getStackTraceElements() {
        return new Throwable().getStackTrace();
    }

    /**
     * Int version of multiplyAddLong; for example 3 * 4 + 1 + 2 = 15, and the result wraps on
     * overflow.
     */
    public static int multiplyAddInt(int value, int factor, int first, int second) {
        return value * factor + first + second;
    }

    public static String appendFourAndBuild(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * Appends the element count in decimal and returns the whole builder text.
     */
    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder sb) {
        sb.append(sequence.size());
        return sb.toString();
    }

    /**
     * Uses the runtime class's qualified name, so subclasses report their own name.
     */
    public static String appendParamClassName(CipherParameters cp, StringBuilder builder) {
        builder.append(cp.getClass().getName());
        return builder.toString();
    }

    /**
     * The registration is only a side effect; the returned string is p2 + key2 and does not depend
     * on key1 or value1.
     */
    public static String registerAndConcat(ConfigurableProvider provider, String key1, String value1, String p2, String key2) {
        provider.addAlgorithm(key1, value1);
        return p2 + key2;
    }

    public static StringBuffer newStringBuffer(String initial) {
        return new StringBuffer().append(initial);
    }

    /**
     * Capacity only sizes the buffer up front and does not limit its length; a negative capacity
     * throws.
     */
    public static StringBuilder newStringBuilderWithCapacity(int capacity, String s1, String s2, String s3, String s4) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4);
    }

    /**
     * The index is the sum of the three ints; for example start 2, mid 3, offset 1 reads position
     * 6.
     */
    public static char charAtIndexSum(int start, int mid, int offset, JSONLexerBase source) {
        return source.charAt(start + mid + offset);
    }

    public static StringBuilder newStringBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static char charAtIndexSumAlt(int start, int mid, int offset, com.alibaba.fastjson.parser.JSONScanner source) {
        return source.charAt(start + mid + offset);
    }

    public static StringBuilder newBuilderWithParts(String s1, int i, String s2) {
        return new StringBuilder().append(s1).append(i).append(s2);
    }

    /**
     * Glide's int overloads treat these as resource ids: width is used as the placeholder drawable
     * and height as the error drawable, and the image is scaled with centerInside.
     */
    public static GlideRequest loadGlideImage(GlideRequests requests, String url, int width, int height) {
        return requests.load(url)
                .placeholder(width)
                .error(height)
                .centerInside();
    }

    public static StringBuilder newBuilderFive(String s1, int i1, String s2, int i2, String s3) {
        return new StringBuilder().append(s1).append(i1).append(s2).append(i2).append(s3);
    }

    /**
     * Only attaches the upload parameters to the request and returns it; nothing is sent until the
     * caller starts the request.
     */
    public static BaseRequest uploadImage(String folderPath, File file, PostRequest request) {
        return request.api(new UpdateImageApi().setFolder(folderPath).setFile(file));
    }

    public static StringBuilder newBuilderTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Maps key to index, overwriting any earlier index for the same key; the returned value is the
     * boxed char and has nothing to do with the map.
     */
    public static Character putCharacterMapping(int index, HashMap<Character, Integer> map, Character key, char value) {
        map.put(key, index);
        return value;
    }

    public static int getEditTextLength(EditText editText) {
        return editText.getText().toString().length();
    }

    /**
     * For example 5 and "px" give "5px".
     */
    public static String concatIntString(int value, String suffix) {
        return value + suffix;
    }

    public static StringBuilder newBuilderThree(String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(s2).append(s3);
    }

    public static String buildStringWithCount(int capacity, String first, int second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static StringBuilder newBuilderFour(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static String buildStringThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * The value prefix + suffix is registered under key; the new builder holds only initial.
     */
    public static StringBuilder registerAndNewBuilder(String prefix, String suffix, ConfigurableProvider provider, String key, String initial) {
        provider.addAlgorithm(key, prefix + suffix);
        return new StringBuilder().append(initial);
    }

    /**
     * Negative ints appear in unsigned two's-complement form, so -1 appends "ffffffff" while 255
     * appends "ff".
     */
    public static String appendHexString(int i, StringBuilder builder) {
        builder.append(Integer.toHexString(i));
        return builder.toString();
    }

    /**
     * The passed builder keeps its text after registration; the returned empty builder is the one
     * to use next.
     */
    public static StringBuilder appendAndRegisterNewBuilder(StringBuilder builder, String s2, String s3, ConfigurableProvider provider, String algorithm) {
        builder.append(s2);
        builder.append(s3);
        provider.addAlgorithm(algorithm, builder.toString());
        return new StringBuilder();
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Same as appendAndRegisterNewBuilder with one appended part, except the fresh builder starts
     * with emptyStr.
     */
    public static StringBuilder appendRegisterNewBuilder(StringBuilder builder, String content, ConfigurableProvider provider, String algorithm, String emptyStr) {
        builder.append(content);
        provider.addAlgorithm(algorithm, builder.toString());
        return new StringBuilder().append(emptyStr);
    }

    /**
     * Registers the builder's text as the value for both the algorithm name and the object
     * identifier, then returns an empty builder.
     */
    public static StringBuilder appendRegisterOidBuilder(StringBuilder builder, String content, ConfigurableProvider provider, String algorithm, ASN1ObjectIdentifier oid) {
        builder.append(content);
        provider.addAlgorithm(algorithm, oid, builder.toString());
        return new StringBuilder();
    }

    public static String appendIoMessage(IOException exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    /**
     * The builder text, ending in the identifier, is the key, and algorithm is the value, in the
     * reverse order of appendRegisterNewBuilder.
     */
    public static StringBuilder appendOidRegisterBuilder(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithm, String emptyStr) {
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder().append(emptyStr);
    }

    /**
     * For example value 5, offset 1, scale 2 and base 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleAddFloat(float value, float offset, float scale, float base) {
        return (value - offset) * scale + base;
    }

    public static StringBuilder registerAndNewBuilderSimple(ConfigurableProvider provider, String key1, String value1, String p2) {
        provider.addAlgorithm(key1, value1);
        return new StringBuilder().append(p2);
    }

    public static String appendClassName(Class<?> clazz, StringBuilder builder) {
        builder.append(clazz.getName());
        return builder.toString();
    }

    /**
     * The two registrations run in order, so if key2 equals key1 the second value is the one
     * registered last.
     */
    public static StringBuilder registerTwoAndNewBuilder(ConfigurableProvider provider, String key1, String value1, String key2, String value2) {
        provider.addAlgorithm(key1, value1);
        provider.addAlgorithm(key2, value2);
        return new StringBuilder();
    }

    public static String appendClassNameAndSuffix(Class<?> clazz, StringBuilder builder, String suffix) {
        builder.append(clazz.getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder registerOidAndNewBuilder(ConfigurableProvider provider, String algorithm, ASN1ObjectIdentifier oid, String value, String emptyStr) {
        provider.addAlgorithm(algorithm, oid, value);
        return new StringBuilder().append(emptyStr);
    }

    public static String appendExceptionMessage(Exception exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    /**
     * String.valueOf turns a null input into "null", so null counts as length 4; for example "abc"
     * with adjustment 2 gives 5.
     */
    public static int lengthPlus(String input, int adjustment) {
        return String.valueOf(input).length() + adjustment;
    }

    /**
     * toString includes the exception class name, unlike appendExceptionMessage, which appends
     * only the message.
     */
    public static String appendExceptionString(Exception exception, StringBuilder builder) {
        builder.append(exception.toString());
        return builder.toString();
    }

    /**
     * vector1's elements become a single DER sequence added to vector2; the fresh vector is
     * returned so the caller can start collecting the next sequence.
     */
    public static ASN1EncodableVector addDerSequence(ASN1EncodableVector vector1, ASN1EncodableVector vector2) {
        vector2.add(new DERSequence(vector1));
        return new ASN1EncodableVector();
    }

    public static String appendObjectClassName(Object object, StringBuilder builder) {
        builder.append(object.getClass().getName());
        return builder.toString();
    }

    /**
     * The constructor throws on an identifier string that is not well formed; intern returns a
     * shared instance for equal identifiers.
     */
    public static ASN1ObjectIdentifier newOidIntern(String oid) {
        return new ASN1ObjectIdentifier(oid).intern();
    }

    public static String appendObjectClassNameAndSuffix(Object object, StringBuilder builder, String suffix) {
        builder.append(object.getClass().getName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Computes x squared plus a plus y using the field's own arithmetic.
     */
    public static ECFieldElement squareAndAdd(ECFieldElement x, ECFieldElement a, ECFieldElement y) {
        return x.square().add(a).add(y);
    }

    public static String concatStringInt(String text, int value) {
        return text + value;
    }

    /**
     * An existing entry under the same key is replaced.
     */
    public static void putXmssParameters(int heightF, int heightSub, ASN1ObjectIdentifier hashOid, HashMap<Integer, XMSSMTParameters> map, Integer key) {
        map.put(key, new XMSSMTParameters(heightF, heightSub, hashOid));
    }

    /**
     * end is an offset from the string's length and is normally zero or negative; for example
     * "abcdef" with end -1 and start 2 gives substring(2, 5), "cde", and the call throws if start
     * exceeds length + end.
     */
    public static String substringFrom(String str, int end, int start) {
        return str.substring(start, str.length() + end);
    }

    /**
     * A new decoration is added on every call, so calling it twice adds two decorations.
     */
    public static void addItemDecoration(int x, WrapRecyclerView wrapRecyclerView) {
        wrapRecyclerView.addItemDecoration(new NegativeClickListener(x));
    }

    public static String concatStringIntString(String a, int b, String c) {
        return a + b + c;
    }

    /**
     * The built string is the decimal form of j appended to s1; capacity only presizes the
     * builder.
     */
    public static void putBuilderResult(int capacity, String s1, int j, String key) {
        x.n(key, new StringBuilder(capacity).append(s1).append(j).toString());
    }

    public static String concatFiveMixed(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    /**
     * Builds the error from the three values and reports it through the listener's onError
     * callback.
     */
    public static void notifyUiError(int errorCode, String message, String detail, IUiListener listener) {
        listener.onError(new UiError(errorCode, message, detail));
    }

    /**
     * Float division does not throw on zero: a zero divisor yields infinity, or NaN when value
     * equals offset.
     */
    public static float divideAddFloat(float value, float offset, float divisor, float base) {
        return (value - offset) / divisor + base;
    }

    /**
     * Puts run in order, so a repeated key keeps the value from the later put.
     */
    public static void putFourEntries(int val1, HashMap<String, Integer> map, String key1, int val2, String key2, int val3, String key3, int val4, String key4) {
        map.put(key1, val1);
        map.put(key2, val2);
        map.put(key3, val3);
        map.put(key4, val4);
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * Each call posts a new event object carrying only the type.
     */
    public static void postEvent(int type, org.greenrobot.eventbus.EventBus bus) {
        bus.post(new EventMessage(type));
    }

    /**
     * Uses the fragment's toString for the middle part.
     */
    public static String concatFragment(String a, Fragment fragment, String b) {
        return a + fragment + b;
    }

    /**
     * The extra is a single string under key; starting from a non-Activity context relies on
     * whatever task flags the platform requires.
     */
    public static void startActivityWithExtra(Context context, Class<?> activityCls, String key, String value) {
        Intent intent = new Intent(context, activityCls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }
}
