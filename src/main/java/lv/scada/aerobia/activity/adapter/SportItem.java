/*
 * Mutable holder pairing a fixed TrainingSettings with an image that starts as null and is set
 * later, so the sport list can show its rows before the images arrive.
 */
package lv.scada.aerobia.activity.adapter;

import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.util.CacheEntry;

/**
 * One row of the sport selection list: the sport and its image, which is loaded later.
 */
public class SportItem {
    private final TrainingSettings sport;

    /**
     * Set later by SportImageCallback on a worker thread; null until then.
     */
    private CacheEntry image;

    public SportItem(TrainingSettings sport) {
        this.sport = sport;
    }

    public TrainingSettings getSport() {
        return sport;
    }

    public CacheEntry getImage() {
        return image;
    }

    public void setImage(CacheEntry image) {
        this.image = image;
    }
}
