package com.welvaria.bas.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.welvaria.bas.api.AdError;
import com.welvaria.bas.api.AdErrorEvent;
import com.welvaria.bas.api.AdLoader;
import com.welvaria.bas.api.AdRequest;
import com.welvaria.bas.api.BasCacheManager;
import com.welvaria.bas.api.UrlConfig;
import com.welvaria.bas.bean.AdBean;
import com.welvaria.bas.bean.Creative;
import com.welvaria.bas.bean.InLine;
import com.welvaria.bas.bean.Linear;
import com.welvaria.bas.bean.NonLinearAds;
import com.welvaria.bas.bean.VAST;
import com.welvaria.bas.bean.Wrapper;
import com.welvaria.bas.data.VASTVO;
import com.welvaria.bas.util.DeviceUtils;
import com.welvaria.bas.util.EncryptUtils;
import com.welvaria.bas.util.FileUtil;
import com.welvaria.bas.util.HttpInvoker;
import com.welvaria.bas.util.LogUtils;
import com.welvaria.bas.util.NetworkUtils;
import com.welvaria.bas.util.RequestUtils;
import com.welvaria.bas.util.TextUtils;
import com.welvaria.basnostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.welvaria.basnostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.welvaria.basnostra13.universalimageloader.core.DisplayImageOptions;
import com.welvaria.basnostra13.universalimageloader.core.ImageLoader;
import com.welvaria.basnostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.simpleframework.xml.core.Persister;

public class AdLoaderImpl implements AdLoader {
    private static final String TAG = AdLoaderImpl.class.toString();

    private static final int TIMEOUT_TIME = 1500;
    private static final int MSG_TIMEOUT = 606;
    private boolean isLoadTimeOut = false;
    private AdRequest adRequest;
    private VAST mVAST;
    private final Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        cacheAd(mVAST.getAdBeans());
                        AdMangerImpl mAdManger = new AdMangerImpl(VASTVO.transform(mVAST), adRequest);

