/*
 * Pairs a training with a start, end and total value that callers set. It computes nothing itself,
 * and the values stay 0 until set.
 */
package lv.scada.aerobia.model;

public class TrainingSummary {
   /**
    * Fixed at construction and never replaced, and it may be null if the caller passes null.
    */
   private final Training training;
   private float startValue;
   private float endValue;
   private float totalValue;

   public TrainingSummary(final Training training) {
      this.training = training;
   }

   public float getStartValue() {
      return startValue;
   }

   public void setStartValue(float startValue) {
      this.startValue = startValue;
   }

   public float getEndValue() {
      return endValue;
   }

   public void setEndValue(float endValue) {
      this.endValue = endValue;
   }

   public float getTotalValue() {
      return totalValue;
   }

   public void setTotalValue(float totalValue) {
      this.totalValue = totalValue;
   }

   public Training getTraining() {
      return training;
   }
}
