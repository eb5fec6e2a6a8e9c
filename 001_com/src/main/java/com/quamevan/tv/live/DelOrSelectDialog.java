/*
 * Shows a bottom-anchored dialog with a tip line and three buttons for managing live channels.
 * Callers set the texts through setTitles; onCreateView then inflates the layout, styles the
 * window and applies the texts. Each button's key listener sends center-key presses to one
 * handler. By button id, that handler publishes an InitLiveDataAction with code 1, 2 or 3 to
 * LiveChooseChannelFragment's manage-channel subject and dismisses the dialog. onStart sizes the
 * window to the full screen width and 30 percent of the screen height.
 */
package com.quamevan.tv.live;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.tv.R;
import com.norbelio.fc.util.KeyCodeUtil;

public class DelOrSelectDialog extends BaseDialogFragment {

    private View mView = null;
    private Button mBtnLeft = null;
    private Button mBtnRight = null;
    private Button mBtnCenter = null;

    private TextView mTxtTips = null;

    private String mstrTxtTitle = "";
    private String mstrBtnLeftText = "";
    private String mstrBtnRightText = "";
    private String mstrBtnCenterText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_live_manage_select_all,container, false);
        // The title feature is requested here, before the dialog gets its content view, because
        // the window only accepts feature requests at that point.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null){
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity and full width pin the dialog to the lower edge, and the transparent
            // background leaves only the inflated layout visible.
            params.gravity= Gravity.BOTTOM;
            params.width= ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        mTxtTips = (TextView)mView.findViewById(R.id.txt_delete_tips);
        mBtnLeft = (Button)mView.findViewById(R.id.btn_left);
        mBtnRight = (Button)mView.findViewById(R.id.btn_right);
        mBtnCenter = (Button)mView.findViewById(R.id.btn_center);

        // All three buttons share one key handler, which tells them apart by view id.
        mBtnLeft.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return onGlobalKeydown(view,keyCode,keyEvent);
            }
        });

        mBtnRight.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return onGlobalKeydown(view,keyCode,keyEvent);
            }
        });

        mBtnCenter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return onGlobalKeydown(view,keyCode,keyEvent);
            }
        });

        // Texts are applied only here, so setTitles must be called before the view is created to
        // take effect.
        initTexts();

        return mView;
    }

    public void setTitles(String mstrTxtTitle, String mstrBtnLeftText, String mstrBtnRightText, String mstrBtnCenterText)
    {
        this.mstrTxtTitle = mstrTxtTitle;
        this.mstrBtnLeftText = mstrBtnLeftText;
        this.mstrBtnRightText = mstrBtnRightText;
        this.mstrBtnCenterText = mstrBtnCenterText;
    }

    private void initTexts()
    {
        // An empty string leaves the text defined in the layout.
        if (mstrTxtTitle.length() > 0)
            mTxtTips.setText(mstrTxtTitle);

        if(mstrBtnLeftText.length() >0)
            mBtnLeft.setText(mstrBtnLeftText);

        if (mstrBtnRightText.length() >0)
            mBtnRight.setText(mstrBtnRightText);

        if (mstrBtnCenterText.length() >0)
            mBtnCenter.setText(mstrBtnCenterText);
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width=displayMetrics.widthPixels;
        // For a 1080-pixel-tall display the dialog is 324 pixels high; the cast drops any
        // fraction.
        int height=(int) (displayMetrics.heightPixels * 0.3);
        this.getDialog().getWindow().setLayout(width,height);

    }

    private boolean onGlobalKeydown(View view, int keyCode, KeyEvent keyEvent) {
        // Any other key event returns false, leaving it to the view's default key handling.
        if (!KeyCodeUtil.INSTANCE.isCenterKeyDown(keyEvent)){
            return false;
        }
        return onKeyCenter(view.getId());
    }

    private boolean onKeyCenter(int id) {
        switch (id){
            case R.id.btn_left:
                // Left sends code 1, right code 2 and center code 3; each publishes with null data
                // and then closes the dialog.
                LiveChooseChannelFragment.Companion.getManageChannelSub().onNext(new InitLiveDataAction(1,null));
                dismiss();
                return true;
            case R.id.btn_right:
                LiveChooseChannelFragment.Companion.getManageChannelSub().onNext(new InitLiveDataAction(2,null));
                dismiss();
                return true;
            case R.id.btn_center:
                LiveChooseChannelFragment.Companion.getManageChannelSub().onNext(new InitLiveDataAction(3,null));
                dismiss();
                return true;
        }
        // Unknown ids are not consumed.
        return false;
    }

}
