/*
 * Orders sport settings by text chosen by language: labels for Russian and comments for every
 * other language. The texts are compared with String.compareTo, so the order is case-sensitive and
 * follows character codes.
 */
package lv.scada.aerobia.activity;

import java.util.Comparator;

import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.support.Language;

class LanguageComparator implements Comparator {
  private final Language language;

  LanguageComparator(Language language) {
    this.language = language;
  }

  public int compareModels(TrainingSettings lhs, TrainingSettings rhs) {
    String left, right;
    
    if (language == Language.RU) {
      left = lhs.getLabel();
      right = rhs.getLabel();
    } else {
      left = lhs.getComment();
      right = rhs.getComment();
    }
    // A null label or comment on the left side throws here.
    return left.compareTo(right);
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareModels((TrainingSettings) lhs, (TrainingSettings) rhs);
  }
}