                        AdManagerLoadedEventImpl adManagerLoadedEvent = new AdManagerLoadedEventImpl(mAdManger);
                        onAdManagerLoaded(adManagerLoadedEvent);
                        break;
                    } catch (AdError e) {
                        onAdError(e);
                    }
                    break;
                case MSG_TIMEOUT:
                    isLoadTimeOut  = true;
                    LogUtils.d(TAG, "handleMessage : ad request timeout!");
                    onAdError(400, "广告请求超时！");
                    break;
            }
        }

    };

    private DisplayImageOptions mCacheOptions;

    private final AdErrorListenerWrapper mErrorListenerWrapper = new AdErrorListenerWrapper();
    private final List<AdLoadedListener> mLoadedListeners = new ArrayList<>(1);

    public AdLoaderImpl(@NonNull Context context){

        FileUtil.createBBFileDirs(context);

        try {
            LruDiskCache diskCache = new LruDiskCache(new File(FileUtil.getMediaDir(context)), null, new Md5FileNameGenerator(), 100 * 1024 * 1024, 20);

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .diskCache(diskCache)
                    .build();

            ImageLoader.getInstance().init(config);
            mCacheOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .build();
        }catch (Throwable e){
            LogUtils.d(TAG, "AdLoaderImpl : 缓存目录设置失败"+e.getMessage());
        }
    }


    @Override
    public void requestAd(@NonNull AdRequest adRequest) {
        if (!NetworkUtils.isConnected()){
            onAdError(403, "无网络！");
            return;
        }

        isLoadTimeOut = false;
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_TIME);

        requestVast(adRequest);
    }

    private void requestVast(final AdRequest adRequest){
        String data = RequestUtils.getInstance().createRequestArgs(adRequest);

        LogUtils.d(TAG, "requestAd : "+data);

        HttpInvoker httpInvoker = new HttpInvoker();
        httpInvoker.postAsync(UrlConfig.getBASE_URL() + "bas/vastd",
                EncryptUtils.encryptByPublicKey(data, "" +
                        "" +
                        "" +
                        ""), new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String result) {
                        if (isLoadTimeOut){
                            return;
                        }
                        Log.d(TAG, result);

                        try{
                            Persister serializable = new Persister();

                            VAST vast = serializable.read(VAST.class, result);

                            if (vast != null && vast.getAdBeans() != null && vast.getAdBeans().size()>0){
                                mVAST = vast;
                                AdLoaderImpl.this.adRequest = adRequest;
                                mHandler.sendEmptyMessage(0);
                            }else {
                                if (vast != null && vast.getErrors() != null && vast.getErrors().size() > 0){
                                    uploadVastError(vast);
                                    onAdError(103, "服务器无数据返回！");
                                }else {
                                    onAdError(103, "服务器无数据返回！");
                                }
                            }


                        }catch (Exception e){
                            Log.d(TAG, e.getMessage());
                        }


                    }
                });
    }

    private void uploadVastError(VAST vast){
        if (vast != null && vast.getErrors() != null && vast.getErrors().size() > 0) {
            for (String vastErrorUrl : vast.getErrors()) {
                if (!TextUtils.isEmpty(vastErrorUrl)) {
                    String url = vastErrorUrl.replace("__ERRORCODE__",
                            String.valueOf(400))
                            .replace("__OTHER__", "");
                    long lTime = System.currentTimeMillis();
                    new HttpInvoker().getAsync(url+"?rnd="+lTime, null, DeviceUtils.getUserAgent(), null);
                }
            }
        }
    }

    private void onAdError(int errorCode, String errorMessage) {
        onAdError(new AdError("LOAD", errorCode, null, errorMessage));
    }

    private void onAdError(AdError e) {
        AdErrorEventImpl evt = new AdErrorEventImpl(e);
        mErrorListenerWrapper.onAdError(evt);
        mHandler.removeMessages(MSG_TIMEOUT);
    }

    private void onAdManagerLoaded(AdManagerLoadedEventImpl evt) {
        mHandler.removeMessages(MSG_TIMEOUT);
        for (AdLoadedListener listener : mLoadedListeners) {
            listener.onAdManagerLoaded(evt);
        }
    }

    private void cacheAd(final List<AdBean> adBeans){

        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "cacheAd："+"start!");
                if (adBeans == null || adBeans.size() <= 0){
                    return;
                }

                for (AdBean adBean : adBeans){
                    if (adBean == null)
                        continue;

                    List<Creative> creatives = null;
                    Object object = adBean.getValue();
                    if (object instanceof InLine) {
                        creatives = ((InLine) object).getCreatives();
                    } else if (object instanceof Wrapper) {
                        creatives = ((Wrapper) object).getCreatives();
                    }
                    LogUtils.d(TAG, "cacheAd："+"creatives "+(creatives == null ? "null" : creatives.size()));
                    if (creatives != null){
                        for (Creative creative : creatives) {
                            String downloadUrl = null;
                            String type = null;
                            Object value = creative.getValue();
                            if (value instanceof Linear) {
                                Linear linear = (Linear) value;
                                if (linear.getMediaFiles() == null || linear.getMediaFiles().getMediaFiles() == null
                                        || linear.getMediaFiles().getMediaFiles().size() <= 0) {
                                    continue;
                                }
                                downloadUrl = linear.getMediaFiles().getMediaFiles().get(0).getValue();
                                type = linear.getMediaFiles().getMediaFiles().get(0).getType();
                            } else if (value instanceof NonLinearAds) {
                                NonLinearAds nonLinearAds = (NonLinearAds) value;
                                if (nonLinearAds.getNoLinear().getStaticResource() == null) {
                                    continue;
                                }
                                downloadUrl = nonLinearAds.getNoLinear().getStaticResource().getValue();
                                type = nonLinearAds.getNoLinear().getStaticResource().getCreativeType();
                            }

                            if (android.text.TextUtils.isEmpty(type)){
                                continue;
                            }

                            LogUtils.d(TAG, "cacheAd："+"downloadUrl "+downloadUrl);

                            //缓存地址
                            BasCacheManager basCacheManager = BasCacheManager.getInstance();
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                basCacheManager.addAdResourceUrl(downloadUrl);
                            } else {
                                LogUtils.d(TAG, "cacheAd："+"下载地址为空");
                                continue;
                            }
                            try{
                                File localCachePath = ImageLoader.getInstance().getDiskCache().get(downloadUrl);
                                LogUtils.d(TAG, "run : checkCacheFileExists  localCachePath "+localCachePath);
                                if (!TextUtils.isEmpty(downloadUrl) && mCacheOptions != null){
                                    if (localCachePath== null || !localCachePath.exists()){
                                        LogUtils.d(TAG, "cacheAd："+"预先下载广告文件");
                                        ImageLoader.getInstance().loadImageSync(downloadUrl, mCacheOptions);
                                    }

                                    if (type.equals("application/x-mpegURL")) {

                                        //HLS回放地址遍历xxxx.m3u8文件内的媒体地址
                                        String mediaUrl = getFirstSegUrl(downloadUrl);

                                        if (mediaUrl != null) {
                                            basCacheManager.addAdResourceUrl(mediaUrl);
                                            localCachePath = ImageLoader.getInstance().getDiskCache().get(mediaUrl);
                                            if (localCachePath== null || !localCachePath.exists()){
                                                if (!TextUtils.isEmpty(mediaUrl) && (mediaUrl.startsWith("http://") || mediaUrl.startsWith("https://"))) {
                                                    ImageLoader.getInstance().loadImageSync(mediaUrl, mCacheOptions);
                                                }
                                            }
                                        }
                                    }
                                }
                            }catch (Exception e){
                                LogUtils.d(TAG, e.getMessage());
                            }
                        }
                    }

                }

            }
        }).start();


    }

    @Nullable
    private String getFirstSegUrl(String url){
        File localCachePath = ImageLoader.getInstance().getDiskCache().get(url);
        if (localCachePath == null){
            return null;
        }
        String segUrl = null;
        Scanner scanner = null;
        try {
            scanner = new Scanner(localCachePath);
        }catch (FileNotFoundException e){
            LogUtils.e(TAG, e.getMessage());
        }

        if (scanner != null) {
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                if (line.startsWith("#EXTINF:")) {
                    if (scanner.hasNextLine()) {
                        line = scanner.nextLine();
                        if (line.startsWith("http")) {
                            segUrl = line;
                        } else {
                            int index = url.lastIndexOf("/");
                            if (index != -1) {
                                segUrl = url.substring(0, url.lastIndexOf("/")) + "/" + line;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return segUrl;
    }


    @Override
    public void destroy() {
        mHandler.removeMessages(MSG_TIMEOUT);
    }

    @Override
    public void addAdLoadedListener(@NonNull AdLoadedListener listener) {
        this.mLoadedListeners.add(listener);
    }

    @Override
    public void addAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
        mErrorListenerWrapper.add(adErrorListener);
    }
}
