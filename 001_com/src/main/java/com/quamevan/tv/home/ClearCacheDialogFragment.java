/*
 * Shows a dialog that clears cached download files. Once its view exists, it registers on the
 * default EventBus and asks for the cache paths. The reply arrives as a DownloadTaskEvent: when it
 * holds paths, deletion starts on a new thread. In either case a NitifyClearResultEvent is posted,
 * and the main thread then runs the success animation or shows the no-cache text. Both outcomes
 * end with the dialog dismissing itself two seconds later from a separate sleeping thread.
 */
package com.quamevan.tv.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.BindView;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.download.ClearCacheUtil;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.tv.R;
import com.quamevan.tv.widget.ProcessSuccessView;
import com.norbelio.fc.util.KeyCodeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClearCacheDialogFragment extends DialogFragment {
    /**
     * Delay in milliseconds before the dialog closes itself after showing a result.
     */
    private static final int TIMER_AUTO_DISMISS = 2000;
    /**
     * Posted from the thread that delivered the path reply and received on the main thread,
     * carrying one of the two TAG values.
     */
    public class NitifyClearResultEvent{
        Integer action;

        public NitifyClearResultEvent(Integer action) {
            this.action = action;
        }
    }
    @BindView(R.id.processview_clear_cache)
    ProcessSuccessView processview_clear_cache;
    @BindView(R.id.tv_clear_cache)
    TextView tv_clear_cache;
    @BindView(R.id.rl_animation)
    RelativeLayout rl_animation;
    @BindView(R.id.tv_no_cache)
    TextView tv_no_cache;

    /**
     * Serializes doClear, so two clears on separate threads never delete at the same time.
     */
    private Lock deleteLock = new ReentrantLock();

    /**
     * onNitifyClearResult compares these with ==, which matches because the posted event carries
     * these same field instances.
     */
    private Integer TAG_DO_HAS_PATH = 1;
    private Integer TAG_DO_NO_PATH = 2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_clear_cache, container, false);
        ViewUtils.bindViews(rootView, this);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or center on the root view closes the dialog, and the key is never consumed.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onGlobalKeydown(v,keyCode,event);
            }
        });
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return rootView;
    }

    /**
     * Waits TIMER_AUTO_DISMISS on a new thread and then dismisses. An interrupt ends the wait
     * early but still dismisses.
     */
    private void OnAutoDismss() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(TIMER_AUTO_DISMISS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        }).start();
    }

    private boolean onGlobalKeydown(View v, int keyCode, KeyEvent event) {
        if(KeyCodeUtil.INSTANCE.isBackOrCenterDown(event))
        {
            dismiss();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // On a 1920x1080 display the window becomes 768x432 pixels.
        int width = (int) (metric.widthPixels * 0.4);  // 设置 dialog 的宽、高
        int height = (int) (metric.heightPixels * 0.4);
        getDialog().getWindow().setLayout(width, height);  // 设置 dialog 的宽、高
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // Registration comes first, so the path reply triggered by this request can reach
        // onClearEvent.
        ClearCacheUtil.requestCachePath();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy keeps the subscription for the fragment's whole life, not
        // just while the view exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initView(View view)
    {
        // The done text and the auto-dismiss wait until the animation finishes, so the dialog
        // stays open for the animation plus two seconds.
        processview_clear_cache.setListener(new ProcessSuccessView.IAnimotionListener() {
            @Override
            public void onAnimotionFinished() {
                tv_clear_cache.setVisibility(View.VISIBLE);
                OnAutoDismss();
            }
        });
        tv_clear_cache.setVisibility(View.GONE);
    }

    public void doClear(List<String> listPath)
    {
        deleteLock.lock();
        try
        {
            // An empty list does nothing. The && short-circuits, so once one path fails to clear,
            // the remaining paths are not attempted.
            if(listPath.size()>0) {
                boolean isSucess=true;
                int size=listPath.size();
                for(int i=0;i<size;i++)
                {
                    isSucess = isSucess && CacheSettingUtil.removeTargetPathCache(listPath.get(i));
                }

                if (isSucess) {
                    // The play-cache records are deleted only when every path was cleared.
                    DownloadDBManager.deletePlayCache(UtilBase.getAppContext());
                }
            }
        }catch (Exception e)
        {
            // Errors are printed and reported to analytics. The finally block releases the lock
            // either way.
            e.printStackTrace();
            MobclickAgent.reportError(UtilBase.getAppContext(),e);
        }finally
        {
            deleteLock.unlock();
        }
    }

    /**
     * Priority 2 runs this before lower-priority subscribers. POSTING mode is what
     * cancelEventDelivery requires, and cancelling stops those subscribers from receiving the
     * reply.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void onClearEvent(DownloadTaskEvent msg)
    {
        switch (msg.mMsgType)
        {
            case AppMessage.MSG_CLEARCACHE_RESPONSE_FILE:
            {
                // The reply data must be a List of String paths; an empty list counts as no cache.
                final List<String> listPath= (List<String>) msg.mMsgData;
                if(listPath.size()>0)
                {

                    EventBus.getDefault().post(new NitifyClearResultEvent(TAG_DO_HAS_PATH));
                    // Deletion runs on a new thread, so the posting thread is not held while files
                    // are removed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doClear(listPath);
                        }
                    }).start();
                }else
                {
                    EventBus.getDefault().post(new NitifyClearResultEvent(TAG_DO_NO_PATH));
                }
                EventBus.getDefault().cancelEventDelivery(msg);
            }
                break;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNitifyClearResult(NitifyClearResultEvent msg)
    {
        if(msg.action == TAG_DO_HAS_PATH )
        {
            processview_clear_cache.starRun();
        }
        else if(msg.action == TAG_DO_NO_PATH)
        {
            rl_animation.setVisibility(View.GONE);
            tv_no_cache.setVisibility(View.VISIBLE);
            OnAutoDismss();
        }

    }

    /**
     * Sums CacheSettingUtil.getFolderSize over each path; an empty list gives 0.
     */
    private long getFileSize(List<String> strPathList)
    {
        int count=strPathList.size();
        if(count<=0)
        {
            return 0;
        }else
        {
            long selef=0;
            long tSize=0;
            for(String strPath: strPathList) {
                selef = CacheSettingUtil.getFolderSize(strPath);
                tSize += selef;
            }
            return tSize;
        }
    }

}
