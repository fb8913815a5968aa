/*
 * Requests one page of a user's posts from the space_controller/my_blog endpoint and keeps the
 * parsed list and result code in static fields. The constructor records uid, visitor and page
 * number, sets the inherited request fields and builds a multipart body, while buildParams turns
 * the same values into a query string. Once rawRes holds the response, parserResult saves its JSON
 * body to shared preferences, sets rcode and fills datas, which the static getters getRcode,
 * getBeans and getGetResult read. getLocalSpaceControllerMyBlog rebuilds a list from that saved
 * copy without sending a request.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function：我的动态
 * 传入参数：uid，visitor，next
 * 查询哪一页：1,2,3...
 */
public class SpaceControllerMyBlog extends InterfaceBase {
    /**
     * The request fields are static, so each new instance overwrites them; buildParams reads the
     * copies kept on its own instance.
     */
    public static String uid;
    public static String visitor;
    public static String next;
    /**
     * Per-instance copies of the request values, which keep their values when a later instance
     * overwrites the static fields.
     */
    private String reqUid, reqVisitor, reqNext;
    public static int INTERFACE_RESULT_FAILED = -1;
    /**
     * Starts at -1 and is shared by every instance, so getRcode and getGetResult report the most
     * recently parsed response, or -1 before any.
     */
    private static Integer rcode = INTERFACE_RESULT_FAILED;
    private static ArrayList<MyBlogContentClistBean> beans;
    /**
     * parserResult replaces this with a new empty list before parsing, so after a failed parse
     * getBeans returns an empty list rather than the earlier items.
     */
    private static ArrayList<MyBlogContentClistBean> datas;
    public static String code0 = "获取成功";
    private String data;
    private static String getResult;
    public SpaceControllerMyBlog(String uid, String visitor, String next, Handler handler){
        SpaceControllerMyBlog.uid = uid;
        SpaceControllerMyBlog.visitor = visitor;
        SpaceControllerMyBlog.next = next;
        this.reqUid = uid;
        this.reqVisitor = visitor;
        this.reqNext = next;
        // Inherited fields that describe this request; each of these classes sets its own command
        // type, URL, method value and handler.
        cmdType = 1287;
        hostUrl = "http://zone.example/file.php/space_controller/my_blog";
        HTTP_Method = 1;
        notifyHandler = handler;
        try {
            // On UnsupportedEncodingException the stack trace is printed and entity keeps whatever
            // value it already had.
            entity = makeAttachedEntity(uid,visitor ,next);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void buildParams() {
        // Builds the query from this instance's fields. For example, uid 5, visitor 7 and next 2
        // give "?uid=5&visitor=7&next=2".
        StringBuilder sb = new StringBuilder();
        sb.append("?uid=");
        sb.append(reqUid);
        sb.append("&visitor=");
        sb.append(reqVisitor);
        sb.append("&next=");
        sb.append(reqNext);
        String param = sb.toString();
        rawReq = param;
    }

    @Override
    public Object parserResult() {
        datas = new ArrayList<MyBlogContentClistBean>();
        try {
            // Keeps the text from the first '{' to the last '}', dropping anything around the JSON
            // object; with no '{' the call throws and the generic catch sets rcode to -1.
            String dataString = rawRes.substring(rawRes.indexOf("{"),rawRes.lastIndexOf("}")+1);
            // The body is saved before rcode is checked, so a response with a nonzero code still
            // replaces the cached copy that getLocalSpaceControllerMyBlog reads.
            UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.localSpaceControllerMyBlog, dataString);
            JSONObject jeson = new JSONObject(dataString);
            // getString throws JSONException when the key is absent, which lands in the catch
            // below with rcode -1.
            String recode = jeson.getString("rcode");
            if (recode!=null){
                // A nonzero code such as "3" is kept as 3 so getGetResult can look up its text;
                // text that is not a number throws NumberFormatException, caught below.
                rcode =Integer.valueOf(recode);
                if (rcode==0){
                    // Text that parses to 0 but is not exactly "0", such as "00", gives rcode 0
                    // and then is reset to -1 here.
                    if(recode.equals("0")){
                        data = jeson.getString("data");
                        if(data!=null){
                            // fastjson maps each element of the data array to a
                            // MyBlogContentClistBean by matching field names.
                            datas = (ArrayList<MyBlogContentClistBean>) JSONArray.parseArray(data, MyBlogContentClistBean.class);

                        }
                    }else{
                        rcode = INTERFACE_RESULT_FAILED;
                    }
                }
            }else{
                rcode = INTERFACE_RESULT_FAILED;
            }

        } catch (JSONException e) {
            rcode = INTERFACE_RESULT_FAILED;
            e.printStackTrace();
        } catch(Exception e){
            rcode = INTERFACE_RESULT_FAILED;
            Log.i("register", "还回结果有误——" + rawRes);
            e.printStackTrace();
        }
        // Callers read the outcome from the static fields, not from this return value.
        return null;
    }

    /**
     * Static, so it returns the list from whichever instance parsed last.
     */
    public static ArrayList<MyBlogContentClistBean> getBeans() {
        return datas;
    }

    /**
     * Replaces the shared static list, changing what getBeans returns for every instance.
     */
    public void setBeans(ArrayList<MyBlogContentClistBean> beans) {
        datas = beans;
    }
    public static int getRcode(){
        return rcode;
    }
    /**
     * Each value becomes a text part whose part name is read from the static field of the same
     * name, which the constructor has just set to that same value.
     */
    private MultipartEntity makeAttachedEntity(String uid,String visitor, String next) throws UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE, null,
                Charset.forName("UTF-8"));
        entity.addPart(SpaceControllerMyBlog.uid, new StringBody(uid));
        entity.addPart(SpaceControllerMyBlog.visitor, new StringBody(visitor));
        entity.addPart(SpaceControllerMyBlog.next, new StringBody(next));
        return entity;
    }
    //根据rcode返回结果描述
    public static String getGetResult() {
        // Code 0 maps to code0; any other code, -1 included, is looked up by its decimal text in
        // the RecodeProperties asset, so rcode 3 looks up key "3".
        if (rcode == 0) {
            getResult = code0;
        } else {
            getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
        }
        return getResult;
    }

    //获取本地存储的blog
    public static ArrayList<MyBlogContentClistBean> getLocalSpaceControllerMyBlog(){
        // This local list shadows the static datas field, so the method never changes what
        // getBeans returns.
        ArrayList<MyBlogContentClistBean> datas = new ArrayList<>();
        try {
            String dataString = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.localSpaceControllerMyBlog);
            JSONObject jeson = new JSONObject(dataString);
            String recode = jeson.getString("rcode");
            String data;
            // Only a cached response whose rcode is exactly "0" yields beans; any other code falls
            // through and returns the empty list.
            if(recode!=null&&recode.equals("0")){
                data = jeson.getString("data");
                if(data!=null){
                    // Reads data again, this time as an array; if it is not an array this throws
                    // and the method returns null.
                    org.json.JSONArray jArray = jeson.getJSONArray("data");
                    for(int i=0;i<jArray.length();i++){
                        JSONObject jObject = jArray.getJSONObject(i);
                        MyBlogContentClistBean bean = new MyBlogContentClistBean();
                        // Every key below must exist in each element, because getString throws on
                        // a missing one and the method then returns null instead of a partial
                        // list.
                        bean.setS_flag(jObject.getString("s_flag"));
                        bean.setSource_id(jObject.getString("source_id"));
                        bean.setUid(jObject.getString("uid"));
                        bean.setContentid(jObject.getString("contentid"));
                        bean.setU_avtar(jObject.getString("u_avtar"));
                        bean.setU_nickname(jObject.getString("u_nickname"));
                        bean.setCtitle(jObject.getString("ctitle"));
                        bean.setCtime(jObject.getString("ctime"));
                        bean.setLocation(jObject.getString("location"));
                        bean.setContent(jObject.getString("content"));
                        bean.setComment_num(jObject.getString("comment_num"));
                        bean.setPoint_num(jObject.getString("point_num"));
                        bean.setPoint_flag(jObject.getString("point_flag"));
                        bean.setCollect_flag(jObject.getString("collect_flag"));
                        bean.setContent_label(jObject.getString("content_label"));
                        bean.setCtype(jObject.getString("ctype"));
                        bean.setExtend(jObject.getString("extend"));

                        datas.add(bean);
                    }
                    return datas;
                }
            }
        }catch (Exception e){
            // Null marks a cache that could not be read or parsed, which differs from the empty
            // list returned for a nonzero code.
            datas = null;
        }
        return datas;
    }
}
