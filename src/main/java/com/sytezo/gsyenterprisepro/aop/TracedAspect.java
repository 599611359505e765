/*
 * Wraps each @Traced method, timing the call with nanoTime and, after it returns, logging class,
 * method, arguments, return value and elapsed milliseconds to Timber under the Traced tag.
 */
package com.sytezo.gsyenterprisepro.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.Arrays;

import timber.log.Timber;

/**
 *    desc   : 方法日志切面：打印方法名、入参和耗时
 */
@Aspect
public class TracedAspect {

    @Around("execution(@com.sytezo.gsyenterprisepro.aop.Traced * *(..))")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Signature signature = joinPoint.getSignature();
        String name = signature.getDeclaringType().getSimpleName() + "." + signature.getName();
        long startNanos = System.nanoTime();
        // If the method throws, the exception passes through and nothing is logged.
        Object result = joinPoint.proceed();
        // Integer division truncates, so a 1.9 ms call is logged as 1ms.
        long costMillis = (System.nanoTime() - startNanos) / 1000000;
        Timber.tag("Traced");
        Timber.d("⇢ %s%s ⇠ %s [%sms]", name, Arrays.toString(joinPoint.getArgs()), result, costMillis);
        return result;
    }
}
