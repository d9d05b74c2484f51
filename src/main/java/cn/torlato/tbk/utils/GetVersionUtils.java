/*
 * Reads the installed package's info from PackageManager with no flags and returns its versionCode
 * or versionName.
 */
package cn.torlato.tbk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * versionCode / versionName of the installed app.
 */
public class GetVersionUtils {

    public static int getVerCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVerName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception is rethrown
            // unchecked instead of being forced on callers.
            throw new IllegalStateException(e);
        }
    }
}
