/*
 * Two row kinds for a list: a row that holds data and a loading row.
 */
package lv.scada.aerobia.activity;

public enum RowType {
  DATA_ROW_TYPE,
  LOADING_ROW_TYPE;
}
