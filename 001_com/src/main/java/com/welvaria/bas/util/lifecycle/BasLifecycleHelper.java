/*
 * A framework Fragment that owns one event dispatcher and forwards its own start, stop, destroy,
 * pause and resume callbacks to it. BasLifecycleManager adds it to a plain Activity under a fixed
 * tag, so its callbacks follow that Activity, and callers register listeners through getLifecycle.
 */
package com.welvaria.bas.util.lifecycle;

import android.app.Fragment;

import com.welvaria.bas.util.LogUtils;

//Activity和Fragment的生命周期监听类
public class BasLifecycleHelper extends Fragment {
    private static final String TAG = "LifecycleHelper";
    // 注册生命周期的关联类，可以放入相应的LifecycleListener
    private  final BasActivityFragmentLifecycle lifecycle;

    //在这个类的构造函数里创建生命周期关联类
    public BasLifecycleHelper() {
        // A fresh dispatcher per instance means a fragment that the framework recreates starts
        // with no listeners.
        lifecycle = new BasActivityFragmentLifecycle();
    }

    //重写Fragment的onStart方法，只是回调生命周期关联类的onStart方法
    @Override
    public void onStart() {
        // Listeners run before super.onStart, and every forwarded callback in this class keeps
        // that listener-first order.
        lifecycle.onStart();
        super.onStart();
        LogUtils.d(TAG,"onStart : ");
    }

    //重写Fragment的onStop方法，只是回调生命周期关联类的onStop方法
    @Override
    public void onStop() {
        lifecycle.onStop();
        super.onStop();
        LogUtils.d(TAG,"onStop : ");
    }

    //重写Fragment的onDestroy方法，只是回调生命周期关联类的onDestroy方法
    @Override
    public void onDestroy() {
        lifecycle.onDestroy();
        super.onDestroy();
        LogUtils.d(TAG,"onDestroy : ");
    }

    @Override
    public void onPause() {
        lifecycle.onPause();
        super.onPause();
        LogUtils.d(TAG,"onPause : ");
    }

    @Override
    public void onResume() {
        lifecycle.onResume();
        super.onResume();
        LogUtils.d(TAG,"onResume : ");
    }

    //返回自身持有的生命周期关联类
    public  BasLifecycle getLifecycle() {
        return lifecycle;
    }

}
