/*
 * Opens the training form under the "add" caption instead of "edit".
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.R;

public class TrainingAddActivity extends TrainingEditActivity {

    public TrainingAddActivity() {
        super(R.string.trainingEdit_txt_caption_add);
    }

}
