/*
 * A LitePal table row holding a WeChat user's profile. Getters exist only for the nickname and the
 * head image URL; CyUtils reads the nickname.
 */
package cn.torlato.tbk.wxapi;

import org.litepal.crud.DataSupport;

/**
 * WeChat profile (sns/userinfo JSON).
 */
public class WXUser extends DataSupport {

    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
