// Stand-in for the Sohu Changyan comment SDK's comment editor: an EditText and a send button
// (built in code); send stores the comment for the topic and closes the screen.
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CyanSdk;

public class CyanPostCommentActivity extends Activity {

    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_TEXT = "text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long topicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, 0);

        final EditText editText = new EditText(this);
        editText.setId(android.R.id.edit);
        editText.setHint("写评论...");
        editText.setText(getIntent().getStringExtra(EXTRA_TEXT));

        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            CyanSdk.getInstance(this).postComment(topicId, content);
            setResult(RESULT_OK);
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(send, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }
}
