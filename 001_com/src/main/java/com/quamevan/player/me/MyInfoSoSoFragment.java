/*
 * Fragment backing the "me" screen: rows open other activities, row labels show download, favorite
 * and history counts, a cache row reports and clears cached files, and buttons handle app sharing,
 * feedback and going back. Cache paths and deletion results arrive as EventBus events, so the
 * fragment stays registered from onCreate until onDestroy.
 */
package com.quamevan.player.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevan.player.base.R;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.NetUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.contactus.ContactusGroupUtil;
import com.quamevan.player.common.contactus.contactlist;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.widget.CustomDialogFragment;
import com.quamevan.player.common.widget.ripple.RippleRelativeLayout;
import com.quamevan.player.download.ClearCacheUtil;
import com.quamevan.player.download.MyFavoriteDBManager;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.quamevan.player.utils.AddQQGroupUtil;
import com.quamevan.player.utils.BadgerSignStateEvent;
import com.quamevan.player.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class_description  : 关于 详细信息设置
 */
public class MyInfoSoSoFragment extends Fragment implements View.OnClickListener {

    /**
     * Saved in onAttach. The methods below use getContext() instead.
     */
    private Context context;
    RippleRelativeLayout rl_my_about;
    RippleRelativeLayout rl_my_recommend_applications;//向朋友们推荐
    RippleRelativeLayout rl_my_disclaimer;
    RippleRelativeLayout rl_my_downloadcenter;
    RippleRelativeLayout rl_play_history;  //播放历史
    RippleRelativeLayout rl_my_favorite;
    RippleRelativeLayout rl_my_feedback;
    ImageButton imgbt_my_settings;
    /**
     * Container that receives the optional item_view supplied through setView.
     */
    private ViewGroup ll_recommend_addview;
    /**
     * Extra row handed in by setView. It is attached only if it is already set when onCreateView
     * runs addView.
     */
    private View item_view;
    private RippleRelativeLayout rl_removecache;
    private TextView tv_cache;
    private ImageButton imgbt_share_app;
    private ImageButton imgbt_back;

    private static final String TAG = "MyInfoFragment";

    /**
     * Optional back handler. If it is never set, the back button does nothing.
     */
    private ClickOnBack mClickOnBack;//返回按钮
    /**
     * Makes doDelete calls run one at a time, because each confirmed dialog starts its own worker
     * thread.
     */
    private Lock deleteLock = new ReentrantLock();
    /**
     * Current cache label, such as "(12.3MB)". Both event handlers write it, and the cache row's
     * click listener reads it at click time, so a click after a deletion sees the refreshed label.
     */
    private String strShowBefore;


