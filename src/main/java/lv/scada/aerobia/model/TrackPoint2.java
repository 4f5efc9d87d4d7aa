package lv.scada.aerobia.model;

import android.location.Location;

/**
 * Mutable track sample. heartRate, recordId and parentId are boxed, so they stay null until set,
 * while the primitive fields default to 0.
 */
public class TrackPoint2 implements AccurateLocation {
   private long timestamp;
   private long elapsedTime;
   private double latitude;
   private double longitude;
   private double altitude;
   private float accuracy;
   private float speed;
   private float pace;
   private int calories;
   private int steps;
   private Integer heartRate;
   private Long recordId;
   private Long parentId;

   @Override
   public float getAccuracy() {
      return accuracy;
   }

   public void setLatitude(double latitude) {
      this.latitude = latitude;
   }

   public void setSpeed(float speed) {
      this.speed = speed;
   }

   public void setCalories(int calories) {
      this.calories = calories;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public void setHeartRate(Integer heartRate) {
      this.heartRate = heartRate;
   }

   public void setRecordId(Long recordId) {
      this.recordId = recordId;
   }

   public Long getRecordId() {
      return recordId;
   }

   public void setLongitude(double longitude) {
      this.longitude = longitude;
   }

   public void setPace(float pace) {
      this.pace = pace;
   }

   public void setSteps(int steps) {
      this.steps = steps;
   }

   public void setElapsedTime(long time) {
      this.elapsedTime = time;
   }

   public void setParentId(Long parentId) {
      this.parentId = parentId;
   }

   public Long getParentId() {
      return parentId;
   }

   public void setAltitude(double altitude) {
      this.altitude = altitude;
   }

   public void setAccuracy(float accuracy) {
      this.accuracy = accuracy;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public long getElapsedTime() {
      return elapsedTime;
   }

   public double getAltitude() {
      return altitude;
   }

   public Integer getHeartRate() {
      return heartRate;
   }

   @Override
   public double getLatitude() {
      return latitude;
   }

   @Override
   public double getLongitude() {
      return longitude;
   }

   public float getSpeed() {
      return speed;
   }

   public float getPace() {
      return pace;
   }

   public int getCalories() {
      return calories;
   }

   public int getSteps() {
      return steps;
   }

   /**
    * Copies only accuracy, latitude, longitude and altitude under the provider name "custom".
    * Timestamp, elapsed time, speed and other fields are left at Location defaults.
    */
   public Location toLocation() {
      Location location = new Location("custom");
      location.setAccuracy(accuracy);
      location.setLatitude(latitude);
      location.setLongitude(longitude);
      location.setAltitude(altitude);
      return location;
   }

}
