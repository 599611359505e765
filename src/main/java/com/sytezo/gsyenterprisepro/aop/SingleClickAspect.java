/*
 * Drops a call to a @SingleClick method when the same method with the same argument text was let
 * through less than the annotation's interval ago. A single shared instance remembers only the
 * last accepted time and tag, so alternating between two different methods is never dropped. The
 * static getters and setters expose that state to classes that carry their own advice calls, and
 * HandWoven lets those classes bypass this advice.
 */
package com.sytezo.gsyenterprisepro.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import timber.log.Timber;

/**
 *    desc   : 防重复点击切面：同一方法同样参数在间隔内再次调用则丢弃
 */
@Aspect
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;

    /** 最近一次点击的标记 */
    private String mLastTag;

    /**
     * 切面实例（构建时织入的代码和手工织入的代码都经由这里）
     */
    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long getLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void setLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static String getLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void setLastTag(SingleClickAspect aspect, String tag) {
        aspect.mLastTag = tag;
    }

    /**
     * 在连接点进行方法替换
     */
    @Around("execution(@com.sytezo.gsyenterprisepro.aop.SingleClick * *(..)) && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Signature signature = joinPoint.getSignature();
        if (HandWoven.isHandWoven(signature.getDeclaringType())) {
            joinPoint.proceed();
            return;
        }
        // 方法所在类、方法名和参数构成标记
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName());
        builder.append("(");
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                builder.append(", ");
            }
            // Arguments are appended with their string form, so two calls count as repeats only
            // when every argument prints the same text; a method with no arguments gives a tag
            // ending in "()".
            builder.append(args[i]);
        }
        String tag = builder.append(")").toString();
        long currentTimeMillis = System.currentTimeMillis();
        // With value 1000, a repeat 400 ms after the last accepted call is dropped while one at
        // 1000 ms runs; dropped calls leave mLastTime alone, so the window counts from the last
        // accepted call.
        if (currentTimeMillis - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        mLastTime = currentTimeMillis;
        mLastTag = tag;
        // 执行原方法
        joinPoint.proceed();
    }
}
