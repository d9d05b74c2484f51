package cn.torlato.tbk.model;

import java.io.Serializable;

/**
 * Author block of a news item (JSON "user_info"); no caller reads its members.
 */
public class UserInfoBean implements Serializable {
}
