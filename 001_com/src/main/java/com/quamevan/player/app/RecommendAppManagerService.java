/*
 * Bound service that exposes recommended-app downloads to clients through a binder interface. Each
 * app type gets its own lazily created RecAppDownloadManager, and binder calls pick the manager by
 * the app's type and forward to it; new tasks also receive the shared RecAppManager. Download
 * events posted on EventBus are passed to the single registered remote listener. onCreate must run
 * before any binder call, because the manager map and the manager reference are set there.
 */
package com.quamevan.player.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.lidroid.xutils.http.HttpHandler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendAppManagerService extends Service {
    private static final String TAG="RecommendAppManagerService";

    public static final String TAG_DOWNLOAD_URL = null;

    public RecommendAppManagerService() {

    }

    /**
     * Created with the service instance, so its EventBus registration happens at construction;
     * onDestroy undoes it.
     */
    public AppDownloadServiceStub mBinder = new AppDownloadServiceStub();
    /**
     * Static copy set in onBind; for callers in the same process, asInterface returns this same
     * stub object.
     */
    public static IAppDownloadService iAppDownloadService;

    public static RecAppManager recAppManager;

    private Map<RecAppInfo.APP_TYPE, RecAppDownloadManager> downloadManagerMap;


    @Override
    public void onCreate() {
        super.onCreate();
        downloadManagerMap = new HashMap<>();
        recAppManager=RecAppManager.getInstance();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(mBinder);
        super.onDestroy();
    }

    public RecAppDownloadManager getRecAppDownloadManager(RecAppInfo.APP_TYPE appType){
        RecAppDownloadManager downloadManager;
        // A manager is created on the first request for a type and reused afterwards; a stored
        // null is replaced with a new one.
        if(downloadManagerMap.containsKey(appType)&&downloadManagerMap.get(appType)!=null){
            downloadManager=downloadManagerMap.get(appType);
        }else {
            downloadManager=new RecAppDownloadManager(getApplicationContext());
            downloadManagerMap.put(appType,downloadManager);
        }
        return downloadManager;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        iAppDownloadService = IAppDownloadService.Stub.asInterface(mBinder);
        return mBinder;
    }


    private class AppDownloadServiceStub extends IAppDownloadService.Stub {
        private IAppDownloadListener listener;
        public AppDownloadServiceStub(){
            EventBus.getDefault().register(this);
        }

        /**
         * Runs on an EventBus background thread despite its name. Each event goes to the listener
         * set by registerListener, and a RemoteException from a dead client is logged and dropped.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEventMainThread(ServiceDownloadEvent serviceDownloadEvent) {
            try {
                listener.callback(serviceDownloadEvent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void addNewDownloadTask(RecAppInfo recAppInfo) throws RemoteException {
            getRecAppDownloadManager(recAppInfo.type).addNewDownloadTask(recAppInfo,recAppManager);
        }

        @Override
        public void stopDownload(RecAppInfo recAppInfo) throws RemoteException {
            getRecAppDownloadManager(recAppInfo.type).stopDownload(recAppInfo, HttpHandler.State.CANCELLED);
        }

        @Override
        public void resumeDownload(RecAppInfo recAppInfo) throws RemoteException {
            getRecAppDownloadManager(recAppInfo.type).resumeDownload(recAppInfo);
        }

        @Override
        public void registerListener(IAppDownloadListener listener) throws RemoteException {
            // Only one listener is kept: a new registration replaces the previous one, and
            // unregisterListener clears whatever is stored regardless of its argument.
            this.listener=listener;
        }

        @Override
        public void unregisterListener(IAppDownloadListener listener) throws RemoteException {
            this.listener=null;
        }

        @Override
        public RecAppInfo getDownloadInfo(RecAppInfo recAppInfo) throws RemoteException {
            RecAppDownloadManager recAppDownloadManager=getRecAppDownloadManager(recAppInfo.type);
            // Downloads are keyed by the app id as a string. The manager's target path is copied
            // into the stored app before it is returned, so the client learns where the file is
            // written.
            RecAppDownloadManager.DownloadInfo downloadInfo=recAppDownloadManager.getDownloadInfo(""+recAppInfo.id);
            if(downloadInfo!=null){
                downloadInfo.app.targetPath = downloadInfo.targetPath;
                return recAppDownloadManager.getDownloadInfo("" + recAppInfo.id).app;
            }
            return null;
        }

        @Override
        public int getDownloadCount(String type) throws RemoteException {
            // The type string must exactly match an APP_TYPE constant name; otherwise valueOf
            // throws IllegalArgumentException.
            RecAppDownloadManager recAppDownloadManager=getRecAppDownloadManager(RecAppInfo.APP_TYPE.valueOf(type));
            return recAppDownloadManager.getDownloadCount();
        }

        @Override
        public boolean isDownloading(String type) throws RemoteException {
            RecAppDownloadManager recAppDownloadManager=getRecAppDownloadManager(RecAppInfo.APP_TYPE.valueOf(type));
            return recAppDownloadManager.isDownloading();
        }

        @Override
        public IBinder asBinder() {
            return super.asBinder();
        }
    }
}
