// Stand-in for the Sohu Changyan comment SDK: keeps the comments written through it in memory,
// per topic and process-wide, counts them, and opens its own comment screens (built in code).
package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.activity.CyanCommentActivity;
import com.sohu.cyan.android.sdk.activity.CyanPostCommentActivity;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {

    private static final long FIRST_TOPIC_ID = 1000001;

    private static CyanSdk sInstance;
    private static final Map<String, Long> sTopicIds = new HashMap<>();
    private static final Map<Long, String> sTopicTitles = new HashMap<>();
    private static final List<Comment> sComments = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUserId;
    private String mNickname;

    public static synchronized void register(Context context, String appId, String appKey) {
        if (sInstance == null) {
            sInstance = new CyanSdk();
        }
    }

    /** The registered SDK, or null before register. */
    public static CyanSdk getInstance(Context context) {
        return sInstance;
    }

    /** Signs the user in to the comment service; comments written next carry this user. */
    public void setAccountInfo(String userId, String nickname) {
        mUserId = userId;
        mNickname = nickname;
    }

    public void logOut() throws CyanException {
        if (mUserId == null) {
            throw new CyanException("not signed in");
        }
        mUserId = null;
        mNickname = null;
    }

    /** Finds the topic of topicSourceId, making it on first use; its id stays the same. */
    public void loadTopic(String topicSourceId, String topicUrl, String title, String categoryId, int pageSize,
                          int subSize, String orderBy, String style, int depth, int hotSize,
                          final CyanRequestListener<TopicLoadResp> listener) {
        final TopicLoadResp resp = new TopicLoadResp();
        // Paging, order and style arguments are ignored here; the Changyan SDK sends them to its
        // server.
        resp.topic_id = topicId(topicSourceId, title);
        mHandler.post(() -> listener.onRequestSucceeded(resp));
    }

    public void getCommentCount(String topicSourceId, String topicUrl, long topicId,
                                final CyanRequestListener<TopicCountResp> listener) {
        final TopicCountResp resp = new TopicCountResp();
        resp.count = getComments(topicId).size();
        mHandler.post(() -> listener.onRequestSucceeded(resp));
    }

    /** Opens the comment editor for the topic; replyId 0 writes a new comment (no reply threads here). */
    public void editComment(Activity activity, long topicId, long replyId, String text) {
        activity.startActivity(new Intent(activity, CyanPostCommentActivity.class)
                .putExtra(CyanPostCommentActivity.EXTRA_TOPIC_ID, topicId)
                .putExtra(CyanPostCommentActivity.EXTRA_TEXT, text));
    }

    /** Opens the list of the topic's comments. */
    public void viewComment(String topicSourceId, String title, Activity activity) {
        activity.startActivity(new Intent(activity, CyanCommentActivity.class)
                .putExtra(CyanCommentActivity.EXTRA_TOPIC_ID, topicId(topicSourceId, title)));
    }

    /** Stores the comment of the signed-in user for the topic (no reply threads, attachments or scores here). */
    public void submitComment(long topicId, String content, long replyId, String attachUrl, int cmtSpec, float score,
                              String metadata, final CyanRequestListener<SubmitResp> listener) {
        if (content == null || content.trim().isEmpty()) {
            mHandler.post(() -> listener.onRequestFailed(new CyanException("empty comment")));
            return;
        }
        postComment(topicId, content.trim());
        mHandler.post(() -> listener.onRequestSucceeded(new SubmitResp()));
    }

    public void postComment(long topicId, String content) {
        // Kept only in this process's memory; the Changyan SDK sends comments to its server.
        sComments.add(new Comment(topicId, mUserId, mNickname, content));
    }

    public List<Comment> getComments(long topicId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : sComments) {
            if (comment.topicId == topicId) {
                list.add(comment);
            }
        }
        return list;
    }

    /** The comments the signed-in user wrote, in all topics. */
    public List<Comment> getMyComments() {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : sComments) {
            if (mUserId != null && mUserId.equals(comment.userId)) {
                list.add(comment);
            }
        }
        return list;
    }

    public String getTopicTitle(long topicId) {
        return sTopicTitles.get(topicId);
    }

    private static synchronized long topicId(String topicSourceId, String title) {
        Long id = sTopicIds.get(topicSourceId);
        if (id == null) {
            id = FIRST_TOPIC_ID + sTopicIds.size();
            sTopicIds.put(topicSourceId, id);
        }
        sTopicTitles.put(id, title);
        return id;
    }

    public static class Comment {
        public final long topicId;
        public final String userId;
        public final String nickname;
        public final String content;

        Comment(long topicId, String userId, String nickname, String content) {
            this.topicId = topicId;
            this.userId = userId;
            this.nickname = nickname;
            this.content = content;
        }
    }
}
