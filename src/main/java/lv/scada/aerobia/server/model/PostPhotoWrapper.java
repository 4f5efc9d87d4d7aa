/*
 * Describes one photo attached to a post: an id, image references at original, medium and large
 * sizes, and a creation time. Only id and imageMedium have getters, so the other fields are
 * visible only through toString.
 */
package lv.scada.aerobia.server.model;

import lv.scada.aerobia.util.TinyCalendar;

public class PostPhotoWrapper {
	private int id;
	/**
	 * The three image fields are independent strings, and none is filled in from another.
	 */
	private String imageOriginal;
	private String imageMedium;
	private String imageLarge;
	private TinyCalendar createdAt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageOriginal(String imageOriginal) {
		this.imageOriginal = imageOriginal;
	}

	public void setCreatedAt(TinyCalendar createdAt) {
		this.createdAt = createdAt;
	}

	public String getImageMedium() {
		return imageMedium;
	}

	public void setImageMedium(String imageMedium) {
		this.imageMedium = imageMedium;
	}

	public void setImageLarge(String imageLarge) {
		this.imageLarge = imageLarge;
	}

	@Override
	public String toString() {
		// Fields are concatenated in declaration order, and null ones print as null.
		return "PostPhotoWrapper {" + "id : " + id
				+ ", imageOriginal : " + imageOriginal
				+ ", imageMedium : " + imageMedium
				+ ", imageLarge : " + imageLarge
				+ ", createdAt : " + createdAt + "}";
	}

}
