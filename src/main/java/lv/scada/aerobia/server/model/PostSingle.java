/*
 * A response for a single post, combining a ResponseInfo status, the Post, its author's
 * PostProfile and a list of PostPhotoWrapper photos. It implements StatusProvider by returning
 * info, so ResponseInfo.isResultOk can decide whether the rest is usable.
 */
package lv.scada.aerobia.server.model;

import java.util.List;

public class PostSingle implements StatusProvider {
	private ResponseInfo info;
	private Post post;
	private PostProfile profile;
	private List<PostPhotoWrapper> photos;

	public ResponseInfo getInfo() {
		return info;
	}

	public void setPhotos(List<PostPhotoWrapper> photos) {
		this.photos = photos;
	}

	public void setInfo(ResponseInfo info) {
		this.info = info;
	}

	public void setProfile(PostProfile profile) {
		this.profile = profile;
	}

	public void setPost(Post post) {
		this.post = post;
	}

	public Post getPost() {
		return post;
	}

	public PostProfile getProfile() {
		return profile;
	}

	@Override
	public Status getStatus() {
		// Returns null when no info was set, which ResponseInfo.isStatusOk reports as not ok.
		return getInfo();
	}

	public List<PostPhotoWrapper> getPhotos() {
		return photos;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("PostSingle {");
		sb.append("info: ").append(info).append(", ");
		sb.append("post: ").append(post).append(", ");
		sb.append("profile: ").append(profile).append(", ");
		sb.append("photos: ");
		// Photos are joined with commas, and a null list prints only the label.
		if (photos != null) {
			boolean first = true;
			for (PostPhotoWrapper wrapper : photos) {
				if (first)
					first = false;
				else
					sb.append(", ");
				sb.append(wrapper);
			}
		}
		sb.append('}');
		return sb.toString();
	}
}
