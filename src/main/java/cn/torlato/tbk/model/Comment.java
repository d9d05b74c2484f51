/*
 * Holds one comment's fields as public members, with nested types for the author and for the
 * replies, whose list element type is left open.
 */
package cn.torlato.tbk.model;

import java.util.List;

public class Comment {

	public long id;
	public String text;
	public int create_time;
	public int user_digg;
	public int reply_count;
	public int digg_count;
	public long dongtai_id;
	public UserBean user;
	public ReplyDataBean reply_data;

	public static class UserBean {

		public String name;
		public String avatar_url;
		public long user_id;

	}

	public static class ReplyDataBean {
		public List<?> reply_list;
	}

}
