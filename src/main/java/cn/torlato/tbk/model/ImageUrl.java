package cn.torlato.tbk.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Image of a news item or an ad. newsEntity is the stored back-reference; JSON never sets it.
 */
public class ImageUrl extends DataSupport implements Serializable {

    private String url;
    /**
     * LitePal uses this to store the image under its news row. It must be set before saving.
     */
    private NewsEntity newsEntity;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Call this before saving so the stored row links to its news.
     */
    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }
}
