// Stand-in for the Umeng share SDK's WeChat callback screen: a plain Activity base; the app's
// WXEntryActivity handles the WeChat intent itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
