/*
 * Computes sunrise and sunset times in epoch milliseconds for a timestamp and location. It stores
 * them, with a state flag, in public fields of one lazily created shared instance, and each
 * calculate call overwrites the previous results.
 */
package unnamed;

class SolarCalculator {
  private static SolarCalculator instance;

  public long sunset;
  public long sunrise;
  public int state;

  static SolarCalculator getInstance() {
    if (instance == null) {
      instance = new SolarCalculator();
    }
    return instance;
  }

  public void calculate(long timestamp, double lat, double lng) {
    // days since 2000-01-01 12:00 UTC
    float daysSince2000 = (timestamp - 946728000000L) / 8.64E07F;
    float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
    double anomaly = meanAnomaly;
    double eclipticLongitude = Math.sin(anomaly) * 0.03341960161924362 + anomaly + Math.sin(2.0F * meanAnomaly) * 0.00034906598739326
        + Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + 1.796593063 + 3.141592653589793;
    double arcLongitude = -lng / 360.0;
    double solarTransit = Math.round(daysSince2000 - 0.0009F - arcLongitude) + 0.0009F + arcLongitude + Math.sin(anomaly) * 0.0053 + Math.sin(2.0 * eclipticLongitude) * -0.0069;
    double declination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(0.4092797040939331));
    double latRad = 0.01745329238474369 * lat;
    // hour angle for a sun altitude of -6 degrees
    double cosHourAngle = (Math.sin(-0.10471975803375244) - Math.sin(latRad) * Math.sin(declination)) / (Math.cos(latRad) * Math.cos(declination));

    // the sun never rises
    if (cosHourAngle >= 1.0) {
      state = 1;
      // Both times are set to -1 whenever the sun does not cross the -6 degree altitude that day.
      sunset = -1L;
      sunrise = -1L;
      return;
    }
    // the sun never sets
    if (cosHourAngle <= -1.0) {
      state = 0;
      sunset = -1L;
      sunrise = -1L;
      return;
    }

    // The hour angle is converted to a fraction of a day. For example, cosHourAngle 0 gives acos
    // π/2, which is 0.25 day, placing sunset six hours after transit and sunrise six hours before
    // it.
    double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
    sunset = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
    sunrise = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;

    // State is 0 only when the timestamp lies strictly between sunrise and sunset; a timestamp
    // equal to either counts as state 1.
    if (sunrise < timestamp && sunset > timestamp) {
      state = 0;
    } else {
      state = 1;
    }
  }

}
