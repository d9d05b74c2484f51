// Replacement for DialogUI, written from the app's calls: the built dialog, with setCancelable(back, outside) and show().
package com.dou361.dialogui.bean;

import android.app.Dialog;

public class BuildBean {

    public final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    /** cancelable: the back key closes it; outsideTouchable: a touch outside closes it. */
    public void setCancelable(boolean cancelable, boolean outsideTouchable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
