/*
 * Static helpers for the chat app's text handling. They cover blank checks, stream reading and
 * truncation, and mapping sex between the display labels and the codes "0", "1" and "2". They also
 * check passwords, numbers and phone numbers, add and remove the "/FdAndroid" JID suffix, join
 * string lists and split JSON arrays, and hash passwords and device identifiers through MD5Util.
 * The static methods keep no state. The constructor only stores a Context and builds a
 * PreferencesUtil, and no method here reads either of them.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cydafen.im.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class StringUtil {

	private final static String STRING_SCRECT = "保密";
	private final static String STRING_BOY = "男";
	private final static String STRING_GIRL = "女";

	private final static String SEX_SCRECT = "0";
	private final static String SEX_BOY = "1";
	private final static String SEX_GIRL = "2";

	/**
	 * 验证字符串是不是为null或空字符串
	 * 
	 * @param checkStr
	 * @return true 空字符串 false 非空字符串
	 */
	public static boolean isNullOrEmpty(String checkStr) {
		// Because of the trim, whitespace-only text counts as empty: "   " returns true.
		if (checkStr == null || checkStr.trim().length() < 1) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Besides null, empty and whitespace-only text, this also treats the literal word "null"
		// in any letter case as empty, so "NULL" returns true.
		return (TextUtils.isEmpty(str) || str.trim().length() == 0 || "null"
				.equalsIgnoreCase(str));
	}

	/**
	 * Reads the stream as UTF-8 line by line and appends "\n" after every line, so "\r\n" endings
	 * become "\n" and any non-empty result ends with a newline. A null stream gives "".
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
        String res = "";
        
        if (is != null) {
        	StringBuffer sb1 = new StringBuffer();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line      = null;
                
                while ((line = bufferedReader.readLine()) != null) {
                    sb1.append(line).append("\n");                   
                }
            } finally {
                // The caller's stream is closed here even when a read throws, so it must not be
                // used afterwards.
                is.close();
            }
            
            res = sb1.toString();  
        }
        
        return res;
    }
	
	/**
	 * Longer text keeps its first 15 characters plus "...", so 20 characters become an
	 * 18-character result. Null or empty content returns elseContent unchanged.
	 */
	public static String cutoutContent(String content, String elseContent) {
		if (content != null && !TextUtils.isEmpty(content)) {
			if (content.length() > 15)
				return content.subSequence(0, 15) + "...";
			else
				return content;
		} else {
			return elseContent;
		}
	}

	/**
	 * Text of exactly 10 characters passes through unchanged. Any other non-empty length loses its
	 * last 3 characters, so "12:34:56" becomes "12:34". A non-empty value shorter than 3
	 * characters makes substring throw.
	 */
	public static String getSendTime(String sendTime) {
		String st = "";
		if (TextUtils.isEmpty(sendTime)) {
			st = "";
		}else if (sendTime.length() != 10) {
			st = sendTime.substring(0, sendTime.length() - 3);
		} else {
			st = sendTime;
		}
		return st;
	}

	/**
	 * Only the constructor sets these two fields.
	 */
	private Context context;
	private PreferencesUtil helper;

	public StringUtil(Context context) {
		this.context = context;

		helper = new PreferencesUtil(context);
	}

	/**
	 * 验证密码输入格式
	 * 
	 * @param password
	 * @return
	 */
	public static boolean checkPassword(String password) {
		/* 验证大写字母，小写字母，数字，标点符号，用正则表达式实现 */
		Pattern p1 = Pattern.compile(".*?[^a-zA-Z\\d]+.*?");
		Pattern p2 = Pattern.compile(".*?[a-z]+.*?");
		Pattern p3 = Pattern.compile(".*?[A-Z]+.*?");
		Pattern p4 = Pattern.compile(".*?[\\d]+.*?");
		// One matcher is reused with four patterns. The leading and trailing ".*?" make each
		// find() a plain "contains" test, so the password needs at least one character that is
		// neither a letter nor a digit, one lowercase letter, one uppercase letter and one digit,
		// in any order. "aB3!" passes, while "aB3c" fails at the first check.
		Matcher m = p1.matcher(password);
		if (!m.find()) { // 没有符号
			return false;
		}
		// reset() moves the search back to the start, so each pattern scans the whole password
		// rather than continuing after the previous match.
		m.reset().usePattern(p2);
		if (!m.find()) { // 没有小写字母
			return false;
		}
		m.reset().usePattern(p3);
		if (!m.find()) { // 没有大写字母
			return false;
		}
		m.reset().usePattern(p4);
		if (!m.find()) { // 没有数字
			return false;
		}
		return true;
	}

	/**
	 * A fixed suffix is appended before hashing, so the same password always gives the same hash.
	 * Null or empty input returns "" without hashing.
	 */
	public static String encryData(String pwd) {
		if (TextUtils.isEmpty(pwd))
			return "";
		pwd += "SALT_PLACEHOLDER";
		return MD5Util.getMD5(pwd);
	}

	/**
	 * Needs at least 11 characters and splits them 3-4-4: "13812345678" becomes "138-1234-5678".
	 * Characters past the eleventh are dropped.
	 */
	public static String cutPhoneNumber(String str) {
		String num1 = str.substring(0, 3);
		String num2 = str.substring(3, 7);
		String num3 = str.substring(7, 11);
		return num1 + "-" + num2 + "-" + num3;
	}

	/**
	 * Turns a display label (STRING_BOY, STRING_GIRL, STRING_SCRECT) into its code ("1", "2",
	 * "0"). Any other text is returned unchanged, and null throws at equals. getSex below does the
	 * reverse mapping.
	 */
	public static String setSex(String sex) {
		if (sex.equals(STRING_BOY)) {
			sex = SEX_BOY;
		} else if (sex.equals(STRING_GIRL)) {
			sex = SEX_GIRL;
		} else if (sex.equals(STRING_SCRECT)) {
			sex = SEX_SCRECT;
		}
		return sex;
	}

	public static String getSex(String sex) {
		if (sex.equals(SEX_BOY)) {
			sex = STRING_BOY;
		} else if (sex.equals(SEX_GIRL)) {
			sex = STRING_GIRL;
		} else if (sex.equals(SEX_SCRECT)) {
			sex = STRING_SCRECT;
		}
		return sex;
	}

	/**
	 * Cuts the text at the last '.', so "a/b.jpg" becomes "a/b". Text with no dot makes
	 * lastIndexOf return -1, and substring then throws.
	 */
	public static String getPhoto(String str) {
		int point = str.lastIndexOf(".");
		String photo = str.substring(0, point);
		return photo;
	}

	/**
	 * Returns only the last path segment: "/sdcard/x.jpg" gives "x.jpg".
	 */
	public static String getFileName(String str) {
		File file = new File(str);
		return file.getName();
	}

	/**
	 * 验证字符串是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNum(String str) {
		// 判断是否为数字型数据
		String patternStr = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$";
		// Accepts an optional sign followed by digits with an optional fraction, or by a fraction
		// alone. "-1.5" and ".5" match, while "1." and "1e3" do not.
		return str.matches(patternStr);
	}

	/**
	 * Reads versionName for this app's own package. If the package lookup fails, it returns the
	 * version_unknown string resource; getVersionCode returns -1 in the same case.
	 */
	public static String getVersion(Context context) {
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return manager.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return context.getString(R.string.version_unknown);
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return manager.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Keeps the part before the first "@", so "alice@host/res" gives "alice". A blank value or the
	 * word "null" gives null, and text without "@" is returned as is.
	 */
	public static String getUserNameByJid(String userId) {

		if (isEmpty(userId)) {

			return null;
		} else if (userId.contains("@")) {

			String[] arrays = userId.split("@");
			userId = arrays[0];
		}

		return userId;
	}

	/**
	 * Null returns true. Spaces only set hasSpace. The first character that is not a space must be
	 * '\r', or the result is false. A '\r' directly followed by '\n' returns true. If neither case
	 * ends the loop, the result is whether any space was seen. So "  " and "\r\n" give true, while
	 * "", "\r" and "a" give false.
	 */
	public static boolean checkNull(String str) {
		if (str == null)
			return true;

		char cr = '\r';
		char lf = '\n';
		boolean hasSpace = false;

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ' ') {
				hasSpace = true;
				continue;
			}
			if (str.charAt(i) != cr)
				return false;

			if (i + 1 < str.length() && str.charAt(i + 1) == lf)
				return true;
		}

		return hasSpace;
	}

	/**
	 * 判断是否是电话号码
	 */
	public static boolean isPhone(String account) {
		// matches() requires the whole string to fit the pattern, so surrounding spaces or a
		// leading plus sign fail. A null account throws.
		String regexMobile = "^[1][3-8]\\d{9}$"; // 1开头，第二位为3-8，共11位
		Pattern moblie = Pattern.compile(regexMobile);
		Matcher matcherMoblie = moblie.matcher(account);
		return matcherMoblie.matches();
	}

	/**
	 * 格式化成秒数
	 * 
	 * @return
	 */
	public static String formatSecound(int secound) {
		// Appends a double-quote mark as the seconds sign: 5 becomes 5".
		return secound + "\"";
	}
	
	/**
	 * 增加androidXmpp服务器标识
	 * @param jid
	 * @return
	 */
	public static String addXmppServiceTag(String jid){
		// The suffix is added only when "/FdAndroid" appears nowhere in the JID, so calling this
		// again does not stack it.
		String to = jid;
		if(!jid.contains("/FdAndroid")){
			to = jid + "/FdAndroid";
		}
		return to;
	}
	/**
	 * 移除androidXmpp服务器标识
	 * @param jid
	 * @return
	 */
	public static String removeXmppServiceTag(String jid){
		// Cuts at the first "/FdAndroid" and drops everything after it: "a@h/FdAndroid" becomes
		// "a@h".
		String from = jid;
		if(jid.contains("/FdAndroid")){
			from = jid.substring(0,jid.indexOf("/FdAndroid") );
		}
		return from;
	}
	
	//将字符数组转为字符串
	public static String getStringByStringArray(String[] a){
		// Joins the elements with commas, so {"a","b"} gives "a,b", and a null element becomes the
		// text "null". A null or empty array gives "".
		String s="";
		
		 if(a==null)
			 return s;
		 
		 if(a.length<=0) 
			 return s;

		 s="";
		 for(String temp : a){
		   s = s + temp + ",";
		 }
		 
		 // Strips only the comma that was appended after the last element. The ArrayList overload
		 // below joins in the same way.
		 s = s.substring(0,s.lastIndexOf(",")); 
		 return s;
	}
	
	//将字符集合转为字符串
		public static String getStringByStringArray(ArrayList<String> a){
			String s="";
			
			 if(a==null)
				 return s;
			 
			 if(a.size()<=0) 
				 return s;

			 s="";
			 for(String temp : a){
			   s = s + temp + ",";
			 }
			 
			 s = s.substring(0,s.lastIndexOf(",")); 
			 return s;
		}
	
	//参数b64file替换
	public static String setFileToJson(String srcJson,String fileB64String){
		
		// Only the first "b64file" is replaced. replaceFirst reads '$' and '\' in the replacement
		// text as group references and escapes.
		if(srcJson.contains("b64file")){
			
			  LogUtil.debug("devlog", "包含文件");
			  
			  srcJson = srcJson.replaceFirst("b64file", fileB64String);
		}
	
		return srcJson;
	}
	
	//格式化json字符串
	public static String formatUserInfoList(String strs){
		
		// Puts a space after every parsed item, so ["a","b"] gives "a b " with a trailing space.
		// Unparseable or empty input gives "".
		ArrayList<String> a = parseJsonStr(strs);
		String s="";
		if(a == null)return s;
		for(String temp : a){
			   s = s + temp + " ";
		}
		
		return s;
	}
	
	  /** 
     * 解析Json数组，转换为字符串集合，解析失败返回null
     * @param json 
     * @return 
     */  
    public static  ArrayList<String> parseJsonStr(String json){  
        // Null or "" input gives null, invalid JSON gives null after printing the stack trace, and
        // "[]" gives an empty list.
        ArrayList<String> list = null;  
        if(json != null && !"".equals(json)){  
            try{  
                JSONArray jsonArray =  new JSONArray(json);                 
                  list = new ArrayList<String>();  
                for(int i = 0;i<jsonArray.length();i++){
                	list.add(jsonArray.getString(i));  
                }
                  
            }catch (JSONException e) {  
                e.printStackTrace();  
                list = null;
            }  
        }  
        return list;  
    }  
    
    
    //ArrayList转String[]
    public static String[] ArrayList2StringArray(List<String> list) {

    	// A null list gives null, an empty list gives a zero-length array, and elements are copied
    	// in iteration order.
    	String[] myStringArray2 = null;
    	
    	if(list == null)  return myStringArray2;
    	 
    	myStringArray2 = new String[list.size()];
    
		if (list != null && list.size() > 0) {
			int count = 0;
			for (String stringTemp : list) {
				myStringArray2[count] = stringTemp;
				count++;
			}

		}
		
		return myStringArray2;
	}
    
    
    /**
     * 获取imei、ANDROID_ID和硬件序列号拼接后的MD5
     */
    public static String getDeviceIdMD5(Context c){
    	
        TelephonyManager TelephonyMgr = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId(); 
        String ANDROID_ID = Settings.System.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        String SerialNumber = Build.SERIAL;//硬件序列号
        // The three values are joined with no separator before hashing, and any null part enters
        // the text as "null".
        String md5 = szImei+ANDROID_ID+SerialNumber;
    	
		return MD5Util.getMD5(md5);
    }
    
}
