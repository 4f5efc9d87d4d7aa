/*
 * Fills pace cells. Overviews format the stored average speed. Live summaries divide distance by
 * active seconds, convert the result with msToKmh and format it with formatPace. In both paths,
 * values under 0.5 show the unknown text.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Formatter for pace cells.
 */
public class PaceFormatter extends CellFormatter {
  public PaceFormatter(Resources resources) {
    super(resources);
  }

  @Override
  protected String initialText() {
    return unknownText();
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    final float pace = overview.getAverageSpeed();
    return pace < 0.5 ? unknownText() : TrainingUtil.formatPace(pace);
  }

  @Override
  protected String formatSummary(final TrainingSummary summary) {
    final Training t = summary.getTraining();
    final long seconds = TrainingUtil.getActiveDuration(t) / 1000L;
    // Guards the division below, because an active duration under 1000 ms truncates to 0 seconds.
    if (seconds <= 0) {
      return unknownText();
    }
    // Distance per second of the active duration, e.g. 1200 over 300 s gives 4, before msToKmh.
    final float pace = TrainingUtil.msToKmh(t.getDistance() / seconds);

    return pace < 0.5 ? unknownText() : TrainingUtil.formatPace(pace);
  }
}
