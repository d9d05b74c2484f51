package cn.torlato.tbk.model;

import org.litepal.crud.DataSupport;

/**
 * Article detail. content is the article as the text of a JSON array; udid and tag are set by
 * the app before saving.
 */
public class NewsDetail extends DataSupport {

    private String key_id;
    /**
     * Has no getter. It is written only before saving.
     */
    private String udid;
    private String tag;
    private String title;
    private String providerName;
    /** Milliseconds. */
    private long publishTimestamp;
    /** Seconds. */
    private long publish_time;
    /**
     * A string holding JSON text. Parse it before use.
     */
    private String content;

    public String getKey_id() {
        return key_id;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getProviderName() {
        return providerName;
    }

    public long getPublishTimestamp() {
        return publishTimestamp;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public String getContent() {
        return content;
    }
}
