/*
 * Shows the database update screen full screen, with an UpdateDBFragment4TV tagged
 * "updateDBFragment4TV" in R.id.container. Meanwhile a plugin package is preloaded on an IO
 * thread, and failures go to the analytics agent. The first back press shows a hint and starts a
 * three-second timer that resets the count, and a second press within that window exits the app. A
 * new intent stops the current fragment's event bus and download and puts a fresh fragment in
 * place.
 */
package com.quamevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.tv.R;
import com.quamevan.tv.TVApp;
import com.quamevan.tv.update.UpdateDBFragment4TV;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UpdateDBActivity extends BaseActivity {
    /**
     * Counts back presses in the current window, guarded by this activity's monitor because the
     * reset thread in onBackPressed writes it too.
     */
    public int mBackPressedTimes = 0;
    private UpdateDBFragment4TV updateDBFragment4TV = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_update_db);

        // On a restore the fragment comes back by itself, and onRestoreInstanceState looks it up.
        if (savedInstanceState == null) {
            updateDBFragment4TV = new UpdateDBFragment4TV();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, updateDBFragment4TV, "updateDBFragment4TV")
                    .commit();
        }

        LogUtil.d("Preload plugin app start");

        // Forces a plugin update and loads the package on Schedulers.io; a nonzero return code
        // becomes onError, which ends the stream, so the onComplete after it has no effect.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                LogUtil.d("Preload plugin ...");
                PluginMidWareManager.Companion.forceUpdate();
                int ret = PluginMidWareManager.Companion.loadPluginInJar(PluginMidWareManager.Companion.getPluginPkg(), false);
                LogUtil.d("Preload plugin done:", ret);
                if (!e.isDisposed() && ret != 0)
                    e.onError(new Exception(new Throwable("Load plugin return code:" + ret)));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only errors are acted on, by sending them to the analytics agent; the
                        // other callbacks are empty.
                        MobclickAgent.reportError(UpdateDBActivity.this.getApplicationContext(), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setBackPressedTimesTimes(int times) {
        synchronized (this) {
            mBackPressedTimes = times;
        }
    }

    public int getBackPressedTimes() {
        synchronized (this) {
            return mBackPressedTimes;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press makes the count 1 and shows the toast, and a second press before the
        // 3000 ms reset makes it 2 and exits; a press after the reset starts again at 1.
        setBackPressedTimesTimes(getBackPressedTimes() + 1);
        if (getBackPressedTimes() >= 2) {
            if (updateDBFragment4TV != null) {
                updateDBFragment4TV.onDestroyView();
            }
            TVApp.exit();
        } else {
            Toast.makeText(TVApp.appContext, TVApp.appContext.getString(R.string.exit_after_one_more_back, TVApp.appContext.getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Clears the count after three seconds, so a lone later press does not
                        // exit; an interrupt skips the reset and only prints the trace.
                        Thread.sleep(3000);
                        setBackPressedTimesTimes(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            updateDBFragment4TV = new UpdateDBFragment4TV();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, updateDBFragment4TV, "updateDBFragment4TV")
                    .commit();
        } else {
            updateDBFragment4TV = (UpdateDBFragment4TV) getSupportFragmentManager().findFragmentByTag("updateDBFragment4TV");
            getSupportFragmentManager().beginTransaction()
                    .show(updateDBFragment4TV)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent.
        setIntent(intent);
        // The old fragment's event bus subscription and download are stopped before it is dropped.
        if (updateDBFragment4TV != null) {
            updateDBFragment4TV.unregisterEventBus();
            updateDBFragment4TV.destroyDownload();
        }
        // An attached old fragment is swapped out with replace, which passes no tag; otherwise the
        // new one is added under the tag that onRestoreInstanceState looks up.
        if (updateDBFragment4TV != null && updateDBFragment4TV.isAdded()) {
            updateDBFragment4TV = new UpdateDBFragment4TV();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, updateDBFragment4TV)
                    .commitAllowingStateLoss();
        } else {
            updateDBFragment4TV = new UpdateDBFragment4TV();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, updateDBFragment4TV, "updateDBFragment4TV")
                    .commit();
        }


    }

}
