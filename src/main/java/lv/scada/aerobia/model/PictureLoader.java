/*
 * Loads a picture from a local file path, decodes it at a reduced sample size, applies its EXIF
 * rotation and keeps it as JPEG bytes, then on request scales it to the size limits and re-encodes
 * it. toJpeg drives the flow: prepareImage fills imageBytes unless storeBitmap already did,
 * decodeStoredBytes turns those bytes back into a bitmap, resizeBitmap fits it to
 * getMaxWidth/getMaxHeight, and the result is compressed at getJpegQuality. imageBytes is the only
 * mutable state, and toJpeg always clears it. Subclasses set limits and quality by overriding the
 * protected getters.
 */
package lv.scada.aerobia.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import lv.scada.aerobia.log.AerobiaLog;

public class PictureLoader {

   private static final String TAG = "Picture";
   private final String name;
   private final String url;
   private byte[] imageBytes;

   protected PictureLoader() {
      this.name = "image";
      this.url = null;
   }

   /**
    * A null src is a picture without a file, as with the constructor above.
    */
   protected PictureLoader(String src) {
      url = src == null || src.startsWith("file://") ? src : "file://" + src;
      name = src == null ? "image" : url.substring(url.lastIndexOf('/') + 1, url.length());
   }

   /**
    * Maps the three pure EXIF rotations to degrees; normal, flipped, transposed or unknown
    * orientations all give 0.
    */
   private static int rotationFromOrientation(int orientation) {
      int rotation = 0;
      switch (orientation) {
         case ExifInterface.ORIENTATION_ROTATE_90:
            rotation = 90;
            break;
         case ExifInterface.ORIENTATION_ROTATE_180:
            rotation = 180;
            break;
         case ExifInterface.ORIENTATION_ROTATE_270:
            rotation = 270;
            break;
      }
      return rotation;
   }

   /**
    * Any failure to open or read the EXIF data gives 0, so an unreadable file is simply left
    * unrotated.
    */
   private static int readExifRotation(String path) {
      int rotation = 0;
      try {
         ExifInterface exifInterface = new ExifInterface(path);
         int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
         rotation = rotationFromOrientation(orientation);
      } catch (Exception e) {
         // ignore rotation
      }
      return rotation;
   }

