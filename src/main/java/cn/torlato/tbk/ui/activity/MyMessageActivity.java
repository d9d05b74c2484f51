/*
 * Shows the messages layout, closes when the top text view's left drawable is tapped, and reports
 * page and session timing to MobclickAgent.
 */
package cn.torlato.tbk.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.torlato.tbk.R;
import cn.torlato.tbk.ui.settings.DrawableTextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 我的消息
 */
public class MyMessageActivity extends AppCompatActivity {

    private DrawableTextView message_top_textview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_layout);

        message_top_textview = findViewById(R.id.message_top_textview);
        message_top_textview.setDrawableLeftClickListener(new DrawableTextView.DrawableLeftClickListener(){
            @Override
            public void onDrawableLeftClickListener(View view) {
                MyMessageActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and onResume here pair with page end and onPause below, so each visit is
        // recorded under the page name "MyMessageActivity".
        MobclickAgent.onPageStart("MyMessageActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyMessageActivity");
        MobclickAgent.onPause(this);
    }
}
