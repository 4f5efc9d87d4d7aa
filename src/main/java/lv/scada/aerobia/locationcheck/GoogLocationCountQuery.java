/*
 * Counts stored locations through LocationDao.countAccurateLocations and returns the count as a
 * Long to DatabaseHelper.read. It passes the delay of the TrainingStartGuard behind its task,
 * reached through owner.owner, together with a fixed 10.0f.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;

class GoogLocationCountQuery implements DbFunction<Long> {

  final LocationCountTask owner;

  GoogLocationCountQuery( LocationCountTask owner ) {
    this.owner = owner;
  }

  @Override
  public Long perform( SqlDatabase database ) {
    return queryGoogLocationCount( database );
  }

  public Long queryGoogLocationCount( SqlDatabase database ) {
    return LocationDao.countAccurateLocations( database, owner.owner.delay, 10.0f );
  }

}
