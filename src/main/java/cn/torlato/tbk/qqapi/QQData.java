/*
 * LitePal record of a QQ sign-in, saved through QQRecordHelper.saveQQData and removed by its
 * delete.
 */
package cn.torlato.tbk.qqapi;

import org.litepal.crud.DataSupport;

/**
 * QQ sign-in reply (openid, access_token, expires_in).
 */
public class QQData extends DataSupport {

    private String openid;
    private String access_token;
    private long expires_in;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
