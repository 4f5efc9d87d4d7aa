/*
 * Empty tag marker for loading-row views, telling them apart from device items.
 */
package lv.scada.aerobia.activity;

class LoadingViewHolder {
}
