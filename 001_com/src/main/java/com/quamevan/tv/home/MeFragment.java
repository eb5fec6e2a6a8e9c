/*
 * Builds the "Me" page of the TV home screen. It has image shortcuts to play history, favorites
 * and settings, a cache-clearing dialog and an about dialog, plus two QR log buttons shown only in
 * debug builds. It also shows a horizontal row of recommended apps fetched from the server. The
 * installed package map is read on an IO thread, and each recommended app is marked installed when
 * its package is in that map. Selecting an app downloads it, installs it or opens it, depending on
 * the item's state. The states are re-checked against installed packages in onResume and whenever
 * the page becomes visible, so installs and uninstalls made elsewhere show up.
 */
package com.quamevan.tv.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.AppUtil;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.api.retrofit.RetrofitClient;
import com.quamevan.player.common.api.retrofit.RetrofitService;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.MyFavoriteTVActivity;
import com.quamevan.tv.activity.PlayHistoryTVActivity;
import com.quamevan.tv.activity.SettingsTVActivity;
import com.quamevan.tv.model.app.RecAppInfo;
import com.quamevan.tv.model.app.RecAppItem;
import com.quamevan.tv.player.QRCodeDialog;
import com.quamevan.tv.service.LogService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.KeyCodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public class MeFragment extends BaseFragment implements View.OnKeyListener {
    /**
     * Root view inflated in onCreateView; the shortcut and debug buttons are looked up from it.
     */
    private View mView = null;

    /**
     * Stays null until the first installed-apps load reaches the main thread and getStatedRecFg
     * runs; until then applyRecAppStates does nothing.
     */
    private ListControllerDefault recAppController;

    /**
     * Holds the latest state-refresh subscription, so a new refresh can cancel one still in
     * flight.
     */
    private Disposable appStateDisposable;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is built only after the view exists, because its fragment is added into the
        // rv_me_rec_apps container of this layout.
        showRecApps();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_me, container, false);
        ImageView historyImg = mView.findViewById(R.id.img_history);
        ImageView favoriteImg = mView.findViewById(R.id.img_favorite);
        ImageView cleanImg = mView.findViewById(R.id.img_clean);
        ImageView aboutImg = mView.findViewById(R.id.img_about);
        ImageView settingImg = mView.findViewById(R.id.img_setting);
        // The two log buttons get visibility and a key listener only in debug builds, so their
        // cases in onKeyCenter are reached only there.
        if (UtilBase.isDebug()){
            Button seeLogButton = mView.findViewById(R.id.see_log_er_code);
            Button dlLogButton = mView.findViewById(R.id.dl_log_er_code);
            seeLogButton.setVisibility(View.VISIBLE);
            seeLogButton.setOnKeyListener(this);
            dlLogButton.setVisibility(View.VISIBLE);
            dlLogButton.setOnKeyListener(this);
        }
        // All shortcuts share onKey, which acts only on a center-key press.
        historyImg.setOnKeyListener(this);
        favoriteImg.setOnKeyListener(this);
        cleanImg.setOnKeyListener(this);
        aboutImg.setOnKeyListener(this);
        settingImg.setOnKeyListener(this);

        return mView;
    }

    /**
     * Reads installed packages on an IO thread, then builds the app list fragment on the main
     * thread with those packages as its initial installed set. The emitter sends one map and never
     * completes.
     */
    private void showRecApps() {
        Observable<Map<String, ApplicationInfo>> observable
                = Observable.create(new ObservableOnSubscribe<Map<String, ApplicationInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, ApplicationInfo>> emitter) throws Exception {
                // getInstalledApps catches its own errors, so this emits a map that may be empty
                // but is not null.
                emitter.onNext(getInstalledApps());
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, ApplicationInfo>>() {
                    @Override
                    public void accept(Map<String, ApplicationInfo> infos) throws Exception {
                        ListFragment fragment = getStatedRecFg(infos);
                        // commitAllowingStateLoss lets the add go through even if this callback
                        // arrives after the host's state was saved.
                        getFragmentManager().beginTransaction().add(R.id.rv_me_rec_apps, fragment, "RecApp").commitAllowingStateLoss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is only logged and no list fragment is added.
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * Wires a loader, a converter and a select handler into recAppController and wraps it in a
     * ListFragment. The apps map is captured once to set initial states; later changes are handled
     * by applyRecAppStates.
     */
    private ListFragment getStatedRecFg(@NonNull Map<String, ApplicationInfo> apps) {
        DataLayoutConverter converter = new DataLayoutConverter() {
            @Nullable
            @Override
            public ListItem convertData(@Nullable Object object, int i) {
                // Anything other than a RecAppInfo converts to null.
                if (object instanceof RecAppInfo) {
                    RecAppItem item = new RecAppItem();
                    RecAppInfo info = ((RecAppInfo) object);
                    item.setData(info);
                    // Type 0 matches the TypeInfo(0, ...) registered below, which supplies the
                    // item_recommend_app layout and the select handler.
                    item.setType(0);
                    item.setBrId(33);
                    // Only installed packages get an explicit state here; every other item keeps
                    // the default state RecAppItem starts with.
                    if (apps.containsKey(info.getPkg())) {
                        item.getState().set(AppUtil.STATE.STATE_INSTALLED);
                        item.getStateMsg().set(TextUtil.getString(R.string.app_dl_installed));
                    }
                    return item;
                }
                return null;
            }

            @Override
            public void convert(int i, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {

            }
        };
        DataLoader loader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                // getRecommends makes a blocking network call and falls back to an empty list, so
                // the loader never gets null here.
                return getRecommends();
            }

            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int i, Object o) {
                // Returning null means no further pages are loaded after initData.
                return null;
            }
        };
        recAppController = new ListControllerDefault(loader, converter);
        recAppController.setOrientation(RecyclerView.HORIZONTAL);
        recAppController.setAutoFocusSelected(true);
        recAppController.setSelectedPos(0);
        recAppController.setItemDivider(1, 0, (int) getResources().getDimension(R.dimen.home_me_common_margin));
        recAppController.addTypeInfo(new TypeInfo(0, new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem listItem, int i) {
                // The branch depends on the state. ERROR, NONE and STOPPED start a download,
                // INSTALLED opens the app, and COMPLETE installs the saved APK if it still exists.
                // Any other state, such as waiting or downloading, only repeats the "already
                // downloading" toast.
                if (listItem instanceof RecAppItem) {
                    RecAppItem item = (RecAppItem) listItem;
                    RecAppInfo data = item.getData();
                    if (item.getState().get() == AppUtil.STATE.STATE_ERROR
                            || item.getState().get() == AppUtil.STATE.STATE_NONE
                            || item.getState().get() == AppUtil.STATE.STATE_STOPPED) {
                        // STARTED is set before the download is requested, so a quick second press
                        // falls into the toast branch instead of starting another download.
                        item.getState().set(AppUtil.STATE.STATE_STARTED);
                        // Each download gets its own AppUtil, whose receiver writes progress only
                        // into this item.
                        AppUtil appUtil = new AppUtil();
                        appUtil.registerReceiver(new Consumer<AppUtil.DownloadMsg>() {
                            @Override
                            public void accept(AppUtil.DownloadMsg msg) throws Exception {
                                // Every message from the receiver sets the item to the state the
                                // message carries; the install intent starts
                                // only when the message state is STATE_COMPLETE.
                                item.getState().set(msg.getState());
                                item.getStateMsg().set(getStateMsg(msg));
                                if (msg.getState() == AppUtil.STATE.STATE_COMPLETE) {
                                    AppUtil.Companion.installApkByIntent(getContext(), msg.getTargetFile());
                                }
                            }
                        });
                        String dir = AppUtil.Companion.getApkFolder();
                        // For example, an APK folder "/data/apk" and a name "Player" give
                        // "/data/apk/Player.apk". Two apps with the same name would share one
                        // target path.
                        String fileName = dir + File.separator + data.getName() + ".apk";
                        // The path is stored so that a later press in the COMPLETE state can
                        // install the file again without downloading it.
                        item.setTargetPath(fileName);
                        appUtil.downloadFile(data.getUrl(), fileName, data.getMd5(), 0L);

                        ToastUtils.show(data.getName() + TextUtil.getString(R.string.app_dl_already_dl));
                    } else if (item.getState().get() == AppUtil.STATE.STATE_INSTALLED) {
                        AppUtil.Companion.openApp(getContext(), data.getPkg(), data.getStartPage());
                    } else if (item.getState().get() == AppUtil.STATE.STATE_COMPLETE) {
                        // If the downloaded file was deleted, the item drops back to NONE so the
                        // next press downloads it again.
                        if (!TextUtil.isEmpty(item.getTargetPath()) && (new File(item.getTargetPath()).exists())) {
                            AppUtil.Companion.installApkByIntent(getContext(), item.getTargetPath());
                        } else {
                            item.getState().set(AppUtil.STATE.STATE_NONE);
                            item.getStateMsg().set(getStateMsg(item.getState().get(), null));
                        }
                    } else {
                        ToastUtils.show(data.getName() + TextUtil.getString(R.string.app_dl_already_dl));
                    }
                }
            }
        }, R.layout.item_recommend_app));
        recAppController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });

        ListFragment fragment = ListFragment.newInstance(recAppController, -1, -2);
        fragment.setStopFocusNextAtEnd(true);
        fragment.setStopFocusNextAtStart(true);
        return fragment;
    }

    /**
     * Convenience overload that takes the state from the message itself, so the downloading text
     * can show progress.
     */
    private String getStateMsg(@NonNull AppUtil.DownloadMsg msg) {
        return getStateMsg(msg.getState(), msg);
    }

    /**
     * Maps a state to its display text; STARTED and WAITING share one text. STOPPED and any
     * unlisted state fall through to the "none" text.
     */
    private String getStateMsg(@NonNull AppUtil.STATE state, @Nullable AppUtil.DownloadMsg msg) {
        if (state == AppUtil.STATE.STATE_NONE) {
            return TextUtil.getString(R.string.app_dl_none);
        } else if (state == AppUtil.STATE.STATE_DOWNLOADING) {
            // Progress is total * 100 / contentLength, truncated to an int. For example, 512 bytes
            // of 2048 gives 25, shown as "25%". With no message it shows "0%".
            return TextUtil.getString(R.string.app_dl_downloading, ((msg == null ? 0 : (int) (msg.getTotal() * 100L * 1f / msg.getContentLength()))) + "%");
        } else if (state == AppUtil.STATE.STATE_WAITING || state == AppUtil.STATE.STATE_STARTED) {
            return TextUtil.getString(R.string.app_dl_waiting);
        } else if (state == AppUtil.STATE.STATE_ERROR) {
            return TextUtil.getString(R.string.app_dl_err);
        } else if (state == AppUtil.STATE.STATE_COMPLETE) {
            return TextUtil.getString(R.string.app_dl_complete);
        } else if (state == AppUtil.STATE.STATE_INSTALLED) {
            return TextUtil.getString(R.string.app_dl_installed);
        } else {
            return TextUtil.getString(R.string.app_dl_none);
        }
    }

    /**
     * Asks the server for the recommended apps of this build's channel and parses the JSON body
     * into RecAppInfo objects. A non-successful response or any exception gives an empty list.
     */
    private List<RecAppInfo> getRecommends() {
        try {
            // execute() is synchronous and blocks the calling thread until the response or an
            // error arrives.
            Call<String> call = RetrofitClient.Companion.getApiRetrofit().create(RetrofitService.class).getTvRecApps(UtilBase.getChannel(getContext()).trim());
            Response<String> response = call.execute();
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<RecAppInfo> type so Gson can build
                // RecAppInfo elements rather than generic maps.
                Type listType = new TypeToken<List<RecAppInfo>>() {
                }.getType();
                return (List<RecAppInfo>) gson.fromJson(response.body(), listType);
            }
        } catch (IOException e) {
            LogUtil.e(e);
        } catch (Throwable throwable) {
            LogUtil.e(throwable);
        }
        return new ArrayList<>();
    }

    /**
     * Returns installed applications keyed by package name, for constant-time lookups by
     * RecAppInfo package. Errors are logged and whatever was collected (possibly nothing) is
     * returned.
     */
    private Map<String, ApplicationInfo> getInstalledApps() {
        Map<String, ApplicationInfo> res = new HashMap<>();
        try {
            List<ApplicationInfo> infos = getContext().getPackageManager().getInstalledApplications(0);
            if (infos != null) {
                for (ApplicationInfo info : infos) {
                    res.put(info.packageName, info);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return res;
    }


    /**
     * Returns true, consuming the key, for the five shortcuts. The debug log buttons and unknown
     * ids return false, so the key event continues to other handlers.
     */
    private boolean onKeyCenter(int vId) {
        boolean handle = true;
        switch (vId) {
            case R.id.img_history:
                startActivity(new Intent(UtilBase.getAppContext(), PlayHistoryTVActivity.class));
                break;
            case R.id.img_favorite:
                startActivity(new Intent(UtilBase.getAppContext(), MyFavoriteTVActivity.class));
                break;
            case R.id.img_clean:
                ClearCacheDialogFragment fragment = new ClearCacheDialogFragment();
                fragment.show(getChildFragmentManager(), "");
                break;
            case R.id.img_about:
                AboutMeFragment4TV aboutme = new AboutMeFragment4TV();
                // Shown with state loss allowed, so a press arriving after the state is saved
                // still opens the dialog.
                aboutme.showAllowingStateLoss(getChildFragmentManager(), "aboutme");
                break;
            case R.id.img_setting:
                startActivity(new Intent(UtilBase.getAppContext(), SettingsTVActivity.class));
                break;
            case R.id.see_log_er_code:
                String debugQR = LogService.Companion.getServerDebugLogUrl();
                if (debugQR != null){
                    QRCodeDialog dialog = new QRCodeDialog();
                    // The QR dialog encodes the debug log URL; it is shown only when LogService
                    // provides one.
                    dialog.show(getFragmentManager(), "QR_ENCODE_STR", "QR_ENCODE_STR", debugQR, TextUtil.getString(R.string.dl_log_by_qr));
                }else{
                    ToastUtils.debugShow("日志地址为空！");
                }
                // the debug log buttons leave the key event unconsumed
                handle = false;
                break;
            case R.id.dl_log_er_code:
                String dlDebugQR = LogService.Companion.getServerDlDebugLogUrl();
                if (dlDebugQR != null){
                    QRCodeDialog dialog = new QRCodeDialog();
                    dialog.show(getFragmentManager(), "QR_ENCODE_STR", "QR_ENCODE_STR", dlDebugQR, TextUtil.getString(R.string.dl_log_by_qr));
                }else{
                    ToastUtils.debugShow("日志地址为空！");
                }
                handle = false;
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the center-key down event triggers actions; key-up and other keys are left
        // unconsumed.
        if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
            return onKeyCenter(v.getId());

        }
        return false;
    }

    @Override
    public void onResume() {
        // Apps may have been installed or removed while this page was in the background, so their
        // states are refreshed on every resume.
        applyRecAppStates();
        super.onResume();
    }

    /**
     * Reconciles item states with the packages installed now. Installed apps become INSTALLED, and
     * items marked INSTALLED whose package is gone go back to NONE. Other states, such as a
     * running or finished download, are left untouched.
     */
    private void applyRecAppStates() {
        if (recAppController != null) {
            // The previous refresh is cancelled first, so when onResume and setUserVisibleHint
            // fire close together only the newer result is applied.
            if (appStateDisposable != null) {
                appStateDisposable.dispose();
            }
            Observable<Map<String, ApplicationInfo>> observable
                    = Observable.create(new ObservableOnSubscribe<Map<String, ApplicationInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<Map<String, ApplicationInfo>> emitter) throws Exception {
                    emitter.onNext(getInstalledApps());
                }
            });
            appStateDisposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, ApplicationInfo>>() {
                        @Override
                        public void accept(Map<String, ApplicationInfo> infos) throws Exception {
                            // Walks the controller's current data and casts it to RecAppItem,
                            // matching what the converter produces for this list.
                            for (RecAppItem item : (List<RecAppItem>) (List) recAppController.getData()) {
                                if (infos.containsKey(item.getData().getPkg())) {
                                    item.getState().set(AppUtil.STATE.STATE_INSTALLED);
                                    item.getStateMsg().set(getStateMsg(AppUtil.STATE.STATE_INSTALLED, null));
                                } else {
                                    if (item.getState().get() == AppUtil.STATE.STATE_INSTALLED) {
                                        item.getState().set(AppUtil.STATE.STATE_NONE);
                                        item.getStateMsg().set(getStateMsg(AppUtil.STATE.STATE_NONE, null));
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.e(throwable);
                        }
                    });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also refreshes when the page becomes visible to the user, since a hidden page may not
        // get onResume on that change.
        if (isVisibleToUser) {
            applyRecAppStates();
        }
    }
}
