package lv.scada.aerobia.training.column;

import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.cell.format.CellValueFormatter;
import lv.scada.aerobia.cell.error.ActiveCellException;
import lv.scada.aerobia.cell.error.ResultCellException;

/**
 * There is no equals or hashCode override, so in a HashSet every instance counts as distinct, even
 * when the ids are equal.
 */
public class ColumnImpl implements Column {

  private final int id;
  private final int valueId;
  private String caption;
  private CellValueFormatter formatter;

  public ColumnImpl( int id, int valueId ) {
    this.id = id;
    this.valueId = valueId;
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public String formatValue( TrainingSummary trainingSummary ) throws ActiveCellException
  {
    // setFormatter must run first; with no formatter set, this call throws NullPointerException.
    return formatter.formatTraining( trainingSummary );
  }

  @Override
  public String formatValue( TrainingStats trainingStats ) throws ResultCellException {
    return formatter.formatOverview( trainingStats );
  }

  public void setCaption( String caption ) {
    this.caption = caption;
  }

  public void setFormatter( CellValueFormatter formatter ) {
    this.formatter = formatter;
  }

  @Override
  public String getCaption() {
    return caption;
  }

  @Override
  public int getValueId() {
    return valueId;
  }
}
