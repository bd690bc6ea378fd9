/*
 * Builds a ProgressDialog for loading, and shows or dismisses any dialog only when that changes
 * its state, so null or repeated calls do nothing.
 */
package com.ym.ecpark.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog, shown and dismissed safely.
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // The user can't close it with the back key or an outside tap; only dismiss closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
