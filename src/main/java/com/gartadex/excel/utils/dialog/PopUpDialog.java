/*
 * Builds a titleless dialog of one layout but does not show it; the caller calls show and cancel.
 */
package com.gartadex.excel.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

public class PopUpDialog {
    /**
     * A dialog showing layoutId across the whole width, placed by gravity.
     */
    public static Dialog btmMatchLog(Context context, int layoutId, int gravity) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, or Android throws. The
        // full-width layout is applied after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
