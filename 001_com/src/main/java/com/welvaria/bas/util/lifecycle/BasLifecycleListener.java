package com.welvaria.bas.util.lifecycle;

/**
 * 生命周期管理的接口，定义了生命周期管理的接口
 */
public interface BasLifecycleListener {
    /**
     * Callback for when {@link android.app.Activity#onStart()} is called.
     */
    public abstract void onStart();

    /**
     * Callback for when {@link android.app.Activity#onStop()} is called.
     */
    public abstract void onStop();

    /**
     * Callback for when {@link android.app.Activity#onDestroy()} is called.
     */
    public abstract void onDestroy();

    /**
     * Callback for when {@link android.app.Activity#onPause()} is called.
     */
    public abstract void onPause();

    /**
     * Callback for when {@link android.app.Activity#onResume()} is called.
     */
    public abstract void onResume();

}
