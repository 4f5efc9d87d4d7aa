/*
 * Rebuilds a MenuItemType from a parcel by reading one int and using it as an index into values(),
 * so the writer must store the ordinal; reordering the enum changes the meaning, and an index out
 * of range throws.
 */
package lv.scada.aerobia.activity.base;

import android.os.Parcel;
import android.os.Parcelable;

class MenuItemTypeCreator implements Parcelable.Creator<MenuItemType> {
		public MenuItemType readMenuItemType(Parcel in) {
			return MenuItemType.values()[in.readInt()];
		}

		public MenuItemType[] newMenuItemTypeArray(int size) {
			return new MenuItemType[size];
		}

		@Override
		public MenuItemType createFromParcel(Parcel source) {
			return readMenuItemType(source);
		}

		@Override
		public MenuItemType[] newArray(int size) {
			return newMenuItemTypeArray(size);
		}
	}
