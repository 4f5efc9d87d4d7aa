/*
 * Parcelable.Creator for Training. createFromParcel goes through readTraining to the
 * Training(Parcel) constructor, and newArray goes through newTrainingArray to allocate an array of
 * nulls of the given length.
 */
package lv.scada.aerobia.model;

import android.os.Parcel;
import android.os.Parcelable;

class TrainingCreator implements Parcelable.Creator<Training> {
   @Override
   public Training createFromParcel(Parcel parcel) {
      return readTraining(parcel);
   }

   public Training readTraining(Parcel parcel) {
      return new Training(parcel);
   }

   @Override
   public Training[] newArray(int i) {
      return newTrainingArray(i);
   }

   public Training[] newTrainingArray(int i) {
      return new Training[i];
   }
}
