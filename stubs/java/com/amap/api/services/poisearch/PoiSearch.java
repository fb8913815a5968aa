// Stand-in for the AMap search SDK's PoiSearch (old API). It answers from the small local place
// list of stubs.support.StubPlaces: places are filtered by keyword, category, city and the search
// bound (distance from the centre), optionally sorted by distance, then paged. The result reaches
// the listener on the main thread with result code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import stubs.support.StubPlaces;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	public static class Query {
		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;
		private boolean limitDiscount;
		private boolean limitGroupbuy;

		/**
		 * @param query keyword ("" for none)
		 * @param category category ("" for any)
		 * @param city city ("" or null for any)
		 */
		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** Pages count from 0. */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setLimitDiscount(boolean limitDiscount) {
			this.limitDiscount = limitDiscount;
		}

		public void setLimitGroupbuy(boolean limitGroupbuy) {
			this.limitGroupbuy = limitGroupbuy;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		/** A circle of radius metres around center. */
		public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
			this.center = center;
			this.radius = radius;
			this.distanceSort = distanceSort;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final Query q = query;
		final SearchBound b = bound;
		final OnPoiSearchListener l = listener;
		final PoiResult result = new PoiResult(q, search(q, b));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onPoiSearched(result, 0);
				}
			}
		});
	}

	private static ArrayList<PoiItem> search(Query q, SearchBound b) {
		List<StubPlaces.Place> places = (b != null && b.center != null && b.distanceSort)
				? StubPlaces.byDistance(b.center.getLatitude(), b.center.getLongitude())
				: StubPlaces.all();
		List<StubPlaces.Place> hits = new ArrayList<StubPlaces.Place>();
		// The local places carry no discount or group-buy offers, so those limits match none.
		if (q.limitDiscount || q.limitGroupbuy) {
			places = new ArrayList<StubPlaces.Place>();
		}
		for (StubPlaces.Place p : places) {
			if (!isEmpty(q.query) && !(p.title.contains(q.query) || p.type.contains(q.query)
					|| p.address.contains(q.query))) {
				continue;
			}
			if (!isEmpty(q.category) && !p.type.equals(q.category)) {
				continue;
			}
			// The city may be given as a city name or as a full address that starts with it.
			if (!isEmpty(q.city) && !q.city.contains(p.city) && !p.city.contains(q.city)) {
				continue;
			}
			if (b != null && b.center != null && StubPlaces.distance(b.center.getLatitude(),
					b.center.getLongitude(), p.lat, p.lon) > b.radius) {
				continue;
			}
			hits.add(p);
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		int size = Math.max(q.pageSize, 0);
		int from = Math.max(q.pageNum, 0) * size;
		for (int i = from; i < hits.size() && i < from + size; i++) {
			StubPlaces.Place p = hits.get(i);
			page.add(new PoiItem(p.title, p.city, p.district, new LatLonPoint(p.lat, p.lon)));
		}
		return page;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
