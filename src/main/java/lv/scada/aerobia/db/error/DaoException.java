/*
 * Unchecked database error, thrown when a lookup finds more rows than allowed.
 */
package lv.scada.aerobia.db.error;

import android.database.SQLException;

public class DaoException extends SQLException {

	public DaoException(String message) {
		super(message);
	}

}
