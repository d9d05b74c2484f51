/*
 * LitePal record of the QQ profile, written by QQRecordHelper.saveQQUser and read back by
 * getQQUser. Gender, city and province can be set and stored, but this class has no getters for
 * them; only nickname and figureurl_2 can be read back.
 */
package cn.torlato.tbk.qqapi;

import org.litepal.crud.DataSupport;

/**
 * QQ profile; field names are the keys of QQ's user-info JSON.
 */
public class QQUser extends DataSupport {

    private String nickname;
    private String gender;
    private String figureurl_2;
    private String city;
    private String province;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFigureurl_2() {
        return figureurl_2;
    }

    public void setFigureurl_2(String figureurl_2) {
        this.figureurl_2 = figureurl_2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
