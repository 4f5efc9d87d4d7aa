/*
 * Declares an empty package-private class with no fields or methods.
 */
package lv.scada.aerobia.activity;

class EmptyWorkoutsHolder {
}
