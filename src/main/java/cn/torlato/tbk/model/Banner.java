/*
 * Serializable, so it can travel as an Intent extra; AdActivity reads its title, image list and
 * url.
 */
package cn.torlato.tbk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Banner ad of the detail page.
 */
public class Banner implements Serializable {

    private String title;
    private String url;
    private List<ImageUrl> image_list;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<ImageUrl> getImage_list() {
        return image_list;
    }
}
