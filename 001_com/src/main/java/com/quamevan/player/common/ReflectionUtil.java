/*
 * Holds an int with a setter and a logging getter, and provides a helper that calls a method by
 * name through reflection.
 */
package com.quamevan.player.common;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectionUtil {
    private int data;

    public ReflectionUtil() {
        data = 0;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getData(String tag, String log) {
        Log.d(tag, log);
        return data;
    }

    /**
     * 反射调用方法
     */
    public static Object doSomething(Object handler, String method, Object... params) {
        try {
            // Only methods declared on the handler's own class are searched, and the first with a
            // matching name is invoked whatever its parameters. Any failure, or no match, gives
            // null.
            Method[] methods = handler.getClass().getDeclaredMethods();
            for (Method m : methods) {
                if (m.getName().equals(method)) {
                    return m.invoke(handler, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
