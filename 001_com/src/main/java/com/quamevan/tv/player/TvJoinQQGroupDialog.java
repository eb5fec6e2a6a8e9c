package com.quamevan.tv.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.tv.R;
import com.norbelio.fc.util.KeyCodeUtil;

/**
 * Shows a QQ-group image in a dialog and closes it when the center key is pressed.
 */
public class TvJoinQQGroupDialog extends BaseDialogFragment implements View.OnKeyListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_report_err_qq_group, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView img_qq_group = v.findViewById(R.id.img_qq_group);
        // Loads the remote image without animation; the mipmap fallback is used if loading fails
        // or is still pending.
        GlideUtils.loadNotAnimate(UtilBase.getAppContext(),"http://images.example/contact/qqgroup_tv_new.png",img_qq_group, R.mipmap.img_qqgroup_tv_new);
        Window window = getDialog().getWindow();
        // A transparent window background leaves only the image visible.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the center key is consumed; all other keys return false so they still reach the
        // default handling.
        if(KeyCodeUtil.INSTANCE.isCenterKeyDown(keyEvent)){
            dismiss();
            return true;
        }
        return false;
    }
}
