/*
 * Finds or adds a lifecycle helper fragment on an Activity and returns that helper's listener
 * registry, so other code can follow the Activity's lifecycle. A FragmentActivity gets the
 * support-library helper through its support FragmentManager, and any other Activity gets the
 * framework helper. Both kinds are looked up by the same tag, so a later call finds the helper
 * added earlier once its transaction has run.
 */
package com.welvaria.bas.util.lifecycle;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.app.FragmentActivity;

import com.welvaria.bas.util.LogUtils;

/**
 * @desc 这里调用相应Activity或者Fragment的生命周期管理类
 */
//生命周期的管理类，支持Activity或者FragmentActivity
public class BasLifecycleManager {
    //添加到Activity中的生命周期监听Fragment的标签
    private static final String FRAGMENT_TAG = "BasLifecycleManager";
    /**
     * Class.toString gives the word class followed by the fully qualified name.
     */
    private static final String TAG = BasLifecycleManager.class.toString();
    //这里仍然使用了单例模式
    private static final BasLifecycleManager INSTANCE = new BasLifecycleManager();

    /**
     * One shared instance is enough because it keeps no per-activity state, and each activity's
     * helper lives in that activity's FragmentManager.
     */
    public static BasLifecycleManager get() {
        return INSTANCE;
    }

    //重载的get方法，分别获得Activity的生命周期监听类
    public BasLifecycle get(Activity activity) {
        // The support branch must come first, since a FragmentActivity is also an Activity but its
        // helper is kept in the support manager.
        if (activity instanceof FragmentActivity) {
            return  supportFragmentGet(((FragmentActivity) activity).getSupportFragmentManager());
        } else {
           return  fragmentGet(activity.getFragmentManager());
        }
    }

    //通过Activity获取LifecycleHelper，第一次调用时会创建该LifecycleHelper对象
    private  BasLifecycle fragmentGet(FragmentManager fm) {
        // The cast assumes any fragment found under this tag is the framework helper.
        BasLifecycleHelper current = (BasLifecycleHelper) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = new BasLifecycleHelper();
            try {
                // commitAllowingStateLoss lets the add proceed even after the activity has saved
                // its state. If the transaction throws, the error is only logged and the helper
                // returned is not attached, so it gets no lifecycle callbacks.
                fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
            }catch (Throwable e){
                LogUtils.d(TAG,"这里出现异常");
            }
        }
        return  current.getLifecycle();
    }

    //通过FragmentActivity获取support包里的LifecycleHelper，第一次调用时会创建该LifecycleHelper对象
    private  BasLifecycle supportFragmentGet(android.support.v4.app.FragmentManager fm) {
        BasSupportLifecycleHelper current = (BasSupportLifecycleHelper) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = new BasSupportLifecycleHelper();
            try {
                fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
            }catch (Throwable e){
                LogUtils.d(TAG,"这里出现异常");
            }
        }
        // Same lookup as fragmentGet, but the support helper exposes its registry through
        // getBasLifecycle.
        return  current.getBasLifecycle();
    }
}
