/*
 * Parcelable.Creator for PostPhotoPicture. createFromParcel goes through readPicture to the
 * PostPhotoPicture(Parcel) constructor, and newArray goes through newPictureArray to allocate an
 * array of nulls of the given length.
 */
package lv.scada.aerobia.model;

import android.os.Parcel;
import android.os.Parcelable;

class PostPhotoPictureCreator implements Parcelable.Creator<PostPhotoPicture> {
   @Override
   public PostPhotoPicture createFromParcel(Parcel parcel) {
      return readPicture(parcel);
   }

   public PostPhotoPicture readPicture(Parcel parcel) {
      return new PostPhotoPicture(parcel);
   }

   @Override
   public PostPhotoPicture[] newArray(int i) {
      return newPictureArray(i);
   }

   public PostPhotoPicture[] newPictureArray(int i) {
      return new PostPhotoPicture[i];
   }
}
