/*
 * Converts Chinese text to lowercase toneless pinyin, to the first letter of each character's
 * pinyin, or to the hex of the string's bytes. In the first two, characters without a reading pass
 * through unchanged.
 */
package com.elbelix.Aa.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class Hanyu2Pinyin {

	public static String getPinyin(String src){  
	    if (src == null) {  
	        return null;  
	    }  
	    StringBuilder builder = new StringBuilder();  
	    try {
	        char[] chars = src.toCharArray();  
	        String[] pinyins = new String[chars.length];  
	        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat(); 
	        format.setCaseType(HanyuPinyinCaseType.LOWERCASE); 
	        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  
	        format.setVCharType(HanyuPinyinVCharType.WITH_V);  
	        for (int i = 0; i < chars.length; i++) {  
	            // Only U+4E00 to U+9FA5 are converted, using the first reading with ü written as
	            // v; "中a1" gives "zhonga1".
	            if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) 
	            {  
	                // 如果是中文字符  
	                pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);  
	                builder.append(pinyins[0]);  
	            } else {  
	                // 如果是其他字符,如数字字母等  
	                builder.append(Character.toString(chars[i]));  
	            }  
	        }  
	    } catch (Exception e) {  
	        // After any failure the pinyin built so far is returned.
	        e.printStackTrace();  
	    }  
	    return builder.toString();  
	}  

	public static String getPinyinHeadChar(String str)
	{  
	    if (str == null)
	    	return null; 
	    String headChars = "";  
	    String[] pinyins;
	    for (int i=0;i<str.length();i++)
	    {  
	         // Uses the library's default format, since only the first letter is kept; "张三A" gives
	         // "zsA".
	         pinyins = PinyinHelper.toHanyuPinyinStringArray(str.charAt(i));
	         if (pinyins != null)
	         {
	        	 headChars+=pinyins[0].charAt(0);
	         }
	         else
	        	 headChars += str.charAt(i);
	    }
	    return headChars;   
	}

	public static String getCnASCII(String cnStr)
	{  
	    if (cnStr == null)
	    	return null;
	    StringBuffer strBuf    = new StringBuffer();  
	    // getBytes uses the platform default charset, and toHexString drops leading zeros. Byte
	    // 0x41 gives "41" but 0x05 gives "5".
	    byte[]       bGBK      = cnStr.getBytes();  
	  
	    for (int i = 0; i < bGBK.length; i++)
	    {  
	        strBuf.append(Integer.toHexString(bGBK[i]&0xff));  
	    }  
	    return strBuf.toString();  
	}  

}
