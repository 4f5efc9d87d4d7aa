/*
 * Builds two placeholder TrainingSettings that differ only in their negative type code: -10 for
 * the default sport and -20 for the fallback.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.model.TrainingSettings;

public class DefaultSports {
    public static TrainingSettings defaultSport() {
        TrainingSettings ts = new TrainingSettings();
        ts.setTypeCode(-10);
        return ts;
    }

    public static TrainingSettings fallbackSport() {
        TrainingSettings ts = new TrainingSettings();
        ts.setTypeCode(-20);
        return ts;
    }
}
