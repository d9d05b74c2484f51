// Stand-in for the Sohu Changyan comment SDK: the topic a loadTopic found or made.
package com.sohu.cyan.android.sdk.http.response;

public class TopicLoadResp {

    public long topic_id;
}
