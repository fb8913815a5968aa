/*
 * Posts a new blog entry to space_controller/post_blog as a multipart form and keeps the server's
 * result code and the new entry's id. The constructor sets the inherited request fields and builds
 * the body from title, uid, image URL, content and visibility, plus a location read from shared
 * preferences when the body is built. parserResult pulls the JSON object out of rawRes, sets the
 * static rcode and, on success, the static new_blog_id. getRecode, getnew_blogid and getGetResult
 * then read these shared values.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function：请求发布博客
 * 传入参数：uid，title，data，content，location，visiable
 */
public class SpaceControllerPostBlog extends InterfaceBase {
    public static int INTERFACE_RESULT_FAILED = -1;
    /**
     * Shared across instances; starts at -1 and afterwards holds the code of the last parsed
     * response.
     */
    private static Integer rcode = INTERFACE_RESULT_FAILED;
    public static String code0 = "获取成功";
    private static String getResult;
    /**
     * These static strings are form part names, not values; makeAttachedEntity reads them through
     * this.uid, this.title and the others.
     */
    public static String uid = "uid";
    public static String title = "title";
    public static String data = "data";
    /**
     * Only the success path assigns this, so after a failed response getnew_blogid still returns
     * the earlier id, or null before any success.
     */
    private static String new_blog_id;
    public static String content = "content";
    public static String visiable = "visiable";
    public SpaceControllerPostBlog(String title, String uid, String imgURL,
            String content, String visiable, Handler handler) {
        cmdType = 1284;
        hostUrl = "http://zone.example/file.php/space_controller/post_blog";
        HTTP_Method = 3;
        notifyHandler = handler;
        try {
            entity = makeAttachedEntity(title, uid, imgURL,
                    content, visiable);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object parserResult() {
        try {
            // Drops text outside the first '{' and last '}'; with no '{' the call throws and the
            // generic catch sets rcode to -1.
            String dataString = rawRes.substring(rawRes.indexOf("{"),rawRes.lastIndexOf("}")+1);
            JSONObject jeson = new JSONObject(dataString);
            String recode = jeson.getString("rcode");
            if (recode!=null){
                // A nonzero numeric code is kept for getGetResult; non-numeric text throws
                // NumberFormatException, caught below.
                rcode =Integer.valueOf(recode);
                if (rcode==0){
                    // "00" parses to 0 but is not "0", so rcode is reset to -1 and no id is
                    // stored.
                    if(recode.equals("0")){
                        // The data field of a successful response is taken as the new entry's id.
                        new_blog_id = jeson.getString("data");
                        Log.i("info", "新博客ID："+new_blog_id);
                    }
                    else{
                        rcode = INTERFACE_RESULT_FAILED;
                    }
                }
            }else{
                rcode = INTERFACE_RESULT_FAILED;
            }
        } catch (JSONException e) {
            rcode = INTERFACE_RESULT_FAILED;
            Log.i("register", "还回结果有误——" + rawRes);
            e.printStackTrace();
        }catch (Exception e){
            Log.i("register", "还回结果有误——" + rawRes);
            rcode = INTERFACE_RESULT_FAILED;
            e.printStackTrace();
        }
        return null;
    }

    public static String getnew_blogid(){
        return new_blog_id;
    }
    public static int getRecode(){
        return rcode;
    }

    private MultipartEntity makeAttachedEntity(String title, String uid, String imgURL,
                                               String content, String visiable)
            throws UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE, null,
                Charset.forName("UTF-8"));
        // Title, content and location are given UTF-8 explicitly. The uid, data and visiable parts use
        // StringBody's default charset.
        entity.addPart(this.title, new StringBody(title, Charset.forName("UTF-8")));
        entity.addPart(this.uid, new StringBody(uid));
        // The imgURL argument is sent under the part name "data".
        entity.addPart(this.data, new StringBody(imgURL));
        entity.addPart(this.content, new StringBody(content, Charset.forName("UTF-8")));
        entity.addPart(this.visiable, new StringBody(visiable));
        //加入location
        String address = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.address);
        entity.addPart("location", new StringBody(address, Charset.forName("UTF-8")));

        return entity;
    }

    //根据rcode返回结果描述
    public static String getGetResult() {
        // Code 0 gives code0; any other code, -1 included, is looked up by its text in the
        // RecodeProperties asset.
        if (rcode == 0) {
            getResult = code0;
        } else {
            getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
        }
        return getResult;
    }

}
