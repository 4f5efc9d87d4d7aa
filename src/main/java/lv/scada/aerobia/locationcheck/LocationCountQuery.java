/*
 * Counts stored locations with LocationDao.countLocations, passing the delay reached through
 * owner.owner, the TrainingStartGuard behind the task; perform is what DatabaseHelper.read calls.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;

class LocationCountQuery implements DbFunction<Long> {

  final LocationCountTask owner;

  LocationCountQuery( LocationCountTask owner ) {
    this.owner = owner;
  }

  @Override
  public Long perform( SqlDatabase database ) {
    return queryLocationCount( database );
  }

  public Long queryLocationCount( SqlDatabase database ) {
    return LocationDao.countLocations( database, owner.owner.delay );
  }

}
