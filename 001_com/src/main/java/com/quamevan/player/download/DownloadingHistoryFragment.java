/*
 * Shows the in-progress download list and its toolbar: select-all, delete-selected and a single
 * start/pause-all button whose label and icon flip after each press. List setup, selection and
 * deletion come from DownloadFragmentBase; this fragment wires the buttons and turns presses into
 * DownloadTaskEvent posts on the default EventBus (1022 start all, 1021 pause all, 1018 enter
 * selection mode). The start and pause events carry the provider's task data. Outside callers keep
 * the button in step through setStartAllState and pass waiting-task ids through
 * updateWaittingList. A protect-service tip is shown while a process-wide flag is set, and it
 * hides itself after seven seconds or on tap.
 */
package com.quamevan.player.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.SnackbarUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.utils.SettingAttributeUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DownloadingHistoryFragment extends DownloadFragmentBase {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;

    TextView mTxtdelete;
    TextView mTxtselectall;
    TextView mTxtStartAll;
    /**
     * Set by the first setStartAllState call; until then, any state passed in is applied.
     */
    private boolean mInitStartBtn = false;
    /**
     * True while the button offers start-all (play icon and text), false while it offers
     * pause-all; only setStartAllBtn changes it.
     */
    private boolean mStartAll = true;
    private View mView = null;
    private RelativeLayout rlTvTip;

    public DownloadingHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DownloadingHistoryFragment.
     */
    public static DownloadingHistoryFragment newInstance(String param1, String param2) {
        DownloadingHistoryFragment fragment = new DownloadingHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The handler is stored on the instance rather than in the arguments bundle, so only this
     * object holds it; the empty bundle leaves mParam1 and mParam2 null in onCreate.
     */
    public static DownloadingHistoryFragment newInstance(Handler msgRecever) {
        DownloadingHistoryFragment fragment = new DownloadingHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.mMsgRecevier = msgRecever;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_downloading_history, container, false);
        // mLayoutAction and mLayoutStartAll are not declared in this class and stay null until
        // this runs, which is why showStartAll checks for null.
        mLayoutAction = mView.findViewById(R.id.layout_action);
        mTxtselectall = mView.findViewById(R.id.txt_selectedall);
        mLayoutStartAll = mView.findViewById(R.id.layout_all);
        steupDownloadingListView(mView, R.id.lst_downloading, true, mTxtselectall);

        mTxtselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all toggles: when every row is already selected it clears the selection,
                // otherwise it selects all. E.g. 3 of 5 selected gives false, so SelectAll(true)
                // runs and the label switches to the not-selected-all text; an empty list counts
                // as all selected (0 == 0) and so clears.
                boolean bSelectAll = mDownloadedHistoryAdapter.getSelectedCount() == mDownloadedHistoryAdapter.getCount();
                SelectAll(!bSelectAll);
                mTxtselectall.setText(!bSelectAll ? R.string.downloadhistory_notselectedall : R.string.downloadhistory_selectedall);
            }
        });
        mTxtdelete = mView.findViewById(R.id.txt_delete);
        mTxtdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteAllSelected();
            }
        });

        mTxtStartAll = mView.findViewById(R.id.txt_start_all);
        mTxtStartAll.setText(R.string.downloadhistory_play_all);
        mTxtStartAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no tasks, only a snackbar is shown and the button state is left as it is.
                if (mDownloadedHistoryProvider.getCount() <= 0) {
                    SnackbarUtil.showLongSnackBar(mView, TextUtil.getString(R.string.download_no_task), 1);
                    return;
                }
                if (mStartAll) {
                    // Start-all is posted only when DownloadSettings allows starting tasks;
                    // otherwise a snackbar is shown instead.
                    if (DownloadSettings.isAllowStartTask(getContext())) {
                        // 1022: start all tasks
                        DownloadTaskEvent event = new DownloadTaskEvent(1022, mDownloadedHistoryProvider.getDatas());
                        EventBus.getDefault().post(event);
                    } else {
                        SnackbarUtil.showLongSnackBar(mView, TextUtil.getString(R.string.download_start_all), 1);
                    }
                } else {
                    // 1021: pause all tasks
                    DownloadTaskEvent event = new DownloadTaskEvent(1021, mDownloadedHistoryProvider.getDatas());
                    EventBus.getDefault().post(event);
                }
                // Runs after either branch: passing the current flag inverts it, so true becomes
                // false and the button shows pause-all, and the reverse.
                setStartAllBtn(mStartAll);
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rlTvTip = view.findViewById(R.id.rl_tip_protect_service);
        TextView tvTipMsg = view.findViewById(R.id.tv_tip_msg);
        tvTipMsg.setText(TextUtil.getString(R.string.tip_protect_service));
        ImageView ivHiddenTip = view.findViewById(R.id.iv_hidden_tip);
        // Visibility is only raised here; when the flag is false the layout's own default applies.
        if (SettingAttributeUtil.showProtectTip) {
            rlTvTip.setVisibility(View.VISIBLE);
        }
        ivHiddenTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the close icon runs the same hide logic at once; the delayed post below
                // then finds the tip already gone.
                autoHideHandler.post(autoHideTipRunnable);
            }
        });
        // Auto-hide after 7 * 1000 = 7000 ms.
        autoHideHandler.postDelayed(autoHideTipRunnable,7 * 1000);
    }


    private Runnable autoHideTipRunnable = new Runnable() {
        @Override
        public void run() {
            // The visibility check lets the tap and the timer both run this without effect the
            // second time.
            if (rlTvTip != null && rlTvTip.getVisibility() == View.VISIBLE) {
                rlTvTip.setVisibility(View.GONE);
                // showProtectTip is static, so once the tip is hidden it is not shown by later
                // views in the same process.
                SettingAttributeUtil.showProtectTip = false;
            }
        }
    };
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment.
     */
    private Handler autoHideHandler = new Handler();
    /**
     * Takes the state just acted on and stores its inverse: setStartAllBtn(true) sets mStartAll
     * false and shows the pause icon and pause-all text. Bounds are set explicitly because
     * setCompoundDrawables draws a drawable only within its bounds.
     */
    private void setStartAllBtn(boolean bStartAll) {
        mStartAll = !bStartAll;
        int iRes = mStartAll ? R.drawable.ic_play_all_24dp : R.drawable.ic_pause_all_24dp;
        int iStringRes = mStartAll ? R.string.downloadhistory_play_all : R.string.downloadhistory_pause_all;
        Drawable drawable = ContextCompat.getDrawable(getActivity(), iRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTxtStartAll.setCompoundDrawables(drawable, null, null, null);
        }
        mTxtStartAll.setText(iStringRes);

        mTxtStartAll.invalidate();
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void setStartAllState(boolean bStartAll) {
        // The first call always applies. After that it acts only when mStartAll equals the
        // argument, that is, when applying it flips the button. E.g. with mStartAll true, a call
        // with true makes mStartAll false and shows pause-all; a second call with true then does
        // nothing.
        if (!mInitStartBtn || mStartAll == bStartAll) {
            mInitStartBtn = true;
            setStartAllBtn(bStartAll);
        }
    }

    public void updateWaittingList(ArrayList<Long> waittingList) {
        mDownloadedHistoryAdapter.updateWaittingState(waittingList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void showStartAll(boolean bShow) {
        // Does nothing if called before onCreateView has found the layout.
        if (mLayoutStartAll != null) {
            int iShow = bShow ? View.VISIBLE : View.GONE;
            mLayoutStartAll.setVisibility(iShow);
        }
    }

    @Override
    public boolean onListViewItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A long press enters selection mode only once; while the checkboxes are already shown it
        // posts nothing. Returning false reports the press as not consumed.
        if (!mDownloadedHistoryAdapter.isShowSelected()) {
            setShowSelected(true);
            // 1018: show the action bar
            DownloadTaskEvent event = new DownloadTaskEvent(1018, true);
            EventBus.getDefault().post(event);
        }
        return false;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
