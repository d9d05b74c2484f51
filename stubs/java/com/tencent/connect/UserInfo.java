// Stand-in for the QQ connect SDK's UserInfo: answers the signed-in QQ session with the stand-in
// profile, on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mToken.isSessionValid()) {
                listener.onError(new UiError());
                return;
            }
            try {
                // Unlike the QQ connect SDK, which fetches the user's profile over the network,
                // this stub answers every valid session with the same fixed profile.
                JSONObject profile = new JSONObject();
                profile.put("nickname", "Stand-in qq user");
                profile.put("gender", "男");
                profile.put("figureurl_2", "http://avatar.service.example/standin.png");
                profile.put("city", "深圳");
                profile.put("province", "广东");
                listener.onComplete(profile);
            } catch (JSONException e) {
                listener.onError(new UiError());
            }
        });
    }
}
