/*
 * A LitePal table row holding the fields of WeChat's access-token reply, named exactly as the JSON
 * keys.
 */
package cn.torlato.tbk.wxapi;

import org.litepal.crud.DataSupport;

/**
 * WeChat access token (sns/oauth2/access_token JSON).
 */
public class WXData extends DataSupport {

    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;
}
