/*
 * Sets up the app at start, after the base class's onCreate, and keeps the push agent for
 * getPushAgent.
 */
package cn.torlato.tbk.base;

import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;

import com.umeng.message.PushAgent;

import org.litepal.LitePal;

import renbenix.raml.RamlApplication;

/**
 * The application: sets up the preferences, the database and the push agent.
 */
public class BaseApplication extends RamlApplication {

    private PushAgent mPushAgent;

    public static BaseApplication getInstance() {
        return (BaseApplication) RamlApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any SharedPreferencesMgr getter or setter, since they all use the prefs
        // opened here.
        SharedPreferencesMgr.init(this, "tbk_config");
        LitePal.initialize(this);
        mPushAgent = PushAgent.getInstance(this);
    }

    public PushAgent getPushAgent() {
        return mPushAgent;
    }
}
