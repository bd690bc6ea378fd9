/*
 * Base for the app's activities: each one drops its title bar, runs WindowUtils.apply on its
 * window, and shares one lazily built loading dialog.
 */
package com.ym.ecpark.gip.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.ym.ecpark.common.utils.DialogUtils;
import com.ym.ecpark.common.utils.WindowUtils;

public class BaseActivity extends Activity {

    protected Activity activity;
    protected Dialog loadingDialog;

    public BaseActivity() {
        this.activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so subclasses should call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowUtils.apply(this, true);
    }

    protected void showLoadingDialog(String msg) {
        // The dialog is built once and reused, so msg values passed after the first call are not
        // used.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(activity, msg);
        }
        DialogUtils.show(loadingDialog);
    }

    protected void showLoading() {
        showLoadingDialog("加载中...");
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            DialogUtils.dismiss(loadingDialog);
        }
    }
}
