/*
 * A PictureLoader for a URL whose width and height limits are both fixed at 600.
 */
package lv.scada.aerobia.model;

public class ThumbnailPicture extends PictureLoader {

    public ThumbnailPicture(String url) {
        super(url);
    }

    @Override
    protected int getMaxWidth() {
        return 600;
    }

    @Override
    protected int getMaxHeight() {
        return 600;
    }
}
