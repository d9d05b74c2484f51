// Stand-in for the Umeng share SDK's UMShareAPI: social sign-in answers the listener on the main
// thread with one stand-in account per platform; WeChat, as its client does, answers the app's
// wxapi.WXEntryActivity with an auth code instead. No network, no platform client.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Signs in on the platform and answers with the stand-in account's profile; for WeChat the
     * answer goes to the app's WXCallbackActivity (wxapi.WXEntryActivity), which takes it from there.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mHandler.post(() -> {
            listener.onStart(platform);
            if (platform == SHARE_MEDIA.WEIXIN) {
                weChatAnswers(activity);
            } else {
                // One fixed account per platform; the real call asks the platform's servers.
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE_INFO, account(platform));
            }
        });
    }

    /** The WeChat client's answer to an auth request: a SendAuth response with a fresh code. */
    private static void weChatAnswers(Activity activity) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "standin-code-" + System.nanoTime();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(activity, args);
    }

    /** The app signs out with no listener; the stand-in keeps no platform authorisation to drop. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    /** The stand-in platform clients are always present. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always true here; Umeng checks whether the platform's app is installed.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // answers go straight to the listeners, so no platform result comes back through here
    }

    /** Drops answers not yet delivered (the screen that asked is going away). */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static Map<String, String> account(SHARE_MEDIA platform) {
        String name = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> map = new HashMap<>();
        map.put("uid", "standin-" + name + "-uid");
        map.put("name", "Stand-in " + name + " user");
        map.put("gender", "男");
        map.put("iconurl", "http://avatar.service.example/standin.png");
        map.put("city", "深圳");
        map.put("province", "广东");
        return map;
    }
}
