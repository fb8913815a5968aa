/*
 * Orders beans newest first by their created value parsed as a long; created 200 against 100
 * returns -1, so the 200 bean sorts first.
 */
package com.elbelix.Aa.util;

import com.elbelix.Aa.bean.TopicContentGetAlbunBean;

import java.util.Comparator;

public class SortByTime implements Comparator<TopicContentGetAlbunBean> {

	@Override
	public int compare(TopicContentGetAlbunBean lhs,
			TopicContentGetAlbunBean rhs) {
		long aId = Long.parseLong(lhs.getCreated());
		long qId = Long.parseLong(rhs.getCreated());
		if ((aId - qId) > 0) {
			return -1;
		} else if ((aId - qId) < 0) {
			return 1;
		} else {
			return 0;
		}
	}

}
