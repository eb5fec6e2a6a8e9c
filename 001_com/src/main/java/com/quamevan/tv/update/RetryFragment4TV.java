/*
 * A non-cancellable TV dialog that shows a message with Retry and Cancel buttons and reports the
 * choice as a DownloadTaskEvent on the default EventBus. Callers create it with newInstance, call
 * setContent to give the text and the retry message code, then show it. onCreateView copies the
 * text, wires key handling on both buttons and blocks Back and outside touches, and onStart sizes
 * the window to 40% of the screen. The buttons act only on a center-key press: Retry posts the
 * stored code and dismisses, while Cancel posts the update-cancel message.
 */
package com.quamevan.tv.update;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.tv.R;
import com.norbelio.fc.util.KeyCodeUtil;

import org.greenrobot.eventbus.EventBus;

public class RetryFragment4TV extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Stays empty unless setContent runs before the view is created.
     */
    private String mstrText = "";
    /**
     * Message code carried by the event posted when Retry is pressed.
     */
    private int mRetryType ;
    private Handler mMsgReceiver;
    private Object mObjParam = null;

    private View mView = null;
    private Button mBtnRetry = null;
    private Button mBtnCancel = null;
    private FlyBorderView mFlyBorderView = null;
    private FocusLayout mFocusLayout = null;


    public RetryFragment4TV() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RetryFragment4TV.
     */
    public static RetryFragment4TV newInstance(String param1, String param2) {
        RetryFragment4TV fragment = new RetryFragment4TV();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onCreateView, because the text is copied into the TextView only there.
     */
    public void setContent(String strText, int type) {
        mstrText = strText;
        mRetryType = type;
    }
    /**
     * Resolves the string through getResources, so the fragment must already be attached to a
     * host.
     */
    public void setContent(int iResId, int type) {
        mstrText = getResources().getString(iResId);
        mRetryType = type;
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
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A 1920 by 1080 screen gives a 768 by 432 dialog window.
        int weight = (int)(metrics.widthPixels * 0.4);
        int height = (int)(metrics.heightPixels * 0.4);

        getDialog().getWindow().setLayout(weight, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_retry4tv, container, false);
        mBtnRetry = (Button)mView.findViewById(R.id.txt_retry);
        // Both buttons use the same handler, which dispatches on the view id.
        mBtnRetry.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onGlobalKeydown(v, keyCode, event);
            }
        });

        mBtnCancel = (Button)mView.findViewById(R.id.txt_cancel);
        mBtnCancel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onGlobalKeydown(v, keyCode, event);
            }
        });

        TextView textView = (TextView)mView.findViewById(R.id.description_text);
        textView.setText(mstrText);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back is consumed so the dialog cannot be closed with it; every other key returns false
        // and keeps its default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        getDialog().setCanceledOnTouchOutside(false);

        // A transparent window background lets the inflated layout draw its own frame.
        if (getDialog().getWindow() != null) {
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            getDialog().getWindow().setBackgroundDrawable(d);
        }

        return mView;
    }

    /**
     * Registers mFocusLayout for focus changes across the whole view tree, only when one has been
     * set.
     */
    private void bindListener(View rootView) {
        if (mFocusLayout != null) {
            rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusLayout);
        }
    }

    private boolean onGlobalKeydown(View v, int keyCode, KeyEvent event) {
        // Other keys return false, so arrow keys still move focus between the two buttons.
        if(KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
            return onKeyCenter(v.getId());
        }
        return false;
    }

    /**
     * Returns true for the two known buttons so the key press is consumed; any other id reports it
     * as unhandled.
     */
    private boolean onKeyCenter(int viewId) {
        boolean handled = true;
        switch (viewId) {
            case R.id.txt_retry:
                DownloadTaskEvent downloadTask2 = new DownloadTaskEvent(mRetryType, null);
                EventBus.getDefault().post(downloadTask2);
                // Dismisses right after posting so the choice cannot be sent twice from this
                // dialog.
                RetryFragment4TV.this.dismiss();
                break;
            case R.id.txt_cancel:
                // cancel message code
                DownloadTaskEvent downloadTask1 = new DownloadTaskEvent(AppMessage.MSG_UPDATEDB_CANCEL, null);
                // This branch only posts the cancel message and does not dismiss the dialog
                // itself.
                EventBus.getDefault().post(downloadTask1);
                break;

            default:
                handled = false;
                break;
        }
        return handled;
    }
}
