package cn.torlato.tbk.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Source of a news item (JSON "media_info"). newsEntity is the stored back-reference; JSON never
 * sets it.
 */
public class Media extends DataSupport implements Serializable {

    private String name;
    /**
     * LitePal uses this to store the source under its news row. It must be set before saving.
     */
    private NewsEntity newsEntity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Call this before saving so the stored row links to its news.
     */
    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }
}
