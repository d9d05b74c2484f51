package cn.torlato.tbk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Own ad in the list or the detail. type: 1 big image, 2 video, 3 external url.
 */
public class AdvertisingBean implements Serializable {

    /**
     * 1, 2 or 3 as listed above.
     */
    private int type;
    private String title;
    private String url;
    /**
     * Read only when type is 2.
     */
    private String video;
    private int in_location;
    /**
     * May be null or empty. AdActivity checks both.
     */
    private List<ImageUrl> image_list;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo() {
        return video;
    }

    public int getIn_location() {
        return in_location;
    }

    public List<ImageUrl> getImage_list() {
        return image_list;
    }
}
