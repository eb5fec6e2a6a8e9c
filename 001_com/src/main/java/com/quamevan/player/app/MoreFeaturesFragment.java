/*
 * Shows the list of recommended apps and keeps it linked to the app download service. onCreateView
 * starts and binds that service, builds the adapter, registers on EventBus and runs initData on a
 * worker thread. initData checks each app's saved file by MD5 and posts one AppFragmentEvent;
 * onEventMainThread hands its apps to the adapter and sets the list's visibility. The connection
 * keeps the service in a static field that initData reads, and passes it to the adapter;
 * onDestroyView unbinds and unregisters.
 */
package com.quamevan.player.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.base.R;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFeaturesFragment extends Fragment implements IAppDownloadListener {
    private static final String TAG = "MoreFeaturesFragment";
    private RecyclerView moreFeaturesList;
    MoreFeaturesListAdapter moreFeaturesListAdapter;
    /**
     * Static, so every instance of the fragment shares it. Set in onServiceConnected and cleared
     * on disconnect; initData reads it from the worker thread.
     */
    public static IAppDownloadService appDownloadService;
    private boolean isBind;
    /**
     * Kept so onDestroyView can unbind the same connection that startDownloadService bound.
     */
    private ServiceConnection con;
    /**
     * Action codes carried by AppFragmentEvent; onEventMainThread switches on them to pick the
     * list's visibility.
     */
    private final int REC_APP_NONE=1;  //更多特色页没有应用
    private final int REC_APP_NOT_NONE=0; //有应用

    public MoreFeaturesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Connection callbacks arrive on the main thread after onCreateView returns, so the
        // adapter created below exists before onServiceConnected calls setAppDownloadService on
        // it.
        startDownloadService();
        View view = inflater.inflate(R.layout.fragment_more_features, container, false);
        moreFeaturesList = (RecyclerView) view.findViewById(R.id.more_features_list);
        moreFeaturesListAdapter = new MoreFeaturesListAdapter(getContext());
        moreFeaturesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        moreFeaturesList.setAdapter(moreFeaturesListAdapter);
        // Registered before the background thread starts, so the event posted by initData always
        // finds this subscriber.
        EventBus.getDefault().register(this);
        // Kept off the main thread because initData hashes and deletes APK files.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row so each button reads its state from the service again when the
        // fragment comes back.
        if (moreFeaturesListAdapter != null) {
            moreFeaturesListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on a worker thread. Apps that are already fully downloaded are handed to the service,
     * partial files are deleted, and every accepted app is collected for the adapter. The result
     * is then posted so the main thread can add the apps and update visibility.
     */
    public void initData() {
        // A null result posts no event, so the list stays as it is.
        RecAppsInfo apps = RecAppsInfo.getRecAppsInfo(2);
        if (apps != null) {
            List<RecAppInfo> found = new ArrayList<RecAppInfo>();
            // filterApp reduces each inner list to at most one app. A null result and the host
            // app's own package are skipped.
            for (List<RecAppInfo> appInfos : apps.items) {
                RecAppInfo app = RecAppsInfo.filterApp(appInfos);
                if (app == null || app.getPname().equals(UtilBase.getAppContext().getPackageName()))
                    continue;
                app.type = RecAppInfo.APP_TYPE.REC_APP_LIST;
                HttpHandler.State downloadState = getDownLoadState(app);
                if (downloadState == HttpHandler.State.SUCCESS) {
                    try {
                        app.downloadState = downloadState;
                        // appDownloadService is only set once the bind completes, so the task is
                        // handed over only when the service is already connected.
                        IAppDownloadService service = appDownloadService;
                        if (service != null) {
                            service.addNewDownloadTask(app);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (downloadState == HttpHandler.State.LOADING) {
                    try {
                        FileFunction.deleteFile(RecAppDownloadManager.getAppSavePath(app));
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
                // Every app that is not skipped is listed, whatever its download state.
                found.add(app);
            }
            // Also adds apps already tracked by RecAppManager with the list type; addApp later
            // drops any whose id is already present.
            if (RecAppManager.apps != null && RecAppManager.apps.size() > 0) {
                for (RecAppInfo app : RecAppManager.apps.values()) {
                    if (app.type == RecAppInfo.APP_TYPE.REC_APP_LIST) {
                        found.add(app);
                    }
                }
            }
            AppFragmentEvent appFragmentEvent = new AppFragmentEvent();
            appFragmentEvent.content = found;
            // The action depends only on the fetched items. An empty items list gives REC_APP_NONE
            // and hides the list, even when RecAppManager added apps.
            if (apps == null || apps.items == null || apps.items.size() == 0) {
                appFragmentEvent.action = REC_APP_NONE;
            } else {
                appFragmentEvent.action = REC_APP_NOT_NONE;
            }
            // Posted from the worker thread; the MAIN thread mode of the subscriber delivers it on
            // the UI thread.
            EventBus.getDefault().post(appFragmentEvent);
        }
    }

    /**
     * Returns STARTED when there is no MD5, no file, or an exception (which is reported to
     * analytics). Returns SUCCESS when the file's MD5 equals app.getMd5(), otherwise LOADING.
     */
    private HttpHandler.State getDownLoadState(RecAppInfo app) {
        HttpHandler.State downloadState = HttpHandler.State.STARTED;
        try {
            if (app.getMd5() != null) {
                File apk = new File(RecAppDownloadManager.getAppSavePath(app));
                if (apk.exists() && apk.isFile()) {
                    if (FileFunction.MD5(RecAppDownloadManager.getAppSavePath(app)).equals(app.getMd5())) {
                        downloadState = HttpHandler.State.SUCCESS;
                    } else {
                        downloadState = HttpHandler.State.LOADING;
                    }
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(UtilBase.getAppContext(), e);
        }
        return downloadState;
    }

    /**
     * Service callbacks are not acted on here; the adapter updates its rows from DownloadEvent
     * posts.
     */
    @Override
    public void callback(ServiceDownloadEvent event) throws RemoteException {

    }

    public void startDownloadService() {
        // Started before being bound, so the service keeps running after onDestroyView unbinds it.
        Intent intent = new Intent(getActivity(), RecommendAppManagerService.class);
        con = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "onServiceDisconnected: onServiceDisconnected");
                // Cleared so that initData stops handing tasks to a disconnected service.
                appDownloadService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                appDownloadService = IAppDownloadService.Stub.asInterface(service);
                try {
                    appDownloadService.registerListener(MoreFeaturesFragment.this);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The adapter keeps its own reference and uses it for row state and clicks.
                moreFeaturesListAdapter.setAppDownloadService(appDownloadService);
            }
        };
        getActivity().startService(intent);
        Log.d(TAG, "startDownloadService: con:" + con);
        isBind = getActivity().bindService(intent, con, Context.BIND_AUTO_CREATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppFragmentEvent appFragmentEvent) {
        // content is typed Object, so it is checked before each element is cast.
        if (appFragmentEvent.content instanceof List) {
            for (Object app : (List<?>) appFragmentEvent.content) {
                moreFeaturesListAdapter.addApp((RecAppInfo) app);
            }
        }
        switch (appFragmentEvent.action) {
            case REC_APP_NONE:
                // INVISIBLE hides the rows but keeps the list's layout space.
                moreFeaturesList.setVisibility(View.INVISIBLE);
                break;
            case REC_APP_NOT_NONE:
                moreFeaturesList.setVisibility(View.VISIBLE);
                moreFeaturesListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Carries the action code and the found apps from the worker thread to the main-thread
     * subscriber.
     */
    private class AppFragmentEvent {
        int action;
        Object content;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onDestroyView() {
        Activity act = getActivity();
        // getActivity() can be null once the fragment is detached. Unbinding happens only if a
        // connection was created.
        if (act != null && con != null) {
            act.unbindService(con);
        }
        // onCreateView registers again when the view is recreated
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
