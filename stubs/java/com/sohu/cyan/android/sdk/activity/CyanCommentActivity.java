// Stand-in for the Sohu Changyan comment SDK's comment list: the topic's comments (built in code).
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;

import java.util.ArrayList;
import java.util.List;

public class CyanCommentActivity extends Activity {

    public static final String EXTRA_TOPIC_ID = "topic_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long topicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, 0);
        CyanSdk sdk = CyanSdk.getInstance(this);
        List<String> rows = new ArrayList<>();
        for (CyanSdk.Comment comment : sdk.getComments(topicId)) {
            rows.add(comment.nickname + ": " + comment.content);
        }
        setContentView(listLayout(this, sdk.getTopicTitle(topicId), rows));
    }

    /** A title, then the rows in a ListView, or "no comments" when there are none. */
    static View listLayout(Activity activity, String title, List<String> rows) {
        TextView titleView = new TextView(activity);
        titleView.setId(android.R.id.title);
        titleView.setText(title);

        TextView emptyView = new TextView(activity);
        emptyView.setId(android.R.id.empty);
        emptyView.setText("暂无评论");

        ListView listView = new ListView(activity);
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setEmptyView(emptyView);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }
}
