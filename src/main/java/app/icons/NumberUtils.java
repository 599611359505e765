/*
 * Does double arithmetic through BigDecimal to avoid binary rounding noise, formats numbers with
 * DecimalFormat, and builds a four-digit random string. Most methods convert through
 * Double.toString or BigDecimal.valueOf, which start from the short decimal form. roundWithMode
 * instead uses the exact binary value of the double. The class holds no state.
 */
package app.icons;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

public class NumberUtils {


    /**
     * 格式化金额，四舍五入，保留两位小数
     */
    public static String formatMoney(double money) {
        if (0 == money) {
            // Zero skips BigDecimal and DecimalFormat and gives "0.00" in the default locale's
            // number format.
            return String.format("%.2f", money);
        }

        // BigDecimal.valueOf keeps the short decimal form, so 2.675 stays 2.675 and
        // rounds to 2.68.
        BigDecimal bd = BigDecimal.valueOf(money);

        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

        String result;
        // The pattern adds thousands grouping, so 1234.5 becomes "1,234.50".
        DecimalFormat moeny = new DecimalFormat("#,##0.00");
        result = moeny.format(bd);
        return result;
    }

    /**
     * 两个double相除，结果按指定位数四舍五入
     * @param v1 被除数
     * @param v2 除数
     * @param scale 保留的小数位数
     * @return 相除结果
     */
    public static double divideScaled(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero divisor makes BigDecimal.divide throw ArithmeticException. Dividing 1 by 3 at
        // scale 2 gives 0.33.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化金额，保留两位小数点
     */
    public static String formatTwoDecimals(double units){
        String bean;
        // There is no grouping, and DecimalFormat rounds half-even by default, so 1234.5 becomes
        // "1234.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        if(units == 0){
            bean ="0.00";
        }else {
            bean = df.format(units);        }
        return  bean;
    }

    /**
     * 小数点后面保留两位，四舍五入
     */
    public static double roundTwoDecimals(double d){
        BigDecimal bigDecimal = BigDecimal.valueOf(d);
        //保留两位小数
        d = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();    ;
        return  d;
    }


    public static String formatWithPattern(double units,String pattern){
        String bean;
        DecimalFormat df = new DecimalFormat(pattern);
        if(units == 0){
            // Zero always gives "0.00", whatever pattern is passed.
            bean ="0.00";
        }else {
            bean = df.format(units);        }
        return  bean;
    }


    /**
     *  生成4个不重复的随机数字
     */
    public static String randomDistinctDigits(){
        Random random = new Random();
        String result="";
        HashSet<Integer> set = new HashSet<Integer>();
        // Repeated draws are dropped by the set until four different digits 0 to 9 exist. The
        // output follows the HashSet's iteration order, not the order in which the digits were
        // drawn.
        while(set.size()<4){
            int i = random.nextInt(10);
            set.add(i);
        }
        StringBuffer sb = new StringBuffer();
        Iterator<Integer> iterator = set.iterator();
        while(iterator.hasNext()){
            sb.append(iterator.next()+"");
        }
        result=sb.toString();
        return result;
    }

    // 精确计算两个数乘法
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    // 将double转换为BigDecimal类型，并按指定位数四舍五入
    public static double roundToScale(double units,int scale){
        // The short decimal form is rounded here too, as in roundTwoDecimals.
        BigDecimal bigDecimal = BigDecimal.valueOf(units);
        double result = bigDecimal.setScale(scale,BigDecimal.ROUND_HALF_UP).doubleValue();
        return result;
    }

    /**
     * 小数取整规则
     * @param units
     * @param scale
     * @param mode  BigDecimal.ROUND_HALF_UP 四舍五入
     */
    public static double roundWithMode(double units,int scale,int mode){
        // new BigDecimal(double) keeps the exact binary value, so 2.675 is held as slightly below
        // 2.675. With ROUND_HALF_UP at scale 2 it gives 2.67, where roundToScale gives 2.68.
        BigDecimal bigDecimal = new BigDecimal(units);
        double result = bigDecimal.setScale(scale,mode).doubleValue();
        return result;
    }


    // 精确计算两个数相减
    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    // 精确计算两数相加
    public static double add2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
}