    /**
     * Registers with EventBus once per fragment instance. The isRegistered check stops a second
     * register call from throwing if onCreate runs again on the same object.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters in step with onCreate, so subscriber methods stop receiving events after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Kept so onResume can refresh the counts. It stays null until the view is inflated, and
     * initShowCount tolerates that.
     */
    private View mView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_info_ofmy_soso, container, false);
        // Must run before the setOnClickListener calls below, because those fields are only
        // assigned inside bindView.
        bindView(mView);
        rl_my_about.setOnClickListener(this);
        rl_my_recommend_applications.setOnClickListener(this);
        rl_my_disclaimer.setOnClickListener(this);
        rl_my_downloadcenter.setOnClickListener(this);
        rl_play_history.setOnClickListener(this);
        imgbt_my_settings.setOnClickListener(this);
        rl_my_favorite.setOnClickListener(this);
        addView();
        // Fills the counts right after inflation. onResume repeats this so the numbers stay
        // current after returning from another screen.
        initShowCount(mView);
        // Asks for the cache paths for each new view. The answer is expected back as a
        // DownloadTaskEvent handled in onEventMainThread, which fills this view's cache row.
        ClearCacheUtil.requestCachePath();
        // Sets up the contact parser in ContactusGroupUtil. The feedback click below later reads
        // isGetQQInfoFaile and getQQGroupInfoList from that same utility.
        ContactusGroupUtil.initContactParser("http://config.example/contact/contact_qq_group.json");
        rl_my_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If group info loaded, joins through the startup code of the first listed group.
                // Otherwise it falls back to joinQQGroup4.
                if (!ContactusGroupUtil.isGetQQInfoFaile && ContactusGroupUtil.getQQGroupInfoList() != null) {
                    AddQQGroupUtil.jionQQGroupByServer(getContext(), ContactusGroupUtil.getQQGroupInfoList().getItem(0).mStartup_code);
                } else {
                    AddQQGroupUtil.joinQQGroup4(getContext());
                }
            }
        });
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        initShowCount(mView);
    }

    /**
     * 初始化 下载数 收藏数 历史数
     *
     * @param view
     */
    protected void initShowCount(View view) {
        // A null view means onCreateView has not run yet, so the refresh is skipped.
        if (view != null) {
            final TextView txtDownloadCenter = (TextView) view.findViewById(R.id.txt_downloadcenter);
            final TextView txtMyFavorite = (TextView) view.findViewById(R.id.txt_my_favorite);
            final TextView txtPlayHistory = (TextView) view.findViewById(R.id.txt_play_history);

            // Each label gets its count in parentheses only when the count is positive. For
            // example, 3 downloads shows the download_center text plus " (3)", while 0 shows the
            // bare text.
            long nCount = DownloadDBManager.getDownloadCount(getContext());
            String strDCenter = getResources().getString(R.string.download_center);
            txtDownloadCenter.setText(nCount > 0 ? (strDCenter + " (" + nCount + ")") : strDCenter);
            nCount = MyFavoriteDBManager.getCount(getContext());
            String strMyFavorite = getResources().getString(R.string.my_favorite);
            txtMyFavorite.setText((nCount > 0 ? strMyFavorite + " (" + nCount + ")" : strMyFavorite));
            nCount = PlayHistoryDBManager.getCount(getContext());
            strDCenter = getResources().getString(R.string.watch_history);
            txtPlayHistory.setText((nCount > 0 ? strDCenter + " (" + nCount + ")" : strDCenter));
        }
    }

    /**
     * Looks up every row and button once. Only the share and back buttons get their listeners
     * here; the other rows are wired in onCreateView.
     */
    private void bindView(View view) {
        rl_my_about = (RippleRelativeLayout) view.findViewById(R.id.rl_my_about);
        rl_my_recommend_applications = (RippleRelativeLayout) view.findViewById(R.id.rl_my_recommend_applications);
        rl_my_disclaimer = (RippleRelativeLayout) view.findViewById(R.id.rl_my_disclaimer);
        ll_recommend_addview = (ViewGroup) view.findViewById(R.id.ll_recommend_addview);
        rl_my_downloadcenter = (RippleRelativeLayout) view.findViewById(R.id.rl_downloadcenter);
        rl_play_history = (RippleRelativeLayout) view.findViewById(R.id.rl_play_history);
        imgbt_my_settings = (ImageButton) view.findViewById(R.id.imgbt_my_settings);
        rl_my_feedback = (RippleRelativeLayout) view.findViewById(R.id.rl_my_feedback);
        rl_my_favorite = (RippleRelativeLayout) view.findViewById(R.id.rl_my_favorite);
        tv_cache = (TextView) view.findViewById(R.id.tv_cache);
        rl_removecache = (RippleRelativeLayout) view.findViewById(R.id.rl_removecache);
        imgbt_share_app = (ImageButton) view.findViewById(R.id.imgbt_share_app);
        imgbt_share_app.setOnClickListener(this);
        imgbt_back = (ImageButton) view.findViewById(R.id.imgbt_back);
        imgbt_back.setOnClickListener(this);
    }

    /**
     * Places item_view below the recommend row. Clicking it opens the share URL in a browser,
     * loading share info first if none is cached.
     */
    private void addView() {
        if (item_view != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.rl_my_recommend_applications);
            ll_recommend_addview.addView(item_view, params);
            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetUtil.Companion.isNetworkAvailable()) {
                        ToastUtils.show(TextUtil.getString(R.string.net_not_available));
                    }
                    // ShareUtil.shareBaseEvent is a static cache. When it is set, the link opens
                    // at once without a network fetch.
                    ShareUtil.ShareEvent event = ShareUtil.shareBaseEvent;
                    if (event != null) {
                        openWebView(ShareUtil.shareBaseEvent);
                    } else {
                        // initShareBaseInfo runs on the IO thread and the result is handled on the
                        // main thread. A null result emits nothing, so no page opens and nothing
                        // is logged. An exception goes to the error consumer and is logged.
                        Observable.create(new ObservableOnSubscribe<ShareUtil.ShareEvent>() {
                            @Override
                            public void subscribe(ObservableEmitter<ShareUtil.ShareEvent> e) throws Exception {
                                ShareUtil.ShareEvent event = ShareUtil.initShareBaseInfo();
                                if(event != null){
                                    e.onNext(event);
                                }

                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ShareUtil.ShareEvent>() {
                                    @Override
                                    public void accept(ShareUtil.ShareEvent shareEvent) throws Exception {
                                        // Stores the fetched event in the cache, so later clicks
                                        // skip the fetch.
                                        ShareUtil.shareBaseEvent = shareEvent;
                                        openWebView(ShareUtil.shareBaseEvent);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogUtil.e(throwable);
                                    }
                                });
                    }

                }
            });
        }
    }

    /**
     * Sends an implicit VIEW intent for the share URL, so whichever app handles that link opens
     * it.
     */
    private void openWebView(ShareUtil.ShareEvent shareBaseEvent) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(shareBaseEvent.getShare_url());
        intent.setData(content_url);
        getActivity().startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Dispatches by view id for every row registered with this listener. The feedback row and
     * item_view use their own listeners instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_my_recommend_applications) {
        } else if (v.getId() == R.id.rl_my_disclaimer) {
            UtilBase.startActivity(getContext(), UtilBase.getDisclaimerActivityClass());
        } else if (v.getId() == R.id.rl_my_about) {
            UtilBase.startActivity(getContext(), UtilBase.getAboutActivityClass());
        } else if (v.getId() == R.id.rl_downloadcenter) {
            UtilBase.startActivity(getContext(), UtilBase.getDownloadHistoryActivityClass());
        } else if (v.getId() == R.id.rl_play_history) {
            UtilBase.startActivity(getContext(), UtilBase.getPlayHistoryActivityClass());
        } else if (v.getId() == R.id.imgbt_my_settings) {
            UtilBase.startActivity(getContext(), UtilBase.getSettingsActivityClass());
        } else if (v.getId() == R.id.rl_my_favorite) {
            UtilBase.startActivity(getContext(), UtilBase.getMyFavoriteActivityClass());
        } else if (v.getId() == R.id.imgbt_share_app) {
            shareApp();
        } else if (v.getId() == R.id.imgbt_back) {
            // Back is delegated to whoever called setClickOnBack. When no handler is set, the
            // click is ignored.
            if (null != mClickOnBack) {
                mClickOnBack.doBack();
            }
        }
    }


    public void setClickOnBack(ClickOnBack clickOnBack) {
        mClickOnBack = clickOnBack;
    }


    /**
     * Callback for the back button, supplied by the host through setClickOnBack.
     */
    public interface ClickOnBack {
        public void doBack();

    }

    private void openQQ() {
        AddQQGroupUtil.joinQQGroup4(getContext());
    }



    /**
     * A null argument is ignored, so an earlier view stays in place. Call this before the view is
     * created for the row to appear.
     */
    public void setView(View view) {
        if (view != null) {
            item_view = view;
        }

    }


    /**
     * Handles only events whose type equals 1302, which carry a List<String> of cache paths. It
     * sums their sizes into the label and wires the cache row to the delete dialog for those
     * paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadTaskEvent downloadTaskEvent) {
        if (downloadTaskEvent.mMsgType == 1302) {
            List<String> listPath = null;
            if (downloadTaskEvent.mMsgData != null) {
                // Unchecked cast. The payload for this message type is treated as a list of path
                // strings.
                listPath = (List<String>) downloadTaskEvent.mMsgData;
            }
            if (listPath != null) {
                // Worked example: folder sizes of 1 MB and 2 MB sum to 3 MB. getFormatSize formats
                // that value and the result is wrapped in parentheses for the label.
                strShowBefore = "(" + CacheSettingUtil.getFormatSize(getFileSize(listPath)) + ")";
                tv_cache.setText(strShowBefore);
                final List<String> finalListPath = listPath;
                // Each event replaces the previous listener, so the row always deletes the most
                // recently reported paths.
                rl_removecache.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteConfirmDialog(finalListPath, strShowBefore);
                    }
                });
            }
        }
    }

    /**
     * Runs on the main thread with results posted by doDelete from its worker thread. An empty or
     * null toast message shows no toast, and an empty or null textStr leaves the label and
     * strShowBefore unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popOnDeleteEnd(PopOnDeleteEndEvent downloadTaskEvent) {
        if (downloadTaskEvent.toastMessage != null && downloadTaskEvent.toastMessage.length() > 0) {
            Toast.makeText(getContext(), downloadTaskEvent.toastMessage, Toast.LENGTH_SHORT).show();
        }

        if (downloadTaskEvent.textStr != null && downloadTaskEvent.textStr.length() > 0) {
            tv_cache.setText(downloadTaskEvent.textStr);
            strShowBefore = downloadTaskEvent.textStr;
        }

    }

    /**
     * 获取文件夹大小
     */
    public long getFileSize(List<String> listPath) {
        // Returns 0 for an empty list. Otherwise it adds each path's folder size; for example, 100
        // and 250 bytes give 350.
        int count = listPath.size();
        long size = 0L;
        if (count <= 0) {
            return 0;
        }
        for (String path : listPath) {
            size += CacheSettingUtil.getFolderSize(path);
        }
        return size;
    }

    /**
     * 删除提示对话框
     */
    public void showDeleteConfirmDialog(final List<String> listPath, final String strSizeShow) {
        // A label exactly equal to this literal shows the delete_unwanted toast instead of opening
        // the dialog.
        if ("(0.0B)".equals(strSizeShow)) {
            ToastUtils.show(TextUtil.getString(R.string.delete_unwanted));
            return;
        }
        final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        // The prompt embeds the current size label through the make_sure_delete format string.
        customDialogFragment.setContent(String.format(TextUtil.getString(R.string.make_sure_delete), strSizeShow));
        customDialogFragment.setConfirmText(getString(R.string.yes));
        customDialogFragment.setConfirmBtColor(getResources().getColor(R.color.colorBlueText));
        customDialogFragment.setCancelText(getString(R.string.no));
        customDialogFragment.setIgnoreBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogFragment.dismiss();
            }
        });
        customDialogFragment.setConfirmBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogFragment.dismiss();
                // Deletion runs on a new thread to keep file work off the UI thread. Results come
                // back only as PopOnDeleteEndEvent posts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doDelete(listPath, strSizeShow);
                    }
                }).start();
            }
        });
        customDialogFragment.show(getActivity().getSupportFragmentManager(), "setting_delete_dialogfragment");
    }

    /**
     * Deletes each path under deleteLock and stops at the first path whose removal returns false.
     * Success is reported only after every path succeeds.
     */
    public void doDelete(List<String> listPath, String strSizeShow) {
        deleteLock.lock();
        boolean bDeleteSucceed = false;
        try {
            // An empty list deletes nothing and posts the delete_unwanted message with no label
            // change.
            if (listPath.size() > 0) {
                for (int i = 0; i < listPath.size(); i++) {
                    bDeleteSucceed = CacheSettingUtil.removeTargetPathCache(listPath.get(i));
                    if (!bDeleteSucceed) {
                        EventBus.getDefault().post(new PopOnDeleteEndEvent(TextUtil.getString(R.string.delete_faile), null));
                        break;
                    }
                }
                if (bDeleteSucceed) {
                    // After every path is removed, it clears the play cache records and then
                    // re-measures the same paths, so the new label shows whatever size remains.
                    DownloadDBManager.deletePlayCache(getContext());
                    String textStr = "("+CacheSettingUtil.getFormatSize(getFileSize(listPath)) + ")";
                    // The success toast appends the size that was shown before deletion, for
                    // example delete_success followed by "(3.0MB)".
                    EventBus.getDefault().post(new PopOnDeleteEndEvent(TextUtil.getString(R.string.delete_success) + strSizeShow, textStr));
                }
            } else {
                EventBus.getDefault().post(new PopOnDeleteEndEvent(TextUtil.getString(R.string.delete_unwanted), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new PopOnDeleteEndEvent(TextUtil.getString(R.string.delete_faile), null));
            MobclickAgent.reportError(UtilBase.getAppContext(), e);
        } finally {
            deleteLock.unlock();
        }
    }

    /**
     * Result message from doDelete. A null field means "no toast" or "keep the current label",
     * respectively.
     */
    private class PopOnDeleteEndEvent {
        private String toastMessage;
        private String textStr;

        public PopOnDeleteEndEvent(String strMsg, String textStr) {
            this.toastMessage = strMsg;
            this.textStr = textStr;
        }
    }

    /**
     * Opens the share board. Picking a platform shares the app through that platform, and the
     * outcome is reported to umShareListener.
     */
    public void shareApp() {
        ShareUtil.shareAddButton(getActivity(), getContext(), new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                ShareUtil.shareApp(getActivity(), getContext(), umShareListener, share_media);
            }
        });

    }

    /**
     * Callbacks for the share started by shareApp. Success, failure and cancel each show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.d("111");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(TextUtil.getString(R.string.share_success));
            // On success, it records the share time and posts a BadgerSignStateEvent with
            // ACTION_SHARE and false. This fragment's own onNotifiShareState also receives that
            // event.
            ShareUtil.saveTime(System.currentTimeMillis());
            EventBus.getDefault().post(new BadgerSignStateEvent(BadgerSignStateEvent.ACTION_SHARE, false));
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(TextUtil.getString(R.string.share_failure) + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(TextUtil.getString(R.string.cancel_share));
        }
    };

    /**
     * True when state is 1 or 2, or when the list has zero or fewer items. mContactlist is
     * dereferenced only when state is neither 1 nor 2.
     */
    private boolean isGetQQInfoFaile(int state, contactlist mContactlist) {
        return state == 2 || state == 1 || mContactlist.getCount()<=0;
    }

    /**
     * Subscribes to BadgerSignStateEvent on the main thread and takes no action when it arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifiShareState(BadgerSignStateEvent badgerSignStateEvent) {
    }
}
