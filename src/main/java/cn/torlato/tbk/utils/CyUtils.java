package cn.torlato.tbk.utils;

import android.content.Context;

import cn.torlato.tbk.qqapi.QQRecordHelper;
import cn.torlato.tbk.qqapi.QQUser;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.wxapi.WXRecordHelper;
import cn.torlato.tbk.wxapi.WXUser;

import com.sohu.cyan.android.sdk.api.CyanSdk;

/**
 * Sohu Changyan comment helper: registers the SDK once and signs the app's user in to it.
 */
public class CyUtils {

    private static final String CY_APP_ID = "YOUR_CHANGYAN_APP_ID";
    private static final String CY_APP_KEY = "YOUR_CHANGYAN_APP_KEY";

    private static CyanSdk sCyanSdk;

    /**
     * Only the first call registers; later calls keep the existing instance. The SDK is registered
     * with the application context.
     */
    public static void init(Context context) {
        if (sCyanSdk == null) {
            CyanSdk.register(context.getApplicationContext(), CY_APP_ID, CY_APP_KEY);
            sCyanSdk = CyanSdk.getInstance(context);
        }
    }

    /**
     * Signs the signed-in user (phone, else QQ, else WeChat, as the user page shows them) in to
     * Changyan, then runs the callback.
     */
    public static void initChangYan(Context context, Runnable callback) {
        // init comes first, so sCyanSdk is set before setAccountInfo below.
        init(context);
        String userId = "";
        String nickName = "";
        // Phone login wins over QQ, and QQ over WeChat. With none, the empty id and nickname are
        // still passed.
        if (SharedPreferencesMgr.getBoolean(ConstanceValue.IS_PHONE_LOGIN, false)) {
            userId = SharedPreferencesMgr.getString(ConstanceValue.USER_ID, "");
            nickName = SharedPreferencesMgr.getString(ConstanceValue.USER_NICK_NAME, "");
        } else {
            QQUser qqUser = QQRecordHelper.getQQUser();
            WXUser wxUser = WXRecordHelper.getWXUser();
            if (qqUser != null) {
                // The QQ id is the stored open id, not a field of QQUser.
                userId = SharedPreferencesMgr.getString(ConstanceValue.USER_QQ_OPEN_ID, "");
                nickName = qqUser.getNickname();
            } else if (wxUser != null) {
                userId = SharedPreferencesMgr.getString(ConstanceValue.USER_WE_CHAT_OPEN_ID, "");
                nickName = wxUser.getNickname();
            }
        }
        sCyanSdk.setAccountInfo(userId, nickName);
        // Runs on the caller's thread, after setAccountInfo has returned.
        callback.run();
    }

    /** The SDK after init, or null before. */
    public static CyanSdk getCySDKInstance() {
        return sCyanSdk;
    }
}
