/*
 * Lists sports for the user to pick, passing the sportSelected extra to the adapter (-1 when
 * absent). onCreate builds the SportAdapter with the user's language and starts a SportLoadTask
 * with the server client and image manager. loadSports is a static helper that reads sports from
 * the database and orders them for display.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.adapter.SportAdapter;
import lv.scada.aerobia.activity.base.BaseActionBarActivity;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.DefaultSports;
import lv.scada.aerobia.util.ImageManager;

public class SportSelectionActivity  extends BaseActionBarActivity {
	final SportSelectionHandler sportsCallback = new SportSelectionHandler(this);
	SportAdapter adapter;
	
	public SportSelectionActivity() {
		super(R.string.sportSelection_txt_caption);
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
		setContentView(R.layout.sport_selection_activity);
		final Language language = UserSettingsStore.load().getLanguage();
		
		ListView listView = (ListView) findViewById(R.id.sportSelection_sportList);
		final int selectedSport = getIntent().getIntExtra("sportSelected", -1);
		adapter = new SportAdapter(this, R.layout.sport_selection_list_item, language, selectedSport);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SportItemClickListener(this));
		
		ServerClient server = AerobiaApplication.getServer();
		ImageManager imageManager = AerobiaApplication.getImageManager();
		new SportLoadTask(this, "sports", language, imageManager, server).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AerobiaLifecycle.getInstance().resumeLifecycle();
	}

	static List<TrainingSettings> loadSports(final Language language) {
		List<TrainingSettings> list = DatabaseHelper.read("Get all sports", new ModelListQuery());
		// The list from the database read is sorted in place with the language-aware comparator
		// before filtering, so the auto-pause subset keeps the same order.
		Collections.sort(list, new LanguageComparator(language));
		List<TrainingSettings> autoPauseTrainingSettings = new ArrayList<TrainingSettings>();
		for (TrainingSettings trainingSettings : list) {
			if (trainingSettings.isAutoPause()) {
				autoPauseTrainingSettings.add(trainingSettings);
			}
		}
		// When any sport has auto-pause, the result is the default sport, then the auto-pause
		// sports, the fallback sport and the whole sorted list, so auto-pause sports appear twice;
		// e.g. sorted [A(auto), B, C] gives [default, A, fallback, A, B, C]. Without auto-pause
		// sports, including an empty database, the sorted list is returned alone, with neither
		// default nor fallback.
		if (!autoPauseTrainingSettings.isEmpty()) {
			List<TrainingSettings> all = new ArrayList<TrainingSettings>();
			all.add(DefaultSports.defaultSport());
			all.addAll(autoPauseTrainingSettings);
			all.add(DefaultSports.fallbackSport());
			all.addAll(list);
			return all;
		} else {
			return list;
		}
	}
}