   /**
    * Returns the same instance for 0 degrees, otherwise a new filtered bitmap, so callers may hold
    * two distinct bitmaps to recycle.
    */
   private static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
      Bitmap result;
      if (rotate == 0) {
         result = bitmap;
      } else {
         Matrix matrix = new Matrix();
         matrix.preRotate(rotate);
         result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      }
      return result;
   }

   /**
    * With inJustDecodeBounds set, the decode only fills the options' outWidth and outHeight. A
    * malformed URL gives a blank 150 x 150 alpha bitmap, while a read failure becomes an
    * IllegalArgumentException.
    */
   private static Bitmap decodeFromUrl(String url, BitmapFactory.Options options) {
      Bitmap bitmap;
      try {
         AerobiaLog.info(TAG, "Loading image from : " + url);
         bitmap = BitmapFactory.decodeStream((InputStream) new URL(url).getContent(), null, options);
      } catch (MalformedURLException e) {
         AerobiaLog.error(TAG, "MalformedURLException");
         bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ALPHA_8);
      } catch (IOException e) {
         AerobiaLog.error(TAG, "IOException");
         throw new IllegalArgumentException();
      }
      return bitmap;
   }

   /**
    * Caps the width first, then the height, keeping the aspect ratio. For example, 3000 x 4000
    * with limits 1600 x 1600 gives width 1600 and height 1600 / 0.75 = 2133. The height is then
    * capped to 1600 and the width becomes 1200. With the default unlimited limits the size is
    * unchanged.
    */
   private ImageSize fitToMaxSize(ImageSize src) {
      int width = src.width;
      int height = src.height;
      int maxWidth = getMaxWidth();
      int maxHeight = getMaxHeight();

      if (AerobiaLog.isInfoEnabled()) {
         AerobiaLog.info(TAG, "Recalculate image size");
         AerobiaLog.info(TAG, "Current image " + src);
         AerobiaLog.info(TAG, "MaxWidth " + maxWidth);
         AerobiaLog.info(TAG, "MaxHeight " + maxHeight);
      }
      float widthRatio = width / (float) height;
      int newWidth = width;
      int newHeight = height;
      if (width > maxWidth) {
         newWidth = maxWidth;
         newHeight = (int) (newWidth / widthRatio);
      }
      if (newHeight > maxHeight) {
         newHeight = maxHeight;
         newWidth = (int) (newHeight * widthRatio);
      }
      ImageSize result = new ImageSize(newWidth, newHeight);
      AerobiaLog.info(TAG, "New image :  " + result);
      return result;
   }

   /**
    * Always recycles src, even if compression throws, so callers must not touch src afterwards.
    */
   private static byte[] compressToJpeg(Bitmap src) {
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         src.compress(Bitmap.CompressFormat.JPEG, 100, stream);
         return stream.toByteArray();
      } finally {
         src.recycle();
      }
   }

   /**
    * Returns null when nothing is stored, and callers such as resizeBitmap then fail on that null.
    */
   private Bitmap decodeStoredBytes() {
      Bitmap bitmap;
      AerobiaLog.info(TAG, "Going to extract bitmap from byteArray");
      if (imageBytes != null) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inPreferredConfig = Bitmap.Config.ARGB_8888;
         bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
      } else {
         bitmap = null;
         AerobiaLog.warn(TAG, "it's empty, nothing to extract");
      }
      return bitmap;
   }

   /*
    * Load image from a url
    */
   private Bitmap decodeSampled() {
      AerobiaLog.info(TAG, "Going to load image's bounds");
      BitmapFactory.Options boundsFactoryOptions = new BitmapFactory.Options();
      boundsFactoryOptions.inJustDecodeBounds = true;
      boundsFactoryOptions.inPurgeable = true;
      decodeFromUrl(url, boundsFactoryOptions);
      AerobiaLog.info(TAG, "Image's size is " + boundsFactoryOptions.outWidth + " X " + boundsFactoryOptions.outHeight);
      float imageW = boundsFactoryOptions.outWidth;
      float imageH = boundsFactoryOptions.outHeight;
      float maxImageSize = getMaxWidth();
      float maxImageSize2 = getMaxHeight();
      AerobiaLog.info(TAG, "Max image width " + maxImageSize);
      AerobiaLog.info(TAG, "Max image height " + maxImageSize2);
      float allowedDifference = getScaleFactor();
      maxImageSize *= allowedDifference;
      maxImageSize2 *= allowedDifference;
      int scale = 1;
      //Find the correct scale value. It should be the power of 2.
      while (imageW >= maxImageSize && imageH >= maxImageSize2) {
         imageW = boundsFactoryOptions.outWidth / scale / 2;
         imageH = boundsFactoryOptions.outHeight / scale / 2;
         AerobiaLog.info(TAG, "Scaling bounds scale[" + scale + "] " + imageW + " / " + imageH);
         scale *= 2;
      }
      //Decode with inSampleSize
      BitmapFactory.Options options = new BitmapFactory.Options();
      AerobiaLog.info(TAG, "Image scale " + scale);
      options.inSampleSize = scale;
      return decodeFromUrl(url, options);
   }

   /**
    * Small limits (both at most 600) allow a 2.2 overshoot before halving again, larger ones only
    * 1.2.
    */
   private float getScaleFactor() {
      return getMaxHeight() <= 600 && getMaxWidth() <= 600 ? 2.2f : 1.2f;
   }

   protected int getMaxWidth() {
      return Integer.MAX_VALUE;
   }

   /**
    * Replaces any stored bytes, which lets toJpeg skip prepareImage. The bitmap passed in is
    * recycled.
    */
   protected void storeBitmap(Bitmap src) {
      imageBytes = compressToJpeg(src);
   }

   protected int getMaxHeight() {
      return Integer.MAX_VALUE;
   }

   protected Bitmap resizeBitmap(Bitmap src) {
      ImageSize currentSize = new ImageSize(src.getWidth(), src.getHeight());
      ImageSize newSize = fitToMaxSize(currentSize);
      // Scaling is unfiltered. createScaledBitmap may hand back src itself when the size is
      // unchanged, hence the identity check before recycling.
      Bitmap result = Bitmap.createScaledBitmap(src, newSize.width, newSize.height, false);
      if (result != src) {
         src.recycle();
      }
      AerobiaLog.info(TAG, "Resized image's size is " + result.getWidth() + " X " + result.getHeight());
      return result;
   }

   protected int getJpegQuality() {
      return 100;
   }

   public void clear() {
      imageBytes = null;
   }

   protected Bitmap getBitmap() {
      return decodeStoredBytes();
   }

   protected boolean hasImage() {
      return imageBytes != null;
   }

   public String getName() {
      return name;
   }

   /*
    * Loads the image into the byte buffer if it is not there yet,
    * resizes it to the max width and height and encodes it as JPEG.
    * The byte buffer is cleared afterwards.
    */
   public byte[] toJpeg() {
      // Because the finally block clears the bytes, a later call reloads from url.
      Bitmap bitmap = null;
      try {
         if (imageBytes == null) {
            prepareImage();
         }
         bitmap = decodeStoredBytes();
         bitmap = resizeBitmap(bitmap);
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         bitmap.compress(Bitmap.CompressFormat.JPEG, getJpegQuality(), stream);
         return stream.toByteArray();
      } finally {
         if (bitmap != null) {
            bitmap.recycle();
         }
         clear();
      }
   }

   protected void prepareImage() {
      Bitmap bitmap = decodeSampled();
      if (AerobiaLog.isDebugEnabled()) {
         AerobiaLog.info(TAG, "Image size after scaling : " + bitmap.getWidth() + " X " + bitmap.getHeight());
      }
      String path = url.substring("file://".length());
      int rotation = readExifRotation(path);
      Bitmap rotated = rotateBitmap(rotation, bitmap);
      imageBytes = compressToJpeg(rotated);
      bitmap.recycle();
      rotated.recycle();
   }

}
