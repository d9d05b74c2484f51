/*
 * Loads the URL from the AD_URL intent extra into a ProgressWebView with JavaScript enabled. The
 * title bar text is set from each finished page's title. Back steps through the page history
 * before it closes the activity.
 */
package cn.torlato.tbk.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseActivity;
import cn.torlato.tbk.ui.view.ProgressWebView;
import cn.torlato.tbk.utils.ConstanceValue;

/**
 * Shows the page of the "ad_url" extra; back goes back in the page history, then closes.
 */
public class WebActivity extends BaseActivity {

    private ProgressWebView mWebView;
    private TextView mTitle;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void bindViews() {
        mWebView = findViewById(R.id.web_content);
        mTitle = findViewById(R.id.web_title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, so the title follows navigation inside the page
                // as well.
                mTitle.setText(view.getTitle());
            }
        });
        // A missing extra gives null here, since getStringExtra returns null for an absent key.
        mWebView.loadUrl(getIntent().getStringExtra(ConstanceValue.AD_URL));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.web_close).setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown, which releases its resources
        // together with the activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
