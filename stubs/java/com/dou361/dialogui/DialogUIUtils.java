// Replacement for DialogUI, written from the app's calls: showCustomAlert(Context, View) builds a dialog around the view, dismiss(BuildBean) closes it.
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dou361.dialogui.bean.BuildBean;

public class DialogUIUtils {

    /** The dialog is built here and shown by BuildBean.show(). */
    public static BuildBean showCustomAlert(Context context, View contentView) {
        return new BuildBean(new AlertDialog.Builder(context).setView(contentView).create());
    }

    public static void dismiss(BuildBean buildBean) {
        if (buildBean != null && buildBean.dialog.isShowing()) {
            buildBean.dialog.dismiss();
        }
    }
}
