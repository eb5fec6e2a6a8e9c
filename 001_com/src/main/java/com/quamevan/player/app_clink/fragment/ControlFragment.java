/*
 * Drives playback of a film on a UPnP AV renderer chosen elsewhere in the app, and mirrors the
 * renderer's state in a landscape control panel. Each call to the device runs on a new worker
 * thread and reports its result as a DeviceEvent on EventBus; onEventMainThread receives those
 * events on the main thread and starts the next step. The usual order is: device changed,
 * controller initialised, play path resolved, URL set and played, duration polled by
 * RunGetMediaInfo, then position, volume and transport state polled by RunPlayPosition. mPlaying,
 * the synchronized running flag and the film data in ControlDataManager are shared by the UI
 * thread and the workers. Playback position is saved to play history as the film plays, and the
 * next episode can be played in sequence.
 */
package com.quamevan.player.app_clink.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.app_clink.R;
import com.quamevan.player.app_clink.comm.CLinkUtils;
import com.quamevan.player.app_clink.comm.DeviceEvent;
import com.quamevan.player.app_clink.dlna.ControlDataManager;
import com.quamevan.player.app_clink.dlna.ControlPointWrap;
import com.quamevan.player.app_clink.dlna.DLNAContainer;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.paly.ControlInputData;
import com.quamevan.player.paly.EpisodeUtils;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.PlayHistoryBase;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmStage;

import java.util.List;

