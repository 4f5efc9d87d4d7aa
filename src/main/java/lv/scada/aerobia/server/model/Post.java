/*
 * Holds one post: its id, raw and formatted body text, like and comment counts, whether the viewer
 * liked it, whether it accepts comments, and a TinyCalendar creation time. PostSingle pairs it
 * with the author's PostProfile and the photos.
 */
package lv.scada.aerobia.server.model;

import lv.scada.aerobia.util.TinyCalendar;

public class Post {
	private int id;
	private String body;
	/**
	 * formattedBody is stored separately from body, and the class does not derive either one from
	 * the other.
	 */
	private String formattedBody;
	private int likesCount;
	private boolean liked;
	private int commentsCount;
	private boolean commentable;
	private TinyCalendar createdAt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCreatedAt(TinyCalendar createdAt) {
		this.createdAt = createdAt;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getBody() {
		return body;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public void setFormattedBody(String formattedBody) {
		this.formattedBody = formattedBody;
	}

	public void setCommentable(boolean commentable) {
		this.commentable = commentable;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	@Override
	public String toString() {
		// String concatenation writes null reference fields, such as body or createdAt, as the
		// text null.
		return "Post {" + "id : " + id
				+ ", body : " + body
				+ ", formattedBody : " + formattedBody
				+ ", likesCount : " + likesCount
				+ ", liked : " + liked
				+ ", commentsCount : " + commentsCount
				+ ", commentable : " + commentable
				+ ", createdAt : " + createdAt + "}";
	}
}
