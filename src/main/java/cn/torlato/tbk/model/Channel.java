package cn.torlato.tbk.model;

/**
 * News channel: info_tag is its code, info_name the tab title.
 */
public class Channel {

    /**
     * Gson fills both fields by these exact names.
     */
    public String info_tag;
    public String info_name;
}
