/*
 * Holds a page of comments with a total count and a flag saying whether more are available.
 */
package cn.torlato.tbk.model;

import java.util.List;

public class CommentList {

	public int total;
	public boolean has_more;
	public List<Comment> comments;


}
