/*
 * Caches images in the image table keyed by url. insertAttachment stores an Attachment's name as
 * url, its size as updated_at and its bytes as data, and findByUrl reads the first matching row
 * back into a new Attachment with the same mapping. deleteByUrl removes every row with that url.
 * The column mapping lives in both toContentValues and fillAttachment, so the two must change
 * together.
 */
package lv.scada.aerobia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Attachment;

public class ImageDao extends BaseDao {

	private static ContentValues toContentValues(Attachment image) {
		ContentValues values = new ContentValues(3);
		values.put("url", image.getName());
		values.put("updated_at", image.getSize());
		values.put("data", image.getData());
		return values;
	}

	public static Attachment findByUrl(SqlDatabase db, String url) {
		AerobiaLog.info("ImageDao", "Getting data for url: " + url);
		Cursor cursor = db.query("SELECT * FROM image WHERE url = ?", toArgs(url));
		Attachment result = null;
		try {
			// Only the first matching row is read; with no match the method returns null.
			if (cursor.moveToFirst()) {
				result = new Attachment();
				fillAttachment(cursor, result);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	private static void fillAttachment(Cursor cursor, Attachment image) {
		image.setName(getString(cursor, "url"));
		// updated_at is read as nullable, so the size of a found attachment may be null.
		image.setSize(getNullableLong(cursor, "updated_at"));
		image.setData(getBlob(cursor, "data"));
	}

	public static void insertAttachment(SqlDatabase db, Attachment object) {
		// The new row id is discarded; in both SqlDatabase implementations a failed insert throws.
		db.insert("image", null, toContentValues(object));
	}
	
	public static void deleteByUrl(SqlDatabase db, String url) {
		AerobiaLog.info("ImageDao", "Deleting data for url: " + url);
		db.execSql("DELETE FROM image WHERE url = ?", toArgs(url));
	}

}
