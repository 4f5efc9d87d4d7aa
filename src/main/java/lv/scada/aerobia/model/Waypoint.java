/*
 * Mutable point implementing GeoPoint2 with timestamp, altitude, accuracy, speed, distance, a
 * validity flag, optional heart rate and record and parent ids. Its methods only get and set
 * fields with no checks or conversions. Unlike TrackPoint2, it has no segment, pause or approval
 * fields and no conversion to a platform Location.
 */
package lv.scada.aerobia.model;

public class Waypoint implements GeoPoint2 {
   private long timestamp;
   private double latitude;
   private double longitude;
   private double altitude;
   private float accuracy;
   private float speed;
   private float distance;
   /**
    * Boxed so that a missing reading stays null, and unboxing a null getHeartRate result throws
    * NullPointerException.
    */
   private Integer heartRate;
   /**
    * Both ids stay null until set, for example before the waypoint has a stored record.
    */
   private Long recordId;
   /**
    * Defaults to false, so a new waypoint counts as invalid until setValid(true) is called.
    */
   private boolean valid;
   private Long parentId;

   public Long getRecordId() {
      return recordId;
   }

   public void setLatitude(double latitude) {
      this.latitude = latitude;
   }

   public void setAccuracy(float accuracy) {
      this.accuracy = accuracy;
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

   public void setValid(boolean valid) {
      this.valid = valid;
   }

   public Long getParentId() {
      return parentId;
   }

   public void setLongitude(double longitude) {
      this.longitude = longitude;
   }

   public void setSpeed(float speed) {
      this.speed = speed;
   }

   public void setParentId(Long parentId) {
      this.parentId = parentId;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public void setAltitude(double altitude) {
      this.altitude = altitude;
   }

   public void setDistance(float distance) {
      this.distance = distance;
   }

   public double getAltitude() {
      return altitude;
   }

   public Integer getHeartRate() {
      return heartRate;
   }

   public float getAccuracy() {
      return accuracy;
   }

   public boolean isValid() {
      return valid;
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
}
