/*
 * Holds the summary figures of one training record: distance, speeds, calories, elevation range,
 * climb and descent, heart rates, sport id and a position. Its methods only get and set fields,
 * with no derivation or checks between them, so elevationMin may exceed elevationMax or maxSpeed
 * may be below averageSpeed if the caller sets them so.
 */
package lv.scada.aerobia.model;

/**
 * Plain stats holder. Numeric fields stay 0 until set, so an unset value cannot be told from a
 * real 0, while recordId and duration stay null.
 */
public class TrainingStats {
   private Long recordId;
   /**
    * getDuration may return null, and assigning that to a long throws NullPointerException.
    */
   private Long duration;
   private float averageSpeed;
   private int calories;
   private float distance;
   private float maxSpeed;
   private int elevationMin;
   private int elevationMax;
   private int climb;
   private int descent;
   private int sportId;
   private int maximumHeartRate;
   private int averageHeartRate;
   /**
    * Stored as float, about seven significant digits, so a coordinate like 56.946285 keeps only
    * about five decimals, coarser than the double coordinates of track points.
    */
   private float latitude;
   private float longitude;

   public Long getRecordId() {
      return recordId;
   }

   public void setDistance(float distance) {
      this.distance = distance;
   }

   public void setCalories(int calories) {
      this.calories = calories;
   }

   public void setRecordId(Long recordId) {
      this.recordId = recordId;
   }

   public Long getDuration() {
      return duration;
   }

   public void setMaxSpeed(float maxSpeed) {
      this.maxSpeed = maxSpeed;
   }

   public void setElevationMax(int elevationMax) {
      this.elevationMax = elevationMax;
   }

   public void setDuration(Long duration) {
      this.duration = duration;
   }

   public float getDistance() {
      return distance;
   }

   public void setAverageSpeed(float averageSpeed) {
      this.averageSpeed = averageSpeed;
   }

   public void setClimb(int climb) {
      this.climb = climb;
   }

   public float getMaxSpeed() {
      return maxSpeed;
   }

   public void setLatitude(float latitude) {
      this.latitude = latitude;
   }

   public void setDescent(int descent) {
      this.descent = descent;
   }

   public float getAverageSpeed() {
      return averageSpeed;
   }

   public void setLongitude(float longitude) {
      this.longitude = longitude;
   }

   public void setElevationMin(int elevationMin) {
      this.elevationMin = elevationMin;
   }

   public int getCalories() {
      return calories;
   }

   public void setSportId(int sportId) {
      this.sportId = sportId;
   }

   public int getElevationMin() {
      return elevationMin;
   }

   public void setMaximumHeartRate(int maximumHeartRate) {
      this.maximumHeartRate = maximumHeartRate;
   }

   public int getElevationMax() {
      return elevationMax;
   }

   public void setAverageHeartRate(int averageHeartRate) {
      this.averageHeartRate = averageHeartRate;
   }

   public int getClimb() {
      return climb;
   }

   public int getDescent() {
      return descent;
   }

   public int getSportId() {
      return sportId;
   }

   public int getMaximumHeartRate() {
      return maximumHeartRate;
   }

   public int getAverageHeartRate() {
      return averageHeartRate;
   }

   public float getLatitude() {
      return latitude;
   }

   public float getLongitude() {
      return longitude;
   }
}
