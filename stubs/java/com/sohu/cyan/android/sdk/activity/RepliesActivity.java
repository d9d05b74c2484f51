// Stand-in for the Sohu Changyan comment SDK's "my comments" screen: every comment the signed-in
// user wrote, with its topic (built in code).
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sohu.cyan.android.sdk.api.CyanSdk;

import java.util.ArrayList;
import java.util.List;

public class RepliesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CyanSdk sdk = CyanSdk.getInstance(this);
        List<String> rows = new ArrayList<>();
        for (CyanSdk.Comment comment : sdk.getMyComments()) {
            rows.add(sdk.getTopicTitle(comment.topicId) + "\n" + comment.content);
        }
        setContentView(CyanCommentActivity.listLayout(this, "我的评论", rows));
    }
}
