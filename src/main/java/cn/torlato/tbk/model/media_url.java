/*
 * Holds an avatar url and a name as public strings.
 */
package cn.torlato.tbk.model;

public class media_url {

	public String avatar_url;
	public String name;

}
