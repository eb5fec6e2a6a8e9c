/*
 * Lists recommended apps, one row each with an icon, text and a progress button. addApp appends
 * rows and records each app id's index, which onEvent uses to find the row for a DownloadEvent
 * key, update its state and redraw only that row. onBindViewHolder refreshes an app's state from
 * the bound service and lets setBtnByState pick the label and colour. DownloadBtnOnClickListener
 * queues, stops, resumes, installs or opens the app based on the same state. The adapter registers
 * itself on EventBus when it is built.
 */
package com.quamevan.player.app;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevan.player.base.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFeaturesListAdapter extends RecyclerView.Adapter<MoreFeaturesListAdapter.RecAppHolder> {
    private static final String TAG = "MoreFeaturesListAdapter";
    /**
     * Created lazily by addApp; while it is null, getItemCount reports zero rows.
     */
    private List<RecAppInfo> apps;
    /**
     * Maps an app id (as a string) to its index in apps. Rows are only appended and never removed,
     * so the stored indexes stay valid.
     */
    private Map<String, Integer> map;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Null until the fragment's connection supplies it; every use checks for null first.
     */
    private IAppDownloadService appDownloadService;
    private BitmapDisplayConfig bitmapDisplayConfig;
    private BitmapUtils bitmapUtils;
    public void setAppDownloadService(IAppDownloadService appDownloadService) {
        this.appDownloadService = appDownloadService;
        Log.d(TAG, "setAppDownloadService:" + appDownloadService);
    }

    public MoreFeaturesListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        map = new HashMap<>();
        this.bitmapDisplayConfig = new BitmapDisplayConfig();
        this.bitmapUtils = new BitmapUtils(context);
        // Registered here so that onEvent receives download events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public MoreFeaturesListAdapter.RecAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreFeaturesListAdapter.RecAppHolder(
                mLayoutInflater.inflate(R.layout.item_more_features_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MoreFeaturesListAdapter.RecAppHolder holder, int position) {
        final RecAppInfo app = apps.get(position);
        // holder.position remembers the last bound row. Starting at -1 forces the first bind, and
        // text, listener and icon are set again only when the row changes.
        if (holder.position != position) {
            holder.position = position;
            holder.title.setText(app.name);
            holder.content.setText(app.prop_describe);
            holder.downloadBtn.setOnClickListener(new DownloadBtnOnClickListener(app));
            bitmapUtils.display(holder.icon, app.icon_url, bitmapDisplayConfig);
        }
        // The float cast avoids integer division; for example, current 512 of total 2048 gives
        // 0.25 × 100 = 25.
        int progress = (int) ((((float) app.current) / app.total) * 100);
        // The service's copy of the state and path replaces the local one. A RemoteException
        // leaves the local values unchanged.
        if (appDownloadService != null) {
            try {
                RecAppInfo recAppInfo = appDownloadService.getDownloadInfo(app);
                if (recAppInfo != null) {
                    app.targetPath = recAppInfo.targetPath;
                    app.downloadState = recAppInfo.downloadState;
                }
            } catch (RemoteException e) {
            }
        }
        // A null state means the app was never queued, so the blue download label is shown.
        if (app.downloadState != null) {
            setBtnByState(holder, app, progress);
        } else {
            holder.downloadBtn.setText("下载");
            holder.downloadBtn.setBackCorlor(R.color.blueStatus);
        }
    }

    /**
     * LOADING shows the progress bar with no text. SUCCESS shows install, upgrade or open in
     * green. The remaining states show a grey label: retry, starting, waiting or resume.
     */
    public void setBtnByState(MoreFeaturesListAdapter.RecAppHolder holder, RecAppInfo app, int progress) {
        if (app.downloadState != null) {
            switch (app.downloadState) {
                case LOADING:
                    holder.downloadBtn.setText("");
                    holder.downloadBtn.setBackCorlor(R.color.colorGray);
                    holder.downloadBtn.setProgress(progress);
                    break;
                case SUCCESS:
                    // Not installed shows install. An installed versionCode below ver_code, for
                    // example 3 against 5, shows upgrade; any other case shows open.
                    if (!RecAppManager.isPackageInstalled(app.pname, app.ver_code)) {
                        holder.downloadBtn.setText("安装");
                    } else {
                        if (RecAppManager.getAppPackageInfo(app).versionCode < app.ver_code) {
                            holder.downloadBtn.setText("升级");
                        } else {
                            holder.downloadBtn.setText("打开");
                        }
                    }
                    holder.downloadBtn.setProgress(100);
                    holder.downloadBtn.setBackCorlor(R.color.colorGreen);
                    break;
                case FAILURE:
                    holder.downloadBtn.setText("重试");
                    holder.downloadBtn.setBackCorlor(R.color.light_grey);
                    break;
                case STARTED:
                    holder.downloadBtn.setText("启动中");
                    holder.downloadBtn.setBackCorlor(R.color.light_grey);
                    break;
                case WAITING:
                    holder.downloadBtn.setText("等待中");
                    holder.downloadBtn.setBackCorlor(R.color.light_grey);
                    break;
                case CANCELLED:
                    holder.downloadBtn.setText("恢复");
                    holder.downloadBtn.setBackCorlor(R.color.light_grey);
                    break;
                default:
                    break;
            }
        } else {
            holder.downloadBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blueStatus));
            holder.downloadBtn.setText("下载");
        }
    }

    /**
     * Holds the app object bound to the row, so a click acts on that app's current downloadState.
     */
    private class DownloadBtnOnClickListener implements View.OnClickListener {
        RecAppInfo app;

        public DownloadBtnOnClickListener(RecAppInfo app) {
            this.app = app;
        }

        @Override
        public void onClick(View v) {
            // A null state means the app has never been queued. State is set to STARTED just before
            // the service call, and only when the service is bound.
            if (app.downloadState == null) {
                try {
                    if (appDownloadService != null) {
                        app.downloadState = HttpHandler.State.STARTED;
                        appDownloadService.addNewDownloadTask(app);
                    } else {
                        Toast.makeText(mContext, "服务启动中..请稍后", Toast.LENGTH_SHORT).show();
                    }
                } catch (RemoteException e) {
                }
            } else {
                // Running states stop the download, FAILURE and CANCELLED resume it, and SUCCESS
                // installs or opens the app.
                switch (app.downloadState) {
                    case LOADING:
                    case STARTED:
                    case WAITING:
                        try {
                            if (appDownloadService != null) {
                                appDownloadService.stopDownload(app);
                            } else {
                                Toast.makeText(mContext, "服务启动中..请稍后", Toast.LENGTH_SHORT).show();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case SUCCESS:
                        try {
                            // This branch does nothing while appDownloadService is null.
                            RecAppInfo downloadInfo = appDownloadService != null
                                    ? appDownloadService.getDownloadInfo(app) : null;
                            if (downloadInfo != null) {
                                app.targetPath = downloadInfo.targetPath;
                                // Uses the same install and version checks as setBtnByState, so
                                // the click matches the label shown.
                                if (!RecAppManager.isPackageInstalled(app.pname, app.ver_code)) {
                                    RecommendAppManagerService.recAppManager.startApk(app, app.targetPath, false);
                                } else {
                                    if (RecAppManager.getAppPackageInfo(app).versionCode < app.ver_code) {
                                        RecommendAppManagerService.recAppManager.startApk(app, app.targetPath, false);
                                        // Redraws the rows so that the labels are worked out again
                                        // after the upgrade or launch.
                                        notifyDataSetChanged();
                                    } else {
                                        RecommendAppManagerService.recAppManager.startApp(mContext, app, false,true);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (RemoteException e) {
                        }
                        break;
                    case FAILURE:
                    case CANCELLED:
                        try {
                            if (appDownloadService != null) {
                                appDownloadService.resumeDownload(app);
                            } else {
                                Toast.makeText(mContext, "服务启动中..请稍后", Toast.LENGTH_SHORT).show();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        }
    }

    public static class RecAppHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView content;
        public ProgressTextButton downloadBtn;
        /**
         * -1 matches no real position, so the first onBindViewHolder always fills in the row.
         */
        public int position = -1;

        public RecAppHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            downloadBtn = (ProgressTextButton) view.findViewById(R.id.download_btn);
        }
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    /**
     * A duplicate id is ignored. Otherwise the app is appended and its index recorded; the third
     * app added gets index 2. Nothing is notified here, so the caller must refresh the list.
     */
    public void addApp(RecAppInfo recAppInfo) {
        if (map.containsKey(recAppInfo.id + ""))
            return;
        if (apps == null)
            apps = new ArrayList<>();
        apps.add(recAppInfo);
        map.put(recAppInfo.id + "", apps.size() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecAppDownloadManager.DownloadEvent event) {
        // event.key must be an id that addApp recorded; a missing key unboxes null and throws
        // NullPointerException.
        int position = map.get(event.key);
        RecAppInfo app = apps.get(position);
        // Only LOADING carries progress figures; every other state replaces the download state
        // alone.
        switch (event.state) {
            case LOADING:
                app.downloadState = event.state;
                app.current = event.current;
                app.total = event.total;
                break;
            case SUCCESS:
            case WAITING:
            case STARTED:
            case FAILURE:
            case CANCELLED:
            default:
                app.downloadState = event.state;
                break;
        }
        // Only this row is redrawn. Its holder.position is unchanged, so only the progress and
        // button are refreshed.
        notifyItemChanged(position);
    }

}
