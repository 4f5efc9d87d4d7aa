/*
 * Per-type training settings with flags, mode, texts and a threshold, plus int codes for the flags
 * that map 1 to true and anything else to false. Identity is the type code alone: equals and
 * hashCode ignore every other field, so two settings with the same type code match in sets and
 * maps even when their flags differ.
 */
package lv.scada.aerobia.model;

public class TrainingSettings {
   private int typeCode;
   private boolean enabled;
   private boolean autoPause;
   private String mode;
   private String label;
   private String comment;
   private String unit;
   private String notes;
   private float threshold;

   public int getTypeCode() {
      return typeCode;
   }

   public void setThreshold(float threshold) {
      this.threshold = threshold;
   }

   public void setTypeCode(int typeCode) {
      this.typeCode = typeCode;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public String getLabel() {
      return label;
   }

   /**
    * Only 1 enables, so 0, 2 and -1 all disable. getEnabledCode returns 1 or 0, so a round trip
    * turns 2 into 1.
    */
   public void setEnabledFromInt(int enabledCode) {
      enabled = enabledCode == 1;
   }

   public void setComment(String comment) {
      this.comment = comment;
   }

   public void setAutoPause(boolean autoPause) {
      this.autoPause = autoPause;
   }

   public String getComment() {
      return comment;
   }

   public void setAutoPauseFromInt(int autoPauseCode) {
      autoPause = autoPauseCode == 1;
   }

   public void setUnit(String unit) {
      this.unit = unit;
   }

   public String getUnit() {
      return unit;
   }

   public void setNotes(String notes) {
      this.notes = notes;
   }

   public String getNotes() {
      return notes;
   }

   public void setMode(String mode) {
      this.mode = mode;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      // Exact class comparison, so a subclass instance never equals a plain TrainingSettings.
      if (getClass() != obj.getClass()) {
         return false;
      }
      TrainingSettings other = (TrainingSettings) obj;
      return typeCode == other.typeCode;
   }

   public boolean isEnabled() {
      return enabled;
   }

   public int getEnabledCode() {
      return enabled ? 1 : 0;
   }

   public String getMode() {
      return mode;
   }

   @Override
   public int hashCode() {
      // Consistent with equals, since only typeCode contributes; typeCode 5 gives 31 * 1 + 5 = 36.
      final int prime = 31;
      int result = 1;
      result = prime * result + typeCode;
      return result;
   }

   public float getThreshold() {
      return threshold;
   }

   public boolean isAutoPause() {
      return autoPause;
   }

   public int getAutoPauseCode() {
      return autoPause ? 1 : 0;
   }

   /**
    * A null mode makes both isPaceMode and isNoneMode false, because the literal is the receiver
    * of equals.
    */
   public boolean isPaceMode() {
      return "pace".equals(mode);
   }

   public boolean isNoneMode() {
      return "none".equals(mode);
   }
}
