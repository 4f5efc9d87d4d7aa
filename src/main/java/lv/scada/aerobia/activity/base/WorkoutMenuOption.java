/*
 * Lists workout and post menu options, each tied to the string resource used for its label, which
 * getLabelRes returns.
 */
package lv.scada.aerobia.activity.base;

import lv.scada.aerobia.R;

/**
 * Menu options with their label string resources.
 */
public enum WorkoutMenuOption {

	delete_workout(R.string.global_menu_options_delete_workout),
	export_gps(R.string.global_menu_options_export_gps),
	edit_post(R.string.global_menu_options_edit_post),
	delete_post(R.string.global_menu_options_delete_post),
	edit_workout_post(R.string.global_menu_options_edit_workout_post),
	/**
	 * edit_workout uses the same label resource as edit_workout_post.
	 */
	edit_workout(R.string.global_menu_options_edit_workout_post);

	private final int labelRes;

	private WorkoutMenuOption(int labelRes) {
		this.labelRes = labelRes;
	}

	public int getLabelRes() {
		return labelRes;
	}

}
