/*
 * Stateless static helpers for the chat screen. Message content type codes, together with
 * direction, are turned into list layout ids, notification text and a known-type test; scene codes
 * -1 to 2 into a title and a theme style; quiz option fields into comma-joined strings. Other
 * helpers reverse message order, check whether the last message is a whisper, compare a stored
 * per-conversation time with 30 minutes and pick a random scene question.
 */
package com.cydafen.im.aui.activity.chat.utils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.SayAnswer;
import com.cydafen.im.aui.activity.chat.model.SceneAnswer;
import com.cydafen.im.aui.activity.chat.results.RsGetSayAnswer;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatUtils {

	/**
	 * 获得item类型，未知类型返回-1
	 */
	public static int getLayoutType(int direction ,int contentType) {
		// Types with two layouts take the first for direction 0 and the second for any other
		// direction, so type 12 with direction 1 gives 9; types 10 and 19 ignore direction, and
		// unlisted types such as 4 or 8 stay -1.
		int layoutType = -1;
		switch (contentType) {
		case 0:
			if (direction == 0) {
				layoutType = 0;
			} else {
				layoutType = 1;
			}
			break;
		case 1:
			if (direction == 0) {
				layoutType = 2;
			} else {
				layoutType = 3;
			}
			break;
		case 2:
			if (direction == 0) {
				layoutType = 4;
			} else {
				layoutType = 5;
			}
			break;
		case 3:
			if (direction == 0) {
				layoutType = 24;
			} else {
				layoutType = 25;
			}
			break;
		case 5:
			if (direction == 0) {
				layoutType = 17;
			} else {
				layoutType = 18;
			}
			break;
		case 6:
			if (direction == 0) {
				layoutType = 6;
			} else {
				layoutType = 7;
			}
			break;
		case 7:
			if (direction == 0) {
				layoutType = 21;
			} else {
				layoutType = 22;
			}
			break;
		case 10:
			layoutType = 23;
			break;
		case 11:
			if (direction == 0) {
				layoutType = 14;
			} else {
				layoutType = 15;
			}
			break;
		case 12:
			if (direction == 0) {
				layoutType = 8;
			} else {
				layoutType = 9;
			}
			break;
		case 13:
			if (direction == 0) {
				layoutType = 10;
			} else {
				layoutType = 11;
			}
			break;
		case 14:
			if (direction == 0) {
				layoutType = 12;
			} else {
				layoutType = 13;
			}
			break;
		case 19:
			layoutType = 16;
			break;
		case 20:
			if (direction == 0) {
				layoutType = 19;
			} else {
				layoutType = 20;
			}
			break;
		}
		return layoutType;
	}

	/**
	 * 获取节点消息
	 * */
	public static String getNotifiContent(ChatMessage message) {
		String content;
		// Covers the same codes noReceive treats as known; type 19 has a layout but falls to the
		// unknown text here, and type 0 returns content unchanged.
		switch (message.messageContentType) {
		case 0:
			content = message.content;
			break;
		case 1:
			content = "收到一条[图片]消息";
			break;
		case 2:
			content = "收到一条[语音]消息";
			break;
		case 3:
			content = "收到一条视频消息";
			break;
		case 5:
			content = "收到一条[导航]";
			break;
		case 6:
			content = "收到一条[动态表情]";
			break;
		case 7:
			// Only direction 1 gets the sent wording; 0 and any other value read as received.
			if (message.direction == 1) {
				content = "发送一条好友请求";
			} else {
				content = "收到一条好友请求";
			}
			break;
		case 10:
			content = "收到一条小秘书消息";
			break;
		case 11:
			content = "收到一条[悄悄话]";
			break;
		case 12:
			content = "收到一条[穿越]";
			break;
		case 13:
			content = "收到一条[一起玩猜拳]";
			break;
		case 14:
			content = "收到一条[猜拳]";
			break;
		case 20:
			content = "收到一条[帖子]";
			break;
		default:
			content = "收到一条未知消息";
			break;
		}
		return content;
	}
	public static String getContentByScene(int type) {
		// Codes -1 to 2 follow SceneAnswer.type, with -1 the plain scene; any other code returns
		// null.
		String content=null;
		switch (type) {
		case -1://普通
			content="夕阳西下";
			break;
		case 0://咖啡厅
			content="咖啡厅";
			break;
		case 1://沙滩
			content="沙滩";
			break;
		case 2://加勒比海盗
			content="加勒比海盗";
			break;
		}
		return content;
	}
	public static int getContentBySceneType(int type) {
		// Unknown scene codes return -1 instead of a style resource, so check before applying it.
		int themId=-1;
		switch (type) {
		case -1://普通
			themId=R.style.NormalTheme;
			break;
		case 0://咖啡厅
			themId=R.style.FoodTheme;
			break;
		case 1://沙滩
			themId=R.style.SeaTheme;
			break;
		case 2://加勒比海盗
			themId=R.style.PirateTheme;
			break;
		}
		return themId;
	}
	/**
	 * 聊天消息升序排列
	 */
	public static List<ChatMessage> sort(List<ChatMessage> chats) {
		// Nothing is compared: the input is copied in reverse into a new list, so [c, b, a]
		// becomes [a, b, c], ascending only if the input was newest first. Null gives an empty
		// list.
		List<ChatMessage> lists = new ArrayList<ChatMessage>();
		if (chats != null) {
			ChatMessage m;
			for (int i = chats.size() - 1; i >= 0; i--) {
				m = chats.get(i);
				lists.add(m);
			}
		}
		return lists;
	}
	
	/**
	 * 猜拳资源获取
	*/
	public static int getGuessResource(int res) {
		// Codes 0, 1 and 2 pick one of three hand drawables; any other code returns -1.
		int id = -1;
		switch (res) {
		case 0:
			id = R.drawable.jiandao;
			break;
		case 1:
			id = R.drawable.shitou;
			break;
		case 2:
			id = R.drawable.bu;
			break;
		}
		return id;
	}
	public static List<String> getAnswer(String keys){
		// String.split drops trailing empty parts, so "a,b," gives [a, b] while "a,,b" keeps an
		// empty middle entry.
		String[] parts = keys.split(",");
		List<String> list=new ArrayList<String>();
		for (String part : parts) {
			list.add(part);
			LogUtil.debug("chat", "答案："+part);
		}
		return list;
	}
	public static String getOptionString(SayAnswer sayAnswer){
		// Non-empty options are joined in order 1 to 4 and a comma left at the end is removed, so
		// only option1 A and option3 C gives "A,C", and all empty gives an empty string.
		StringBuilder builder=new StringBuilder();
		if(!StringUtil.isEmpty(sayAnswer.option1)){
			builder.append(sayAnswer.option1+",");
		}
		if(!StringUtil.isEmpty(sayAnswer.option2)){
			builder.append(sayAnswer.option2+",");
		}
		if(!StringUtil.isEmpty(sayAnswer.option3)){
			builder.append(sayAnswer.option3+",");
		}
		if(!StringUtil.isEmpty(sayAnswer.option4)){
			builder.append(sayAnswer.option4);
		}
		if(builder.length()>0 && builder.lastIndexOf(",")==builder.length()-1){
			builder.deleteCharAt(builder.length()-1);
		}
		return builder.toString();
	}
public static String getSceneOptionString(SceneAnswer sayAnswer){
		
		// Same joining rule as getOptionString, applied to a scene question.
		StringBuilder builder=new StringBuilder();
		if(!StringUtil.isEmpty(sayAnswer.option1)){
			builder.append(sayAnswer.option1+",");
		}
		if(!StringUtil.isEmpty(sayAnswer.option2)){
			builder.append(sayAnswer.option2+",");
		}
		if(!StringUtil.isEmpty(sayAnswer.option3)){
			builder.append(sayAnswer.option3+",");
		}
		if(!StringUtil.isEmpty(sayAnswer.option4)){
			builder.append(sayAnswer.option4);
		}
		if(builder.length()>0 && builder.lastIndexOf(",")==builder.length()-1){
			builder.deleteCharAt(builder.length()-1);
		}
		return builder.toString();
	}
	/**
	 * 最后一条消息不是悄悄话时返回true
	 * */
	public static boolean isSendSay(List<ChatMessage> lists){
		// Null gives false and an empty list true; otherwise only the last element counts, and the
		// result is false just when its content type is 11.
		if(lists==null){
			return false;
		}
		if(lists.size()<=0){
			return true;
		}
		ChatMessage message=null;
		int size =lists.size();
		if(size-1>=0){
			message =lists.get(size-1);
		}else {
			message=lists.get(0);
		}
		if(message==null){
			return true;
		}
		if(message.messageContentType!=11){
			return true;
		}
		return false;
	}
	/**
	 * 是否超过滞留时间
	 * */
	public static boolean isStopAccross(PreferencesUtil mPreHelper,String toJid){
		// The key appends a fixed suffix to toJid, so each conversation keeps its own time,
		// compared in seconds because nowTime divides millis by 1000; a missing or 0 value gives
		// false.
		long lastTime=mPreHelper.getLong(toJid+"im_is_accross_time", 0L);
		if(lastTime==0){
			return false;
		}
		long nowTime=System.currentTimeMillis()/1000;
		// Strictly more than 1800 seconds: stored 1000 and now 2801 differ by 1801 and return
		// true, while a gap of exactly 1800 returns false.
		if(nowTime-lastTime>1800L){
			return true;
		}
		return false;
	}
	public static SceneAnswer getScenAnswer(int sceneType,RsGetSayAnswer sayAnswer){
		 List<SceneAnswer> scenelist=new ArrayList<SceneAnswer>();
		for (SceneAnswer sceneAnswer : sayAnswer.gboxdata) {
			if(sceneAnswer.type==sceneType){
				scenelist.add(sceneAnswer);
			}
		}
		int size = scenelist.size();
		// Math.random is below 1, so the truncated product is an index from 0 to size-1; with size
		// 4, 0.99 gives 3.
		int randomNum = (int) (Math.random() * (size));
		SceneAnswer scenan;
		// When no question has this scene type, one is drawn from the whole gboxdata list instead.
		if (scenelist.size() <= 0) {
			int randomNumList = (int) (Math.random() * (sayAnswer.gboxdata
					.size()));
			scenan = sayAnswer.gboxdata.get(randomNumList);
		} else {
			scenan = scenelist.get(randomNum);
		}
		return scenan;
	}
	public static boolean noReceive(ChatMessage msg){
		// The listed codes are exactly those getNotifiContent names, so false means known; 19,
		// despite having a layout, returns true.
		switch (msg.messageContentType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 5:
		case 6:
		case 7:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 20:
			return false;

		default:
			break;
		}
		return true;
	}
}
