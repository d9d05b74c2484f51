/*
 * Shows a page such as the user agreement in a WebView, taking its URL and title from the
 * launching Intent's "url" and "title" extras. processLogic reads the extras before calling
 * initWebView, which configures the WebView and loads the URL only if one was given. The back
 * button finishes the activity.
 */
package cn.torlato.tbk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseActivity;

/**
 * 用户协议
 * 使用webview打开
 */
public class UserProtocolActivity extends BaseActivity {

    @BindView(R.id.protocol_title)
    TextView mTvUserTitle;
    @BindView(R.id.wv_user_web)
    WebView mWvUserServiceProtocolWeb;

    @BindView(R.id.back_btn)
    ImageView back_btn;

    /**
     * Stays null when the Intent has no non-empty url extra, and in that case nothing is loaded.
     */
    private String mWebUrl;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_protocol);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");
            // Empty or missing extras are ignored, so the title view keeps its layout text and the
            // URL stays unset.
            if (!TextUtils.isEmpty(url)) {
                mWebUrl = url;
            }
            if (!TextUtils.isEmpty(title)) {
                mTvUserTitle.setText(title);
            }
        }
        initWebView();
    }

    @Override
    protected void setListener() {

    }


    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = mWvUserServiceProtocolWeb.getSettings();
        // JavaScript is enabled for the loaded page, and the matching lint warning is suppressed
        // on this method.
        settings.setJavaScriptEnabled(true);
        // Single-column layout reflows the content to the width of the view.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        // A transparent background lets the activity background show through the page.
        mWvUserServiceProtocolWeb.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWvUserServiceProtocolWeb.setBackgroundColor(Color.TRANSPARENT);
        // Runs after the settings above so the page loads with them in effect.
        if (!TextUtils.isEmpty(mWebUrl)) {
            mWvUserServiceProtocolWeb.loadUrl(mWebUrl);
        }

    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }
}
