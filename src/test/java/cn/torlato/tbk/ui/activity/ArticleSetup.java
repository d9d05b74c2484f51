package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Setup for the article page's tests: server tokens, a session stored as the app stores it, an article opened from the list. */
final class ArticleSetup {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private ArticleSetup() {
    }

    /** A token of the server account behind this QQ openid (made on first use). */
    static String token(String openid) {
        return call(new Request.Builder().url("http://api.app.example/api/user/qq_login")
                .post(new FormBody.Builder().add("openid", openid).build()).build()).optString("token");
    }

    /** Stores a phone sign-in the way LoginFragment does; returns its token. */
    static String signInByPhone() {
        String token = token("phone-user");
        SharedPreferencesMgr.setString("user_id", "10001");
        SharedPreferencesMgr.setString("user_nick_name", "手机用户0001");
        SharedPreferencesMgr.setString("token", token);
        SharedPreferencesMgr.setBoolean("is_login", true);
        SharedPreferencesMgr.setBoolean("is_phone_login", true);
        return token;
    }

    /** The favourites the server holds for the token's account, as [{info_tag: key_id}]. */
    static JSONArray serverCollects(String token) {
        return call(new Request.Builder().url("http://api.app.example/api/user/me")
                .header("Authorization", "Bearer " + token).build()).optJSONArray("collects");
    }

    /** Taps the first article of the first channel and returns its page. */
    static NewsDetailActivity openFirstArticle(Activity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppRun.waitFor("news list", () -> list.getChildCount() > 0);
        return (NewsDetailActivity) tapAndFollow(main, list.getChildAt(0));
    }

    /** Taps the view and returns the start it asked for (dropping starts asked for before, e.g. the splash's late one). */
    static Intent tap(Activity from, View view) {
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Taps the view and starts what that asked for. */
    static Activity tapAndFollow(Activity from, View view) {
        tap(from, view);
        return AppRun.follow(from);
    }

    /** Whether the star (a TransitionDrawable) shows its "saved" layer, or runs towards it. */
    static boolean starSet(Activity detail) {
        Drawable star = ((ImageView) detail.findViewById(R.id.action_favor)).getDrawable();
        boolean still = ReflectionHelpers.<Integer>getField(star, "mTransitionState") == 2;
        return ReflectionHelpers.<Integer>getField(star, still ? "mAlpha" : "mTo") == 255;
    }

    /** The text of the favourites toast last shown. */
    static String favouriteToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    private static JSONObject call(Request request) {
        try (Response response = HTTP.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }
}
