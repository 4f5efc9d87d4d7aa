/*
 * Screen with three spinners whose listeners write the chosen positions into the package-visible
 * fields firstSpinnerPosition, secondSpinnerPosition and offsetSpinnerValue. onCreate seeds those
 * fields from the stored settings' ordinals and selects the same positions. onOkAction indexes
 * each enum's values() array with the fields, saves the results and finishes.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.OkActionActivity;
import lv.scada.aerobia.settings.UserSettings;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.support.map.MapProvider;
import lv.scada.aerobia.support.map.MapType;

/**
 * Edits the UI language, the map source and the map type. The spinners only keep their positions;
 * OK stores them as the Language, MapProvider and MapType constants at those positions, so the
 * array resources must follow the constants' order.
 */
public class SettingsInterfaceActivity extends OkActionActivity {

	/**
	 * The map type spinner lists every MapType from the first one.
	 */
	private static final int MAP_TYPE_OFFSET = 0;

	/**
	 * Language ordinal, which equals the language spinner's position.
	 */
	int firstSpinnerPosition;
	/**
	 * MapProvider ordinal, which equals the map source spinner's position.
	 */
	int secondSpinnerPosition;
	/**
	 * Holds the MapType ordinal itself; the spinner shows it at offsetSpinnerValue -
	 * MAP_TYPE_OFFSET.
	 */
	int offsetSpinnerValue;

	public SettingsInterfaceActivity() {
		super(R.string.settings_interface_caption);
	}

	private void setupSpinner(int spinnerId, int arrayId, int selected, AdapterView.OnItemSelectedListener listener) {
		Spinner spinner = (Spinner) findViewById(spinnerId);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				arrayId, R.layout.custom_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The selection is set before the listener is attached.
		spinner.setSelection(selected);
		spinner.setOnItemSelectedListener(listener);
	}

	/**
	 * The language is stored last, because setUiLanguage also switches the running application.
	 */
	@Override
	protected void onOkAction() {
		// Each position must be below the enum's size, or values()[i] throws
		// ArrayIndexOutOfBoundsException.
		UserSettingsStore.setMapSource(MapProvider.values()[secondSpinnerPosition]);
		UserSettingsStore.setMapView(MapType.values()[offsetSpinnerValue]);
		UserSettingsStore.setUiLanguage(Language.values()[firstSpinnerPosition]);
		finish();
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
	protected void onUserLeaveHint() {
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onUserLeaveHint();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_interface_activity);

		UserSettings userSettings = UserSettingsStore.load();
		// The fields start from the stored values, in case a spinner reports no selection.
		firstSpinnerPosition = userSettings.getLanguage().ordinal();
		secondSpinnerPosition = userSettings.getMapSource().ordinal();
		offsetSpinnerValue = userSettings.getMapView().ordinal();

		setupSpinner(R.id.settings_interface_language_spinner, R.array.settings_languages,
				firstSpinnerPosition, new InterfaceSpinnerListener(this));
		setupSpinner(R.id.settings_interface_map_source_spinner, R.array.settings_map_sources,
				secondSpinnerPosition, new InterfaceSecondSpinnerListener(this));
		// The spinner position is the ordinal minus the offset; with offset 0, ordinal 2 selects
		// position 2. The listener is handed the same offset.
		setupSpinner(R.id.settings_interface_map_type_spinner, R.array.settings_map_types,
				offsetSpinnerValue - MAP_TYPE_OFFSET, new InterfaceOffsetSpinnerListener(this, MAP_TYPE_OFFSET));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AerobiaLifecycle.getInstance().resumeLifecycle();
	}
}
