// Support for the place-search stand-ins (AMap POI search, Baidu reverse geocoding): a small local
// list of places around the default stub location, with the distance arithmetic they filter by.
package stubs.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class StubPlaces {

	public static final class Place {
		public final String title;
		/** Category, as the POI search types name them (餐饮, 购物, 银行, 景点, 站点, 娱乐, KTV). */
		public final String type;
		public final String city;
		public final String district;
		public final String address;
		public final double lat;
		public final double lon;

		Place(String title, String type, String city, String district, String address,
				double lat, double lon) {
			this.title = title;
			this.type = type;
			this.city = city;
			this.district = district;
			this.address = address;
			this.lat = lat;
			this.lon = lon;
		}
	}

	private static final String BJ = "北京市";

	private static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
			new Place("天安门广场", "景点", BJ, "东城区", "北京市东城区东长安街", 39.9055, 116.3976),
			new Place("故宫博物院", "景点", BJ, "东城区", "北京市东城区景山前街4号", 39.9163, 116.3972),
			new Place("劳动人民文化宫", "景点", BJ, "东城区", "北京市东城区天安门东侧", 39.9100, 116.4000),
			new Place("天安门东地铁站", "站点", BJ, "东城区", "北京市东城区东长安街南池子路口", 39.9078, 116.4013),
			new Place("天安门西地铁站", "站点", BJ, "西城区", "北京市西城区西长安街南长街路口", 39.9075, 116.3930),
			new Place("南池子公交站", "站点", BJ, "东城区", "北京市东城区南池子大街", 39.9095, 116.4020),
			new Place("南池子家常菜馆", "餐饮", BJ, "东城区", "北京市东城区南池子大街12号", 39.9102, 116.4025),
			new Place("南长街面馆", "餐饮", BJ, "西城区", "北京市西城区南长街8号", 39.9100, 116.3935),
			new Place("东华门小吃店", "餐饮", BJ, "东城区", "北京市东城区东华门大街3号", 39.9138, 116.4048),
			new Place("南池子便利店", "购物", BJ, "东城区", "北京市东城区南池子大街20号", 39.9110, 116.4018),
			new Place("王府井百货商店", "购物", BJ, "东城区", "北京市东城区王府井大街255号", 39.9145, 116.4105),
			new Place("东长安街储蓄所", "银行", BJ, "东城区", "北京市东城区东长安街14号", 39.9085, 116.4040),
			new Place("中山公园音乐堂", "娱乐", BJ, "东城区", "北京市东城区中山公园内", 39.9095, 116.3945),
			new Place("南河沿影院", "娱乐", BJ, "东城区", "北京市东城区南河沿大街5号", 39.9112, 116.4030),
			new Place("南池子欢唱KTV", "KTV", BJ, "东城区", "北京市东城区南池子大街30号", 39.9108, 116.4012)));

	private StubPlaces() {
	}

	public static List<Place> all() {
		return PLACES;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}

	public static Place nearest(double lat, double lon) {
		Place best = null;
		double bestDist = Double.MAX_VALUE;
		for (Place p : PLACES) {
			double d = distance(lat, lon, p.lat, p.lon);
			if (d < bestDist) {
				bestDist = d;
				best = p;
			}
		}
		return best;
	}

	/** The places sorted by distance from the given point (nearest first). */
	public static List<Place> byDistance(final double lat, final double lon) {
		List<Place> list = new ArrayList<Place>(PLACES);
		Collections.sort(list, new java.util.Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(lat, lon, a.lat, a.lon), distance(lat, lon, b.lat, b.lon));
			}
		});
		return list;
	}
}
