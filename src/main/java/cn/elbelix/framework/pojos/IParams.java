package cn.elbelix.framework.pojos;

import cn.elbelix.framework.dao.DatabaseDao;
import cn.elbelix.framework.json.IParser;

/**
 * One request: its action (url part after the host), how it is sent (doType: 0 form post with the
 * fields also in the query, 1 get, 2 upload, 3 download, 4 form post, 5 multipart post), its parser
 * and result class, and how its answer is cached. The request fields are the params object's own
 * fields (see FUtils.object2Map).
 */
public interface IParams {
	String getAction();

	Class<? extends IResult> getResultClass();

	IParser getParser();

	int getDoType();

	boolean isAbsoluteUrl();

	Object getTag();

	void setTag(Object tag);

	String getFileName();

	boolean isFile();

	byte[] getBlocks();

	boolean isCacheNewest();

	int getCacheType();

	DatabaseDao getCacheDatabaseDao();

	Object getCommonParams();

	String getId();

	String getVersion();
}
