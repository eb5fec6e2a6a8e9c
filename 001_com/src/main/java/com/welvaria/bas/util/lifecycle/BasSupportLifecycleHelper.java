/*
 * Support-library counterpart of BasLifecycleHelper, added to FragmentActivity instances by
 * BasLifecycleManager. It forwards only start, stop and destroy to its dispatcher, so listeners
 * registered through it get no onPause or onResume calls.
 */
package com.welvaria.bas.util.lifecycle;

import android.support.v4.app.Fragment;

import com.welvaria.bas.util.LogUtils;

public class BasSupportLifecycleHelper extends Fragment {
    private static final String TAG = "BasSupportLifecycleHelper";
    private final BasActivityFragmentLifecycle lifecycle;

    /**
     * Each instance, including one the framework recreates, starts with an empty listener set.
     */
    public BasSupportLifecycleHelper() {
        lifecycle = new BasActivityFragmentLifecycle();
    }

    //重写Fragment的onStart方法，只是回调生命周期关联类的onStart方法
    @Override public void onStart() {
        // Listeners are called before the fragment's own super handling, as in BasLifecycleHelper.
        lifecycle.onStart();
        super.onStart();
        LogUtils.d(TAG,"onStart : ");
    }

    //重写Fragment的onStop方法，只是回调生命周期关联类的onStop方法
    @Override public void onStop() {
        lifecycle.onStop();
        super.onStop();
        LogUtils.d(TAG,"onStop : ");
    }

    //重写Fragment的onDestroy方法，只是回调生命周期关联类的onDestroy方法
    @Override public void onDestroy() {
        lifecycle.onDestroy();
        super.onDestroy();
        LogUtils.d(TAG,"onDestroy : ");
    }

    //返回自身持有的生命周期关联类
    public BasLifecycle getBasLifecycle() {
        return lifecycle;
    }
}
