// Stand-in for the route kit's geographic point: a latitude/longitude pair.
package rsk;

public class TSGeoPoint {

	private double lat;
	private double lon;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
