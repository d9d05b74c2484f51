/*
 * Holds a title, description, image and url as public strings, and prints all four in toString.
 */
package cn.torlato.tbk.model;

public  class Call{

	public  String title;
	public  String desc;
	public  String image;
	public String url;

	@Override
	public String toString() {
		return "Call{" +
				"title='" + title + '\'' +
				", desc='" + desc + '\'' +
				", image='" + image + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
