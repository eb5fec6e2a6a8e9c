/*
 * Drives the TV splash screen. It starts the film database update on a background thread, listens
 * on the event bus for the update manager's stage messages, and turns them into a status text, one
 * overall progress bar and retry dialogs. Alongside this it loads and shows a splash ad. The two
 * flows meet in someThingDone, a shared flag that lets only the second of "update finished" and
 * "ad finished" route the launch intent and close the screen. When the update reports the app is
 * too old, it also runs a self-update check, shows the upgrade dialog and hands the downloaded
 * package to the installer.
 */
package com.quamevan.tv.update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.autoupdate.mgr.AutoUpdateEvent;
import com.quamevan.player.autoupdate.mgr.AutoUpdateManager;
import com.quamevan.player.autoupdate.mgr.UpdateInfo;
import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ad.controller.AdCallback;
import com.quamevan.player.common.ad.controller.SplashAdCtr;
import com.quamevan.player.common.ad.util.AdContainer;
import com.quamevan.player.common.ad.util.AdManager;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadSpaceChecker;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.updatedb.UpdateDBManager;
import com.quamevan.player.utils.ParserIPUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.autoupdate.UpdateFragment4TV;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.player.TvPlayFragment;
import com.altevia.player.db.film.FilmDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDBFragment4TV extends BaseFragment {
	/**
	 * Created once in initDB and shared with the background thread that starts it. Every
	 * DownloadTaskEvent is forwarded to it before the UI reacts, and onDestroyView tears it down.
	 */
	private UpdateDBManager mUpdateMgr = null;
	/**
	 * At most one retry dialog is kept here, because showRetry dismisses the previous one before
	 * showing a new one.
	 */
	protected RetryFragment4TV mRetryFrame = null;
	
	// 视图控件.
	private View mView = null;
	private TextView mTxtCopyright;
	private ImageView mMarketImage = null;
	private TextView mTxtDetail;
	private ProgressBar mPbdownloading;
	private RelativeLayout mLayoutRetry;
	private TextView mTxtRetry;
	private TextView mTxtCancel;
	/**
	 * App-private files directory, captured in onCreateView before initDB passes it to the update
	 * manager as its save location.
	 */
	private String mSavePath;
	
	/**
	 * Channel ids compared with the CHANNEL_NAME metadata in initMarketImage to pick a market
	 * logo.
	 */
	public static final String CHANNEL_DALSARIA = "1058";  // 当贝
	public static final String CHANNEL_MIFENG = "1059";   // 蜜蜂
	public static final String CHANNEL_SHAFA = "1055";    // 沙发
	
	
    /**
     * Route kinds computed by dealWithIntent from the launch URI path; NONE falls back to the home
     * screen.
     */
    public static final int START_FLAGS_NONE = 0;
    public static final int START_FLAGS_PLAY = 1;
    public static final int START_FLAGS_FILTER = 2;
    public static final int START_FLAGS_PLAYBACK = 3;
    /**
     * Separates the channel id from the category id in a filter path, e.g. "/filter/3_12".
     */
    public static final  String FILTER_SPLITER = "_";
	
	// 自动升级
	AutoUpdateManager mAutoUpdateMgr = null;
	/**
	 * Upgrade dialog shown when the self-update check reports a new version; it reads its info
	 * from mAutoUpdateMgr, which is created in the too-old-app case.
	 */
	UpdateFragment4TV mUpdateDlg = null;
	
	/**
	 * Splash ad controller. It stays null until the ad-info check delivers its result, so the
	 * lifecycle forwards test it, and the error handler uses null to tell whether the result was
	 * already handled.
	 */
	private SplashAdCtr splashAdCtr;
	private RelativeLayout adContainer;
	private long startTime = 0;
	private long lastAdShowTime;
	private CacheSettingUtil mCacheSettingUtil;
	/**
	 * Handshake flag between the ad flow and the database update flow; it is read and set under
	 * synchronized(this) in someThingDone.
	 */
	private boolean isAdCompleted = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
			container, @Nullable Bundle savedInstanceState) {
		
		// Timestamps bracket each setup step, so the gaps between them in the log give each step's
		// duration.
		LogUtil.d("UpdateDBFragment4TV->Time:", System.currentTimeMillis());
		mView = inflater.inflate(R.layout.fragment_update_db_4tv, container, false);
		// Must be set before initDB, which hands it to UpdateDBManager.getInstance.
		mSavePath = getContext().getFilesDir().getAbsolutePath();
		LogUtil.d("UpdateDBFragment4TV->Time:", System.currentTimeMillis());
		initView();
		// The bus subscriber is in place before initDB starts the update thread.
		initEvent();
		LogUtil.d("UpdateDBFragment4TV->Time:", System.currentTimeMillis());
		initDB();
		LogUtil.d("UpdateDBFragment4TV->Time:", System.currentTimeMillis());
		// 显示渠道.
		String strChannel = UtilBase.getMetaData(getContext(), "CHANNEL_NAME");
        // Debug builds replace the channel with a random one of the three. nextInt(100)+1 is
        // 1..100, and modulo 3 picks the branch: 1 gives 1 (CHANNEL_DALSARIA), 3 gives 0
        // (CHANNEL_MIFENG) and 5 gives 2 (CHANNEL_SHAFA).
        if (UtilBase.isDebug()) {
            Random rand = new Random();
            rand.setSeed(System.currentTimeMillis());
            int index = (rand.nextInt(100) + 1) % 3;
            if (index == 0) {
                strChannel = CHANNEL_MIFENG;
            } else if (index == 1) {
                strChannel = CHANNEL_DALSARIA;
            } else if (index == 2) {
                strChannel = CHANNEL_SHAFA;
            }
        }
		// An unknown or missing channel leaves the market image as the layout defines it.
		initMarketImage(strChannel);
		keepAwake(null,"UpdateDBFragment4TV");
		return mView;
	}

	/**
	 * Creates the update manager once and starts it off the main thread; a repeat call while
	 * mUpdateMgr is set does nothing. The worker first prepares the cache path and runs the IP
	 * lookup, then waits one second before start(). An interrupted sleep is only printed, and the
	 * update still starts.
	 */
	public void initDB() {
		
		if (mUpdateMgr == null) {
			
            // getInstance receives the version-check base URL, the update JSON URL and the save
            // path. The result is stored in the field, so the thread below and later events share
            // one manager.
            mUpdateMgr = UpdateDBManager.getInstance(
                UtilBase.getAppContext(),
                "http://api.example/gsbtools/get_scrapyversion?db_version=",
                "http://cdn.example/api/scrapy_update.json", mSavePath);

			new Thread(new Runnable() {
				@Override
				public void run() {
				    try {
                        initDefaultCachePath();
						ParserIPUtil.parseIp3("http://2018.ip138.com/ic.asp",getActivity());
						Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
					// start() runs only after cache setup and the IP lookup have returned on this
					// same thread.
					mUpdateMgr.start();
				}
			}).start();
		}
	}



	@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

	/**
	 * Chooses where downloads are cached. On the first run it stores the default path and clears
	 * the first-run flag. On later runs it keeps the stored path unless the default path is
	 * missing from the list or lacks room; in that case it picks the disk from calcMaxPath over
	 * the listed paths and stores that disk with its full path. Finally it sets the global Glide
	 * Wi-Fi-only flag, which is off for the TV package and otherwise comes from the saved setting.
	 */
	public void initDefaultCachePath() {
        boolean isFirst = CacheSettingUtil.isFirstRun(getContext());
        mCacheSettingUtil = new CacheSettingUtil(getContext());
        List<String> listPath = mCacheSettingUtil.getListPath();
        boolean isExist = CacheSettingUtil.isExistDefaultPath(getContext(), listPath);
        boolean isEnough = CacheSettingUtil.isEnoughRoomDefaultPath(getContext());
        if (isFirst) {
            mCacheSettingUtil.setDefaultPathForCache(getContext());
            CacheSettingUtil.setFirstRun(getContext(), false);
        } else {
            //step1 : 首先判断默认路径是否存在.
            //step2 : 判断空间是否够用
            if (!isEnough || !isExist) {
                String diskPath = CacheSettingUtil.calcMaxPath(listPath);
                String path = CacheSettingUtil.convertDisk2FullPath(diskPath);
                mCacheSettingUtil.setPathForCache(getContext(), path, diskPath);
            }
        }
        if (UtilBase.isTVPackage())
            GlideUtils.ifOnlyLoadInWiFi = false;
        else
            GlideUtils.ifOnlyLoadInWiFi = CacheSettingUtil.getIsNotGetPicNotInWiFi(getContext());
    }

	protected void initEvent() {
		EventBus.getDefault().register(this);
	}

	protected void initView() {
		mTxtCopyright = (TextView) mView.findViewById(R.id.txt_copyright);
		mTxtDetail = (TextView) mView.findViewById(R.id.txt_showdetail);
		mLayoutRetry = (RelativeLayout) mView.findViewById(R.id.layout_retry);
		mPbdownloading = (ProgressBar) mView.findViewById(R.id.pb_download);
		
		// 应用标签.
		final TextView lbApp = (TextView) mView.findViewById(R.id.app_label);
		mMarketImage = (ImageView) mView.findViewById(R.id.img_market);
		
		// 应用图标
        Drawable icon = getContext().getApplicationInfo().loadIcon(getContext().getPackageManager());
        // The icon is scaled to a square of splash_app_icon_size. setCompoundDrawables uses the
        // drawable's existing bounds, so they must be set first.
        int size = (int) getContext().getResources().getDimension(R.dimen.splash_app_icon_size);
        icon.setBounds(0, 0, size, size);
        lbApp.setCompoundDrawables(icon, null,  null, null);
        
        adContainer = (RelativeLayout) initViewById(R.id.tv_splash_ad_container, mView);

        // The ad info is read on an IO thread, and the decision is delivered on the main thread,
        // where the view work happens. The io subscribeOn is the one nearest the source, so it
        // decides where the body runs. applyAdOrder runs before the ad info is read, and
        // initAdState runs only after the result has been emitted.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                AdManager.applyAdOrder();
                boolean isEnable = AdManager.hasAdEnable(AdManager.readAllAdInfo());
                LogUtil.d("AD_LOG", "Load ad info enable:", isEnable);
                if(isEnable) {
                    AdContainer.Companion.loadAD();
                }
                e.onNext(isEnable);
                AdManager.initAdState();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            // Assigning splashAdCtr here is what the error handler checks to avoid
                            // a second someThingDone.
                            splashAdCtr = SplashAdCtr.instance();
                            // The ad is shown only when the ad info is enabled and the controller
                            // also reports it enabled. Otherwise the ad side counts as finished at
                            // once, and the screen waits only for the update.
                            if(result && splashAdCtr.isEnable()) {
                                LogUtil.d("AD_LOG","Show splash ad!");
                                startTime = System.currentTimeMillis();

                                splashAdCtr.showAd(getContext(), adContainer, new AdCallback() {
                                    @Nullable
                                    @Override
                                    public Object doSomething(String action, Object... param) {
                                        // Only the onAdClosed action marks the ad side finished;
                                        // other callback actions are ignored and return null.
                                        if(action.equals("onAdClosed")) {
                                            someThingDone();
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                someThingDone();
                                ToastUtils.debugShow("Ad is disabled");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            LogUtil.e(e);
                            // initAdState runs after onNext; an error it throws once the result was
                            // handled (splashAdCtr set) must not count the ad a second time.
                            if (splashAdCtr == null)
                                someThingDone();
                        }
                    });

        if (mTxtCopyright != null) {
            String strTeam = TextUtil.getString(R.string.team_name);
            int year = TextUtil.getCurrentYear();
            strTeam = year + "  "  + strTeam;
            String strText = TextUtil.getString(R.string.source);
            strText = String.format(strText, strTeam);
            mTxtCopyright.setText(strText);
       }
	}

	private void setDetailText(int nResID) {
		mTxtDetail.setText(nResID);
	}
	
	private void setDetailText(String strText) {
		mTxtDetail.setText(strText);
	}
	
	/**
	 * Converts a stage-local percentage into overall progress before updating the bar.
	 */
	private void setProgressValue(int nType, int nValue) {
		nValue = reCalcPercent(nType, nValue);
		setProgressValue(nValue);
	}
	
	private void setProgressValue(int nValue) {
		mPbdownloading.setProgress(nValue);
	}
	
	/**
	 * Formats the resource string with the overall percentage as its single argument, so the
	 * resource needs a matching placeholder.
	 */
	private void setDetailText(int nType, int nResID, int nProgress) {
		int nValue = reCalcPercent(nType, nProgress);
		String fmtstr = getResources().getString(nResID);
		String strText = String.format(fmtstr, Integer.valueOf(nValue));
		mTxtDetail.setText(strText);
	}
	
	/**
	 * Same as the overload above, with the speed text as a second format argument.
	 */
	private void setDetailText(int nType, int nResID, int nProgress, String strSpeed) {
		int nValue = reCalcPercent(nType, nProgress);
		String fmtstr = getResources().getString(nResID);
		String strText = String.format(fmtstr, Integer.valueOf(nValue), strSpeed);
		mTxtDetail.setText(strText);
	}

	
    /**
     * 把各阶段的进度换算成总进度.
     */
    public int reCalcPercent(int nType, int nValue) {
        // Maps a stage-local 0..100 value into one band of a single 0..100 bar, with the
        // message-type range choosing the band. Per the comments below, extract is 0..20, download
        // 20..80, merge 80..85, unzip 85..95 and increment 95..100. The int cast truncates:
        // download 50 gives 20+30=50, merge 50 gives 80+2=82, and unzip 50 gives 85+5=90. A type
        // outside every range is returned unchanged.
        if (nType >= 1228 && nType <= 1231) {
            // 提取
            nValue = (int) ((float) nValue * 0.2);
        } else if (nType >= 1201 && nType <= 1204) {
            // 下载
            nValue = 20 + (int) ((float) nValue * 1.0f * 0.6);
        } else if (nType >= 1205 && nType <= 1208) {
            // 合并
            nValue = 80 + (int) ((float) nValue * 1.0f * 0.05);
        } else if (nType >= 1209 && nType <= 1212) {
            // 解压
            nValue = 85 + (int) ((float) nValue * 1.0f * 0.1);
        } else if (nType >= 1218 && nType <= 1221) {
            // 增量更新
            nValue = 95 + (int) ((float) nValue * 1.0f * 0.05);
        }
        return nValue;
    }

	
	/**
	 * Replaces any open retry dialog with a new one carrying the text and request code, so two
	 * failures in a row leave a single dialog.
	 */
	private void showRetry(String strDetail, int nRequestCode) {
		if (mRetryFrame != null) {
			mRetryFrame.dismiss();
			mRetryFrame = null;
		}
		mRetryFrame = new RetryFragment4TV();
		mRetryFrame.setContent(strDetail, nRequestCode);
		mRetryFrame.show(getChildFragmentManager(), "retry");
	}
	
	/**
	 * Resource-id overload that resolves the string before delegating.
	 */
	private void showRetry(int nDetailResID, int nRequestCode) {
		String strDetail = getResources().getString(nDetailResID);
		showRetry(strDetail, nRequestCode);
	}
	
	/**
	 * 更新DB的状态的回调事件(重要)
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownloadTaskEvent event) {
		// Every event reaches the update manager before the UI reacts, including types this switch
		// ignores.
		mUpdateMgr.onEvent(event);
		// Default text kept by the network-error case when free space is low; the file-error case
		// sets its own value.
		int nResID = R.string.updatedb_not_enough_space;
		switch (event.mMsgType) {
			case AppMessage.MSG_UPDATEDB_DOWNLOAD_NOTCOMPLETED: {
				setDetailText(R.string.updatedb_download_notcompleted);
				// The failed type is passed only to select a band in reCalcPercent.
				setProgressValue(AppMessage.MSG_UPDATEDB_DOWNLOAD_FAILED, 0);
				break;
			}

			case AppMessage.MSG_DOWNLOAD_REPORT_NEWTASK: { // P2P任务创建结果.
				TaskCookFeedback feedback = (TaskCookFeedback) event.mMsgData;
				if (feedback != null) {
					// An error code of exactly 9000 selects the start text, and any other code
					// selects the start-failed text. The bar is reset through the download-start
					// type in both cases.
					int nResStr = feedback.nErrorCode == 9000 ? R.string.updatedb_download_p2p_start
							: R.string.updatedb_download_p2p_start_failed;
					setProgressValue(AppMessage.MSG_UPDATEDB_DOWNLOAD_START, 0);
					setDetailText(nResStr);
				}
				break;
			}

			case AppMessage.MSG_UPDATEDB_DOWNLOAD_START: {
				setProgressValue(event.mMsgType, 0);
				setDetailText(R.string.updatedb_download_start);
				break;
			}

			case AppMessage.MSG_UPDATEDB_DOWNLOADING: {
				if (event.mMsgData != null) {
					// Progress arrives as an Integer percentage for the current stage. A null
					// payload shows the plain text and leaves the bar where it is.
					int nProgress = ((Integer) event.mMsgData).intValue();
					int nResStr = R.string.updatedb_downloading;
					// The text differs when the manager reports it is downloading over OSS.
					if (mUpdateMgr.isUsedOSS()) {
						nResStr = R.string.updatedb_oss_downloading;
					}
					setDetailText(event.mMsgType, nResStr, nProgress);
					setProgressValue(event.mMsgType, nProgress);
				} else {
					setDetailText(R.string.updatedb_downloading);
				}
				break;
			}

			case AppMessage.MSG_UPDATEDB_DOWNLOAD_SUCCESSED: {
				setDetailText(R.string.updatedb_download_successed);
				setProgressValue(event.mMsgType, 100);
				break;
			}

			case AppMessage.MSG_UPDATEDB_DOWNLOAD_FAILED: {
				setDetailText(R.string.updatedb_download_failed);
				// The retry text is the failure text, then the error prefix, then the payload
				// string sent by the manager.
				String strMsg = getResources().getString(R.string.updatedb_download_failed)
						+ getResources().getString(R.string.error_prefix) + (String) event.mMsgData;
				showRetry(strMsg, AppMessage.MSG_UPDATEDB_RETRY);
				break;
			}

			case AppMessage.MSG_UPDATEDB_MERGE_START: {
				setDetailText(R.string.updatedb_merge_start);
				setProgressValue(event.mMsgType, 0);
				break;
			}

			case AppMessage.MSG_UPDATEDB_MERGING: {
				if (event.mMsgData != null) {
					int nProgress = ((Integer) event.mMsgData).intValue();
					setDetailText(event.mMsgType, R.string.updatedb_merging, nProgress);
					setProgressValue(event.mMsgType, nProgress);
				} else {
					setDetailText(R.string.updatedb_merging);
				}
				break;
			}

			case AppMessage.MSG_UPDATEDB_MERGE_SUCCESSED: {
				setDetailText(R.string.updatedb_merge_successed);
				setProgressValue(event.mMsgType, 100);
				break;
			}

			case AppMessage.MSG_UPDATEDB_MERGE_FAILED: {
				setDetailText(R.string.updatedb_merge_failed);
				showRetry(R.string.updatedb_merge_failed, AppMessage.MSG_UPDATEDB_RETRY);
				break;
			}

			case AppMessage.MSG_UPDATEDB_UNZIP_START: {
				setDetailText(R.string.updatedb_unzip_start);
				setProgressValue(event.mMsgType, 0);
				break;
			}

			case AppMessage.MSG_UPDATEDB_UNZIPING: {
				if (event.mMsgData != null) {
					int nProgress = ((Integer) event.mMsgData).intValue();
					setDetailText(event.mMsgType, R.string.updatedb_unziping, nProgress);
					setProgressValue(event.mMsgType, nProgress);
				} else {
					setDetailText(R.string.updatedb_unziping);
				}
				break;
			}

			case AppMessage.MSG_UPDATEDB_UNZIP_SUCCESSED: {
				setDetailText(R.string.updatedb_unzip_successed);
				setProgressValue(event.mMsgType, 100);
				break;
			}

			case AppMessage.MSG_UPDATEDB_UNZIP_FAILED: {
				setDetailText(R.string.updatedb_unzip_failed);
				showRetry(R.string.updatedb_unzip_failed, AppMessage.MSG_UPDATEDB_RETRY);
				break;
			}
			case AppMessage.MSG_UPDATEDB_EXTRACT_START: {
				setProgressValue(event.mMsgType, 0);
				setDetailText(R.string.updatedb_extract_start);
				break;
			}
			
			case AppMessage.MSG_UPDATEDB_EXTRACTING: {
				if (event.mMsgData != null) {
					int nProgress = ((Integer) event.mMsgData).intValue();
					setDetailText(event.mMsgType, R.string.updatedb_extracting, nProgress);
					setProgressValue(event.mMsgType, nProgress);
				} else {
					setDetailText(R.string.updatedb_extracting);
				}
				break;
			}
			
			case AppMessage.MSG_UPDATEDB_EXTRACT_SUCCESSED: {
				setDetailText(R.string.updatedb_extract_successed);
				setProgressValue(event.mMsgType, 100);
				break;
			}
			
			case AppMessage.MSG_UPDATEDB_EXTRACT_FAILED: {
				setDetailText(R.string.updatedb_extract_failed);
				setProgressValue(event.mMsgType, 100);
				break;
			}
			
			case AppMessage.MSG_UPDATEDB_INCREMENTDB_START: {
				setDetailText(R.string.updatedb_increment_start);
				setProgressValue(event.mMsgType, 0);
				break;
			}

			case AppMessage.MSG_UPDATEDB_INCREMENTING_DB: {
				if (event.mMsgData != null) {
					int nProgress = ((Integer) event.mMsgData).intValue();
					setDetailText(event.mMsgType, R.string.updatedb_incrementing_db, nProgress);
					setProgressValue(event.mMsgType, nProgress);
				} else {
					setDetailText(R.string.updatedb_incrementing_db);
				}
				break;
			}

			case AppMessage.MSG_UPDATEDB_INCREMENTDB_SUCCESSED: {
				setDetailText(R.string.updatedb_incrementing_successed);
				setProgressValue(event.mMsgType, 100);
				break;
			}

			case AppMessage.MSG_UPDATEDB_INCREMENTDB_FAILED: {
				setDetailText(R.string.updatedb_incrementing_failed);
				showRetry(R.string.updatedb_incrementing_failed, AppMessage.MSG_UPDATEDB_RETRY);
				break;
			}

			case AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE: {
				// P2P下载状态.
				TaskStatus taskStatus = (TaskStatus) event.mMsgData;
				// P2P progress is computed from byte counts: 30 MB of 120 MB gives 25, which the
				// download band turns into 20+15=35 overall. Status 1 shows progress with speed, 2
				// shows completion, 3 or 4 shows failure with a retry carrying the error code, and
				// any other status changes nothing.
				if (taskStatus.mTaskStatus == 1) {
					int nProgress = (int) (taskStatus.mDownloadSize * 100.0f / taskStatus.mFileSize);
					setDetailText(AppMessage.MSG_UPDATEDB_DOWNLOADING, R.string.updatedb_p2p_downloading, nProgress,
							StringEncodeFunction.byte2String(taskStatus.mDownloadSpeed));
					setProgressValue(AppMessage.MSG_UPDATEDB_DOWNLOADING, nProgress);
				} else if (taskStatus.mTaskStatus == 2) {
					setDetailText(R.string.updatedb_p2p_download_successed);
					setProgressValue(AppMessage.MSG_UPDATEDB_DOWNLOAD_SUCCESSED, 100);
				} else if (taskStatus.mTaskStatus == 3 || taskStatus.mTaskStatus == 4) {
					setDetailText(R.string.updatedb_p2p_download_failed);
					String strMsg = getResources().getString(R.string.updatedb_p2p_download_failed)
							+ getResources().getString(R.string.error_prefix) + String.valueOf(taskStatus.mErrorCode);
					showRetry(strMsg, AppMessage.MSG_UPDATEDB_RETRY);
				}
				break;
			}
			
			// The database is already the newest, so the bar is filled and the update side reports
			// finished.
			case AppMessage.MSG_UPDATEDB_NEWESTDB: {
				setProgressValue(100);
				onUpdatedDone();
				break;
			}

			case AppMessage.MSG_UPDATEDB_IGNORE: {
				// 是否已经更新过.
				int nValue = mUpdateMgr.getPrefUpdateDBStep();
				if (nValue < 4 && FilmDBUtil.getRecommendCount() <= 0) {
					setDetailText(R.string.updatedb_networkerror);
					showRetry(R.string.updatedb_networkerror, AppMessage.MSG_UPDATEDB_RETRY);
					break;
				}
				setProgressValue(100);
				onUpdatedDone();
				break;
			}

			case AppMessage.MSG_UPDATEDB_DONE: {
				// 修改状态
				setDetailText(R.string.updatedb_done);
				setProgressValue(100);
				onUpdatedDone();
				break;
			}

			// Shows the network-error text when there is no manager or the free space at the save
			// path is at least 200 MiB (209715200 bytes). Below that, the not-enough-space default
			// set above is kept.
			case AppMessage.MSG_UPDATEDB_NETWORKERROR: {
				// 空间足够时提示网络错误.
				if (this.mUpdateMgr == null || DownloadSpaceChecker
						.getFreeExternalSize(this.mUpdateMgr.getSavePath()) >= 200 * 1024 * 1024) {
					nResID = R.string.updatedb_networkerror;
				}
				setDetailText(nResID);
				showRetry(nResID, AppMessage.MSG_UPDATEDB_RETRY);
				break;
			}

			// The app is too old for the database, so the self-update check starts and its results
			// come back through onEventUpdate. Each time this message arrives, a new
			// AutoUpdateManager replaces the earlier one.
			case AppMessage.MSG_UPDATEDB_LOWAPP: {
				setDetailText(R.string.updatedb_lowapp);
				mAutoUpdateMgr = new AutoUpdateManager();
				AutoUpdateRun();
				break;
			}

			// Shows the manager's retry text without a dialog; a null payload leaves the text
			// unchanged.
			case AppMessage.MSG_UPDATEDB_INCREMENTDB_FAILED_RETRY: {
				String strContent = (String) event.mMsgData;
				if (strContent != null) {
					setDetailText(strContent);
				}
				
				break;
			}

			// Reverse of the network-error check: a file error is reported as not enough space
			// when a manager exists and free space is below 200 MiB.
			case AppMessage.MSG_UPDATEDB_FILE_ERROR: {
				nResID = R.string.updatedb_file_error;
				if (this.mUpdateMgr != null && DownloadSpaceChecker
						.getFreeExternalSize(this.mUpdateMgr.getSavePath()) < 200 * 1024 * 1024) {
					nResID = R.string.updatedb_not_enough_space;
				}
				setDetailText(nResID);
				showRetry(nResID, AppMessage.MSG_UPDATEDB_RETRY);
				break;
			}

			// Cancelling is accepted only if the database already holds recommendations. In that
			// case the retry dialog is closed and the update side counts as finished; otherwise a
			// toast says cancelling failed.
			case AppMessage.MSG_UPDATEDB_CANCEL: {
				// 是否更新过数据库.
				if (FilmDBUtil.getRecommendCount() > 0) {
					mRetryFrame.dismiss();
					setProgressValue(100);
					onUpdatedDone();
				} else {
					Toast.makeText(UtilBase.getAppContext(),
							R.string.updatedb_cancel_failed,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the ad, removes the event bus registration and tears down the update manager, in
		// that order.
		super.onDestroyView();
		if(splashAdCtr != null) {
            splashAdCtr.onDestroy();
        }
		unregisterEventBus();
		destroyDownload();
	}
	
	public void destroyDownload() {
		if (mUpdateMgr != null) {
			mUpdateMgr.onDestory();
		}
	}

    @Override
    public void onPause() {
        super.onPause();
        if(splashAdCtr != null) {
            splashAdCtr.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(splashAdCtr != null) {
            splashAdCtr.onResume();
        }
    }

    /**
     * Routes the launch intent once splash ends. Only URIs with the host checked below are parsed,
     * and the whole path must match one of three forms: /play/ or /playback/ followed by 32
     * letters or digits, or /filter/ followed by two numeric ids joined by an underscore. Any
     * other intent, including a missing one, opens the home activity. The method always returns
     * false.
     */
    public static boolean dealWithIntent(Activity activity) {
        if (activity != null) {
            Intent intent = activity.getIntent();
            Uri uri = null;
            if (intent != null) {
                uri = intent.getData();
                // 支持的路径: /play/<32位id>, /playback/<32位id>, /filter/<频道>_<分类>

                int nFlag = START_FLAGS_NONE;
                String strFilter = "";
                if (uri != null && uri.getHost().equals("www.player.example")) {

                    Pattern p = Pattern.compile("/play/[0-9a-zA-Z]{32}");
                    Matcher m = p.matcher(uri.getPath());
                    if (m.matches()) {
                        nFlag = START_FLAGS_PLAY;
                        strFilter = uri.getPath();
                    } else {
                        p = Pattern.compile("/playback/[0-9a-zA-Z]{32}");
                        m = p.matcher(uri.getPath());
                        if (m.matches()) {
                            nFlag = START_FLAGS_PLAYBACK;
                            strFilter = uri.getPath();
                        } else {
                            p = Pattern.compile("/filter/[0-9]+_[0-9]+");
                            m = p.matcher(uri.getPath());

                            if (m.matches()) {
                                nFlag = START_FLAGS_NONE;
                                strFilter = uri.getPath();
                                // The pattern allows exactly one underscore, so splitting
                                // "/filter/3_12" gives "/filter/3" and "12", and the flag becomes
                                // FILTER.
                                String strSpliter[] = strFilter.split(FILTER_SPLITER);
                                if (strSpliter.length == 2)
                                    nFlag = START_FLAGS_FILTER;
                            }
                        }
                    }

                }

                if (nFlag == START_FLAGS_NONE) {
                    UtilBase.startActivity(activity.getApplicationContext(),
                            UtilBase.getHomeActivityClass());
                } else if (nFlag == START_FLAGS_PLAYBACK) {
                    Movie movie = new Movie();

                    // "/playback/" is 10 characters, so substring(10, 42) is exactly the
                    // 32-character id.
                    String strFilmId = strFilter.substring(10, 10 + 32);

                    movie.setFilmId(strFilmId);
                    // Playback opens only the play activity, with no home activity beneath it.
                    TvPlayFragment.play(activity, movie, false, true, false, true);
                    activity.startActivity(new Intent(activity.getApplicationContext(), UtilBase.getPlayActivityClass()));
                } else if (nFlag == START_FLAGS_PLAY) {
                    Movie movie = new Movie();

                    // "/play/" is 6 characters, so substring(6, 38) is exactly the 32-character
                    // id.
                    String strFilmId = strFilter.substring(6, 6 + 32);

                    movie.setFilmId(strFilmId);

                    // Play stacks the home activity under the play activity, so leaving playback
                    // returns to home.
                    TvPlayFragment.play(activity, movie, false, true, false, true);
                    //start play
                    activity.startActivities(
                            new Intent[]{
                                    new Intent(activity.getApplicationContext(),
                                            UtilBase.getHomeActivityClass()),
                                    new Intent(activity.getApplicationContext(),
                                            UtilBase.getPlayActivityClass())
                            }
                    );
                } else if (nFlag == START_FLAGS_FILTER) {
                    // start home , start filter.
                    Intent[] intents = new Intent[2];
                    intents[0] = new Intent(activity.getApplicationContext(),
                            UtilBase.getHomeActivityClass());
                    // Dropping the 8-character "/filter/" prefix leaves text such as "3_12", which
                    // gives channel 3 and category 12 in the filter activity's bundle.
                    String[] strIds = strFilter.substring(8, strFilter.length()).split(FILTER_SPLITER);
                    if (strIds.length == 2) {
                        Long lChannelId = Long.valueOf(strIds[0]);
                        Long lCategoryId = Long.valueOf(strIds[1]);
                        Intent filterIntent = new Intent(activity.getApplicationContext(),
                                UtilBase.getFilterActivityClass());
                        Bundle bundle = new Bundle();
                        bundle.putLong("channel_id", lChannelId);
                        bundle.putLong("category_id", lCategoryId);
                        filterIntent.putExtras(bundle);
                        intents[1] = filterIntent;
                    }
                    // intents[1] is always filled at this point, because the matched pattern
                    // guarantees two ids.
                    activity.startActivities(intents);
                }
            }
        }
        return false;
    }
	
	/**
	 * Meeting point of the ad flow and the update flow. The first caller only sets isAdCompleted;
	 * a caller that finds the flag already set routes the launch intent and finishes the screen.
	 * Synchronizing on this keeps the check and the set together when the two flows call from
	 * different threads.
	 */
	private void someThingDone() {
		synchronized (this) {
			if(isAdCompleted) {
				dealWithIntent(getActivity());
				finish();
			}
			isAdCompleted = true;
		}
	}

	/**
	 * Update-side completion, counted in the same two-step handshake as the ad closing.
	 */
	public void onUpdatedDone() {
	    someThingDone();
    }

    /**
     * Parallel arrays map a channel id to its logo by index, and the first equal id wins. With no
     * match, res stays 0 and the image is not touched.
     */
    public void initMarketImage(String strChannel) {
        String channelArray[] = new String[] {
            UpdateDBFragment4TV.CHANNEL_DALSARIA,    // 1058 当贝
            UpdateDBFragment4TV.CHANNEL_MIFENG,     // 1059 蜜蜂
            UpdateDBFragment4TV.CHANNEL_SHAFA      // 1055 沙发
        };
        int imageArray[] = new int[] {
            R.mipmap.logo_dalsaria,
            R.mipmap.logo_mifeng,
            R.mipmap.logo_shafa };
	    
        if (channelArray.length == imageArray.length) {
            int res = 0;
            for (int i = 0; i < channelArray.length; i++) {
                if (channelArray[i].equals(strChannel)) {
                    res = imageArray[i];
                    break;
                }
            }
            if (res > 0) {
                setMarketImage(res);
            }
        }
	}
	
	/**
	 * Makes the image visible as well as setting it, so a logo picked by initMarketImage is shown.
	 */
	public void setMarketImage(int resId) {
	    mMarketImage.setVisibility(View.VISIBLE);
	    mMarketImage.setImageResource(resId);
	}
	

    /**
     * Fetches the check URL and runs the version check on a new thread; results arrive as
     * AutoUpdateEvent through onEventUpdate. Nothing is checked when mAutoUpdateMgr is null.
     */
    public void AutoUpdateRun() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                String strUrl = AutoUpdateManager
                        .getCheckUrl(UpdateDBFragment4TV.this.getContext());
                // 请求更新.
                if (mAutoUpdateMgr != null) {
                    mAutoUpdateMgr.CheckNewVersion(strUrl);
                }

            }
        }).start();
    }
    
    /**
     * Main-thread event bus entry for self-update events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(AutoUpdateEvent event) {
        onAutoUpdateMessage(event);
    }
    
    /**
     * 自动升级.
     * @param event AutoUpdateEvent
     */
    protected void onAutoUpdateMessage(AutoUpdateEvent event) {
        // Handles self-update results. Up-to-date and unparsable info only give debug toasts; a
        // new version opens the upgrade dialog; the remaining cases start the download, install
        // the package or stop the download.
        int nMsgType = event.mMsgType;
        switch (nMsgType) {
            case AppMessage.MSG_UPDATE_DONE: {
                // 没有升级.
                if (UtilBase.isDebug()) {
                    ToastUtils.show("已经是最新版本.");
                }
                break;
            }

            case AppMessage.MSG_UPDATE_PARSEFAILED: {
                // 升级信息解析失败.
                if (UtilBase.isDebug()) {
                    ToastUtils.show("升级文件解析失败.");
                }
                break;
            }

            case AppMessage.MSG_UPDATE_NEWVERSION: {
                // 判断是否更新.
                UpdateInfo updateInfo = (UpdateInfo) event.mMsgData;
                // A new version is offered only with status code 200 and an existing manager. The
                // manager stores the info, and the dialog reads it back from there.
                // showAllowingStateLoss lets the dialog appear even after the fragment state has
                // been saved.
                if (updateInfo != null && updateInfo.m_nStatusCode == 200) {
                    if (mAutoUpdateMgr != null) {
                        mAutoUpdateMgr.setUpdateInfo(updateInfo);
                        mUpdateDlg = new UpdateFragment4TV();
                        mUpdateDlg.setShowUpdateInfo(mAutoUpdateMgr.getUpdateInfo());
                        String strTitle = TextUtil.getString(R.string.updatedb_lowapp_title);
                        String strTip = TextUtil.getString(R.string.updatedb_lowapp);
                        String strCancel = TextUtil.getString(R.string.updatedb_lowapp_cancel);
                        String strOk = TextUtil.getString(R.string.updatedb_lowapp_ok);
                        String strForce = TextUtil.getString(R.string.updatedb_lowapp_force);
                        mUpdateDlg.configLowAppVersion(strTitle, strTip, strCancel, strOk, strForce);
                        mUpdateDlg.showAllowingStateLoss(getChildFragmentManager(), "update");
                    }
                }
                break;
            }

            case AppMessage.MSG_UPDATE_STARTDOWNLOAD: {
                // 开始下载.
                AutoUpdateDownload();
                break;
            }

            case AppMessage.MSG_UPDATE_DOWNLOADEND: {
                // 安装应用.
                String filePath = (String) event.mMsgData;
                if (filePath != null && filePath.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" +
                        filePath),
                        "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                break;
            }

            case AppMessage.MSG_UPDATE_STOPDOWNLOAD: {
                // 停止下载.
                mAutoUpdateMgr.StopDownloading();
                break;
            }

            default:
                break;
        }
    }
    
    /**
     * Starts the package download on a new thread; nothing happens when mAutoUpdateMgr is null.
     */
    public void AutoUpdateDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 请求更新.
                if (mAutoUpdateMgr != null) {
                    mAutoUpdateMgr.StartDownload();
                }

            }
        }).start();
    }
}
