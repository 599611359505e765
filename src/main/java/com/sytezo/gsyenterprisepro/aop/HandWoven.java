/*
 * Decides, once per class and cached in a concurrent map, whether a class carries its own
 * precompiled advice calls, detected by a static JoinPoint.StaticPart field whose name lacks the
 * ajc$ prefix. The aspects in this package call it so their build-time advice steps aside for such
 * classes.
 */
package com.sytezo.gsyenterprisepro.aop;

import org.aspectj.lang.JoinPoint;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *    desc   : 有些类自带编译好的切面调用（自己的静态 JoinPoint.StaticPart 字段 + aspectOf()），
 *             构建时织入的通知对它们直接放行，免得同一个方法被通知两次
 */
final class HandWoven {

    private static final Map<Class<?>, Boolean> CACHE = new ConcurrentHashMap<>();

    private HandWoven() {}

    static boolean isHandWoven(Class<?> clazz) {
        // Concurrent callers may both compute a missing entry; they reach the same answer, so the
        // second put changes nothing.
        Boolean result = CACHE.get(clazz);
        if (result == null) {
            result = false;
            for (Field field : clazz.getDeclaredFields()) {
                // ajc 自己加的字段以 ajc$ 开头
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == JoinPoint.StaticPart.class
                        && !field.getName().startsWith("ajc$")) {
                    result = true;
                    break;
                }
            }
            CACHE.put(clazz, result);
        }
        return result;
    }
}