import kotlin.Pair;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.item.UrlItemNode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControlFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ControlFragment";

    private static final String ORIENTATION_CHANGED = "ORIENTATION_CHANGED";
    private static final String INPUT_DATA = "INPUT_DATA";
    private static final int RETRY_TIME = 500;
    private static final String MUTE = "1";
    private static final String UNMUTE = "0";
    /**
     * Minimum gap in milliseconds between two history saves made by checkAndSavePlayHistory during
     * normal playback.
     */
    private static final int SAVEHIS_TIME_OUT = 5 * 1000;

    /**
     * SharedPreferences file and key that hold the last volume; getVolumeValueInSP reads it with a
     * default of 50, and the max-volume handler treats it as a percentage.
     */
    protected static final String WM_CLINK = "WM_CLINK";
    protected static final String WM_CLINK_VOLUME = "WM_CLINK_VOLUME";

    private SeekBar mSbPlay;
    private SeekBar mSbVoice;
    private TextView mTxtCurTime;
    private TextView mTxtTotalTime;
    private ImageView mImgPlay;
    private ImageView mImgSwitchTV;
    private TextView mTxtSwitchTV;
    private TextView mTxtExit;
    private ImageView mImgFullScreen;
    private ImageView mImgBack;
    private TextView mTxtDeviceName;
    private TextView mTxtMovieName;
    private TextView mTxtLinkStatus;
    private ImageView mImgVoice;
    private RelativeLayout mLayoutControls;
    private ImageView mImgNext;

    /**
     * A new controller is created by initMediaControl on each device change; every renderer call
     * in this class goes through it on a worker thread.
     */
    private MediaController mController;
    private ViewGroup mVideoRelated;

    /**
     * Kept across onCreateView calls so a view recreated after a rotation can be handed back
     * without inflating again.
     */
    private View mView = null;
    private Device mDevice = null;
    private ControlDataManager mDataManager = null;
    private int mVoiceImageResId = 0;
    /**
     * Shared stop flag for both polling threads. Each poller loops only while it is true, and each
     * refuses to start while it is already true, so clearing it ends whichever poller is active.
     */
    private boolean mRunningState = false;
    /**
     * Seek target in seconds, set when the user releases the play bar; 0 means no seek is pending.
     * Together with mStartUpdateProgress it decides whether a reported position is stale.
     */
    private int mReqUpdateProgress = 0;
    private int mStartUpdateProgress = 0;
    /**
     * Device volume units that the volume bar spans; 100 until the renderer reports its range
     * through event 1629.
     */
    private int mMaxVolume = 100;
    /**
     * Timestamp in ms of the last history save; setting it to 0 lets the next position report save
     * at once.
     */
    private long mLastSavedHisTime = 0;
    /**
     * Track length in seconds parsed from the renderer; it is the play bar maximum and the upper
     * bound for accepted positions.
     */
    private int mMediaDuration;
    /**
     * Playback state: 0 initialising, 1 playing, 2 paused, 3 stopped, as read by isInit,
     * isPlaying, isPause and isStop.
     */
    private int mPlaying;
    /**
     * Set before a stop the user asked for, so the poller does not treat the resulting STOPPED
     * state as the end of the episode; the poller clears it when it sees STOPPED.
     */
    private boolean mbUserReqStop = false;
    private boolean mVoiceMuted = false;
    /**
     * True from the start of play(url) until the first position report is handled. While it is
     * true, the play, device-switch and next buttons only show a toast, and periodic history saves
     * are skipped.
     */
    private boolean mIsFirstPlay = false;
    private String mLocalIp = "";
    /**
     * Counter that setFirstPlay(true) resets to 0; isGetPlaySecondsTimeOut reports true once it
     * exceeds 3.
     */
    private int mGetPlaySecondsTimeOunt = 0;
    /**
     * Resume position in seconds read from play history once the duration is known; the first
     * position report seeks to it and then sets it back to 0.
     */
    private int mPlaySecondsInDB = 0;
    /**
     * Creator string unique to each play request, sent in the item metadata; the poller logs where
     * it appears in the renderer's current metadata.
     */
    private String mCLinkCreator = "";
    /**
     * True from a user volume change until the device call returns; while true, volume reported by
     * the device is ignored so it cannot move the slider back.
     */
    private boolean mUserReqVol = false;

    /**
     * Cache of the last local file served and the URL the local web server gave for it, so
     * replaying the same file does not start the server again.
     */
    private String mInitLocalFullPath = "";
    private String mWebServerPlayUrl = "";
    /**
     * URL last sent to the renderer. The poller compares it with the renderer's current URI and
     * ends the session when they differ.
     */
    private String mCurrentUri = "";
    private static final String ZEROTIME = "00:00";

    private boolean mStartAutoPlayed;

    /**
     * Strings passed to MediaController.setMute; getMute treats a reply equal to SOUND_MUTE as
     * muted.
     */
    private static final String SOUND_MUTE = "0";
    private static final String SOUND_NOT_MUTE = "1";
    /**
     * Position reply that the poller treats like an empty one: it neither updates the position nor
     * counts as a failure.
     */
    private static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";

    public ControlFragment() {
        // A newly constructed fragment has no arguments, so an empty bundle is attached for later
        // callers to fill.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        // The data manager holds the film data for the fragment's whole life; setControlData and
        // getControlData both lock on the fragment and delegate to it.
        mDataManager = new ControlDataManager(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //强制横屏
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("CLinkControlActivity->ControlFragment->onCreateView:start=", System.currentTimeMillis());
        //处理屏幕旋转
        boolean isReCreate = true;
        if (savedInstanceState != null) {
            isReCreate = !savedInstanceState.getBoolean(ORIENTATION_CHANGED);
        }
        if (isReCreate || mView == null) {
            mView = inflater.inflate(R.layout.fragment_control, container, false);

            LogUtil.d("CLinkControlActivity->ControlFragment->onCreateView:inflate=", System.currentTimeMillis());

            //get local param
            if (getControlData() == null) {
                setControlData(onRestoreData(savedInstanceState));
            }

            //event
            registerEventBus();

            //init view
            findView(mView);
            initView();

            LogUtil.d("CLinkControlActivity->ControlFragment->onCreateView:init=", System.currentTimeMillis());

            if (getControlData() != null) {
                // Event 1606 goes to the device-changed handler, which stops any old session and
                // starts the connect sequence; nothing is posted when there is no film to play.
                postEvent(1606, null);
            }
        }

        // Called on every onCreateView, including when the kept view is returned.
        keepAwake(null, "ControlFragment");
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void onDestroy() {
        // The view can be rebuilt without the poller being started again, so it stops only here.
        setRunning(false);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("CLinkControlActivity->ControlFragment->onConfigurationChanged:start=", System.currentTimeMillis());
        // Landscape makes the control layer fill the screen; portrait gives it the fixed
        // clink_controls_height.
        boolean bIsFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        onResetSize(bIsFullScreen);
        LogUtil.d("CLinkControlActivity->ControlFragment->onConfigurationChanged:end=", System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected void onResetSize(boolean bIsFullScreen) {
        if (mLayoutControls != null) {
            ViewGroup.LayoutParams params = mLayoutControls.getLayoutParams();
            // The cast requires the controls layout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) params;
            if (bIsFullScreen) {
                layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParam.height = (int)getResources().getDimension(R.dimen.clink_controls_height);
            }
            mLayoutControls.setLayoutParams(layoutParam);
            mLayoutControls.requestLayout();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the film data and the rotation marker so onCreateView can restore or reuse the
        // view.
        onSavedData(outState, getControlData());
    }

    @Override
    public void onRestoreSaveStateWhenResume(@Nullable Bundle savedInstanceState) {
        super.onRestoreSaveStateWhenResume(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * These accessors lock on the fragment because the worker threads read and write the same
     * fields.
     */
    public boolean isRunning() {
        synchronized (this) {
            return mRunningState;
        }
    }

    public void setRunning(boolean bRunning) {
        synchronized (this) {
            mRunningState = bRunning;
        }
    }

    public int getReqUpdateProgress() {
        synchronized (this) {
            return mReqUpdateProgress;
        }
    }

    public void setReqUpdateProgress(int nProgress) {
        synchronized (this) {
            mReqUpdateProgress = nProgress;
        }
    }

    public int getStartUpdateProgress() {
        synchronized (this) {
            return mStartUpdateProgress;
        }
    }

    public void setStartUpdateProgress(int nProgress) {
        synchronized (this) {
            mStartUpdateProgress = nProgress;
        }
    }

    /**
     * True when the seek target lies ahead of where the drag began, i.e. a forward seek. Example:
     * drag from 100 to 600 gives true; a position report of 120 is then treated as stale and 601
     * is applied.
     */
    public boolean isIncreamTracPos() {
        synchronized (this) {
            return mReqUpdateProgress > mStartUpdateProgress ? true : false;
        }
    }


    public void setMaxVolume(int nMaxVolume) {
        synchronized (this) {
            mMaxVolume = nMaxVolume;
        }
    }

    public int getMaxVolume() {
        synchronized (this) {
            return mMaxVolume;
        }
    }

    public void setUserReqStop(boolean bUserReqStop) {
        synchronized (this) {
            mbUserReqStop = bUserReqStop;
        }
    }

    public boolean isUserReqStop() {
        synchronized (this) {
            return mbUserReqStop;
        }
    }
    public String getLocalIp() {
        synchronized (this) {
            return mLocalIp;
        }
    }

    public void setLocalIp(String ip) {
        synchronized (this) {
            mLocalIp = ip;
        }
    }

    public boolean isUserReqVol() {
        return mUserReqVol;
    }

    public void setUserReqVol(boolean userReqVol) {
        mUserReqVol = userReqVol;
    }

    public void setCLinkCreator(String strCreator) {
        mCLinkCreator = strCreator;
    }

    public String getCLinkCreator() {
        return mCLinkCreator;
    }


    /**
     * Prefix plus the current time in ms, so two play requests made at different milliseconds get
     * different creators.
     */
    public String generateCLinkCreator() {
        return "ControlFragment_Clink_" + System.currentTimeMillis();
    }

    public boolean isVoiceMuted() {
        return mVoiceMuted;
    }

    public void setVoiceMuted(boolean bMuted) {
        mVoiceMuted = bMuted;
    }

    public boolean isFirstPlay() {
        return mIsFirstPlay;
    }

    /**
     * Entering first-play state also resets the play-seconds counter to 0; leaving it changes
     * nothing else.
     */
    public void setFirstPlay(boolean bFirstPlay) {
        mIsFirstPlay = bFirstPlay;
        if (mIsFirstPlay) {
            setGetPlaySecondsTimeOunt(0);
        }
    }

    public String getInitLocalFullPath() {
        return mInitLocalFullPath;
    }

    public String getWebServerPlayUrl() {
        return mWebServerPlayUrl;
    }

    public String getCurrentUri() {
        return mCurrentUri;
    }

    public void setInitLocalFullPath(String initLocalFullPath) {
        mInitLocalFullPath = initLocalFullPath;
    }

    public void setWebServerPlayUrl(String webServerPlayUrl) {
        mWebServerPlayUrl = webServerPlayUrl;
    }

    public void setCurrentUri(String currentUri) {
        mCurrentUri = currentUri;
    }

    public void setLastSavedHisTime(long time) {
        mLastSavedHisTime = time;
    }

    public long getLastSavedHisTime() {
        return mLastSavedHisTime;
    }

    public int getGetPlaySecondsTimeOunt() {
        synchronized (this) {
            return mGetPlaySecondsTimeOunt;
        }
    }

    public void setGetPlaySecondsTimeOunt(int nGetPlaySecondsTimeOunt) {
        synchronized (this) {
            mGetPlaySecondsTimeOunt = nGetPlaySecondsTimeOunt;
        }
    }

    /**
     * Three or fewer counts are within limits; the fourth increment makes this true.
     */
    public boolean isGetPlaySecondsTimeOut() {
        synchronized (this) {
            if (mGetPlaySecondsTimeOunt > 3) {
                return true;
            }
            return false;
        }
    }

    public int getPlaySecondsInDB() {
        synchronized (this) {
            return mPlaySecondsInDB;
        }
    }

    public void setPlaySecondsInDB(int playSecondsInDB) {
        synchronized (this) {
            mPlaySecondsInDB = playSecondsInDB;
        }
    }

    /**
     * Replaces the film that every later play, history save and next-episode lookup uses.
     */
    public void setControlData(ControlInputData linkFileData) {
        synchronized (this) {
            mDataManager.setFilmData(linkFileData);
        }
    }

    public ControlInputData getControlData() {
        synchronized (this) {
            return mDataManager.getFilmData();
        }
    }


    /**
     * Binds every view field; initView and all UI setters depend on this having run first.
     */
    private void findView(View rootView) {
        mSbPlay = (SeekBar) rootView.findViewById(R.id.sb_play_progress);
        mSbVoice = (SeekBar) rootView.findViewById(R.id.sb_voice);
        mTxtCurTime = (TextView) rootView.findViewById(R.id.txt_cur_time);
        mTxtTotalTime = (TextView) rootView.findViewById(R.id.txt_total_time);
        mImgPlay = (ImageView) rootView.findViewById(R.id.img_play_control);
        mImgSwitchTV = (ImageView) rootView.findViewById(R.id.img_switch_tv);
        mTxtSwitchTV = (TextView) rootView.findViewById(R.id.txt_switch_devices);
        mTxtExit = (TextView) rootView.findViewById(R.id.txt_exit);
        mImgFullScreen = (ImageView) rootView.findViewById(R.id.img_fullscreen);
        mImgBack = (ImageView) rootView.findViewById(R.id.img_back);
        mTxtDeviceName = (TextView) rootView.findViewById(R.id.txt_device_name);
        mTxtMovieName = (TextView) rootView.findViewById(R.id.txt_movie_name);
        mTxtLinkStatus = (TextView) rootView.findViewById(R.id.txt_link_status);
        mImgVoice = (ImageView) rootView.findViewById(R.id.img_voice);
        mLayoutControls = (RelativeLayout) rootView.findViewById(R.id.layout_controls);
        mImgNext = (ImageView) rootView.findViewById(R.id.img_play_next);

    }

    protected void initView() {
        // The play bar's progress is measured in seconds, since its maximum is set to the track
        // length.
        mSbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.d("ControlFragment->onStopTrackingTouch");

                // Seeking is only sent while playing or paused; in other states the user gets the
                // "device is ready" toast and the bar keeps the dragged value.
                if (isPlaying() || isPause()) {
                    int nValue = seekBar.getProgress();
                    // Event 1612 turns the seconds into a time string and seeks; recording the
                    // target afterwards makes position reports that have not reached it yet get
                    // skipped.
                    postEvent(1612, Integer.valueOf(nValue));
                    setReqUpdateProgress(nValue);
                } else {
                    ToastUtils.show(R.string.device_isready);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.d("ControlFragment->onStartTrackingTouch");
                if (isPlaying() || isPause()) {
                    setStartUpdateProgress(seekBar.getProgress());
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and device updates, so the time label always follows
                // the bar.
                String strTime = secToTime(progress);
                mTxtCurTime.setText(strTime);
            }
        });

        mSbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (isPlaying() || isPause()) {
                    // Volume bar progress is in device volume units, since its maximum is the
                    // device's max volume.
                    postEvent(1611, Integer.valueOf(seekBar.getProgress()));
                } else {
                    ToastUtils.show(R.string.device_isready);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        ((VerticalSeekBar) mSbVoice).setMax(getMaxVolume());

        mSbPlay.setOnClickListener(this);
        mTxtExit.setOnClickListener(this);
        mImgSwitchTV.setOnClickListener(this);
        mTxtSwitchTV.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgFullScreen.setOnClickListener(this);
        mImgVoice.setOnClickListener(this);
        mImgPlay.setOnClickListener(this);
        mImgNext.setOnClickListener(this);

        //判断是否可以下一集
        {
            // The next-episode button shows only for episodes, i.e. a positive stage id; with no
            // film data its visibility stays as the layout sets it.
            ControlInputData  data = getControlData();
            if (data != null) {
                if (data.mStageAutoId > 0)
                    mImgNext.setVisibility(View.VISIBLE);
                else
                    mImgNext.setVisibility(View.GONE);
            }
        }
    }


    private boolean initMediaControl() {
        // The device comes from the shared DLNA container, whose selection is set by the devices
        // dialog.
        mDevice = DLNAContainer.getInstance().getSelectedDevice();
        setController(new MediaController());
        // The new controller is never null here, so in practice failure means no device is
        // selected; both outcomes are reported through event 1621 with code 1 or 0.
        if (mController == null || mDevice == null) {
            postEvent(1621, 1, R.string.device_isnull);
            return false;
        }

        postEvent(1621, 0, R.string.device_init_successed);
        return true;
    }

    /**
     * Resolving the path can start a local web server, so it runs on a worker and hands the URL to
     * the main thread through event 1607.
     */
    public synchronized void onReqCurrPlayPathInThread() {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String currentPlayPath = getCurrentPlayPath();
                postEvent(1607, currentPlayPath);
            }
        });
        thread.start();
    }

    /**
     * 获取投射设备播放的Url
     * 如果是本地文件需要启动Http 服务并获得正确的Url
     */
    private String getCurrentPlayPath() {
        ControlInputData data = mDataManager.getFilmData();
        // Remote URLs are returned as they are; only local files need a URL the renderer can
        // fetch.
        String strPlayPath = data.mPlayUrl;
        if (CLinkUtils.isLocalUrl(strPlayPath)) {
            // Reuses the served URL only when it exists and belongs to the same local path; any
            // other path starts the server again and refreshes the cache and local IP.
            if (getWebServerPlayUrl().length() > 0 && getInitLocalFullPath().equals(strPlayPath)) {
                strPlayPath = getWebServerPlayUrl();
            } else {
                strPlayPath = startLocalWebServer(strPlayPath);
                setLocalIp(ControlPointWrap.getInstance().getLocalIPAddr());
                setInitLocalFullPath(data.mPlayUrl);
                setWebServerPlayUrl(strPlayPath);
            }
        }
        // Recorded for the poller, which treats a different URI on the renderer as a takeover.
        setCurrentUri(strPlayPath);
        LogUtil.d("ControlFragment->getCurrentPlayPath:init url = ", data.mPlayUrl, "play url=", strPlayPath);
        return strPlayPath;
    }

    /**
     * The device call runs on a worker; the user-change flag is cleared after the call returns,
     * whatever it returned, so device reports resume.
     */
    private synchronized void setVolume(int nVolume) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                mController.setVolume(mDevice, nVolume);
                setUserReqVol(false);
            }

        });
        thread.start();
    }

    private void showPlay(boolean isPlaying) {
        if (isPlaying) {
            mImgPlay.setImageResource(R.drawable.ic_pause);
        } else {
            mImgPlay.setImageResource(R.drawable.ic_play_arrow);
        }
    }

    private void showClinkStop(int nMode) {
        // Modes 0 to 2 show stop, 3 start, 4 retry, 5 ready; any other value keeps the stop label.
        int nResId = R.string.device_btn_stopclink;

        switch (nMode) {
            case 0:
                nResId = R.string.device_btn_stopclink;
                break;
            case 1:
                nResId = R.string.device_btn_stopclink;
                break;
            case 2:
                nResId = R.string.device_btn_stopclink;
                break;
            case 3:
                nResId = R.string.device_btn_startclink;
                break;
            case 4:
                nResId = R.string.device_btn_retry;
                break;
            case 5:
                nResId = R.string.device_btn_ready;
                break;
            default:
                break;
        }

        String strText = TextUtil.getString(nResId);

        mTxtExit.setText(strText);
    }

    private void setPlayingStatus(int playing) {
        synchronized (this) {
            mPlaying = playing;
        }
    }

    /**
     * isPlaying and isPause read the state without the lock, unlike isStop and isInit.
     */
    private boolean isPlaying() {
        return mPlaying == 1;
    }

    private boolean isPause() {
        return mPlaying == 2;
    }

    private boolean isStop() {
        synchronized (this) {
            return mPlaying == 3;
        }
    }

    private boolean isInit() {
        synchronized (this) {
            return mPlaying == 0;
        }
    }

    private void setCurrentTime(String strCurrent) {
        mTxtCurTime.setText(strCurrent);
    }

    private synchronized void play(final String url) {

        // Sets the URI and starts playback on a worker; each outcome is posted as event 1622 with
        // code 0, 2 (URI not accepted) or 3 (play refused).
        Thread thread = new Thread() {

            @Override
            public void run() {
                // Entering first-play state here locks the play, switch and next buttons until the
                // first position report.
                setFirstPlay(true);

                UrlItemNode item = new UrlItemNode();
                item.setUPnPClass("object.item.videoItem.movie");
                String strCreator = generateCLinkCreator();
                setCLinkCreator(strCreator);
                item.setCreator(strCreator);
                String strFilmName = mDataManager.getFilmData().mFilmName;
                String strTitle;
                // Episodes get the stage name in brackets, for example a film "A" and stage "Ep 2"
                // give "A[Ep 2]"; other films use the plain film name.
                if (mDataManager.getFilmData().mStageAutoId > 0) {
                    strTitle = strFilmName + "[" + mDataManager.getFilmData().mStageName + "]";
                } else {
                    strTitle = strFilmName;
                }
                item.setTitle(strTitle);

                item.setID(mDataManager.getFilmData().mFilmId);
                item.setUrl(url);
                item.setResource(url, "");

                // The renderer must accept the transport URI before play is sent; on refusal
                // nothing further is tried.
                boolean ret = mController.setAVTransportURI(mDevice, item);

                if (!ret) {
                    LogUtil.d(TAG, "set url failed");
                    postEvent(1622, 2, R.string.device_play_seturl_failed);
                    return;
                }

                ret = mController.play(mDevice);

                if (ret) {
                    String strDevName = mDevice.getFriendlyName();
                    LogUtil.d("ControlFragment->play(url),sucessed,device=", strDevName);

                    // TransportInfo is an inner class, so a separate controller instance is used
                    // only to create the holder that getTransportState fills.
                    MediaController.TransportInfo tranInfo = new MediaController().new TransportInfo();
                    String strState = mController.getTransportState(mDevice, tranInfo);
                    LogUtil.d("ControlFragment->play(url):state = ", strState);
                    if (strState != null) {
                        // If the renderer is not yet in PLAYING state, play is sent once more;
                        // success is posted either way, whatever that second call returned.
                        if (!strState.equals("PLAYING")) {
                            ret = mController.play(mDevice);
                            LogUtil.d("ControlFragment->play(url): to replay, ret = ", ret);
                        }
                    }

                    postEvent(1622, 0, R.string.device_play_successed, item);
                } else {
                    String strDevName = mDevice.getFriendlyName();
                    LogUtil.d("ControlFragment->play(url),failed,device=", strDevName);
                    postEvent(1622, 3, R.string.device_play_failed);
                }


            }

        };

        thread.start();
    }

    private void setLinkStatus(String text) {
        if (mTxtLinkStatus != null) {
            mTxtLinkStatus.setText(text);
        }
    }

    private void setLinkStatus(int nResId) {
        if (mTxtLinkStatus != null) {
            String text = TextUtil.getString(nResId);
            mTxtLinkStatus.setText(text);
        }
    }

    private void setController(MediaController controller) {
        this.mController = controller;
    }

    /**
     * Formats seconds as HH:MM:SS. Examples: 0 or less gives "00:00:00"; 125 gives "00:02:05";
     * 3725 gives hour 1, minute 2, second 5 and "01:02:05"; 100 hours or more gives "99:59:59".
     */
    public static String secToTime(int totalSeconds) {
        String strTime = "";
        if (totalSeconds <= 0) {
            strTime = "00:00:00";
        } else {
            int totalMinutes = totalSeconds / 60;

            if (totalMinutes < 60) {
                int second = totalSeconds % 60;
                strTime = "00:" + unitFormat(totalMinutes) + ":" + unitFormat(second);
            } else {
                int hour = totalMinutes / 60;
                if (hour > 99) {
                    strTime = "99:59:59";
                } else {
                    totalMinutes = totalMinutes % 60;
                    int minute = totalMinutes;
                    int second = totalSeconds - hour * 3600 - minute * 60;
                    strTime = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }

            }
        }
        return strTime;
    }

    /**
     * Pads 0 to 9 with a zero, prints 10 to 60 as they are, and returns "00" for anything negative
     * or above 60.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else if (i >= 10 && i <= 60) {
            retStr = "" + i;
        } else {
            retStr = "00";
        }
        return retStr;
    }

    /**
     * Parses "H:M:S" or "M:S" into seconds: "01:02:05" gives 3600 + 120 + 5 = 3725 and "02:05"
     * gives 125. Empty input or any other number of parts gives 0; a non-numeric part is logged
     * and the seconds parsed before it are kept.
     */
    private int getIntLength(String time) {
        int value = 0;

        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] timeArr = time.split(":");
        try {
            if (timeArr.length == 3) {
                value += Integer.parseInt(timeArr[0]) * 60 * 60;
                value += Integer.parseInt(timeArr[1]) * 60;
                value += Integer.parseInt(timeArr[2]);
            } else if (timeArr.length == 2) {
                value += Integer.parseInt(timeArr[0]) * 60;
                value += Integer.parseInt(timeArr[1]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Posts event 1634 with code 0 and the target time string on success, or code 9 with the error
     * text; the handler parses the string back to save history at the new position.
     */
    private synchronized void seek(final String targetPosition) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                boolean ret = mController.seek(mDevice, targetPosition);
                LogUtil.d("ControlFragment->seek:request targetPosition=" + targetPosition, " ,ret=", ret);
                int errCode = 9;
                String strVal = TextUtil.getString(R.string.device_seek_error);
                if (ret) {
                    errCode = 0;
                    strVal = targetPosition;
                }

                postEvent(1634, errCode, strVal);
            }
        };
        thread.start();
    }

    /**
     * Posts event 1632 only when the device accepts the mute change; a refused call posts nothing.
     */
    private synchronized void setMute(final boolean bMute) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                boolean ret;
                String opt = bMute ? SOUND_MUTE : SOUND_NOT_MUTE;

                ret = mController.setMute(mDevice, opt);
                if (ret) {
                    postEvent(1632, bMute);
                }
            }
        };
        thread.start();
    }

    private synchronized void getMute() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                // A null or any other reply counts as not muted.
                String strVal = mController.getMute(mDevice);

                if (strVal != null && strVal.equals(SOUND_MUTE)) {
                    postEvent(1632, Boolean.valueOf(true));
                } else {
                    postEvent(1632, Boolean.valueOf(false));
                }
            }
        };
        thread.start();
    }

    /**
     * Resumes a paused session. Success is posted as 1627; failure reuses the start-playback
     * result 1622 with code 3, whose handler stops the session.
     */
    private synchronized void play() {

        Thread thread = new Thread() {

            @Override
            public void run() {

                boolean ret = mController.play(mDevice);

                if (ret) {
                    postEvent(1627, 0, R.string.device_play_successed);
                    LogUtil.d("ControlFragment->play , successed");
                } else {
                    postEvent(1622, 3, R.string.device_play_failed);
                    LogUtil.d("ControlFragment->play , failed");
                }
            }

        };

        thread.start();
    }

    /**
     * Always posts event 1625, with code 0 on success or 7 on failure, which decides whether the
     * handler shows the paused state.
     */
    private synchronized void pause() {
        Thread thread = new Thread() {

            @Override
            public void run() {

                boolean ret = mController.pause(mDevice);
                int nCode = 0;
                int nResId = R.string.device_pause_successed;

                if (ret) {
                    nCode = 0;
                    nResId = R.string.device_pause_successed;
                } else {
                    nCode = 7;
                    nResId = R.string.device_pause_failed;

                }

                postEvent(1625, nCode, nResId, null);
                LogUtil.d("ControlFragment->pause ", ret ? "successed" : "failed");
            }

        };

        thread.start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        boolean bIsFullScreen = true;
        // During first play the button is locked. Paused resumes through 1608, playing pauses
        // through 1609, stopped restarts the whole connect sequence through 1606, and the
        // initialising state does nothing.
        if (viewId == R.id.img_play_control) {//play or pause

            if (isFirstPlay()) {//初始化的时候可能要多点几次，进行控制初始化。
                ToastUtils.show(R.string.device_isready);
                return;
            }

            if (isPause()) {
                LogUtil.d("ControlFragment->onClick:is pause , to play.");
                postEvent(1608, null);
            } else if (isPlaying()) {
                LogUtil.d("ControlFragment->onClick:is play , to pause.");
                postEvent(1609, null);
            } else if (isStop()) {
                LogUtil.d("ControlFragment->onClick:is stop , to restart.");
                postEvent(1606, null);
            }
        } else if (viewId == R.id.txt_exit) {//exit
            // When stopped this button shows retry, so it reconnects; otherwise it asks for a stop
            // and passes its own id as the stop result payload.
            if (isStop()) {
                LogUtil.d("ControlFragment->onClick: txt_exit , state = stop , post event: MSG_CLINK_DEVICE_CHANGED ");
                postEvent(1606, null);
            } else {
                LogUtil.d("ControlFragment->onClick: txt_exit , state = stop , post event: MSG_CLINK_REQ_CTRL_STOP ");
                postEvent(1610, Integer.valueOf(viewId));
            }
        } else if ((viewId == R.id.img_back)) {

            // With no active session the screen exits at once; otherwise the stop is requested
            // with the back id, and the stop result handler exits once the renderer has answered.
            if (isStop() || isInit()) {
                LogUtil.d("ControlFragment->onClick: img_back , is stop , to finish");
                onExit();
            } else {
                LogUtil.d("ControlFragment->onClick: img_back , is stop , post event:MSG_CLINK_REQ_CTRL_STOP");
                postEvent(1610, Integer.valueOf(viewId));
            }
        } else if (viewId == R.id.img_switch_tv || viewId == R.id.txt_switch_devices) { //switch device
            if (isFirstPlay()) {//初始化的时候可能要多点几次，进行控制初始化。
                ToastUtils.show(R.string.device_isready);
                return;
            }

            LogUtil.d("ControlFragment->onClick: show DevicesFragment");
            DevicesFragment fragment = new DevicesFragment();
            // The dialog posts 1606 after a choice, which runs the same device-changed path as
            // start-up.
            fragment.setPostMsgType(1606);
            fragment.showAllowingStateLoss(getChildFragmentManager(), "CLink_Devices");

        } else if (viewId == R.id.img_fullscreen) { //fullscreen ui
            LogUtil.d("ControlFragment->onClick: show fullscreen");
            Activity activity = getActivity();
            if (activity != null) {
                // The current orientation decides the toggle: landscape shows the enlarge icon and
                // requests portrait; portrait shows the narrow icon and requests landscape.
                bIsFullScreen = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;

                setFullScreenUI(!bIsFullScreen);

                int nMsg = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (bIsFullScreen) {
                    nMsg = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    nMsg = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }

                activity.setRequestedOrientation(nMsg);
            }
        } else if (viewId == R.id.img_voice) { //no action
        } else if (viewId == R.id.img_play_next) { //next

            if (isFirstPlay()) {//初始化的时候可能要多点几次，进行控制初始化。
                ToastUtils.show(R.string.device_isready);
                return;
            }

            LogUtil.d( "ControlFragment->onClick: post MSG_CLINK_REQ_PLAY_STAGE");
            // -1 is passed as the stage index; the next stage is looked up from the current film
            // data.
            onClickNextStage(-1);
        }
    }

    /**
     * 停止当前视频的播放，然后请求下一集
     */
    public void onClickNextStage(long nStageIndex) {
        // Marks the stop as the user's, so the poller's STOPPED report does not also trigger the
        // next episode.
        setUserReqStop(true);
        final long nIndex  = nStageIndex;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops synchronously on this worker (which posts the stop result 1626 with the
                // exit id), waits 600 ms, then posts 1613 to fetch the next stage.
                stopCLinkInFun(R.id.txt_exit, mDevice);
                mySleep();
                postEvent(1613, Long.valueOf(nIndex));

            }
        }).start();

    }

    /**
     * Every DeviceEvent, from this class or elsewhere, is handled here on the main thread; views
     * are only touched here and in the methods it calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceEvent event) {
        int nProgress;
        switch (event.mMsgType) {
            case 1605://set control data
            {
                ControlInputData inputData = (ControlInputData) event.mMsgData;
                setControlData(inputData);

            }
            break;
            case 1606:

                // During an active session the connection is rebuilt only when the selected
                // device's UDN differs from the current one; in any other state, or with no device
                // yet, it is always rebuilt.
                if ((isPlaying() || isPause()) && mDevice != null) {
                    Device device = DLNAContainer.getInstance().getSelectedDevice();
                    if (!device.getUDN().equals(mDevice.getUDN())) {
                        onDeviceChanged();
                        showClinkStop(3);
                    }

                } else {
                    onDeviceChanged();
                    showClinkStop(3);
                }
                break;
            case 1621:
            {//设备已经成功匹配
                // Result of initMediaControl. On success the names are shown, the play path is
                // resolved in the background and the state goes back to initialising.
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    setLinkStatus(data.mText);
                    if (!data.isError()) {

                        if (getControlData() != null) {
                            setMovieName(getControlData().getFilmName());
                        }

                        if (mDevice != null)
                            setDeviceName(mDevice.getFriendlyName());

                        onReqCurrPlayPathInThread();

                        showClinkStop(3);
                        showPlay(false);
                        setPlayingStatus(0);
                    } else {
                        // On failure first-play state is cleared, so the buttons are not left
                        // locked.
                        setFirstPlay(false);
                        setPlayingStatus(0);
                    }
                }
            }
            break;
            case 1607: {
                setPlayingStatus(0);
                String strPlayUrl = (String) event.mMsgData;
                if (strPlayUrl != null) {
                    // A null path means nothing is played and the state stays initialising.
                    this.play(strPlayUrl);
                }
            }
            break;
            case 1622:
            {//开始播放视频
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    setLinkStatus(data.mText);
                    // On a successful start the running flag is cleared first, so RunGetMediaInfo
                    // is allowed to start; the play bar stays disabled until the duration is
                    // known.
                    if (!data.isError()) {
                        UrlItemNode node = (UrlItemNode) data.mData;
                        if (node != null) {
                            setMovieName(node.getTitle());
                        }

                        setDeviceName(mDevice.getFriendlyName());
                        setRunning(false);
                        showPlay(true);
                        setPlayingStatus(1);

                        setLinkStatus(R.string.device_status_mediainfo);

                        showClinkStop(1);
                        mSbPlay.setEnabled(false);

                        RunGetMediaInfo();
                    } else {
                        showPlay(false);//播放失败
                        // Failure to start is handled as a stop with the exit id, so the stop
                        // result sets the retry label.
                        stopCLink(R.id.txt_exit, mDevice);
                        LogUtil.d( "ControlFragment->recv MSG_CLINK_RET_PLAY , call stopCLink method to start to next filmstage ");
                    }
                }
            }
            break;
            case 1623: {//获得当前的总长时间
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    setLinkStatus(data.mText);
                    // With no duration, or in a debug build, the bar gets maximum 0 and stays
                    // disabled, first-play state ends, and the resume position is loaded; no
                    // position poller is started in this branch.
                    if (UtilBase.isDebug() || data.isError()) {
                        setRunning(true);

                        LogUtil.d( "ControlFragment->recv MSG_CLINK_RET_MEDIADURATION: mediaDuration = 0");
                        mTxtTotalTime.setText(secToTime(0));//设置总时间
                        setCurrentTime("00:00");
                        mSbPlay.setMax(0);
                        setReqUpdateProgress(0);
                        setStartUpdateProgress(0);
                        mSbPlay.setEnabled(false);
                        LogUtil.d( "ControlFragment->recv MSG_CLINK_RET_MEDIADURATION: start RunPlayPosition");
                        setFirstPlay(false);
                        setLinkStatus(R.string.device_status_noduration);
                        setPlaySecondsInDB((int) getPlaySeconds());

                    } else {
                        MediaController.AVPosition avPos = (MediaController.AVPosition) data.mData;
                        if (avPos != null) {
                            setRunning(false);
                            String duration = avPos.getTrackDuration();
                            // Duration in seconds, e.g. "01:02:05" gives 3725; it becomes the bar
                            // maximum and the range limit the poller checks positions against.
                            mMediaDuration = getIntLength(duration);

                            mTxtTotalTime.setText(secToTime(mMediaDuration));//设置总时间
                            setCurrentTime("00:00");
                            mSbPlay.setMax(mMediaDuration);
                            setReqUpdateProgress(0);
                            setStartUpdateProgress(0);
                            LogUtil.d( "ControlFragment->recv MSG_CLINK_RET_MEDIADURATION: mediaDuration =  ", duration);
                            mSbPlay.setEnabled(true);
                            LogUtil.d( "ControlFragment->recv MSG_CLINK_RET_MEDIADURATION: start RunPlayPosition");
                            RunPlayPosition();//开始监测播放当前位置
                            // First-play state stays on until the first position report, so the
                            // resume seek happens there and periodic saves wait until then.
                            setFirstPlay(true);
                            setLinkStatus(R.string.device_status_play);
                            setPlaySecondsInDB((int) getPlaySeconds());
                        }
                    }
                }
            }
            break;
            case 1624: {//获得当前播放位置
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    if (!data.isError()) {
                        int trackPos = (int) data.mData;
                        // The resume step runs once the renderer is past its first second: with
                        // 600 s stored, a report of 2 s posts a seek to 600, moves the bar and
                        // clears the stored value. First-play state ends either way.
                        if ((isFirstPlay() || getPlaySecondsInDB() > 0) && trackPos > 1) {

                            int progress = getPlaySecondsInDB();
                            if (getPlaySecondsInDB() > 0) {
                                //还原上次的位置
                                LogUtil.d( "ControlFragment->recv MSG_CLINK_RET_PLAY_POSTION: request seek , progress = ", progress);
                                postEvent(1612, Integer.valueOf(progress));
                                setFirstPlay(false);
                                // Resetting the save timer lets the next report save history
                                // straight away.
                                setLastSavedHisTime(0);
                                mSbPlay.setProgress(progress);
                                setPlaySecondsInDB(0);
                            }
                            setFirstPlay(false);

                        }

                        // While a seek is pending, reports still on the old side of the target are
                        // dropped, so the bar does not jump back; the first report past the target
                        // is applied and clears the pending seek.
                        if (getReqUpdateProgress() > 0) {

                            boolean bSetProgress = false;

                            if (isIncreamTracPos()) {
                                if (trackPos > getReqUpdateProgress()) {
                                    bSetProgress = true;
                                }
                            } else {

                                if (trackPos < getReqUpdateProgress())
                                    bSetProgress = true;
                            }

                            if (bSetProgress) {
                                mSbPlay.setProgress(trackPos);//update progress
                                setReqUpdateProgress(0);
                                setStartUpdateProgress(0);
                                setCurrentTime(secToTime(trackPos));
                            }
                        } else {
                            mSbPlay.setProgress(trackPos);//update progress
                            setCurrentTime(secToTime(trackPos));
                        }

                        setLinkStatus(R.string.device_status_play);

                        //save to database.
                        checkAndSavePlayHistory((int) trackPos);

                    } else {

                        setLinkStatus(data.mText);
                    }
                }
            }
            break;
            case 1611:
            {//set volume
                // Marks the change as the user's before the device call so that volume polled
                // meanwhile is ignored.
                setUserReqVol(true);
                nProgress = (int) event.mMsgData;
                setVolume(nProgress);
                mSbVoice.setProgress(nProgress);//update progress
                // Stores the slider value as given, in device units.
                setVolumeValueInSP(nProgress);

            }
            break;
            case 1612://seek
                seek(secToTime((Integer) event.mMsgData));
                break;
            case 1628://volume reported by the device
                // Device volume is applied only when no user change is pending. It is stored as a
                // percentage of the max: 30 of 60 gives 50. The bar shows the raw 30.
                if (!isUserReqVol()) {
                    int nVolume = (int) event.mMsgData;
                    int nRealVolume = (int)((nVolume * 1.0f) / getMaxVolume() * 100.0f);

                    mSbVoice.setProgress(nVolume);//update progress

                    //保存
                    setVolumeValueInSP(nRealVolume);

                    // The mute icon shows only when the device reports volume 0.
                    setVolumeUI(nVolume == 0);
                }
                break;
            case 1632:
                boolean bVoiceMuted = (boolean) event.mMsgData;
                break;
            case 1615: {//adjust volume by percent
                // Adds the percentage of the bar's range to the current value: with progress 40,
                // max 100 and 10 percent this gives 50. The result is clamped to 0..max and sent
                // as a normal user volume change, but only during an active session.
                int nPercent = (int) event.mMsgData;
                int newValue = -1;
                if (isPlaying() || isPause()) {
                    newValue = mSbVoice.getProgress() + (int) (mSbVoice.getMax() * nPercent * 1.0 / 100);
                    if (newValue <= 0) newValue = 0;
                    if (newValue >= mSbVoice.getMax()) newValue = mSbVoice.getMax();
                    postEvent(1611, Integer.valueOf(newValue));
                }
                LogUtil.d( "ControlFragment->MSG_CLINK_REQ_CTRL_VOL_BYPHONE recv ,  nPercent =", nPercent, ",nValue=", newValue);
            }
            break;
            case 1634:
            {//拖动过度条设置播放位置
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    if (!data.isError()) {
                        int nSetVal = getIntLength(data.mText);
                        // A successful seek saves history at the new position at once; a target of
                        // 0 seconds is not saved.
                        if (nSetVal > 0) {
                            setLastSavedHisTime(0);
                            SavePlayHistory(nSetVal);
                        }
                    } else {
                        setLinkStatus(data.mText);
                    }
                }
            }
            break;
            case 1613://播放下一集
            {
                // The value is read but the next stage is found from the current film data.
                long nStageAutoId = (long) event.mMsgData;
                LogUtil.d( "ControlFragment->recv MSG_CLINK_REQ_PLAY_STAGE , start to next filmstage ");
                getNextFilmStage();

            }
            break;
            case 1614:
                boolean bRet = (boolean) event.mMsgData;
                break;
            case 1631://next stage data ready
            {
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    setLinkStatus(data.mText);
                    // Pauses 600 ms on the main thread after showing the status, then swaps in the
                    // next stage's data and resolves its play path, which leads to play(url).
                    mySleep();
                    if (!data.isError()) {
                        setControlData((ControlInputData) data.mData);
                        onReqCurrPlayPathInThread();
                    }
                }
            }
            break;
            case 1609://对Pause进行了操作
            {

                // The state becomes paused before the device answers; the 1625 result confirms it
                // or shows the play icon again.
                setPlayingStatus(2);
                pause();
            }
            break;
            case 1625://对Pause进行了操作
            {
                // Result of pause(), also posted by the poller whenever the renderer reports
                // PAUSED_PLAYBACK; on success the bar position is saved if above 0.
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    setLinkStatus(data.mText);
                    if (!data.isError()) {
                        showPlay(false);
                        setFirstPlay(false);
                        setPlayingStatus(2);
                        setLinkStatus(R.string.device_status_pause);
                        showClinkStop(2);
                        //取进度，然后保存。
                        nProgress = mSbPlay.getProgress();
                        if (nProgress > 0) {
                            SavePlayHistory(nProgress);
                        }
                        LogUtil.d( "ControlFragment->recv MSG_CLINK_RET_PAUSE: pos = ", nProgress);
                    } else {
                        showPlay(true);
                    }
                }
            }
            break;
            case 1608://resume
            {
                // The state stays paused until the resume result 1627 confirms playback.
                setPlayingStatus(2);
                play();
            }
            break;
            case 1627://resume result
            {
                // Result of play(), also posted by the poller whenever the renderer reports
                // PLAYING.
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    setLinkStatus(data.mText);
                    if (!data.isError()) {
                        showPlay(true);
                        setPlayingStatus(1);
                        setLinkStatus(R.string.device_status_play);
                        showClinkStop(1);
                    } else {
                        showPlay(false);
                    }
                }
            }
            break;
            case 1610://对Stop进行了操作
            {
                // The user-stop flag keeps the poller from treating this stop as the end of the
                // episode; the stop runs on a copy of the current device built from its node.
                setUserReqStop(true);//这里会引起设备的监测的断开
                stopCLink((Integer) event.mMsgData, new Device(mDevice.getDeviceNode()));

                LogUtil.d( "ControlFragment->recv MSG_CLINK_REQ_CTRL_STOP , call stopCLink method to start to next filmstage ");
            }
            break;
            case 1626://stop result
            {
                // Stop result from stopCLinkInFun or from the poller. Both branches leave the
                // state stopped with the retry label; mData carries the id of the control that
                // asked, and the back id leads to onExit.
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    setLinkStatus(data.mText);
                    if (!data.isError()) {
                        setPlayingStatus(3);
                        setRunning(false);
                        showPlay(false);
                        setFirstPlay(false);
                        showClinkStop(4);
                    } else {
                        showClinkStop(4);
                        setRunning(false);
                        showPlay(true);
                        setPlayingStatus(3);
                    }
                }
                setFirstPlay(false);
                if (((Integer) data.mData).intValue() == R.id.img_back) {
                    onExit();
                }
            }
            break;
            case 1633://playback stopped
            {
                // Posted by the poller when the renderer's URI no longer matches ours; the state
                // goes to stopped and the last bar position is saved.
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                setLinkStatus(R.string.device_status_stop);
                if (data != null) {
                    setLinkStatus(data.mText);
                    if (!data.isError()) {
                        setPlayingStatus(3);
                        setRunning(false);
                        showPlay(false);
                        showClinkStop(4);
                    } else {
                        setRunning(false);
                        showPlay(true);
                        setPlayingStatus(3);
                    }
                }
                setFirstPlay(false);
                nProgress = mSbPlay.getProgress();
                if (nProgress > 0) {
                    SavePlayHistory(nProgress);
                }
            }
            break;
            case 1630://next stage status
            {
                // Status from getNextFilmStage. Code 0 only shows progress and the ready label.
                // Any error stops the renderer without a further event and resets the screen to
                // stopped with the retry label.
                CLinkRetStatus data = (CLinkRetStatus) event.mMsgData;
                if (data != null) {
                    if (!data.isError()) {
                        setLinkStatus(data.mText);
                        showClinkStop(5);
                    } else {
                        setFirstPlay(false);
                        stopCLinkNoNotify(R.id.txt_exit, mDevice);
                        setPlayingStatus(3);
                        setRunning(false);
                        showPlay(false);
                        showClinkStop(4);
                        setLinkStatus(data.mText);
                    }
                }
            }
            break;
            case 1629://max volume of the device
            {
                // Restores the saved percentage on the device's scale: saved 50 with max 60 gives
                // 30. The device volume, bar maximum and bar position are all set to match.
                int nMaxValue = (int) event.mMsgData;
                if (nMaxValue > 0) {
                    int curVolume = (int) (getVolumeValueInSP() * nMaxValue / 100.0f);
                    setMaxVolume(nMaxValue);

                    setVolume(curVolume);

                    ((VerticalSeekBar) mSbVoice).setMax(nMaxValue);
                    ((VerticalSeekBar) mSbVoice).setProgress(curVolume);
                }

            }
            break;
            default:
                break;
        }
        ;
    }

    protected void setVolumeValueInSP(int nRealVolume) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(WM_CLINK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WM_CLINK_VOLUME, nRealVolume);
        // commit writes synchronously on the main thread before returning.
        editor.commit();
    }

    protected int getVolumeValueInSP() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(WM_CLINK, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(WM_CLINK_VOLUME, 50);
    }


    /**
     * Every result and request in this class goes through the default EventBus and returns to
     * onEventMainThread.
     */
    protected void postEvent(int msg_type, Object obj_data) {
        DeviceEvent event = new DeviceEvent(msg_type, obj_data);
        EventBus.getDefault().post(event);
    }

    /**
     * Resolves the resource text at posting time and wraps it with the code, so the handler only
     * reads mText and isError.
     */
    protected void postEvent(int msg_type, int err, int text_res_id) {
        postEvent(msg_type, new CLinkRetStatus(err, TextUtil.getString(text_res_id)));
    }

    protected void postEvent(int msg_type, int err, String text) {
        postEvent(msg_type, new CLinkRetStatus(err, text));
    }

    protected void postEvent(int msg_type, int err, int text_res_id, Object obj) {
        postEvent(msg_type, new CLinkRetStatus(err, TextUtil.getString(text_res_id), obj));
    }

    /**
     * Runs on the caller's thread. It clears the running flag first so the poller ends, then posts
     * stop result 1626 with code 0 or 6 and the control id. An exception is logged, nothing is
     * posted, and false is returned.
     */
    protected boolean stopCLinkInFun(final int nCtrlId, final Device device) {

        boolean ret = false;
        try {
            setRunning(false);//这里会引起设备的监测的断开

            ret = mController.stop(device);

            LogUtil.d("ControlFragment->stopCLink:device name=", mDevice.getFriendlyName(), "stopCLink:", ret ? "successed" : "failed");
            postEvent(1626, ret ? 0 : 6, ret ? R.string.device_stop_successed : R.string.device_stop_failed, nCtrlId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    protected void stopCLink(final int nCtrlId, final Device devStop) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                stopCLinkInFun(nCtrlId, devStop);
            }

        });
        thread.start();
    }

    /**
     * Stops the renderer and ends polling without posting a stop result; used where the caller has
     * already set the stopped state itself.
     */
    protected void stopCLinkNoNotify(final int nCtrlId, final Device devStop) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                setRunning(false);//这里会引起设备的监测的断开

                boolean ret = mController.stop(devStop);

                LogUtil.d("ControlFragment->stopCLinkNoNotify: device name=", mDevice.getFriendlyName(), "stopCLink:", ret ? "successed" : "failed");
            }

        });
        thread.start();
    }

    /**
     * 监测播放动态
     */
    public synchronized void RunPlayPosition() {
        // Only one poller runs at a time; a second call while the flag is set returns at once.
        if (isRunning()) {
            LogUtil.d( "ControlFragment->RunPlayPosition: is running ,exit ");
            return;
        }

        LogUtil.d( "ControlFragment->RunPlayPosition: start... ");
        setRunning(true);

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean ret;
                long lCurrent;
                long lLastCheckTime = 0;
                // Minimum gap in ms between two polling rounds.
                long REQUEST_PLAYPOS_WAIT = 500;
                String strVol = "";
                int nErrCountReqPos = 0;
                boolean bHasMaxVolume = false;
                boolean bHasDuration = false;
                MediaController.TransportInfo lastTransInfo = null;
                int nCurrentPos = -1;
                while (isRunning()) {
                    lCurrent = System.currentTimeMillis();
                    // Loops back without any device call until the session is playing or paused
                    // and more than 500 ms have passed since the last round.
                    if ((!isPlaying() && !isPause()) || lCurrent - lLastCheckTime <= REQUEST_PLAYPOS_WAIT) {
                        continue;
                    }

                    if (getCurrentUri() != null && getCurrentUri().length() > 0) {
                        MediaController.MediaInfo mediaInfo = new MediaController().new MediaInfo();
                        ret = mController.getMediaInfo(mDevice, mediaInfo);
                        if (ret) {
                            String strCurURI = mediaInfo.currentUri;
                            String strCreator = getCLinkCreator();
                            LogUtil.d( "ControlFragment->getMediaInfo: URI =", strCurURI, ", creator=", strCreator, " , found pos =", mediaInfo.currentUriMetaData.indexOf(strCreator));
                            // A different current URI on the renderer ends the session with event
                            // 1633 and leaves the loop.
                            if (!getCurrentUri().equals(strCurURI)) {
                                LogUtil.d( "ControlFragment->getMediaInfo: URI has changed.");
                                postEvent(1633, 0, R.string.device_break);
                                break;
                            }
                        }
                    }

                    // Position is requested only while playing; while paused the loop still checks
                    // URI, volume and transport state.
                    if (isPlaying()) {//只有播放时候才请求播放位置

                        String curPos = mController.getPositionInfo(mDevice);

                        if (!TextUtils.isEmpty(curPos) && !NOT_IMPLEMENTED.equals(curPos)) {
                            nCurrentPos = getIntLength(curPos);
                            // A parsed position outside 0..duration is reported as error 5; any
                            // reply that is neither empty nor NOT_IMPLEMENTED resets the null
                            // counter.
                            if (nCurrentPos >= 0 && nCurrentPos <= mMediaDuration) {
                                if (nCurrentPos > 1)
                                    bHasDuration = true;

                                postEvent(1624, 0, R.string.device_getpos_successed, Integer.valueOf(nCurrentPos));
                                LogUtil.d( "ControlFragment->getPositionInfo:pos =", nCurrentPos);
                            } else {
                                postEvent(1624, 5, R.string.device_getpos_out);
                                LogUtil.d( "ControlFragment->getPositionInfo:error=", curPos);
                            }
                            nErrCountReqPos = 0;
                        } else {
                            // Only null replies count toward failure; empty and NOT_IMPLEMENTED
                            // replies are skipped. The fourth null reply in a row stops the
                            // renderer without notice and ends the loop.
                            if (curPos == null) {//避免播放器在播放时，个瞬时会返回为空，
                                nErrCountReqPos += 1;
                            }
                            if (nErrCountReqPos > 3) {
                                postEvent(1624, 5, R.string.device_getpos_failed);
                                LogUtil.d( "ControlFragment->getPositionInfo: error=", curPos);
                                stopCLinkNoNotify(R.id.txt_exit, mDevice);
                                break;
                            }
                        }
                    }

                    // Volume queries start only after a position above 1 second has been seen, and
                    // stay on from then on.
                    if (bHasDuration) {

                        // the max volume is only requested until it has been received once
                        if (!bHasMaxVolume) {
                            String maxvalue = mController.getVolumeDbRange(mDevice);//需要在Play之后进行
                            if (maxvalue != null && maxvalue.length() > 0) {
                                // The range reply is expected as two space-separated values, and
                                // the second one is taken as the maximum volume. A non-numeric
                                // second value is logged and the range is asked for again later.
                                String[] arrMaxVol = maxvalue.split(" ");
                                if (arrMaxVol.length == 2) {
                                    maxvalue = arrMaxVol[1];
                                    try {
                                        int nMaxVolume = Integer.parseInt(maxvalue);
                                        postEvent(1629, Integer.valueOf(nMaxVolume));
                                        LogUtil.d( "ControlFragment->getVolumeDbRange:maxvalue=", maxvalue);
                                        bHasMaxVolume = true;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }


                        // The block runs once per round. A volume event is posted only when the
                        // reply differs from the last one posted, and a non-numeric reply is
                        // logged and skipped.
                        do {

                            String strVolume = mController.getVolume(mDevice);//需要在Play之后进行
                            if (strVolume != null && strVolume.length() > 0) {
                                try {
                                    if (!strVol.equals(strVolume)) {
                                        int nVolume = Integer.parseInt(strVolume);

                                        postEvent(1628, Integer.valueOf(nVolume));

                                        LogUtil.d( "ControlFragment->getVolume:volume=", strVolume);
                                        strVol = strVolume;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } while (false);
                    }

                    MediaController.TransportInfo transportInfo = new MediaController().new TransportInfo();
                    String strState = mController.getTransportState(mDevice, transportInfo);

                    if (strState != null && transportInfo != null && transportInfo.state != null && transportInfo.status != null) {
                        // A reply is acted on when it is the first one, when state or status
                        // changed, or whenever the state is STOPPED; replies whose status is not
                        // OK are only recorded.
                        if (lastTransInfo == null || !transportInfo.state.equals(lastTransInfo.state) || !transportInfo.status.equals(lastTransInfo.status) || transportInfo.state.equals("STOPPED")) {
                            if (transportInfo.status.equals("OK")) {
                                if (transportInfo.state.equals("PLAYING")) {//视频当前播放
                                    postEvent(1627, 0, R.string.device_play_successed);
                                } else if (transportInfo.state.equals("PAUSED_PLAYBACK")) {//暂停 在播放过程中会返回这个
                                    postEvent(1625, 0, R.string.device_pause_successed, null);
                                } else if (transportInfo.state.equals("STOPPED")) {//停止或则播放完毕了
                                    LogUtil.d("ControlFragment->getTransportState:transportInfo.state=", transportInfo.state);
                                    // A user stop never moves on to the next episode. Otherwise,
                                    // once a position above 1 s has been seen, stopping near the
                                    // end plays the next one.
                                    if (isUserReqStop()) {
                                        LogUtil.d("ControlFragment->getTransportState:user req stop , not to onPlayFinish. currentpos=", nCurrentPos, "mediaduratio=", mMediaDuration);
                                    } else {
                                        if (bHasDuration) {
                                            if (isPlayEnd(nCurrentPos, mMediaDuration)) {
                                                onPlayFinish();
                                                LogUtil.d("ControlFragment->getTransportState:stopped , to onPlayFinish. currentpos=", nCurrentPos, "mediaduratio=", mMediaDuration);
                                            }
                                        }
                                    }

                                    // The user-stop flag is cleared and the stop result is posted
                                    // with the exit id before the loop ends.
                                    setUserReqStop(false);
                                    LogUtil.d("ControlFragment->getTransportState:post event:MSG_CLINK_RET_STOP.");
                                    postEvent(1626, 0, R.string.device_stop_successed, Integer.valueOf(R.id.txt_exit));
                                    break;
                                }
                            }
                            lastTransInfo = transportInfo;
                        }
                        LogUtil.d("ControlFragment->getTransportState:ret= " + strState + " , state = " + transportInfo.state + ", status=" + transportInfo.status);
                    }
                    lLastCheckTime = lCurrent;
                }//while

                LogUtil.d( "ControlFragment->RunPlayPosition: end... ");
            }

        });
        thread.start();
    }


    /**
     * Polls about once a second until the renderer reports a duration. It accepts a positive
     * duration with a positive position, or a positive duration alone once at least two rounds
     * have passed.
     */
    protected synchronized void RunGetMediaInfo() {
        if (isRunning()) {
            return;
        }

        setRunning(true);

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean ret = false;
                int nErrCount = 0;

                long lCurrent;
                long lLastCheckTime = 0;
                long REQUEST_DLNA_DURATION = 1000;

                while (isRunning()) {
                    if (nErrCount >= 30) {
                        break;
                    }

                    // Without a controller or device the loop spins without counting a round.
                    if (mController == null || mDevice == null)
                        continue;

                    lCurrent = System.currentTimeMillis();
                    if (lCurrent - lLastCheckTime < REQUEST_DLNA_DURATION) {
                        continue;
                    }

                    MediaController.AVPosition avPos = new MediaController().new AVPosition();
                    ret = mController.getPositionInfo(mDevice, avPos);
                    if (ret) {
                        int duration = getIntLength(avPos.getTrackDuration());
                        int curpos = getIntLength(avPos.getCurrentPosition());
                        LogUtil.d("ControlFragment->RunGetMediaInfo: current = ", avPos.getCurrentPosition(), " , len=", avPos.getTrackDuration());
                        if ((duration > 0 && curpos > 0) || (duration > 0 && nErrCount >= 2)) {
                            postEvent(1623, 0, R.string.device_getmedia_successed, avPos);
                            break;
                        }
                    }
                    lLastCheckTime = lCurrent;
                    // Each round counts toward the limit whatever its reply; after 30 rounds error
                    // 4 is posted. Clearing the running flag ends the loop without any event.
                    nErrCount++;
                }


                if (nErrCount >= 30) {
                    LogUtil.d("ControlFragment->RunGetMediaInfo: ret = false");
                    postEvent(1623, 4, R.string.device_getmedia_failed);

                }
            }

        });

        thread.start();
    }

    //自动连续播放剧集内容
    public void onPlayFinish() {
        LogUtil.d( "ControlFragment->onPlayFinish, start to next filmstage ");
        getNextFilmStage();

    }


    /**
     * 保存播放状态到数据库
     *
     */

    public void checkAndSavePlayHistory(int nSeconds) {
        // Saves only positive positions, at least 5 s after the last save, and only outside
        // first-play state. Example: last save at 10000 ms, a report at 14000 is skipped and one
        // at 15000 is saved.
        long nCurrentTime = System.currentTimeMillis();
        if (nSeconds > 0) {
            if (nCurrentTime - getLastSavedHisTime() >= SAVEHIS_TIME_OUT) {
                boolean isFirst = isFirstPlay();
                if (!isFirst) {//不是第一次播放的才需要记录播放时间
                    SavePlayHistory(nSeconds);
                    setLastSavedHisTime(nCurrentTime);
                    LogUtil.d( "ControlFragment->PlaySeconds:save nSeconds = ", nSeconds);
                }
            }
        }
    }
    /**
     * Converts seconds to ms for the history record (125 gives 125000, duration likewise) and
     * posts it as DownloadTaskEvent 1124 for another subscriber to store; it also needs film data
     * to be set.
     */
    public void SavePlayHistory(int nSeconds) {
        synchronized (this) {
            ControlInputData inputData = getControlData();
            PlayHistoryBase.PlayHisSecondsUpdate update = new PlayHistoryBase.PlayHisSecondsUpdate();
            update.mFilmAutoId = inputData.mFilmAutoID;
            update.mFilm_stage_id = inputData.mStageAutoId;
            update.mPlay_seconds = nSeconds * 1000;
            update.mFilm_seconds = mMediaDuration * 1000;
            update.mLocalUrl = getInitLocalFullPath();
            DownloadTaskEvent event = new DownloadTaskEvent(1124, update);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 得到播放历史里的播放时间
     */
    public long getPlaySeconds() {
        // The stored value is in ms and integer division drops the remainder, so 125999 gives 125
        // seconds.
        long nRetSeconds = 0;
        long nFilmId = getControlData().mFilmAutoID;
        long nStageId = getControlData().mStageAutoId;

        long nMillSeconds = PlayHistoryDBManager.getPlayseconds(getContext(), nFilmId, nStageId);

        nRetSeconds = nMillSeconds / 1000;

        LogUtil.d("ControlFragment->PlaySeconds: get nMillSeconds =  ", nMillSeconds, " , nPlaySeconds=", nRetSeconds);
        return nRetSeconds;
    }

    /**
     * Blocks whichever thread calls it for 600 ms; an interrupt is logged and the wait ends early.
     */
    public void mySleep() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求下一条的视频数据
     */
    public synchronized void getNextFilmStage() {

        // Looks up the following stage on a worker. Every failure is posted as status 1630 with
        // code 8, and success as 1631 carrying the new film data.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                postEvent(1630, 0, R.string.device_status_readynextstage);
                mySleep();

                ControlInputData data = getControlData();

                // Only episodes have a next stage; a film without a stage id ends here.
                if (data.mStageAutoId > 0) {

                    //获取以下的剧集数据
                    long filmStageId = data.mStageIndex;
                    long parentId = data.getFilmAutoID();
                    List<FilmStage> list = FilmDBUtil.getFilmStages(getContext(), parentId);
                    // The next stage is chosen from the film's stages by the current stage index;
                    // null means the series has ended.
                    FilmStage  nextStage = EpisodeUtils.getNextStage(list, filmStageId);
                    if (nextStage != null) {

                        // This kind of source can only be cast once downloaded; a next stage
                        // without a local file is an error.
                        if (data.mIsBTSource) {
                            String downPlayUrl = DownloadDBManager.getDownloadUrl(getContext(), data.mFilmAutoID, nextStage.getId());
                            if (CLinkUtils.isLocalUrl(downPlayUrl)) {//下载完成了
                                ControlInputData inputData = new ControlInputData(data, nextStage);
                                inputData.mPlayUrl = downPlayUrl;
                                postEvent(1631, 0, R.string.device_status_nextstage, inputData);
                            } else {
                                postEvent(1630, 8, R.string.device_status_btnotdownload);
                            }
                        } else {

                            //获得当前的数据
                            ControlInputData inputData = new ControlInputData(data, nextStage);
                            // Other sources prefer a finished local download and fall back to
                            // parsing the stage's web page; the second value of the parser's
                            // result is used as the play URL.
                            String downPlayUrl = DownloadDBManager.getDownloadUrl(getContext(), data.mFilmAutoID, nextStage.getId());

                            if (CLinkUtils.isLocalUrl(downPlayUrl)) {//下载完成了
                                inputData.mPlayUrl = downPlayUrl;
                                postEvent(1631, 0, R.string.device_status_nextstage, inputData);
                            } else {
                                postEvent(1630, 0, R.string.device_status_parsing);
                                mySleep();

                                Pair<String, String> pair = VideoUtil.parserWebPage(nextStage.getUrl(), data.mSource);
                                if (pair != null) {
                                    inputData.mPlayUrl = pair.getSecond();
                                    postEvent(1631, 0, R.string.device_status_nextstage, inputData);
                                } else {
                                    postEvent(1630, 8, R.string.device_status_parse_failed);
                                }
                            }
                        }

                    } else {
                        postEvent(1630, 8, R.string.device_status_stageend);
                    }
                } else {
                    postEvent(1630, 8, R.string.device_status_notstage);
                }
            }

        });
        thread.start();
    }

    public String startLocalWebServer(String strFilename) {
        // Serves the local file and returns the URL the renderer should fetch.
        return ControlPointWrap.getInstance().startPlay(strFilename);
    }

    public ControlInputData onRestoreData(Bundle savedInstanceState) {
        return savedInstanceState != null ? (ControlInputData) savedInstanceState.getSerializable(INPUT_DATA) : null;
    }

    public void onSavedData(Bundle outState, ControlInputData data) {
        // The rotation marker is written only together with the film data, so a bundle without
        // data always leads to a fresh inflate.
        if (outState != null && data != null) {
            outState.putSerializable(INPUT_DATA, data);
            outState.putBoolean(ORIENTATION_CHANGED, true);
        }
    }

    private void requestScreenOrientation(boolean bIsFullScreen) {
        Activity activity = getActivity();
        if (activity != null) {
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();

            // True clears the full-screen and no-limits window flags; false sets them.
            if (bIsFullScreen == true) {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    public void setFullScreenUI(boolean bIsFullScreen) {
        // True shows the narrow icon and false the enlarge icon; the window itself is not changed
        // here.
        if (bIsFullScreen)
            mImgFullScreen.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_narrow));
        else
            mImgFullScreen.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_enlarge));
    }

    public void setVolumeUI(boolean bIsMuted) {
        if (bIsMuted)
            mImgVoice.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_off_24dp));
        else
            mImgVoice.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_volume_up_24dp));
    }

    /**
     * Runs on a worker. Any active session on the old device is stopped first, on a copy of its
     * node, because initMediaControl then replaces mDevice. First-play state is entered and the
     * controller rebuilt, which posts 1621.
     */
    public void onDeviceChanged() {//初始化的时候要重置参数。

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                //通过先发送停止命令
                if ((isPlaying() || isPause())) {

                    int nCtrlId = R.id.txt_exit;
                    Device  devStop = new Device(mDevice.getDeviceNode());

                    setRunning(false);

                    stopCLinkInFun(nCtrlId, devStop);
                }

                setFirstPlay(true);
                setRunning(false);

                initMediaControl();//开始重新初始化
                setPlayingStatus(0);
            }

        });
        thread.start();
    }

    protected void setDeviceName(String text) {
        if (mTxtDeviceName != null) {
            mTxtDeviceName.setText(text);
        }
    }

    protected void setMovieName(String text) {
        if (mTxtMovieName != null) {
            mTxtMovieName.setText(text);
        }
    }

    /**
     * The local web server is stopped on a worker while the screen closes at once.
     */
    protected void onExit() {
        //关闭web server
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                ControlPointWrap.getInstance().stopPlay();
            }

        });
        thread.start();

        finish();
    }
    /**
     * 判断是否可以进行投屏
     */
    protected boolean IsCanDlink(String playUrl) {
        // Returns false for every URL.
        return false;
    }

    /**
     * 判断是否播放结束了
     */
    public boolean isPlayEnd(int nCurrentPos, int nMediaDuration) {
        // True when a position is known and it is either 0 with a positive duration or within the
        // last 5 seconds. With a 3600 s track, 3596 and 0 give true and 3594 gives false; -1
        // always gives false.
        return nCurrentPos > -1 && ((nCurrentPos == 0 && nMediaDuration > 0) || (nCurrentPos >= nMediaDuration - 5 && nCurrentPos <= nMediaDuration));
    }

    /**
     * 定义的数据接口类
     *
     */

    public static class CLinkRetStatus {
        public int mCode;
        public int mErr;
        public String mText;
        public Object mData;

        public CLinkRetStatus(int error, int err, String text, Object data) {
            mErr = err;
            mCode = error;
            mText = text;
            mData = data;
        }
        public CLinkRetStatus(int error, String text) {
            mCode = error;
            mText = text;
        }

        public CLinkRetStatus(int error, String text, Object data) {
            mCode = error;
            mText = text;
            mData = data;
        }
        public boolean isError() {
            return  mCode != 0 ? true : false;
        }
    }

}
