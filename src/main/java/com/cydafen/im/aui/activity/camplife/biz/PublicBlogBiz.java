/*
 * Reads and writes PublicBlogBean rows through the ORMLite DAO that BaseBiz builds from
 * getTableClass. The picture list travels in two forms: addTopic joins pics into the
 * comma-separated localPic before insert, and queryAllTopic splits localPic back into pics on
 * read. Lookup, update and removal all match a row on both public_id and uid, so a record saved
 * under another uid is never touched. Failed queries are printed and turned into a null result
 * instead of being thrown.
 */
package com.cydafen.im.aui.activity.camplife.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class PublicBlogBiz extends BaseBiz {

	public PublicBlogBiz(Context context) {
		super(context);

	}

	/**
	 * Tells BaseBiz which bean class its DAO maps; the unchecked warning is suppressed at the
	 * method.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends BaseTable> getTableClass() {

		return PublicBlogBean.class;
	}

	/**
	 * 查询指定用户的所有动态
	 * 
	 * @param uid
	 */
	public ArrayList<PublicBlogBean> queryAllTopic(String uid) {
		ArrayList<PublicBlogBean> blogList = null;
		// The DAO is cast through a raw QueryBuilder so the builder can be typed to PublicBlogBean
		// with an Integer id.
		QueryBuilder<PublicBlogBean, Integer> queryBuilder = (QueryBuilder) getDbDao()
				.queryBuilder();
		try {
			queryBuilder.where().eq("uid", uid);
			// Passing false sorts by _id descending, so the most recently inserted row comes
			// first.
			queryBuilder.orderBy("_id", false);
			// Any exception from the query or this cast is caught below and turns the whole result
			// into null, never a partial list.
			blogList = (ArrayList<PublicBlogBean>) queryBuilder.query();
			// 发送状态为0或3的记录改为2
			if (null != blogList) {
				for (PublicBlogBean blog : blogList) {
					// Maps send state 0 or 3 to 2 and leaves every other value as is, so 3 becomes
					// 2 and 1 stays 1; only the returned objects change, since nothing is written
					// back.
					blog.stateSend = blog.stateSend == 0 || blog.stateSend == 3 ? 2
							: blog.stateSend;
					blog.pics = PublicBlogBean.getListWithPicStr(blog.localPic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			blogList = null;
		}

		return blogList;
	}

	/**
	 * 根据id查询动态
	 * 
	 * @param id
	 * @return
	 */
	public PublicBlogBean queryTopicWithId(String id, String uid) {
		PublicBlogBean blog = null;
		QueryBuilder<PublicBlogBean, Integer> queryBuilder = (QueryBuilder) getDbDao()
				.queryBuilder();
		try {
			// Both public_id and uid must match; queryForFirst gives null when no row does.
			queryBuilder.where().eq("public_id", id).and().eq("uid", uid);
			blog = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return blog;
	}

	/**
	 * 根据id进行删除
	 * 
	 * @param id
	 */
	public void removeTopicWithId(String id, String uid) {
		// Deletion needs the stored row, so an unknown id or uid only logs and deletes nothing.
		PublicBlogBean blog = queryTopicWithId(id, uid);
		if (null != blog) {
			delete(blog);
			LogUtil.error("removeTopicWithId", "remove Topic by Id: " + id);
		} else {
			LogUtil.error("removeTopicWithId", "can't find topic");
		}
	}

	/**
	 * 增加本地待发送话题到数据库
	 * 
	 * @param blog
	 */
	public void addTopic(PublicBlogBean blog) {
		// Joins the paths with commas, so ["a","b","c"] becomes "a,b,c"; a null or empty list
		// leaves localPic unchanged.
		if (blog.pics != null && blog.pics.size() != 0) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < blog.pics.size(); i++) {
				if (i == 0) {
					b.append(blog.pics.get(i));
				} else {
					b.append(",").append(blog.pics.get(i));
				}
			}
			blog.localPic = b.toString();
		}
		create(blog);
		LogUtil.error("addTopic", "addTopic to database");
	}

	/**
	 * 更新数据库指定话题
	 * 
	 * @param blog
	 */
	public void updateTopic(PublicBlogBean blog) {
		// Only an existing row with the same public_id and uid is updated; otherwise the call does
		// nothing and inserts no row.
		PublicBlogBean bean = queryTopicWithId(blog.public_id, blog.uid);
		if (null != bean) {
			PublicBlogBean.copy(blog, bean);
			// update is given the loaded row, not the argument.
			update(bean);
		}
	}

}
