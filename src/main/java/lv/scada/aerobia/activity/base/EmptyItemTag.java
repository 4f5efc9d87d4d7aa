/*
 * Marks recycled list rows inflated for the empty placeholder model.
 */
package lv.scada.aerobia.activity.base;

class EmptyItemTag {
}
