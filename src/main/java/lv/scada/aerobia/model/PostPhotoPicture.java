/*
 * A post picture made from a file path, from a drawable resource with a content URI, or from a
 * bitmap, which the PictureLoader base scales and encodes. Its width and height limits are set
 * just before use: getThumbnail sets both to size, toJpeg sets both to 1000, and getMaxWidth and
 * getMaxHeight return whatever was set last. It is Parcelable, and writeToParcel and
 * readFromParcel share one field order.
 */
package lv.scada.aerobia.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.util.TimeUtils;

public class PostPhotoPicture extends PictureLoader implements Parcelable {
    public static final Creator<PostPhotoPicture> CREATOR = new PostPhotoPictureCreator();
    private Integer resourceId;
    private String path;
    private int size;
    private int width;
    private int height;
    private boolean temporary;
    /**
     * Set by TimeUtils.now at construction and used as the prefix in getName.
     */
    private long createdAt;

    /**
     * Path-based pictures are temporary, so getThumbnail clears their bitmap after each use. The
     * path goes with the parcel, so a restored one loads its file again.
     */
    public PostPhotoPicture(String path) {
        super(path);
        this.path = path;
        temporary = true;
        initDefaults();
    }

    public PostPhotoPicture(int drawableResourceId, String contentUri) {
        resourceId = drawableResourceId;
        path = contentUri;
        temporary = false;
        initDefaults();
    }

    public PostPhotoPicture(Bitmap bm) {
        storeBitmap(bm);
        temporary = false;
        initDefaults();
    }

    public PostPhotoPicture(Parcel in) {
        super(in.readString());
        readFromParcel(in);
    }

    /**
     * After the path that the constructor reads, the read order must match writeToParcel exactly.
     */
    private void readFromParcel(Parcel in) {
        size = in.readInt();
        width = in.readInt();
        height = in.readInt();
        resourceId = (Integer) in.readSerializable();
        path = in.readString();
        temporary = in.readInt() == 1;
        Bitmap bitmap = in.readParcelable(getClass().getClassLoader());
        if (bitmap != null) {
            storeBitmap(bitmap);
        }
        createdAt = in.readLong();
    }

    private void initDefaults() {
        size = 200;
        createdAt = TimeUtils.now();
    }

    @Override
    protected int getMaxWidth() {
        return width;
    }

    @Override
    protected int getMaxHeight() {
        return height;
    }

    @Override
    protected int getJpegQuality() {
        return 65;
    }

    @Override

    public int describeContents() {
        return 0;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String getName() {
        // Example: createdAt 1700 and base name a.tmp give 1700_a.tmp, and the branch then drops
        // the first character and the trailing tmp, giving 700_a.jpg.
        String name = createdAt + "_" + super.getName();
        if (name.endsWith(".tmp")) {
            name = name.substring(1, name.length() - 3) + "jpg";
        }
        return name;
    }

    @Override
    public byte[] toJpeg() {
        // These limits stay in place afterwards until getThumbnail sets them again.
        width = 1000;
        height = 1000;
        return super.toJpeg();
    }

    public String getPath() {
        return path;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Bitmap getThumbnail() {
        width = size;
        height = size;
        try {
            if (!hasImage()) {
                prepareImage();
            }
            return resizeBitmap(getBitmap());
        } finally {
            // Runs in finally, so a temporary picture's image is cleared even when resizing
            // throws.
            if (temporary) {
                clear();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This first string feeds the superclass in the Parcel constructor before readFromParcel
        // reads the rest; only temporary pictures send their path here, and the others send null.
        out.writeString(temporary ? path : null);
        out.writeInt(size);
        out.writeInt(width);
        out.writeInt(height);
        out.writeSerializable(resourceId);
        out.writeString(path);
        out.writeInt(temporary ? 1 : 0);
        // Sends the bitmap held now, which readFromParcel stores again only when it is not null.
        out.writeParcelable(getBitmap(), flags);
        out.writeLong(createdAt);
    }

    public void replaceBitmap(Bitmap bitmap) {
       storeBitmap(bitmap);
    }

    public void setSize(int size) {
        // Zero falls back to the default of 200, and negative values are kept as given.
        if (size == 0) {
            this.size = 200;
        } else {
            this.size = size;
        }
    }
}
