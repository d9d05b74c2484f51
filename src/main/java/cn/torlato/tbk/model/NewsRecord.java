/*
 * Pairs a channel code with a data JSON string and a request JSON string, and extends LitePal's
 * DataSupport so its rows can be saved and queried.
 */
package cn.torlato.tbk.model;

import org.litepal.crud.DataSupport;

public class NewsRecord extends DataSupport{
    public String getDatajson() {
        return datajson;
    }

    public void setDatajson(String datajson) {
        this.datajson = datajson;
    }

    public String getRequestjson() {
        return requestjson;
    }

    public void setRequestjson(String requestjson) {
        this.requestjson = requestjson;
    }

    private String datajson;
    private String requestjson;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    private String channelCode;

    /**
     * This is the only constructor, so every record built in code sets all three values at once,
     * and any of them may be null.
     */
    public NewsRecord(String channelCode, String datajson, String requestjson) {
        this.channelCode = channelCode;
        this.datajson = datajson;
        this.requestjson = requestjson;
    }
}
