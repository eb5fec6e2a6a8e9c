package com.quamevan.player.common;

import android.widget.Toast;

/**
 * Shows short toasts through one shared Toast, joining all arguments into a single message.
 */
public class ToastUtils {
    private static Toast toast;

    public static void show(String... text) {
        StringBuilder builder = new StringBuilder();
        for (String t : text) {
            builder.append(t);
        }
        // Reusing the instance makes a new message replace the one showing instead of queuing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(UtilBase.getAppContext(), builder.toString(), Toast.LENGTH_SHORT);
        } else {
            toast.setText(builder.toString());
        }
        toast.show();
    }

    public static void debugShow(String... text) {
        if (UtilBase.isDebug()) {
            show(text);
        }
    }

    public static void show(int... resId) {
        StringBuilder builder = new StringBuilder();
        for (int i : resId) {
            // Each resource id is resolved to text and appended in order.
            builder.append(TextUtil.getString(i));
        }
        show(builder.toString());
    }
}
