package lv.scada.aerobia.model;

/**
 * Plain stats holder. Numeric fields stay 0 until set, so an unset value cannot be told from a
 * real 0, while recordId and parentId stay null.
 */
public class TrainingStats {
   private Long recordId;
   private Long parentId;
   private float totalDistance;
   private int durationSeconds;
   private float averagePace;
   private float maxPace;
   private int calories;
   private int stepCount;
   private int strokeCount;
   private int lapCount;
   private int zoneOne;
   private int zoneTwo;
   private int zoneThree;
   private float minHeartRate;
   private float maxHeartRate;

   public Long getRecordId() {
      return recordId;
   }

   public void setAveragePace(float averagePace) {
      this.averagePace = averagePace;
   }

   public void setDurationSeconds(int durationSeconds) {
      this.durationSeconds = durationSeconds;
   }

   public void setRecordId(Long recordId) {
      this.recordId = recordId;
   }

   public Long getParentId() {
      return parentId;
   }

   public void setMaxPace(float maxPace) {
      this.maxPace = maxPace;
   }

   public void setStepCount(int stepCount) {
      this.stepCount = stepCount;
   }

   public void setParentId(Long parentId) {
      this.parentId = parentId;
   }

   public float getAveragePace() {
      return averagePace;
   }

   /**
    * The parameter name says meters; the value is stored unchanged as totalDistance.
    */
   public void setTotalDistance(float totalMeters) {
      this.totalDistance = totalMeters;
   }

   public void setStrokeCount(int strokeCount) {
      this.strokeCount = strokeCount;
   }

   public float getMaxPace() {
      return maxPace;
   }

   public void setMinHeartRate(float minHeartRate) {
      this.minHeartRate = minHeartRate;
   }

   public void setLapCount(int lapCount) {
      this.lapCount = lapCount;
   }

   public float getTotalDistance() {
      return totalDistance;
   }

   public void setMaxHeartRate(float maxHeartRate) {
      this.maxHeartRate = maxHeartRate;
   }

   public void setCalories(int calories) {
      this.calories = calories;
   }

   public int getDurationSeconds() {
      return durationSeconds;
   }

   public void setZoneOne(int zoneOne) {
      this.zoneOne = zoneOne;
   }

   public int getCalories() {
      return calories;
   }

   public void setZoneTwo(int zoneTwo) {
      this.zoneTwo = zoneTwo;
   }

   public int getStepCount() {
      return stepCount;
   }

   public void setZoneThree(int zoneThree) {
      this.zoneThree = zoneThree;
   }

   public int getStrokeCount() {
      return strokeCount;
   }

   public int getLapCount() {
      return lapCount;
   }

   public int getZoneOne() {
      return zoneOne;
   }

   public int getZoneTwo() {
      return zoneTwo;
   }

   public int getZoneThree() {
      return zoneThree;
   }

   public float getMinHeartRate() {
      return minHeartRate;
   }

   public float getMaxHeartRate() {
      return maxHeartRate;
   }
}
