/*
 * Holds the profile shown with a post: id, name, gender and avatar thumbnail, all set through
 * setters. Only id has a getter.
 */
package lv.scada.aerobia.server.model;

public class PostProfile {
	private int id;
	private String name;
	private String gender;
	private String avatarThumbnail;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setAvatarThumbnail(String avatarThumbnail) {
		this.avatarThumbnail = avatarThumbnail;
	}

	@Override
	public String toString() {
		// Fields are concatenated in declaration order, and null strings print as null.
		return "PostProfile {" + "id : " + id
				+ ", name : " + name
				+ ", gender : " + gender
				+ ", avatarThumbnail : " + avatarThumbnail
				+ ", " + "}";
	}
}
