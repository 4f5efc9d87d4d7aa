/*
 * Mutable record of one tracked position, holding coordinates, altitude, accuracy, speed,
 * distance, timing, segment, approval flag, optional heart rate and record and parent ids. Its
 * methods only get and set fields with no checks, apart from toLocation, which builds a platform
 * Location from part of the data. Through AccurateLocation it exposes its accuracy and coordinates
 * to code that works with that interface.
 */
package lv.scada.aerobia.model;

import android.location.Location;

public class TrackPoint2 implements AccurateLocation {
   private long timestamp;
   private long pauseDuration;
   private double latitude;
   private double longitude;
   private double altitude;
   private float accuracy;
   private float speed;
   private float distance;
   private int segment;
   private int approved;
   /**
    * Boxed so that a missing value stays null rather than 0, and unboxing a null getHeartRate
    * result throws NullPointerException.
    */
   private Integer heartRate;
   /**
    * Both ids are boxed and stay null until set, for example before the point has a record or is
    * linked to a parent.
    */
   private Long recordId;
   private Long parentId;

   /**
    * Reports the stored value as given, with no check for negative or zero accuracy.
    */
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

   public void setSegment(int segment) {
      this.segment = segment;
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

   public void setDistance(float distance) {
      this.distance = distance;
   }

   public void setApproved(int approved) {
      this.approved = approved;
   }

   public void setPauseDuration(long pauseDuration) {
      this.pauseDuration = pauseDuration;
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

   public long getPauseDuration() {
      return pauseDuration;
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

   public float getDistance() {
      return distance;
   }

   public int getSegment() {
      return segment;
   }

   public int getApproved() {
      return approved;
   }

   /**
    * Copies only accuracy, latitude, longitude and altitude under the provider name "custom".
    * Timestamp, pause duration, speed and other fields are left at Location defaults.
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
