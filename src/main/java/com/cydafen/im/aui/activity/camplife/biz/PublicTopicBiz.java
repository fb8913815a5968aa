/*
 * Caches topics that are waiting to be published, using the ORMLite DAO that BaseBiz builds for
 * TopicPublishBean. Pictures are joined into the comma-separated picStr on insert and split back
 * into picList on read. Lookup, update and delete match on topicID alone, with no user filter, and
 * queryAllTopic returns every cached row.
 */
package com.cydafen.im.aui.activity.camplife.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.camplife.bean.TopicPublishBean;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

/** 
 * 发布话题的数据库缓存
 *
 */
public class PublicTopicBiz extends BaseBiz {

	public PublicTopicBiz(Context context) {
		super(context);

	}

	/**
	 * Tells BaseBiz which bean class its DAO maps.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends BaseTable> getTableClass() {

		return TopicPublishBean.class;
	}

	/**
	 * 查询所有话题
	 */
	public ArrayList<TopicPublishBean> queryAllTopic() {
		ArrayList<TopicPublishBean> topicList = null;
		// The raw QueryBuilder cast lets the builder be typed to TopicPublishBean with an Integer
		// id.
		QueryBuilder<TopicPublishBean, Integer> queryBuilder = (QueryBuilder) getDbDao()
				.queryBuilder();
		try {
			// No where clause is set, so every row is returned, sorted by _id descending with the
			// newest first.
			queryBuilder.orderBy("_id", false);
			topicList = (ArrayList<TopicPublishBean>) queryBuilder.query();
			if (null != topicList) {
				for (TopicPublishBean bean : topicList) {
					// Rebuilds picList from the stored string, because only picStr is persisted by
					// the join in addTopic.
					bean.picList = TopicPublishBean
							.getListWithPicStr(bean.picStr);
				}
			}
		} catch (Exception e) {
			// Any failure, including the ArrayList cast, yields null instead of an empty list.
			e.printStackTrace();
			topicList = null;
		}

		return topicList;
	}

	/**
	 * 根据id查询动态
	 * 
	 * @param id
	 * @return
	 */
	public TopicPublishBean queryTopicWithId(String id) {
		TopicPublishBean topic = null;
		QueryBuilder<TopicPublishBean, Integer> queryBuilder = (QueryBuilder) getDbDao()
				.queryBuilder();
		try {
			// queryForFirst returns the first row with this topicID, or null when there is none or
			// the query throws.
			queryBuilder.where().eq("topicID", id);
			topic = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return topic;
	}

	/**
	 * 根据id进行删除
	 * 
	 * @param id
	 */
	public void removeTopicWithId(String id) {
		TopicPublishBean topic = queryTopicWithId(id);
		if (null != topic) {
			delete(topic);
		}
	}

	/**
	 * 增加本地待发送话题到数据库
	 * 
	 * @param topic
	 */
	public void addTopic(TopicPublishBean topic) {
		// For example, ["x","y"] becomes "x,y"; a null or empty list leaves picStr as it was.
		if (topic.picList != null && topic.picList.size() != 0) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < topic.picList.size(); i++) {
				if (i == 0) {
					b.append(topic.picList.get(i));
				} else {
					b.append(",").append(topic.picList.get(i));
				}
			}
			topic.picStr = b.toString();
		}
		create(topic);
	}

	/**
	 * 更新数据库指定话题
	 * 
	 * @param topic
	 */

	public void updateTopic(TopicPublishBean topic) {
		// Without a stored row of the same topicID nothing is written, so this never inserts.
		TopicPublishBean bean = queryTopicWithId(topic.topicID);
		if (null != bean) {
			TopicPublishBean.copy(topic, bean);
			update(bean);
		}
	}

}
