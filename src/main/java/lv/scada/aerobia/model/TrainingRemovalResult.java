/*
 * Outcome of removing one training, reading the local, server and user ids through the request it
 * wraps and adding deleted, connectivity and error fields that the remover sets.
 */
package lv.scada.aerobia.model;

public class TrainingRemovalResult {
   private final TrainingRemovalRequest source;
   private boolean deleted;
   /**
    * Starts true, so a result counts as online unless setInternetAvailable(false) is called.
    */
   private boolean internetAvailable = true;
   private String errorMessage;

   public TrainingRemovalResult(TrainingRemovalRequest source) {
      this.source = source;
   }

   /**
    * Narrows the request's long local id to int.
    */
   public int getTrainingId() {
      return (int) source.getLocalId();
   }

   public void setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
   }

   public void setDeleted(boolean deleted) {
      this.deleted = deleted;
   }

   public int getWorkoutId() {
      return source.getServerId();
   }

   public void setInternetAvailable(boolean internetAvailable) {
      this.internetAvailable = internetAvailable;
   }

   public int getUserId() {
      return source.getUserId();
   }

   public boolean isDeleted() {
      return deleted;
   }

   public boolean isInternetAvailable() {
      return internetAvailable;
   }

   public String getErrorMessage() {
      return errorMessage;
   }

   @Override
   public String toString() {
      return "TrainingRemovalResult {" +
             "trainingId: " + getTrainingId() +
             ",workoutId:" + getWorkoutId() +
             ",userId:" + getUserId() +
             ",isDeleted:" + isDeleted() +
             ",hasInternet:" + isInternetAvailable() +
             ",errorMessage:" + errorMessage +
             "}";
   }
}
