/*
 * Sends a uid to the space_controller/my_friend_blog endpoint as a one-part multipart body and
 * reduces the response to a result code. The constructor sets the inherited request fields and
 * builds the entity. parserResult extracts the JSON object from rawRes and stores its rcode in a
 * static field shared by all instances. Nothing else from the response is kept, and getGetResult
 * turns the code into a message.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function：我的好友动态
 * 传入参数：uid
 */
public class SpaceControllerMyFriendBlog extends InterfaceBase {
    public static int INTERFACE_RESULT_FAILED = -1;
    /**
     * Static and -1 until a response is parsed, so it reflects whichever instance parsed last.
     */
    private static Integer rcode = INTERFACE_RESULT_FAILED;
    public static String code0 = "获取成功";
    private static String getResult;
    /**
     * Holds the part name "uid" for the request body, not a user id.
     */
    public static String uid = "uid";
    public SpaceControllerMyFriendBlog(String uid, Handler handler){
        cmdType = 1288;
        hostUrl = "http://zone.example/file.php/space_controller/my_friend_blog";
        HTTP_Method = 3;
        notifyHandler = handler;
        try {
            entity = makeAttachedEntity(uid);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object parserResult() {
        try {
            // Text outside the first '{' and last '}' is dropped; with no '{' the call throws and
            // rcode becomes -1.
            String dataString = rawRes.substring(rawRes.indexOf("{"),rawRes.lastIndexOf("}")+1);
            JSONObject jeson = new JSONObject(dataString);
            String recode = jeson.getString("rcode");
            if (recode!=null){
                // A numeric nonzero code is kept for getGetResult; a non-numeric one throws and is
                // caught below.
                rcode =Integer.valueOf(recode);
                if (rcode==0){
                    if(recode.equals("0")){
                        // Success returns at once with rcode 0; the response's data field is not
                        // read.
                        return null;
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

    private MultipartEntity makeAttachedEntity(String uid) throws UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE, null,
                Charset.forName("UTF-8"));
        // this.uid is the static part name, while the unqualified uid is the parameter carrying
        // the value.
        entity.addPart(this.uid, new StringBody(uid));
        return entity;
    }
    //根据rcode返回结果描述
    public static String getGetResult() {
        // 0 gives code0; other codes, -1 included, are looked up as text keys in RecodeProperties.
        if (rcode == 0) {
            getResult = code0;
        } else {
            getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
        }
        return getResult;
    }
}
