package cn.torlato.tbk.model;

import java.io.Serializable;

/**
 * Middle image of a news item (JSON "middle_image"); no caller reads its members.
 */
public class MiddleImageBean implements Serializable {
}
