/*
 * Immutable outcome of a cell lookup: either coordinates with a source label, or an error message.
 * The error constructor leaves the coordinates at 0 and the source null, so callers must check
 * getError first, as CellLocationCallback does.
 */
package lv.scada.aerobia.location;

class CellLocationResult
{
	private final float latitude;
	private final float longitude;
	private final String source;
	private final String error;

	public CellLocationResult(final float latitude, final float longitude,
			final String source)
	{
		error = null;
		this.latitude = latitude;
		this.longitude = longitude;
		this.source = source;
	}

	public CellLocationResult(final String error)
	{
		this.error = error;
		latitude = 0;
		longitude = 0;
		source = null;
	}

	public String getError()
	{
		return error;
	}

	public float getLatitude()
	{
		return latitude;
	}

	public float getLongitude()
	{
		return longitude;
	}

	public String getSource()
	{
		return source;
	}
}
