/*
 * Drives media playback on the currently selected UPnP renderer through a MediaController: it
 * sends the video URL and Play, then offers pause, resume, seek and volume controls. Each
 * controller call runs on a new background thread, and any UI change that follows is posted back
 * with runOnUiThread. mHandler sends an AUTO_INCREASING message every second while playing; each
 * one polls the device position and moves the progress bar. The progress bar works in seconds, so
 * getMediaDuration must set mMediaDuration and the bar maximum before any position reply is
 * accepted. The flags mPlaying and mPaused decide what the play button does next.
 */
package com.quamevan.player.app_clink.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.app_clink.R;
import com.quamevan.player.app_clink.dlna.DLNAContainer;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.ToastUtils;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.item.UrlItemNode;
import org.greenrobot.eventbus.EventBus;

public class ControlFragment_Test extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "ControlActivity";

    /**
     * Shown in both time labels when a new play starts, and returned by secToTime for any duration
     * of zero or less.
     */
    private static final String ZEROTIME = "00:00:00";
    /**
     * Reply text that position and duration replies are compared against; it is treated the same
     * as an empty reply.
     */
    private static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";

    /**
     * What codes mHandler switches on; AUTO_INCREASING drives the one-second position poll.
     */
    private static final int AUTO_INCREASING = 0x1F41;
    private static final int AUTO_PLAYING = 0x1F42;
    /**
     * Delay in milliseconds before getMediaDuration tries again after a failed or unusable reply.
     */
    private static final int RETRY_TIME = 1*1000;

    /**
     * Values that onClick chooses for the volume button and passes to setMute.
     */
    private static final String MUTE = "1";
    private static final String UNMUTE = "0";

    /**
     * Media length in seconds, parsed from the device's duration text; it stays 0 until a positive
     * duration arrives, and positions above it are ignored.
     */
    private int mMediaDuration;
    /**
     * Set the first time the position comes within 3 seconds of the end, so the end-of-media
     * message is scheduled at most once.
     */
    private boolean mStartAutoPlayed;
    /**
     * Together with mPaused this picks the play button's action: pause when playing, resume when
     * paused, otherwise a fresh play of the URL.
     */
    private boolean mPlaying;
    /**
     * Set only after a successful pause and cleared by play(path), so resume without a new URI is
     * used only after a real pause.
     */
    private boolean mPaused;

    private TextView tv_current, tv_total;
    private SeekBar sb_progress, sb_voice;
    private ImageView iv_play, iv_pause, iv_mute, iv_volume;
    private FrameLayout fl_play, fl_volume;

    private Device mDevice;
    private MediaController mController;

    private View mView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment framework attaches the returned view, so it is not attached to the
        // container here; findView must run before initView because the listeners use those
        // fields.
        mView = inflater.inflate(R.layout.fragment_control_test, container, false);
        findView(mView);
        initView();
        return mView;
    }

    public void registerEvent(){
        // Registers this fragment with the default EventBus; unregisterEvent is called when the
        // view is destroyed.
        EventBus.getDefault().register(this);
    }

    public void unregisterEvent(){
        // The isRegistered check means unregister is only attempted for a subscriber that is
        // actually registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every pending poll tick and every postDelayed duration retry, so none of them
        // runs against views that are gone.
        mHandler.removeCallbacksAndMessages(null);
        unregisterEvent();
    }

    @Override
    public void onStart(){
        super.onStart();
        // With no selected device initView has already finished the screen.
        if (mDevice != null) {
            // Reads the device volume on every start so the volume bar matches the renderer.
            updateVolume();
        }
    }

    private void findView(View rootView){
        sb_progress = (SeekBar) rootView.findViewById(R.id.sb_progress);
        tv_current = (TextView) rootView.findViewById(R.id.tv_current);
        tv_total = (TextView) rootView.findViewById(R.id.tv_total);
        iv_play = (ImageView) rootView.findViewById(R.id.iv_play);
        iv_pause = (ImageView) rootView.findViewById(R.id.iv_pause);
        sb_voice = (SeekBar) rootView.findViewById(R.id.sb_voice);
        iv_mute = (ImageView) rootView.findViewById(R.id.iv_mute);
        iv_volume = (ImageView) rootView.findViewById(R.id.iv_volume);
        fl_play = (FrameLayout) rootView.findViewById(R.id.fl_play);
        fl_volume = (FrameLayout) rootView.findViewById(R.id.fl_volume);
    }

    private void initView() {
        // The device comes from the shared DLNAContainer selection; every later controller call
        // targets it.
        mDevice = DLNAContainer.getInstance().getSelectedDevice();
        setController(new MediaController());
        // The controller was just created and is never null here; only a missing selected device
        // can take this branch. Execution stops here in that case.
        if (mController == null || mDevice == null) {
            ToastUtils.show(new String[]{"Invalidate operation"});
            LogUtil.d(TAG, "Controller or Device is null, finish this activity");
            finish();
            return;
        }

        // The maximum is read on a worker thread, so the volume bar's range may change after its
        // listener is already attached.
        getMaxVolumn();
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the one-second poll and sends the released position as HH:MM:SS, e.g.
                // progress 125 becomes "00:02:05".
                startAutoIncreasing();
                int time = seekBar.getProgress();
                String target = secToTime(time);
                seek(target);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops polling while the user drags, so position replies do not move the thumb
                // out from under the finger.
                stopAutoIncreasing();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
                // change the progress
                String currentTime = secToTime(arg1);
                // Runs for user drags and for setProgress calls from polling, so the current-time
                // label always follows the bar.
                setCurrentTime(currentTime);
                // arg2 is the fromUser flag; only a drag stops the poll here.
                if(arg2) { // key action
                    stopAutoIncreasing();
                }
            }
        });
        sb_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is sent once, on release, instead of on every step of the drag.
                int volume = seekBar.getProgress();
                setVolume(volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
                // A level of 0 shows the mute icon, and any other level shows the volume icon;
                // programmatic setProgress calls swap the icons too.
                if (arg1 == 0) {
                    iv_mute.setVisibility(View.VISIBLE);
                    iv_volume.setVisibility(View.GONE);
                } else {
                    iv_mute.setVisibility(View.GONE);
                    iv_volume.setVisibility(View.VISIBLE);
                }
            }
        });
        fl_play.setOnClickListener(this);
        fl_volume.setOnClickListener(this);
        // Starts playback of the fixed URL as soon as the view is built.
        play(getCurrentPlayPath());
    }

    /**
     * Set media controller
     * @param controller controller
     */
    private void setController(final MediaController controller) {
        this.mController = controller;
    }

    /**
     * Reads the device volume range as a space-separated pair and uses the second value as the bar
     * maximum, e.g. "0 100" gives 100. A zero or negative maximum falls back to 100, and a
     * non-numeric value is logged and ignored.
     */
    @SuppressWarnings("deprecation")
    private synchronized void getMaxVolumn() {
        new Thread() {
            @Override
            public void run() {
                // Runs on a worker thread because the controller call goes out to the device over
                // the network.
                String maxVolumnString = mController.getVolumeDbRange(mDevice);
                if(maxVolumnString == null) {
                    return;
                } else if(maxVolumnString.equals("")) {
                    return;
                }

                String [] split = maxVolumnString.split(" ");
                // Any reply that does not have exactly two parts leaves the bar maximum unchanged.
                if(split.length != 2) {
                    return;
                }
                String MaxValueStr = split[1];
                int value;
                try {
                    value = Integer.parseInt(MaxValueStr);
                } catch (NumberFormatException e) {
                    LogUtil.d(TAG, "get max volumn value failed..");
                    return;
                }
                if(value <= 0) {
                    LogUtil.d(TAG, "get max volumn value failed..");
                    sb_voice.setMax(100);
                } else {
                    LogUtil.d(TAG, "get max volumn value success, the value is " + value);
                    sb_voice.setMax(value);
                }
            }
        }.start();
    }

    private void updateVolume() {
        new Thread() {
            @Override
            public void run() {
                // Blocking device query on a worker thread; a null, empty, non-numeric or -1 reply
                // leaves the bar as it is.
                String currentVolumnString = mController.getVolume(mDevice);
                if(currentVolumnString == null) {
                    return;
                } else if(currentVolumnString.equals("")) {
                    return;
                }

                int currentVolumn;
                try {
                    currentVolumn = Integer.parseInt(currentVolumnString);
                } catch (NumberFormatException e) {
                    LogUtil.d(TAG, "get current voice failed");
                    return;
                }
                if(currentVolumn == -1) {
                    LogUtil.d(TAG, "get current voice failed");
                } else {
                    LogUtil.d(TAG, "get current voice success");
                    sb_voice.setProgress(currentVolumn);
                }
            }
        }.start();
    }

    private synchronized void play(final String path){
        // A fresh play resets the state: it clears the paused flag, zeroes both labels, shows the
        // play icon until the device confirms, and cancels both timers.
        mPaused = false;
        showPlay(true);
        setCurrentTime(ZEROTIME);
        setTotalTime(ZEROTIME);
        getActivity().setTitle(path);
        stopAutoIncreasing();
        stopAutoPlaying();
        new Thread(){
            @Override
            public void run() {

                // Builds the metadata item for the URL; setAVTransportURI must succeed before Play
                // is sent, otherwise the thread returns without any UI update.
                UrlItemNode item = new UrlItemNode();
                item.setUPnPClass("object.item.videoItem.movie");
                item.setCreator("welnolioVideo");
                item.setTitle("welnolio");
                item.setID(123);
                item.setUrl(path);
                item.setResource(path, "");
                boolean isSetURISuccess = mController.setAVTransportURI(mDevice, item);

                if (!isSetURISuccess) {
                    LogUtil.d(TAG, "set url failed");
                    return;
                }

                /* if set-url success then try to play current url */

                final boolean isSuccess = mController.play(mDevice);
                if (!isSuccess) {
                    LogUtil.d(TAG, "play failed..");
                } else {
                    LogUtil.d(TAG, "play success");
                }
                // Posted whether Play succeeded or not, so the duration fetch starts in both
                // cases.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "play success and start to get media duration");
                        if (isSuccess) {
                            mPlaying = true;
                            startAutoIncreasing();
                        }
                        // On success the button shows the pause icon; on failure it keeps the play
                        // icon.
                        showPlay(!isSuccess);
                        getMediaDuration();
                    }
                });
            }
        }.start();
    }

    private synchronized void pause() {
        // The UI stops polling and shows the play icon before the device answers.
        stopAutoIncreasing();
        stopAutoPlaying();
        showPlay(true);
        new Thread() {
            @Override
            public void run() {
                final boolean b = mController.pause(mDevice);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the play icon stays; on failure the pause icon comes back and
                        // polling restarts.
                        showPlay(b);
                        if (b) {
                            mPaused = true;
                            mPlaying = false;
                            mHandler.removeMessages(AUTO_PLAYING);
                        } else {
                            startAutoIncreasing();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Resumes the URI already set on the device without sending it again; onClick uses it only
     * when mPaused is set.
     */
    private synchronized void play() {
        new Thread() {
            @Override
            public void run() {
                final boolean isSuccess = mController.play(mDevice);
                if (isSuccess) {
                    // Unlike play(path), mPlaying is updated here on the worker thread, before the
                    // UI callback runs.
                    mPlaying = true;
                    LogUtil.d(TAG, "Go on to play success");
                } else {
                    mPlaying = false;
                    LogUtil.d(TAG, "Go on to play failed.");
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPlay(!isSuccess);
                        if (isSuccess) {
                            startAutoIncreasing();
                        }
                    }
                });
            }
        }.start();
    }

    private synchronized void seek(final String target) {
        new Thread() {
            @Override
            public void run() {
                // target is an HH:MM:SS string; on success the bar jumps to its seconds, e.g.
                // "00:02:05" gives 125.
                boolean b = mController.seek(mDevice, target);
                if(b) {
                    LogUtil.d(TAG, "seek success");
                    sb_progress.setProgress(getIntLength(target));
                } else {
                    LogUtil.d(TAG, "seek failed..");
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Polling is started again only if playback was running.
                        if (mPlaying) {
                            startAutoIncreasing();
                        }else {
                            stopAutoIncreasing();
                        }
                    }
                });
            }
        }.start();
    }

    private synchronized void getPositionInfo() {
        new Thread() {
            @Override
            public void run() {
                // Called on every poll tick. Empty, NOT_IMPLEMENTED, non-positive or past-duration
                // replies are dropped, so every position is ignored while mMediaDuration is still
                // 0.
                final String position = mController.getPositionInfo(mDevice);
                LogUtil.d(TAG, "Get position info and the value is " + position);
                if(TextUtils.isEmpty(position) || NOT_IMPLEMENTED.equals(position)) {
                    return;
                }
                final int currentPosition = getIntLength(position);
                if (currentPosition <= 0 || currentPosition > mMediaDuration) {
                    return;
                }
                sb_progress.setProgress(getIntLength(position));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Near-end test, e.g. duration 600 and position 598: 598 >= 597, so a
                        // message is scheduled with (600 - 598) * 1000 = 2000.
                        if (currentPosition >= mMediaDuration - 3
                                && mMediaDuration > 0) {
                            if (mStartAutoPlayed) {
                                return;
                            } else {
                                mStartAutoPlayed = true;
                                LogUtil.d(TAG, "start auto play next video");
                                stopAutoPlaying();
                                startAutoPlaying((mMediaDuration - currentPosition) * 1000);
                            }
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Keeps retrying every RETRY_TIME until the device reports a positive duration; a failed
     * getMediaInfo call is also retried after RETRY_TIME.
     */
    private synchronized void getMediaDuration() {
        new Thread() {
            @Override
            public void run() {
                // Empty holder that getMediaInfo fills in, including the mediaDuration text.
                MediaController.MediaInfo info = new MediaController().new MediaInfo();
                boolean ret = mController.getMediaInfo(mDevice, info);
                // If the call fails, it is retried from the handler after RETRY_TIME;
                // onDestroyView clears these pending retries.
                if(ret == false) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMediaDuration();
                        }
                    }, RETRY_TIME);
                    return;
                }

                final String mediaDuration = info.mediaDuration;
                // HH:MM:SS is turned into seconds, e.g. "01:02:03" gives 3723.
                mMediaDuration = getIntLength(mediaDuration);
                LogUtil.d(TAG, "Get media duration and the value is " + mMediaDuration);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Even after a successful call, a duration that is empty, NOT_IMPLEMENTED
                        // or not positive is retried.
                        if(TextUtils.isEmpty(mediaDuration) || NOT_IMPLEMENTED.equals(mediaDuration)
                                || mMediaDuration <= 0) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.e(TAG, "Get media duration failed, retry later.Duration:" + mediaDuration + "intLength:" + mMediaDuration);
                                    getMediaDuration();
                                }
                            }, RETRY_TIME);
                        } else {
                            // The bar maximum is set in seconds, so position values and seek
                            // targets use the same scale.
                            setTotalTime(mediaDuration);
                            sb_progress.setMax(mMediaDuration);
                        }
                    }
                });
            }
        }.start();
    }

    private synchronized void setMute(final String desiredMute) {

    }

    private synchronized void setVolume(final int desiredVolume) {
        new Thread() {
            @Override
            public void run() {
                // The bar moves to the new level only after the device accepts it.
                boolean b = mController.setVolume(mDevice, desiredVolume);

                if(b) {
                    sb_voice.setProgress(desiredVolume);
                }
            }
        }.start();
    }

    @SuppressWarnings("deprecation")
    private synchronized void getVolume() {
        new Thread() {
            @Override
            public void run() {
                // Like updateVolume, but it checks only for null and then parses the reply as is.
                String currentVolumeStr = mController.getVolume(mDevice);
                if (currentVolumeStr == null) {
                    return;
                }
                int currentVolume = Integer.parseInt(currentVolumeStr);
                sb_voice.setProgress(currentVolume);
            }
        }.start();
    }

    private synchronized void stop() {
        // Both timers are cancelled before Stop is sent; on success the play icon is shown.
        stopAutoPlaying();
        stopAutoIncreasing();
        new Thread() {
            @Override
            public void run() {
                final boolean b = mController.stop(mDevice);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPlay(b);
                    }
                });
            }
        }.start();
    }

    private synchronized void getTransportState() {
        new Thread() {
            @Override
            public void run() {
                MediaController.TransportInfo transportInfo = new MediaController().new TransportInfo();
                // The transport state is only logged.
                String transportState = mController.getTransportState(mDevice,
                        transportInfo);
                if(transportState == null) {
                    return;
                }
                LogUtil.d(TAG, "Get transportState :" + transportState);
            }
        }.start();
    }

    private void setCurrentTime(String time) {
        tv_current.setText(time);
    }

    private void setTotalTime(String time) {
        tv_total.setText(time);
    }

    private void startAutoIncreasing() {
        // Schedules a single tick 1000 ms from now; the handler re-arms it after each tick, so
        // polling continues until stopAutoIncreasing.
        mHandler.sendEmptyMessageDelayed(AUTO_INCREASING, 1000);
    }

    private void stopAutoIncreasing() {
        // Removes pending ticks; if two got queued, the first one handled removes the other, so
        // the loop falls back to one tick per second.
        mHandler.removeMessages(AUTO_INCREASING);
    }

    private void startAutoPlaying(long time) {
        mHandler.sendEmptyMessageAtTime(AUTO_PLAYING, time);
    }

    private void stopAutoPlaying() {
        mHandler.removeMessages(AUTO_PLAYING);
    }

    /**
     * true shows the play icon (idle); false shows the pause icon (playing).
     */
    private void showPlay(boolean isShow) {
        if (isShow) {
            iv_play.setVisibility(View.VISIBLE);
            iv_pause.setVisibility(View.GONE);
        } else {
            iv_play.setVisibility(View.GONE);
            iv_pause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns seconds into HH:MM:SS, e.g. 125 gives "00:02:05" and 3723 gives minute 62, hour 1,
     * then "01:02:03"; 360000 seconds or more (over 99 hours) returns "99:59:59".
     */
    public static String secToTime(int duration) {
        int minute = 0, hour = 0, sec = 0;
        if (duration <= 0) {
            return ZEROTIME;
        } else {
            minute = duration / 60;
            if (minute < 60) {
                sec = duration % 60;
                return "00" + ":" + unitFormat(minute) + ":" + unitFormat(sec);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                sec = duration - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(sec);
            }
        }
    }

    /**
     * Pads 0 to 9 to two digits and returns 10 to 60 unchanged; negative values or values over 60
     * give "00".
     */
    public static String unitFormat(int i) {
        String retStr= null;
        if(i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else if(i >= 10 && i <= 60){
            retStr = "" + i;
        } else {
            retStr = "00";
        }
        return retStr;
    }

    /**
     * Parses HH:MM:SS or MM:SS into seconds; any other number of parts gives 0. A part that is not
     * a number stops the parse and keeps the partial sum, e.g. "01:02:03.000" gives 3720.
     */
    private int getIntLength(String time){
        if(TextUtils.isEmpty(time)){
            return 0;
        }

        int intLength = 0;
        String[] split = time.split(":");
        try{
            if(split.length == 3){
                intLength += Integer.parseInt(split[0]) * 60 * 60;
                intLength += Integer.parseInt(split[1]) * 60;
                intLength += Integer.parseInt(split[2]);
            } else if(split.length == 2){
                intLength += Integer.parseInt(split[0]) * 60;
                intLength += Integer.parseInt(split[1]);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return intLength;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case AUTO_INCREASING:
                    // Removes any duplicate tick, polls once, then schedules the next tick.
                    stopAutoIncreasing();
                    getPositionInfo();
                    startAutoIncreasing();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_play) {
            // Chooses between pause, resuming the current URI, or starting the URL fresh, based on
            // the two flags.
            if (mPlaying) {
                pause();
            } else {
                if (mPaused) {
                    play();
                } else {
                    play(getCurrentPlayPath());
                }
            }
        } else if (id == R.id.fl_volume) {
            // The toggle reads the current icon; muting also sets the volume bar to 0, which makes
            // the bar listener show the mute icon as well.
            String muted = null;
            if (iv_mute.getVisibility() == View.VISIBLE) {
                iv_mute.setVisibility(View.GONE);
                iv_volume.setVisibility(View.VISIBLE);
                muted = UNMUTE;
            } else {
                iv_mute.setVisibility(View.VISIBLE);
                iv_volume.setVisibility(View.GONE);
                sb_voice.setProgress(0);
                muted = MUTE;
            }
            // Passes MUTE or UNMUTE to match the icon just shown.
            setMute(muted);
        }
    }

    private String getCurrentPlayPath() {
        // Fixed media URL used both by the first play and by a fresh play from the button.
        return "http://video19.ifeng.com/video07/2013/11/11/281708-102-007-1138.mp4";
    }
}
