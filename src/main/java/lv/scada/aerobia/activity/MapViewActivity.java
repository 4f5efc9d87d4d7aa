/*
 * Shows a map fragment for a training and, when a training is active, a panel of live values.
 * onCreate adds the map fragment with the trainingId argument and binds one TextView per column
 * for the active training's sport. While resumed, the activity listens to TrainingTimerManager,
 * and each update runs ShowTrainingRunnable on the UI thread to refresh the texts through
 * updateTexts. onPause removes the listener that onResume added.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.BaseActionBarActivity;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.training.column.Column;
import lv.scada.aerobia.training.column.TrainingColumns;
import lv.scada.aerobia.cell.error.CellException;
import lv.scada.aerobia.util.GeoUtils;
import lv.scada.aerobia.util.MapFactory;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Map viewer activity.
 */
public class MapViewActivity extends BaseActionBarActivity implements TrainingUpdateListener {

    /**
     * Filled by bindTextViews. It stays empty when no training is active, and then updateTexts
     * changes no text.
     */
    private final Map<Column, TextView> textViews = new HashMap<Column, TextView>();
    private Training training;

    public MapViewActivity() {
        super(R.string.training_txt_caption);
    }

    /**
     * The columns depend on the sport, so each column's value view id is looked up in this layout.
     */
    private void bindTextViews() {
        if (training != null) {
            for (Column column : TrainingColumns.createColumns(this,
                    TrainingUtil.getSport(training.getSportId()))) {
                TextView textView = (TextView) findViewById(column.getValueId());
                textViews.put(column, textView);
            }
        }
    }

    void updateTexts(Training training) {
        TrainingSummary summary = new TrainingSummary(training);
        // When a current point is known, its speed becomes the summary's start value; otherwise
        // the summary keeps its own.
        TrackPoint2 currentPoint = GeoUtils.getCurrentUser();

        if (currentPoint != null) {
            summary.setStartValue(currentPoint.getSpeed());
        }

        for (Map.Entry<Column, TextView> entry : textViews.entrySet()) {
            Column column = entry.getKey();

            try {
                // Example: a formatted value "5.2" with caption "km" gives "5.2 km".
                String value = column.formatValue(summary) + " " + column.getCaption();
                entry.getValue().setText(value);
            } catch (CellException e) {
                AerobiaLog.error("MapViewActivity", e, column.getCaption());
            }
        }
    }

    @Override
    public void onTrainingUpdated(Training updatedTraining) {
        // Updates may arrive off the UI thread, so the view changes are posted to it.
        this.runOnUiThread(new ShowTrainingRunnable(this, updatedTraining));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_view_activity);

        final Fragment fragment = MapFactory.createMapView(this);
        final Bundle arguments = new Bundle();
        // A missing extra becomes -1 in the fragment's arguments.
        arguments.putLong("trainingId", getIntent().getLongExtra(
                "trainingId", -1));
        fragment.setArguments(arguments);
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would create a second map.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.mapView_mapFragment, fragment);
            ft.commit();
        }

        // Must be read before bindTextViews, which builds nothing while training is null.
        training = TrainingUtil.getActiveTraining();

        bindTextViews();
    }

    @Override
    public void onPause() {
        TrainingTimerManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final View trainingDataHolder = findViewById(R.id.mapView_trainingDataHoder);
        // Without an active training the panel is hidden and no listener is registered, so onPause
        // has nothing of its own to remove.
        if (training == null) {
            trainingDataHolder.setVisibility(View.GONE);
        } else {
            trainingDataHolder.setVisibility(View.VISIBLE);
            // Receive training updates for the displayed data
            TrainingTimerManager.getInstance().addListener(this);
        }
        AerobiaLifecycle.getInstance().resumeLifecycle();
    }

    @Override
    protected void onUserLeaveHint() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onUserLeaveHint();
    }
}
