/*
 * Builds sport settings from two server sport lists, one loaded in Russian and one in English, and
 * later writes them to the database. The constructor merges both lists by sport id into one
 * TrainingSettings per id, with the Russian name as the label and the English name as the comment.
 * When an id appears in only one list, that list's name fills both fields. If either response is
 * missing or not OK, nothing is kept and execute writes nothing. load fetches both lists, and
 * execute saves each merged entry through SportDao.saveSport.
 */
package lv.scada.aerobia.db;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.SportList;
import lv.scada.aerobia.server.model.SportWrapper;
import lv.scada.aerobia.server.response2.ResponseException;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.Strings;

public class SportSummarySync implements DbRunnable {

	private final Collection<TrainingSettings> summaries;

	public SportSummarySync(SportList ru, SportList en) {

		if (ru == null || !ResponseInfo.isStatusOk(ru.getInfo()) || en == null
				|| !ResponseInfo.isStatusOk(en.getInfo())) {
			summaries = null;
			return;
		}

		List<SportWrapper> ruList = ru.getSports();
		List<SportWrapper> enList = en.getSports();
		Map<Integer, TrainingSettings> result = new HashMap<Integer, TrainingSettings>(enList.size());

		for (SportWrapper wrapper : ruList) {
			TrainingSettings summary = result.get(wrapper.getId());
			if (summary == null) {
				summary = new TrainingSettings();
				result.put(wrapper.getId(), summary);
			}
			// Both loops call fillFromWrapper, so for an id present in both lists the English
			// values overwrite the Russian ones in every shared field.
			fillFromWrapper(summary, wrapper);
			String name = Strings.capitalize(wrapper.getName());
			summary.setLabel(name);
			// The comment gets the Russian name only as a fallback; the English loop overwrites
			// it. For an id in both lists, label is the Russian name and comment the English one.
			// For an id only in the Russian list, both hold the Russian name.
			if (Strings.isBlank(summary.getComment())) {
				summary.setComment(name);
			}
		}

		for (SportWrapper wrapper : enList) {
			TrainingSettings summary = result.get(wrapper.getId());
			if (summary == null) {
				summary = new TrainingSettings();
				result.put(wrapper.getId(), summary);
			}
			fillFromWrapper(summary, wrapper);
			String name = Strings.capitalize(wrapper.getName());
			summary.setComment(name);
			if (Strings.isBlank(summary.getLabel())) {
				summary.setLabel(name);
			}
		}

		// values() is a view of the map, so the save order in execute follows HashMap iteration
		// order, not server order.
		summaries = result.values();
	}

	/**
	 * The Russian list is loaded first; IOException and ResponseException propagate, and a null or
	 * failed response yields an instance whose execute does nothing.
	 */
	public static SportSummarySync load() throws IOException, ResponseException {
		SportList ru = AerobiaApplication.getSportsLoader().loadSports(Language.RU);
		SportList en = AerobiaApplication.getSportsLoader().loadSports(Language.EN);

		return new SportSummarySync(ru, en);
	}

	private static void fillFromWrapper(TrainingSettings summary, SportWrapper wrapper) {
		summary.setTypeCode(wrapper.getId());
		summary.setUnit(wrapper.getIcon());
		summary.setNotes(wrapper.getWhiteIcon());
		summary.setMode(wrapper.getDimension());
		summary.setThreshold(Float.valueOf(wrapper.getCalories()));
		// Only the exact string "true" gives true; null, "TRUE" or any other value gives false.
		summary.setEnabled("true".equals(wrapper.getDistance()));
		summary.setAutoPause("true".equals(wrapper.getMostUsed()));
	}

	@Override
	public void execute(SqlDatabase db) {
		if (summaries != null) {
			for (TrainingSettings summary : summaries) {
				SportDao.saveSport(db, summary);
			}
		}
	}

}
