/*
 * Holds one news item as Gson reads it from JSON, and can be stored through LitePal because it
 * extends DataSupport. Gson binds JSON keys to the private field names, not to the accessor names,
 * and the one renamed key is the abstract key below. Because it is Visitable, an item reports its
 * list view type by passing itself to a TypeFactory. Because it is Serializable, it can be handed
 * whole between components.
 */
package cn.torlato.tbk.model;

import cn.torlato.tbk.ui.Type.TypeFactory;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class NewsEntity extends DataSupport implements Visitable, Serializable {

    /**
     * abstract is a Java keyword, so the field is named abstractX, and this annotation binds it to
     * the JSON key abstract for Gson.
     */
    @SerializedName("abstract")
    private String abstractX;
    private int image_count;
    /**
     * behot_time is a String while create_time and publish_time are longs, and the setters keep
     * those types, so no conversion happens in this class.
     */
    private String behot_time;
    private long create_time;
    private String key_id;
    private int status;
    private AdvertisingBean advertising;

    private UserInfoBean user_info;
    private int tip;
    private int hot;
    private String tag_id;
    private int article_type;
    private String group_id;
    private int ban_comment;
    private String rid;


    /**
     * The time field is declared after its accessors; Java lets methods use a field declared later
     * in the class, so the placement has no effect.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;

    /**
     * image_list is read by getImage and written by setImage, so callers never use the field name
     * that JSON binding relies on.
     */
    private List<ImageUrl> image_list;

    private MiddleImageBean middle_image;

    /**
     * In the same way, media_info is reached only through getMedia and setMedia.
     */
    private Media media_info;

    private String item_id;
    private String title;


    private String keywords;
    private String tag;


    private String article_url;
    private long publish_time;
    private String udid;
    
    private String qiniu_url;
    private String snippet;

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }


    /**
     * Calls typeFactory.type(this); because this has the static type NewsEntity, Java picks the
     * NewsEntity overload at compile time, so each Visitable class selects its own overload
     * without instanceof checks.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getQiniu_url() {
        return qiniu_url;
    }

    public void setQiniu_url(String qiniu_url) {
        this.qiniu_url = qiniu_url;
    }

    public String getTitle() {
        return title;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getTag() {
        return tag;
    }

    public String getArticle_url() {
        return article_url;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public Media getMedia() {
        return media_info;
    }

    public String getItem_id() {
        return item_id;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public MiddleImageBean getMiddle_image() {
        return middle_image;
    }

    public int getTip() {
        return tip;
    }

    public int getHot() {
        return hot;
    }

    public String getTag_id() {
        return tag_id;
    }

    public int getArticle_type() {
        return article_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getBan_comment() {
        return ban_comment;
    }

    public String getRid() {
        return rid;
    }

    public int getImage_count() {
        return image_count;
    }

    public String getBehot_time() {
        return behot_time;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public String getKey_id() {
        return key_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public AdvertisingBean getAdvertising() {
        return advertising;
    }

    /**
     * Returns the list object held in image_list itself, not a copy, so changes a caller makes to
     * it show up in this entity.
     */
    public List<ImageUrl> getImage() {
        return image_list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public void setMedia(Media media) {
        this.media_info = media;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public void setMiddle_image(MiddleImageBean middle_image) {
        this.middle_image = middle_image;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setArticle_type(int article_type) {
        this.article_type = article_type;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setBan_comment(int ban_comment) {
        this.ban_comment = ban_comment;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public void setBehot_time(String behot_time) {
        this.behot_time = behot_time;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAdvertising(AdvertisingBean advertising) {
        this.advertising = advertising;
    }

    /**
     * Stores the given list reference as image_list; passing null leaves the entity with no image
     * list.
     */
    public void setImage(List<ImageUrl> image) {
        this.image_list = image;
    }


}
