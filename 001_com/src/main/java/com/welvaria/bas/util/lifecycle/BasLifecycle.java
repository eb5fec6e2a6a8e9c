/*
 * Exposes only listener registration and hides the methods that fire events.
 */
package com.welvaria.bas.util.lifecycle;

/**
 * 生命周期抽象，这里实现了添加生命周期监听的接口
 */
public interface BasLifecycle {
    void addListener(BasLifecycleListener listener);
}
