/*
 * Base activity that registers itself with the application interface from onCreate to onDestroy
 * and reports pause and resume to Umeng analytics. It keeps three flags for subclasses: whether it
 * is in front, whether it is being finished by a back press, and whether its state has been saved.
 * It resets the resource configuration whenever the font scale is not 1. On TV packages it clears
 * Glide's memory cache when destroyed. Subclasses may override loadComplete and onLoading, which
 * do nothing here.
 */
package com.quamevan.player.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.quamevan.player.common.UtilBase;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {


    private boolean isTopActivity = true;
    private boolean isFinishedByBackPressed;
    private OnFragmentInteractionListener onFragmentInteractionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, and nothing is registered when the
        // application provides no interface.
        if (UtilBase.getApplicationInterface() != null)
            UtilBase.getApplicationInterface()._addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (UtilBase.getApplicationInterface() != null)
            UtilBase.getApplicationInterface()._removeActivity(this);
        super.onDestroy();
        // Runs after super.onDestroy; on non-TV packages the cache is left alone.
        if (UtilBase.isTVPackage())
            clearCacheMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // isTopActivity starts true and is true only between onResume and onPause.
        isTopActivity = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isTopActivity = true;
    }

    public boolean isTopActivity() {
        return isTopActivity;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the font scale differs from 1, a freshly built Configuration is applied to the same
        // Resources object, which is returned in both branches.
        if (res.getConfiguration().fontScale != 1) {
            res.updateConfiguration(new Configuration(), res.getDisplayMetrics());
            return res;
        } else {
            return res;
        }
    }

    //清除缓存
    public boolean clearCacheMemory() {
        try {
            // Glide's clearMemory must be called on the main thread; from any other thread, or if
            // it throws, this returns false without clearing.
            if (Looper.myLooper() == Looper.getMainLooper()) { // 只能在主线程
                Glide.get(UtilBase.getAppContext()).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isFinishedByBackPressed() {
        return isFinishedByBackPressed;
    }

    public void setFinishedByBackPressed(boolean finishedByBackPressed) {
        isFinishedByBackPressed = finishedByBackPressed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stays true from onSaveInstanceState until onRestoreInstanceState sets it back to false.
        isSavingInState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        isSavingInState = false;
        super.onRestoreInstanceState(savedInstanceState);
    }

    private boolean isSavingInState;

    public boolean isSavingInState() {
        return isSavingInState;
    }

    public void setOnFragmentInteractionListener(OnFragmentInteractionListener onFragmentInteractionListener) {
        this.onFragmentInteractionListener = onFragmentInteractionListener;
    }

    public OnFragmentInteractionListener getOnFragmentInteractionListener() {
        return onFragmentInteractionListener;
    }

    public void loadComplete(){}

    public void onLoading(){}

    public interface OnFragmentInteractionListener {
        boolean onBackPressed();
    }

    public interface BaseInteractive {
        void doSomething(Object... args);
    }
}
