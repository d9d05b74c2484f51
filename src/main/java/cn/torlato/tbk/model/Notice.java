package cn.torlato.tbk.model;

import android.content.Context;

/**
 * Event sent over RxBus: type is one of the ConstanceValue.MSG_TYPE_ codes.
 */
public class Notice {

    public int type;
    public Object content;
    /**
     * Holds the context for as long as the notice is referenced.
     */
    public Context context;

    /**
     * content and context stay null.
     */
    public Notice(int type) {
        this.type = type;
    }

    public Notice(int type, Object content) {
        this.type = type;
        this.content = content;
    }

    public Notice(int type, Object content, Context context) {
        this.type = type;
        this.content = content;
        this.context = context;
    }
}
