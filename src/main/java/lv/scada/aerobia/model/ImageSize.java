/*
 * Holds a fixed pixel width and height; toString prints 640 by 480 as "640 X 480".
 */
package lv.scada.aerobia.model;

/**
 * Width and height of an image in pixels.
 */
class ImageSize {
   final int width;
   final int height;

   ImageSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public String toString() {
      return width + " X " + height;
   }
}
