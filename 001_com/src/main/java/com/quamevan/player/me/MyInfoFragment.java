/*
 * Builds the personal-info tab: it inflates a layout of entries and sends each tap through one
 * click handler to an activity, a web page, a dialog or the share flow. It also labels the
 * download, favourite and history entries with counts read from local databases. EventBus is
 * registered from onCreateView to onDestroyView, and main-thread handlers react to the cache path
 * list, the result of a cache delete, the share badge state and requests to refresh updates. The
 * cache label's bracketed size is kept in strShowBefore so the delete dialog can show it and pass
 * it on. Two RxJava chains load update items on an IO thread, then set the update badge and the
 * update row's click action on the main thread.
 */
package com.quamevan.player.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.base.R;
import com.quamevan.player.common.ColorUtil;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.contactus.ContactusGroupUtil;
import com.quamevan.player.common.contactus.contactlist;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.utils.StatusBarUtils;
import com.quamevan.player.common.widget.CustomDialogFragment;
import com.quamevan.player.common.widget.badger.BadgerImageView;
import com.quamevan.player.common.widget.ripple.CustomSharedBt;
import com.quamevan.player.common.widget.ripple.RippleImageButton;
import com.quamevan.player.download.ClearCacheUtil;
import com.quamevan.player.download.MyFavoriteDBManager;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.quamevan.player.utils.BadgerSignStateEvent;
import com.quamevan.player.utils.ShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.altevia.player.db.film.ReqResultItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick switch serves every entry registered in onCreateView. The update row instead gets
 * its own listener once update data has been delivered.
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView rl_my_about;
    private TextView rl_my_help;
    private TextView tv_my_install_tv;
    private TextView rl_my_disclaimer;
    RippleImageButton imgbt_setting_my;
    private TextView txtDownloadCenter;
    private TextView txtPlayHistory;
    /**
     * Root view kept from onCreateView. onResume hands it to initShowCount, which does nothing
     * while it is still null.
     */
    private View mView = null;
    private TextView txtMyFavorite;
    private TextView tv_cache;
    /**
     * Bracketed, formatted cache size from the latest 1302 event or delete-end event. The delete
     * dialog both displays it and passes it to ClearCacheUtil.doDelete.
     */
    private String strShowBefore;
    private CustomSharedBt bt_share_app;
    private TextView reqResBt; //反馈资源
    private RelativeLayout rlMyUpdate;
    private BadgerImageView badgerImg;
    private TextView tvPlayLocal;

    /**
     * Set in onAttach and used as the start context for most entry activities. The help pages use
     * getContext() instead.
     */
    private Context context;
    /**
     * Each update query disposes its own previous subscription before starting, so repeated calls
     * leave only the newest result to set the badge and row listener.
     */
    private Disposable getUpdateDisposable;
    private Disposable getNewUpdateDisposable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events posted after the view is torn
        // down no longer reach handlers that write to its widgets.
        unregisterEventBus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered once per view creation and unregistered in onDestroyView, giving one
        // registration per view lifetime.
        registerEventBus();
        mView = inflater.inflate(R.layout.fragment_infoofmy,container,false);
        // bindView fills most widget fields, and initShowCount fills the download, favourite and
        // history entries. Both must run before the setOnClickListener calls below, which
        // dereference those fields.
        bindView(mView);
        initShowCount(mView);
        rl_my_about.setOnClickListener(this);
        rl_my_help.setOnClickListener(this);
        tv_my_install_tv.setOnClickListener(this);
        rl_my_disclaimer.setOnClickListener(this);
        txtDownloadCenter.setOnClickListener(this);
        txtPlayHistory.setOnClickListener(this);
        imgbt_setting_my.setOnClickListener(this);
        // Shows the share badge while ShareUtil reports the share as overdue. Later changes arrive
        // through onNotifiShareState.
        if(ShareUtil.isOverdueNonShare()) //分享过期状态
            bt_share_app.setBadgerVisibility(true);
        else
            bt_share_app.setBadgerVisibility(false);
        bt_share_app.setOnClickListener(this);
        txtMyFavorite.setOnClickListener(this);
        this.tv_cache.setOnClickListener(this);
        this.reqResBt.setOnClickListener(this);
        this.tvPlayLocal.setOnClickListener(this);
        // The contact parser gets one of two JSON addresses, chosen by UtilBase.isAuditVersion().
        ContactusGroupUtil.initContactParser(UtilBase.isAuditVersion() ?
                "https://storage.example/contact/audit/contact_qq_group.json" :
                "http://storage.example/contact/contact_qq_group.json");
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The update query starts only after the view exists, so its main-thread result finds
        // badgerImg and rlMyUpdate already bound.
        getUpdateInfos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts on every resume, so changes made in the download, favourite or history screens
        // show when the user comes back.
        initShowCount(mView);
    }

    /**
     * Looks up the three count entries again and writes each label as its resource text plus a
     * bracketed count in a second colour. A count of zero or less gives an empty suffix. For
     * example, 3 favourites give the favourite text followed by " (3)", while 0 gives the text
     * alone.
     */
    protected void initShowCount(View view){
        if(view != null){
            txtDownloadCenter = (TextView) view.findViewById(R.id.txt_downloadcenter);
            txtMyFavorite = (TextView) view.findViewById(R.id.txt_my_favorite);
            txtPlayHistory = (TextView) view.findViewById(R.id.txt_play_history);
            long nDCount = DownloadDBManager.getDownloadCountGroupByFilmId(getContext());
            String strDCount = "";
            if(nDCount > 0){
                strDCount = " (" + nDCount + ")";
            }
            String strDCountContent =getResources().getString(R.string.download_center);
            SpannableStringBuilder builder = getColorMeStr(strDCountContent,strDCount);
            txtDownloadCenter.setText(builder);

            // strDCount still holds the download suffix here. The else branch below must reset it
            // to empty, or a zero favourite count would show the download count.
            nDCount = MyFavoriteDBManager.getCount(getContext());
            if(nDCount > 0){
                strDCount = " (" + nDCount + ")";
             }else
                strDCount ="";
             String strFromFile = getResources().getString(R.string.my_favorite);
             builder = getColorMeStr(strFromFile,strDCount);
             txtMyFavorite.setText(builder);

            nDCount = PlayHistoryDBManager.getCount(getContext());
            if(nDCount > 0){
                strDCount = " (" + nDCount + ")";
            }else
                strDCount ="";
            String strPlayHistory = getResources().getString(R.string.watch_history);
            builder = getColorMeStr(strPlayHistory,strDCount);
            txtPlayHistory.setText(builder);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            ClearCacheUtil.requestCachePath();
            EventBus.getDefault().post(new BadgerSignStateEvent(BadgerSignStateEvent.ACTION_SHARE, ShareUtil.isOverdueNonShare()));//选中每日分享时发送消息
            StatusBarUtils.setWindowStatusBarColor(getActivity(), R.color.colorStatusBlue);
        } else
            StatusBarUtils.setWindowStatusBarColor(getActivity(), R.color.white);
    }

    /**
     * Finds the layout's widgets. The three count entries are found in initShowCount instead,
     * because that method runs again on each resume.
     */
    private void bindView(View v) {
        rl_my_about = (TextView) v.findViewById(R.id.rl_my_about);
        rl_my_help = (TextView) v.findViewById(R.id.rl_my_help);
        tv_my_install_tv = (TextView) v.findViewById(R.id.tv_my_install_tv);
        rl_my_disclaimer = (TextView) v.findViewById(R.id.rl_my_disclaimer);
        imgbt_setting_my = (RippleImageButton) v.findViewById(R.id.imgbt_setting_my);
        tv_cache = (TextView) v.findViewById(R.id.tv_cache);
        bt_share_app = (CustomSharedBt) v.findViewById(R.id.bt_share_app);
        reqResBt = (TextView) v.findViewById(R.id.tv_request_resource);
        rlMyUpdate = (RelativeLayout) v.findViewById(R.id.rl_my_update);
        badgerImg = (BadgerImageView) v.findViewById(R.id.badger_img_my_update);
        tvPlayLocal = (TextView) v.findViewById(R.id.tv_play_local);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rl_my_disclaimer){//免责声明
            UtilBase.startActivity(context, UtilBase.getDisclaimerActivityClass());
        } else if(view.getId() == R.id.rl_my_about){//关于
            UtilBase.startActivity(context, UtilBase.getAboutActivityClass());
        }else if(view.getId() == R.id.rl_my_help){//帮助
            Bundle bundle =new Bundle();
            // Both help entries open the web activity with the page address in the "url" extra.
            // Only this entry switches its address on isAuditVersion.
            bundle.putString("url",UtilBase.isAuditVersion()?"http://help.example/help/audit_mobile_help.htm": "http://help.example/help/player_mobile_help.htm");
            UtilBase.startActivity(getContext(), UtilBase.getWebActivityClass(), bundle, false);
        }else if(view.getId() == R.id.tv_my_install_tv){//安装帮助
            Bundle bundle =new Bundle();
            bundle.putString("url","http://help.example/help/help_install_tv.html");
            UtilBase.startActivity(getContext(), UtilBase.getWebActivityClass(), bundle, false);
        } else if(view.getId() == R.id.txt_downloadcenter){//下载
            UtilBase.startActivity(context,UtilBase.getDownloadHistoryActivityClass());
        }else if(view.getId() == R.id.txt_play_history){//观看历史
            UtilBase.startActivity(context, UtilBase.getPlayHistoryActivityClass());
        }else if(view.getId() == R.id.imgbt_setting_my){//设置
            UtilBase.startActivity(context, UtilBase.getSettingsActivityClass());
        }else if(view.getId() == R.id.txt_my_favorite){//收藏
            UtilBase.startActivity(context, UtilBase.getMyFavoriteActivityClass());
        }else if(view.getId() == R.id.bt_share_app){//分享
            shareApp();
        }else if(view.getId() == R.id.tv_cache){//缓存删除
            // Passes the last shown cache text, which the dialog uses both for display and for the
            // delete call.
            showDeleteConfirmDialog(strShowBefore);
        }else if(view.getId() == R.id.tv_request_resource){//资源反馈
            new ReqResourceDialog().showAllowingStateLoss(getChildFragmentManager(),"dialog_req_resource");
        }else if(view.getId() == R.id.tv_play_local){//本地播放
            UtilBase.startActivity(context, UtilBase.getAuditActivityClass());
        }
    }

    /**
     * Only message type 1302 is handled; every other type is ignored. It runs on the main thread
     * because it writes to tv_cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadTaskEvent event){
        // 1302: 缓存路径列表
        if(event.mMsgType == 1302){
            List list = null;
            if(event.mMsgData != null){
                list = (List) event.mMsgData;
            }

            // A null or non-list payload leaves the cache label and strShowBefore unchanged, so
            // the delete dialog keeps the last size shown. When the list arrives, it is stored
            // first, so the size read from ClearCacheUtil is that of the new list.
            if(list != null){
                ClearCacheUtil.setPathCacheList(list);
                strShowBefore = "(" +CacheSettingUtil.getFormatSize(ClearCacheUtil.getFileSize()) +")";
                tv_cache.setText(getColorMeStr(TextUtil.getString(R.string.clear_cache_data),strShowBefore));
            }
        }
    }

    /**
     * Builds two-part text: the label in the me_info_txt colour and the suffix in blueText. An
     * empty suffix leaves only the label visible. Every count and cache label on this screen goes
     * through here.
     */
    private SpannableStringBuilder getColorMeStr(String oldStr,String addStr){
        return TextUtil.getMultiColorText(new String[]{oldStr, addStr},
                new int[]{ColorUtil.getColor(R.color.me_info_txt), ColorUtil.getColor(R.color.blueText)});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popOnDeleteEnd(ClearCacheUtil.PopOnDeleteEndEvent event){
        // A null or empty text keeps both the previous label and strShowBefore, so the dialog
        // keeps offering the last known size.
        if(event.textStr != null && event.textStr.length() > 0){
            tv_cache.setText(getColorMeStr(TextUtil.getString(R.string.clear_cache_data),event.textStr));
            strShowBefore =  event.textStr;
        }
    }

    /**
     * Only the exact text "(0.0B)" shows the nothing-to-delete toast instead of the dialog. Any
     * other text, including another spelling of zero, opens the confirm dialog.
     */
    public void showDeleteConfirmDialog(final String deleteSize){
        if("(0.0B)".equals(deleteSize)){
            ToastUtils.show(new String[]{TextUtil.getString(R.string.delete_unwanted)});
            return;
        }
        final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        // make_sure_delete is used as a format string, with the bracketed size text inserted into
        // it.
        customDialogFragment.setContent(String.format(TextUtil.getString(R.string.make_sure_delete),deleteSize));
        customDialogFragment.setConfirmText(getString(R.string.confirm));
        customDialogFragment.setConfirmBtColor(getResources().getColor(R.color.colorBlueText));
        customDialogFragment.setCancelText(getString(R.string.cancel));
        customDialogFragment.setIgnoreBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {//取消按钮
            @Override
            public void onClick(View v) {
                customDialogFragment.dismiss();
            }
        });
        customDialogFragment.setConfirmBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {//确定按钮
            @Override
            public void onClick(View v) {
                // Dismisses first, then deletes on a new thread so file removal runs off the main
                // thread. popOnDeleteEnd updates the label whenever a PopOnDeleteEndEvent is
                // posted.
                customDialogFragment.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ClearCacheUtil.doDelete(getContext(),deleteSize);
                    }
                }).start();
            }
        });
        // Shown through the activity's fragment manager rather than this fragment's child manager,
        // under a fixed tag.
        customDialogFragment.show(getActivity().getSupportFragmentManager(), "setting_delete_dialogfragment");
    }

    public void shareApp(){
        // Opens the share board. Picking a platform shares the app through umShareListener, whose
        // callbacks report the outcome.
        ShareUtil.shareAddButton(getActivity(), getContext(), new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                ShareUtil.shareApp(getActivity(), getContext(),umShareListener,share_media);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifiShareState(BadgerSignStateEvent eventshar){
        if(eventshar.action.equals(BadgerSignStateEvent.ACTION_SHARE) && bt_share_app != null){
            boolean state = (Boolean) eventshar.data;
            bt_share_app.setBadgerVisibility(state);
        }
    }

    /**
     * On success it saves the share time and posts a false badge state, which hides the badge
     * through onNotifiShareState. Errors append the throwable's message to the failure text, and a
     * cancel only shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(new String[]{TextUtil.getString(R.string.share_success)});
            ShareUtil.saveTime(System.currentTimeMillis());//保存分享时间
            EventBus.getDefault().post(new BadgerSignStateEvent(BadgerSignStateEvent.ACTION_SHARE,false));//分享成功后发送消息
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(new String[]{TextUtil.getString(R.string.share_failure) + t.getMessage()});
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(new String[]{TextUtil.getString(R.string.cancel_share)});
        }
    };

    /**
     * Treats error type 1 or 2, or a contact list with a count of zero or less, as a failed fetch.
     */
    private boolean isGetQQInfoFaile(int errType,contactlist contactList){
        if(errType == 2 || errType == 1 || contactList.getCount() <=0)
            return true;
        return false;
    }

    /**
     * Reads update items through a new FilmUpdateInfoProvider on the IO scheduler and delivers the
     * list on the main thread. The emitter calls onNext once and never onComplete, so the
     * subscription stays open until disposed. Any exception thrown by getData reaches the error
     * consumer and is only logged, which leaves the badge and row unchanged.
     */
    private void getUpdateInfos(){
        if(getUpdateDisposable!= null && !getUpdateDisposable.isDisposed())
            getUpdateDisposable.dispose();
        getUpdateDisposable = Observable.create(new ObservableOnSubscribe<List<ReqResultItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ReqResultItem>> e) throws Exception {
                FilmUpdateInfoProvider provider = new FilmUpdateInfoProvider();
                e.onNext(provider.getData(getContext()));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReqResultItem>>() {
                    @Override
                    public void accept(final List<ReqResultItem> itemList) throws Exception {
                        if(badgerImg != null)
                            badgerImg.setBadgerVisibility(itemList.size()>0);
                        if(rlMyUpdate != null){
                            rlMyUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(itemList.size()>0)
                                        UtilBase.startActivity(context, UtilBase.getMyUpdateActivityClass());
                                    else
                                        ToastUtils.show(new String[]{TextUtil.getString(R.string.no_update)});
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtil.e(e);
                    }
                });
    }

    /**
     * Works like getUpdateInfos but reads through the static getNewData and keeps its own
     * disposable. A new call therefore cancels only a previous refresh of the same kind, not the
     * initial query.
     */
    private void getNewUpdateInfos(){
        if(getNewUpdateDisposable!= null && !getNewUpdateDisposable.isDisposed())
            getNewUpdateDisposable.dispose();
        getNewUpdateDisposable = Observable.create(new ObservableOnSubscribe<List<ReqResultItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ReqResultItem>> e) throws Exception {
                e.onNext(FilmUpdateInfoProvider.getNewData(getContext()));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReqResultItem>>() {
                    @Override
                    public void accept(final List<ReqResultItem> itemList) throws Exception {
                        if(badgerImg != null)
                            badgerImg.setBadgerVisibility(itemList.size()>0);
                        if(rlMyUpdate != null){
                            rlMyUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(itemList.size()>0)
                                        UtilBase.startActivity(context, UtilBase.getMyUpdateActivityClass());
                                    else
                                        ToastUtils.show(new String[]{TextUtil.getString(R.string.no_update)});
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtil.e(e);}
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInitUpdates(UpdateInfoEvent eventShare){
        getNewUpdateInfos();
    }
}
