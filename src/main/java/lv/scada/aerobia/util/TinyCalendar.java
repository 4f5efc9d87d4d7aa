/*
 * Wraps a millisecond timestamp so that it can travel in Android Parcels and in Java
 * serialization. The no-argument constructor captures the current time. writeToParcel writes one
 * long, and the Parcel constructor reads back exactly one long, so the two must stay in step.
 */
package lv.scada.aerobia.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import lv.scada.aerobia.log.AerobiaLog;

public class TinyCalendar implements Parcelable, Serializable {
    public static final Parcelable.Creator<TinyCalendar> CREATOR = new TinyCalendarCreator();
    private long millis;

    public TinyCalendar() {
        this.millis = System.currentTimeMillis();
    }

    public TinyCalendar(long millis) {
        this.millis = millis;
    }

    public TinyCalendar(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        millis = in.readLong();
    }

    public long getMillis() {
        return millis;
    }

    /**
     * Builds a new Date on every call, so changing the returned Date leaves this object's time as
     * it was.
     */
    public final Date toDate() {
        return new Date(millis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = o == this;
        if (!result && (o instanceof TinyCalendar)) {
            TinyCalendar cal = (TinyCalendar) o;
            result = cal.millis == millis;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of millis; equal millis still give equal hashes, as equals
        // requires.
        return (int) millis;
    }

    @Override
    public String toString() {
        return String.valueOf(millis);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("TinyCalendar", "writeToParcel " + flags);
        }
        parcel.writeLong(millis);
    }
}
