/*
 * Keeps a per-user local table of topic posts (BolgData rows) and converts post data between
 * stored rows, beans and JSON extension strings. getTableClass binds the inherited DAO to
 * BolgData, and the query, add, update and remove methods all go through it, keyed on
 * dataBaseUserId, topic_id and contentid. addTopic flattens the picture list into the comma-joined
 * localPic column, and the list queries rebuild pics from that column, so both sides must agree on
 * the format. The static get* helpers cut a JSON object out of an extension string and hand it to
 * CampLifeDataBean parsers, while TranObject builds a new BolgData from a PublicBlogBean.
 */
package com.cydafen.im.aui.activity.campsquare.biz;

import android.content.Context;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean.TagTexts;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList.BolgData;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TipBiz extends BaseBiz {

	public TipBiz(Context con) {
		super(con);
	}

	@Override
	public Class<? extends BaseTable> getTableClass() {
		return RsTipList.BolgData.class;
	}

	/**
	 * 查询所有话题 推文
	 * 
	 * @param uuid
	 * @param topicId
	 * @return 查询失败时为 null
	 */
	public ArrayList<BolgData> queryAllTopic(String uuid, String topicId) {
		QueryBuilder qb = getDbDao().queryBuilder();
		ArrayList<BolgData> listTopic = null;
		try {
			// Both conditions must hold, so rows stored under another user id are never returned.
			qb.where().eq("dataBaseUserId", uuid).and().eq("topic_id", topicId);
			// 降序排序
			qb.orderBy("_id", false);
			listTopic = (ArrayList<BolgData>) qb.query();
			if (listTopic != null) {
				for (BolgData bolgData : listTopic) {
					// 状态 0 和 3 都按 2 处理
					bolgData.stateSend = bolgData.stateSend == 0 ? 2
							: bolgData.stateSend;
					// 0 is mapped to 2 first, then 3 to 2; every other state, such as 1, passes
					// through unchanged, so after the loop no row has state 0 or 3.
					bolgData.stateSend = bolgData.stateSend == 3 ? 2
							: bolgData.stateSend;
					// Rebuilds the in-memory pics list from the comma-joined localPic string that
					// addTopic writes.
					bolgData.pics = RsTipList.BolgData
							.getListWithPicStr(bolgData.localPic);
				}
			}
		} catch (Exception e) {
			// Any exception in the query or the loop is only printed and turns the result into
			// null, so callers must check for null and not just for an empty list.
			e.printStackTrace();
			listTopic = null;
		}

		return listTopic;
	}

	/**
	 * 查询所有话题 推文
	 * 
	 * @param uuid
	 * @param topicId
	 * @return 查询失败时为 null
	 */
	public ArrayList<BolgData> queryAllTopics(String uuid, String topicId) {
		QueryBuilder qb = getDbDao().queryBuilder();
		ArrayList<BolgData> listTopic = null;
		try {
			qb.where().eq("dataBaseUserId", uuid).and().eq("topic_id", topicId);
			// 降序排序
			qb.orderBy("_id", false);
			// Same filter, order and state mapping as queryAllTopic, so both return the same rows
			// for the same arguments.
			listTopic = (ArrayList<BolgData>) qb.query();
			if (listTopic != null) {
				for (BolgData bolgData : listTopic) {
					// 状态 0 和 3 都按 2 处理
					bolgData.stateSend = bolgData.stateSend == 0 ? 2
							: bolgData.stateSend;
					bolgData.stateSend = bolgData.stateSend == 3 ? 2
							: bolgData.stateSend;
					bolgData.pics = RsTipList.BolgData
							.getListWithPicStr(bolgData.localPic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			listTopic = null;
		}

		return listTopic;
	}

	/**
	 * 查询一条话题推文
	 * 
	 * @param toplicId
	 * @param ut_id
	 * @return 未找到时为 null
	 */
	public BolgData queryTopicWithId(String toplicId, String ut_id) {
		QueryBuilder qb = getDbDao().queryBuilder();
		BolgData topic = null;
		try {
			// Matches on the uid held in mPreHelper, not on a passed-in user id, so only rows of
			// the user held there can be found.
			Where<?, ?> where = qb.where().eq("dataBaseUserId",
					mPreHelper.getUid());
			where.and().eq("topic_id", toplicId);
			where.and().eq("contentid", ut_id);
			// Gives the first matching row or null; an SQLException is printed and also leaves
			// null, so a missing row and a failed query look the same to callers.
			topic = (BolgData) qb.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return topic;
	}

	/**
	 * 移除一条本地留言
	 * 
	 * @param toplicId
	 * @param ut_id
	 */
	public void removeTopicWithId(String toplicId, String ut_id) {
		// Deletes at most one row, the first one the lookup finds; nothing happens when none
		// matches.
		BolgData topic = queryTopicWithId(toplicId, ut_id);
		if (topic != null)
			delete(topic);
	}

	/**
	 * 更新话题推文的发送状态
	 * 
	 * @param topic
	 */
	public void updateTopic(BolgData topic) {
		// Only stateSend is copied onto the stored row, so other changed fields of topic are not
		// written; without a stored row for the current user nothing is updated.
		BolgData topicTemp = queryTopicWithId(topic.topic_id, topic.contentid);
		if (topicTemp != null) {
			topicTemp.stateSend = topic.stateSend;
			update(topicTemp);
		}

	}

	/**
	 * 保存一个话题推文
	 * 
	 * @param uuid
	 * @param topic
	 */
	public void addTopic(String uuid, BolgData topic) {
		topic.setUid(uuid);
		topic.uid = uuid;
		// The lookup uses the uid in mPreHelper, not uuid, so an older copy is found only when the
		// two agree.
		BolgData topicTemp = queryTopicWithId(topic.topic_id, topic.contentid);

		// Joins pics with commas, e.g. [a.jpg, b.jpg] becomes "a.jpg,b.jpg"; with a null or empty
		// list localPic keeps whatever value topic already had.
		if (topic.pics != null && topic.pics.size() != 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < topic.pics.size(); i++) {
				if (i == 0)
					builder.append(topic.pics.get(i));
				else
					builder.append(",").append(topic.pics.get(i));
			}
			topic.localPic = builder.toString();
		}

		// A stored row with the same topic and content id is deleted before the new one is
		// created, so saving the same post twice leaves one row.
		if (topicTemp != null) {
			delete(topicTemp);
			create(topic);
		} else {
			create(topic);
		}
		LogUtil.error("addTopic", "addTopic to database");
	}

	/**
	 * Turns obj into a string with FUtils.object2JSON, then extracts picture entries exactly as
	 * getImgs(String) does; a null string gives an empty list.
	 */
	public static List<String> getImgs(Object obj) {
		List<String> dataBeans = new ArrayList<String>();
		String extend = FUtils.object2JSON(obj);

		String json = "";
		if (extend != null) {
			if (extend.contains("{") && extend.contains("}")) {
				// Keeps only the text from the first "{" to the last "}", so anything around the
				// JSON object is dropped.
				json = extend.substring(extend.indexOf("{"), extend.lastIndexOf("}") + 1);
				// Removes the two-character sequence backslash-n first, then every other
				// backslash, e.g. {\"image0\":\"a.jpg\"} becomes {"image0":"a.jpg"}.
				json = json.replace("\\n", "").replace("\\", "");
				LogUtil.debug("dbg", "extend数据不为null getImgs object" + json);
				Map<String, String> photos = CampLifeDataBean
						.parseBlogPhotos(json);
				if (photos != null && photos.size() > 0) {
					int i = 0;
					Set<Entry<String, String>> photos_entrys = photos
							.entrySet();
					// The current key only picks the naming scheme; values are fetched by counter,
					// so {image1:b, image0:a} gives [a, b] whatever order the map iterates, and
					// each entry adds one element.
					for (Entry<String, String> entry : photos_entrys) {
						if (entry.getKey().contains("image")) {
							dataBeans.add(photos.get("image" + i));
						} else {
							dataBeans.add(photos.get("" + i));
						}
						i++;
					}
				}
			}
		}

		return dataBeans;
	}

	/**
	 * Gives an empty list when the string form is null or lacks braces; otherwise returns whatever
	 * CampLifeDataBean.parseTexts yields for the cleaned JSON.
	 */
	public static List<String> getTexts(Object obj) {
		List<String> texts = new ArrayList<String>();

		String extend = FUtils.object2JSON(obj);
		if (extend == null) {
			return texts;
		}

		String json = "";

		if (extend != null) {
			if (extend.contains("{") && extend.contains("}")) {
				json = extend.substring(extend.indexOf("{"), extend.lastIndexOf("}") + 1);

				json = json.replace("\\n", "").replace("\\", "");
				LogUtil.debug("dbg", "extend数据不为null getTexts" + json);
				texts = CampLifeDataBean.parseTexts(json);
			}
		}
		return texts;
	}

	public static List<List<TagTexts>> getTagTexts(Object obj) {
		List<List<TagTexts>> texts = new ArrayList<List<TagTexts>>();

		String extend = FUtils.object2JSON(obj);
		if (extend == null) {
			return texts;
		}
		String json = "";

		if (extend != null) {
			if (extend.contains("{") && extend.contains("}")) {
				json = extend.substring(extend.indexOf("{"), extend.lastIndexOf("}") + 1);

				json = json.replace("\\n", "").replace("\\", "");
				LogUtil.debug("dbg", "extend数据不为null getTagTexts" + json);
				// If parseTagTexts returns null, null is returned and only logged, while a null
				// string or one without braces returns an empty list.
				texts = CampLifeDataBean.parseTagTexts(json);
				if (texts != null)
					LogUtil.debug("dbg", "size=--------------------"
							+ texts.size());
				else {
					LogUtil.debug("dbg", "解析不出来");
				}
			}
		}
		return texts;
	}

	/**
	 * Same extraction as getImgs(Object), but applied to a raw extension string; null or
	 * brace-less input gives an empty list.
	 */
	public static List<String> getImgs(String extend) {
		List<String> dataBeans = new ArrayList<String>();
		String json = "";
		if (extend != null) {
			if (extend.contains("{") && extend.contains("}")) {
				json = extend.substring(extend.indexOf("{"), extend.lastIndexOf("}") + 1);
				json = json.replace("\\n", "").replace("\\", "");
				LogUtil.debug("dbg", "extend数据不为null getImgs" + json);
				Map<String, String> photos = CampLifeDataBean
						.parseBlogPhotos(json);
				if (photos != null && photos.size() > 0) {
					int i = 0;
					Set<Entry<String, String>> photos_entrys = photos
							.entrySet();
					for (Entry<String, String> entry : photos_entrys) {
						if (entry.getKey().contains("image")) {
							dataBeans.add(photos.get("image" + i));
						} else {
							dataBeans.add(photos.get("" + i));
						}
						i++;
					}
				}
			}
		}

		return dataBeans;

	}

	/**
	 * Returns ActionTag from the extension JSON, or "" when extend is null, has no braces, cannot
	 * be parsed into MoreTag, or its ActionTag is null or contains the text "null", e.g. "null" or
	 * "xnullx".
	 */
	public static String getMore(String extend) {
		String more = "";
		if (extend == null) {
			return more;
		}

		if (extend.contains("{") && extend.contains("}")) {

			// Unlike the other helpers, the whole unescaped string is parsed; text outside the
			// braces is not cut away first.
			extend = extend.replace("\\n", "").replace("\\", "");
			MoreTag tag = FUtils.json2Object(extend, MoreTag.class);
			if (tag != null) {
				more = tag.ActionTag;
				if (tag.ActionTag == null || tag.ActionTag.contains("null")) {
					more = "";
				}
			} else {
				more = "";
			}
		}

		return more;

	}

	/**
	 * Target shape for getMore, which reads only its ActionTag field.
	 */
	public class MoreTag {
		public String ActionTag;
	}

	/**
	 * Builds an unsaved BolgData for topic_id: public_id becomes contentid, creTime becomes ctime,
	 * layoutType is fixed at 2, and nickname and school come from preferences rather than the
	 * bean.
	 */
	public RsTipList.BolgData TranObject(String topic_id, PublicBlogBean data) {
		RsTipList.BolgData bolgData = new RsTipList.BolgData();
		bolgData.topic_id = topic_id;
		bolgData.contentid = data.public_id;
		bolgData.content = data.content;
		bolgData.ctime = data.creTime;
		bolgData.location = data.location;
		bolgData.u_avtar = data.u_avar;
		bolgData.more = data.more;
		bolgData.layoutType = 2;
		bolgData.u_nickname = mPreHelper.getNickName();
		bolgData.u_school = mPreHelper.getString(Constant.User.SCHOOL, "");
		bolgData.pics = new ArrayList<String>();
		bolgData.stateSend = data.stateSend;
		if (data.pics != null && data.pics.size() > 0) {
			LogUtil.debug("dbg", "有来这里1====有图");
			for (String picpath : data.pics) {
				bolgData.pics.add(ImageDownloader.Scheme.FILE.wrap(picpath));
			}
		}
		return bolgData;
	}

}
