package cn.torlato.tbk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.backend.BackendServer;

/** Test setup: calls to the backend replacement as a plain client, and a phone session stored as LoginFragment stores it. */
public final class Sessions {

    /**
     * One client for all calls, so connections are pooled.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Sessions() {
    }

    /** The JSON reply (error replies too) of a call to the backend; form is "name", "value" pairs. */
    public static JSONObject call(String method, String path, String token, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        // form must have an even length; an odd one throws on the last name.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // OkHttp rejects a body on GET, so GET sends none; other methods send the form, even if
        // empty.
        RequestBody requestBody = method.equals("GET") ? null : body.build();
        // path may carry a query string; it is appended as given.
        Request.Builder request = new Request.Builder().url("http://api.app.example" + path).method(method, requestBody);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            // Error replies are read the same way; a body that is not a JSON object fails the
            // test.
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's profile of the token's account (user/me), or its error reply. */
    public static JSONObject me(String token) {
        return call("GET", "/api/user/me", token);
    }

    /** The favourites the server holds for the token's account, as [{info_tag: key_id}]. */
    public static JSONArray collects(String token) {
        return me(token).optJSONArray("collects");
    }

    /** Signs a phone in at the server (captcha, then login) and returns the login reply. */
    public static JSONObject login(String phone) {
        // The captcha must be requested first; login then sends the code the backend recorded for
        // this phone.
        call("GET", "/api/android/v1/user/phone/" + phone + "/captcha", null);
        // The captcha goes in the query string, so the POST carries an empty form.
        return call("POST", "/api/android/v1/user/phone/" + phone + "/captcha/login?captcha=" + BackendServer.lastCaptcha(phone), null);
    }

    /** Signs a phone in at the server and stores the session the way LoginFragment does; returns the token. */
    public static String storePhoneSession(String phone) {
        JSONObject reply = login(phone);
        // A failed login reply has no user object, so user is null and the next line throws.
        JSONObject user = reply.optJSONObject("user");
        // These literal keys must stay equal to the app's preference keys, or the app does not see
        // the session.
        SharedPreferencesMgr.setString("user_mobile_number", phone);
        SharedPreferencesMgr.setString("user_id", user.optString("id"));
        SharedPreferencesMgr.setString("user_nick_name", user.optString("nickname"));
        SharedPreferencesMgr.setString("user_sex", user.optString("sex"));
        SharedPreferencesMgr.setString("user_pic_path", user.optString("img"));
        SharedPreferencesMgr.setString("token", reply.optString("token"));
        SharedPreferencesMgr.setBoolean("is_login", true);
        SharedPreferencesMgr.setBoolean("is_phone_login", true);
        return reply.optString("token");
    }
}
