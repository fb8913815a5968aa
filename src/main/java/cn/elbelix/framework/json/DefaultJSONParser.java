/*
 * Turns a JSON response into an instance of mClazz with Gson. When the params ask for it, the
 * parsed result is also saved as a CacheBean row keyed by the params' MD5 and cache type. The
 * overriding parseInputStream does not use the byte-buffer path and never calls parse. It parses
 * the first line, upserts the cache row through the params' DAO, and on a syntax mismatch reparses
 * the same line as BaseResult. Both parse routes end by creating an empty instance whenever
 * mResult is still null.
 */
package cn.elbelix.framework.json;

import cn.elbelix.framework.dao.DatabaseDao;
import cn.elbelix.framework.pojos.BaseResult;
import cn.elbelix.framework.pojos.CacheBean;
import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.util.FUtils;
import cn.elbelix.framework.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * An class to implements the response json parsing automatically by the given
 * mResult class type. This parser uses google's gson library to take the json
 * data and try to parse it.
 *
 */
public class DefaultJSONParser extends ByteParserParser {

    @Override
    protected void parseInputStream(final InputStream in, IParams params)
            throws JSONParseException {
        if (in == null) {
            Log.w(TAG, "the inputStream is null.");
            return;
        }


        Gson gson = null;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
        String inline = null;
        try {
            // Only the first line is read, so a response spread over several lines is cut at the
            // first line break.
            inline = bufferedReader.readLine();
            Log.d(TAG, "服务器返回数据:" + inline);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The line is turned back into a stream so the same text can be read a second time by the
        // BaseResult retry below.
        InputStream inlineStream = new ByteArrayInputStream(inline.getBytes());
        try {
            Reader reader = new InputStreamReader(inlineStream);


            gson = new Gson();
            final Class<? extends IResult> clazz = mClazz;
            mResult = gson.fromJson(reader, clazz);


            // The cache row is written only after a successful parse. A null params throws here
            // and falls into the general catch after mResult is already set.
            if (params.isCacheNewest()) {
                int type = params.getCacheType();
                String action = FUtils.getParamsMD5(params);
                DatabaseDao dao = params.getCacheDatabaseDao();
                CacheBean cb = new CacheBean();
                cb.action = action;
                cb.className = clazz.getName();
                cb.data = gson.toJson(mResult);
                cb.type = type;
                QueryBuilder<CacheBean, Integer> queryBuilder = dao.getQueryBuilder(CacheBean.class);
                queryBuilder.distinct().where().eq("md5", action).and().eq("type", type);
                List<CacheBean> cbList = queryBuilder.query();
                // No matching row means an insert. Otherwise the first match supplies the id, so
                // update overwrites that row instead of adding another with the same md5 and type.
                if (cbList.isEmpty()) {
                    int result = dao.create(cb);
                    Log.i(TAG, "insert value: " + cb + ", \nresult: " + result);
                } else {
                    cb.id = cbList.get(0).id;
                    int result = dao.update(cb);
                    Log.i(TAG, "update value: " + cb + ", result: " + result);
                }
            }
        } catch (final JsonSyntaxException e) {
            e.printStackTrace();
            // retry as a plain BaseResult to read the error code and message
            InputStream retryStream = new ByteArrayInputStream(inline.getBytes());
            Reader reader = new InputStreamReader(retryStream);

            // mResult then holds a BaseResult rather than an mClazz instance, so callers must
            // check its type before casting.
            mResult = gson.fromJson(reader, BaseResult.class);
            Log.d(TAG, "解析出错：" + ((BaseResult) mResult).rcode + "--" + ((BaseResult) mResult).msg);
        } catch (Exception e) {
            final String msg = e.getMessage();
            // The exception message is used as the log tag here.
            Log.w(msg, e);
        } finally {
            // give a empty mResult object to let mResult not null.
            if (null == mResult) {
                try {
                    // newInstance needs an accessible no-argument constructor. If that fails,
                    // mResult stays null.
                    mResult = mClazz.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final void parse(byte[] data) {

        // The bytes are decoded with the platform default charset.
        final String json = new String(data);
        Log.d(TAG, "json from server: " + json);
        try {
            Gson gson = new Gson();
            mResult = gson.fromJson(json, mClazz);
        } catch (Exception e) {
            final String msg = e.getMessage();
            Log.w(msg, e);
        } finally {
            // give a empty mResult object to let mResult not null.
            if (null == mResult) {
                try {
                    mResult = mClazz.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
