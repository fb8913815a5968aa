/*
 * Gathers the app's shared constants into one holder with static nested groups: storage keys,
 * intent extras, broadcast action strings, chat message type and status codes, server addresses,
 * storage paths, request codes and result codes. Nothing here has behaviour; other code reads
 * these fields by name. A field that is static final and set from a literal is a compile-time
 * constant, and Java copies it into the code that uses it, so changing one needs its users
 * rebuilt. Each nested class is initialized on its own, on first real use. Fields built from
 * runtime calls, such as those in Path, Url.UPLOAD_URL and Common.DIAL_RECORD_PATH, are computed
 * once at that point.
 */
package com.cydafen.im.comm.constant;

import android.os.Environment;

import cn.elbelix.framework.cache.LocalCache;

import com.cydafen.im.R;

import java.io.File;

/**
 * Holds only static fields and static nested classes, so every value is reached as
 * Constant.Group.NAME with no instance.
 */
public class Constant {
	/**
	 * Signature permission that receivers registered at runtime require before Android 13, where
	 * RECEIVER_NOT_EXPORTED does not exist, so that only this app can send them its actions.
	 */
	public final static String RECEIVER_PERMISSION = "com.cydafen.im.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
	/**
	 * Two distinct tag strings, one for the chat keyboard mode and one for the record mode; code
	 * comparing against them relies only on their being different.
	 */
	public static class TAG{
		public final static String CHAT_TAG_KEYBOARD="chat_tag_keyboard";
		public final static String CHAT_TAG_RECORD="chat_tag_record";
	}
	public static class SwitchOn{
	}

	/**
	 * Two sets of integer codes that share values: THEME_SEAD and THEME_ME are both 1, and
	 * THEM_OTHER and THEME_PIRATE are both 2. A number therefore only has meaning inside the set
	 * it is compared against. THEME_SWITCH is a string key, not a code.
	 */
	public static class Theme{
		public final static String THEME_SWITCH = "theme_switch";
		public final static int THEME_SEAD = 1;
		public final static int THEM_OTHER = 2;
		public final static int THEME_NORMAL=-1;
		
		public final static int THEME_FOOD = 0;
		public final static int THEME_ME=1;
		public final static int THEME_PIRATE=2;
	}
	
	/**
	 * Holds the same text as Common.STATUS_HEIGHT, so both names address the same entry wherever
	 * they are used as keys in the same store.
	 */
	public final static String STATUS_HEIGHT="status_height";
			
	public static class DataBase {
		public final static int DATABASE_VERSION = 3;
		public static final String DATABASE_NAME = "fd_database";
	}

	/**
	 * Message type numbers come in two overlapping sets: plain type codes such as TEXT 0, IMAGE 1,
	 * VOICE 2 and VIDEO 3, and LEFT/RIGHT codes such as IMAGE_LEFT 2 and IMAGE_RIGHT 3. IMAGE_LEFT
	 * equals VOICE, so a value is only meaningful inside the set it came from.
	 */
	public static class Chat {
		/**
		 * One key per theme variant (normal, sea, food, pirate), so each variant keeps its own
		 * stored value.
		 */
		public static final String IM_IS_ACCROSS_IS_SHOW_WELCOME_NOMAL = "im_is_accross_is_show_welcom_normal";
		//物语切换
		public static final String IM_IS_ACCROSS_IS_SHOW_WELCOME_SEA = "im_is_accross_is_show_welcom_sea";
		public static final String IM_IS_ACCROSS_IS_SHOW_WELCOME_FOOD = "im_is_accross_is_show_welcom_food";
		public static final String IM_IS_ACCROSS_IS_SHOW_WELCOME_PIRATE = "im_is_accross_is_show_welcom_pirate";
		
		/**
		 * Each suffix includes its leading dot, so a name plus suffix gives a full file name; for
		 * example, 123 plus VOICE_AMR_SUFFIX gives 123.amr.
		 */
		public final static String VOICE_AMR_SUFFIX = ".amr";
		public final static String VIDEO_MP4_SUFFIX = ".mp4";
		public final static String VIDEO_GIF_SUFFIX = ".gif";
		public final static String IMAGE_SUFFIX = ".jpg";
		public final static String IM_AT = "@";
		public final static String IM_IS_ACCROSS = "im_is_accross";
		public final static String IM_IS_ACCROSS_TIME = "im_is_accross_time";
		
		public final static String CURRENT_USER_ID = "current_user_id";
		public final static String SAY_ANSWER_JSON_DATA = "say_answer_json_data";

		/**
		 * Only 0 and 1 are defined, so any other direction number matches neither constant.
		 */
		public static final int DIRECTION_FROM = 0;
		public static final int DIRECTION_TO = 1;
		
		/**
		 * In every LEFT/RIGHT pair here, RIGHT is LEFT plus one: text 0/1, image 2/3, voice 4/5,
		 * gif 6/7, across 8/9, game 10/11, game animate 12/13, say 14/15, map 17/18, image-text
		 * 19/20, add friend 21/22 and video 24/25. The pairs cover 0 to 25 except 16 and 23, which
		 * INVATE_ACCROSS, ACROSS_POWER_OVER_CENTER and SYSTEM_WEB_INFO hold.
		 */
		public final static int IM_MESSAGE_TYPE_TEXT = 0;
		public final static int IM_MESSAGE_TYPE_TEXT_LEFT = 0;
		public final static int IM_MESSAGE_TYPE_TEXT_RIGHT = 1;
		
		public final static int IM_MESSAGE_TYPE_IMAGE = 1;
		public final static int IM_MESSAGE_TYPE_IMAGE_LEFT = 2;
		public final static int IM_MESSAGE_TYPE_IMAGE_RIGHT = 3;
		
		public final static int IM_MESSAGE_TYPE_VOICE = 2;
		public final static int IM_MESSAGE_TYPE_VOICE_LEFT = 4;
		public final static int IM_MESSAGE_TYPE_VOICE_RIGHT = 5;
		
		/**
		 * The video view codes sit at 24 and 25, after SYSTEM_WEB_INFO at 23, rather than beside
		 * the plain video code 3.
		 */
		public final static int IM_MESSAGE_TYPE_VIDEO = 3;
		public final static int IM_MESSAGE_TYPE_VIDEO_LEFT = 24;
		public final static int IM_MESSAGE_TYPE_VIDEO_RIGHT = 25;
		
		public final static int IM_MESSAGE_TYPE_SCHOOL = 4;
		
		public final static int IM_MESSAGE_TYPE_MAP = 5;
		
		public final static int IM_MESSAGE_TYPE_GIF_EMOTION = 6;
		public final static int IM_MESSAGE_TYPE_GIF_EMOTION_LEFT = 6;
		public final static int IM_MESSAGE_TYPE_GIF_EMOTION_RIGHT = 7;
		
		public final static int IM_MESSAGE_TYPE_ADDFRIEND = 7;
		/**
		 * TYPE_ADDFRIEND is 102, outside the 0 to 25 range that the other chat codes use.
		 */
		public final static int TYPE_ADDFRIEND = 102;
		public final static int IM_MESSAGE_TYPE_ACCROSS_LEFT = 8;
		public final static int IM_MESSAGE_TYPE_ACCROSS_RIGHT = 9;
		public final static int IM_MESSAGE_TYPE_ACCROSS = 12;
		public final static int IM_MESSAGE_TYPE_ADD_FRIEND_LEFT = 21;
		public final static int IM_MESSAGE_TYPE_ADD_FRIEND_RIGHT = 22;
		public final static int IM_MESSAGE_TYPE_IMAGE_TEXT_LEFT = 19;
		public final static int IM_MESSAGE_TYPE_IMAGE_TEXT_RIGHT =20;
		/**
		 * IMAGE_TEXT equals IMAGE_TEXT_RIGHT, and ACROSS_POWER_OVER equals IMAGE_TEXT_LEFT. Java
		 * rejects duplicate case labels at compile time, so one switch cannot list both names of
		 * such a pair as separate cases.
		 */
		public final static int IM_MESSAGE_TYPE_IMAGE_TEXT =20;
		public final static int IM_MESSAGE_TYPE_ACROSS_POWER_OVER = 19;

		/**
		 * Both names here are 16, so they cannot both be separate case labels in one switch.
		 */
		public final static int IM_MESSAGE_TYPE_INVATE_ACCROSS = 16;
		public final static int IM_MESSAGE_TYPE_ACROSS_POWER_OVER_CENTER =16;

		public final static int IM_MESSAGE_TYPE_LOOK_USERINFO =15;
		public final static int IM_MESSAGE_TYPE_GAME_ANIMATE =14;
		
		
		//显示消息提示
		public final static int IM_MESSAGE_TYPE_TIPS = 8;
		
		//点赞消息
		public final static int IM_MESSAGE_TYPE_ANSWER = 11;
		
		//留言提示类型
		public final static int IM_MESSAGE_TYPE_REMIND = 10;
		//小游戏消息类型
		public final static int IM_MESSAGE_TYPE_GAME = 13;
		
		/**
		 * The plain codes TIPS 8, JOIN_GROUP 9, REMIND 10, ANSWER 11, ACCROSS 12 and GAME 13 reuse
		 * the numbers of the ACCROSS, GAME and GAME_ANIMATE LEFT/RIGHT codes. The same integer can
		 * therefore name either kind, depending on which set the caller uses.
		 */
		public final static int IM_MESSAGE_TYPE_GAME_LEFT = 10;
		public final static int IM_MESSAGE_TYPE_GAME_RIGHT = 11;
		
		public final static int IM_MESSAGE_TYPE_GAME_ANIMATE_LEFT = 12;
		public final static int IM_MESSAGE_TYPE_GAME_ANIMATE_RIGHT = 13;
		
		public final static int IM_MESSAGE_TYPE_SAY_LEFT = 14;
		public final static int IM_MESSAGE_TYPE_SAY_RIGHT = 15;
		
		public final static int IM_MESSAGE_TYPE_MAP_LEFT = 17;
		public final static int IM_MESSAGE_TYPE_MAP_RIGHT = 18;
		
		//申请加入圈子提示
		public final static int IM_MESSAGE_TYPE_JOIN_GROUP = 9;
		/**
		 * PLANE and FRIEND_TIPS take 18 and 17, the values of MAP_RIGHT and MAP_LEFT.
		 */
		public final static int IM_MESSAGE_TYPE_PLANE = 18;
		public final static int IM_MESSAGE_TYPE_FRIEND_TIPS = 17;
		
		public final static int IM_MESSAGE_TYPE_SYSTEM_WEB_INFO = 23;
		
		/**
		 * Status codes run from 1 to 5 with no 0, so an int that was never assigned, such as a
		 * field left at its default of 0, matches none of them.
		 */
		public final static int IM_MESSAGE_STATIC_NORMAL = 1;
		
		public final static int IM_MESSAGE_STATIC_SENDING = 2;
		public final static int IM_MESSAGE_STATIC_SENDING_FAILED = 3;
		
		public final static int IM_MESSAGE_STATIC_RECEIVE_FAILED = 4;
		public final static int IM_MESSAGE_STATIC_RECEIVING = 5;
	}
	
	/**
	 * LIKE, DISLIKE, NORMAL and the key strings down to FIRST_TIME_BLOG are static but not final,
	 * so they are not compile-time constants. Callers read the field's current value at run time,
	 * and these ints cannot be used as switch case labels.
	 */
	public static class User {
		public static int LIKE = 1;
		public static int DISLIKE = 2;
		public static int NORMAL = 0;
		public static String USER_NAME = "user_name";
		public static String MOBILE = "mobile";
		public static String NICK_NAME = "nick_name";
		public static String BIRTHDAY = "birthday";
		public static String SEX = "sex";
		public static String HEADURL = "headurl";
		public static String LONGITUDE = "longitude";
		public static String LATITUDE = "latitude";
		public static String ADDREDD = "address";
		public static String SCHOOL = "school";
		public static String REGISTER_TIME = "register_time";
		public static String MAJOR = "major";
		public static String FIRST_TIME_CAMP = "first_time_camp";
		public static String FIRST_TIME_BLOG = "first_time_blog";
		
		/**
		 * The sex values are strings, so compare them with equals rather than ==.
		 */
		public static String SEX_BOY = "1";
		public static String SEX_GIRL = "0";
		
		public final static String SCHOOL_TIME = "school_time";
		public final static String FIND_TIME = "find_time";
		public final static String ALBUM_TIME = "album_time";
		public final static String ANSWER_TIME = "answer_time";
		public final static String COLLECT_TIME = "collectTopic_time";
		public final static String USERINFO_TIME = "userinfo_time";
		public final static String USER_LIKE_TIME = "userlike_time";
		
		public static final String SYSTEM_USERID = "369";
		public static final String SYSTEM_OPENFIREID = "10000";
		
		/**
		 * ONE_DAY_TIME is 24*60*60 = 86400 and FIND_TIME_SECOUND is 60*60 = 3600. Comparing them
		 * with a millisecond clock such as System.currentTimeMillis needs a factor of 1000.
		 */
		public final static long ONE_DAY_TIME = 24 * 60 * 60; //单位是秒
		public final static long FIND_TIME_SECOUND = 60 * 60; //单位是秒
		
		public final static String TYPE_USER = "1";
		public final static String TYPE_BUSINESS = "2";
		public final static String TYPE_BUSINESSEX = "9999";
		
		public final static String HEAD_220="_220.thumb";
		public final static String HEAD_120="_120.thumb";
		public final static String HEAD_80="_80.thumb";
	}

	public static class Login {
		public static final String CLIENT_CODE = "2";
		public static String 	TYPE			 = "user_type";
		public static String  ACOUNT 	= "user_acount";
		public static String  PASSWORD = "password";
		public static String  ACOUNT_UID = "acount_uid";
		public static String  TOKEN = "token";
		public static String  USER_ONLINE = "user_online";
		public static String  LOGIN_STATIC = "user_static";
		
		/**
		 * The login state values are 1 to 3 and are not final, so they cannot serve as switch case
		 * labels; compare them with ==.
		 */
		public static int  LOGIN_STATIC_LOGING = 1;
		public static int  LOGIN_STATIC_OK = 2;
		public static int  LOGIN_STATIC_LOG_OUT = 3;

		public static String  CHANNELID = "channel_id";
		public static String  PUSH_USERID = "push_userid";
		
		public static String  PDDING_MESSAGE = "push_message_count";
	}

	public static class Amap{
		public static final String LOCATION_LAT = "location_lat";
		public static final String LOCATION_LON = "location_lon";
	}
	
	/**
	 * Every address except UPLOAD_URL is a compile-time string, and reading those does not
	 * initialize Url. UPLOAD_URL calls System.getProperty once, when Url is first initialized. The
	 * server.ip property must therefore be set before UPLOAD_URL is first read, and later changes
	 * are not seen.
	 */
	public static class Url {
		public static final String BASE_URL = "http://me.imapp.example/";
		/**
		 * Each of these is BASE_URL with a path appended; BASE_URL ends in a slash, so the
		 * appended parts start without one.
		 */
		public static final String MAIN_URL = BASE_URL+"index.php/";
		public static final String MAIN2_URL = BASE_URL+"services.php/";
		public static final String ANSWER_URL = BASE_URL+"services.php/ams/";
		public static final String PHP_USER_HEAD_URL = BASE_URL+"file.php/space_controller/upload_image";
		/**
		 * Ends with the uid= query parameter, so a user id is appended directly; id 42 gives
		 * BASE_URL followed by index.php/user/one?uid=42. BUSINESS_CODE_URL likewise ends in
		 * topicid=.
		 */
		public static final String USER_HEAD_URL = BASE_URL+"index.php/user/one?uid=";
		public static final String PRPTOCOL_URL = BASE_URL + "service.html";
		public static final String BUSINESS_CODE_URL="http://www.imapp.example/index.php?c=commerce&topicid=";
		
		/**
		 * If server.ip is set to a host h, the value is the http scheme, then h, port 10000 and
		 * the path fdApi/upload/. If it is unset, the fallback host written here is used instead.
		 */
		public static final String UPLOAD_URL = "http://" + System.getProperty("server.ip", "203.0.113.18") + ":10000/fdApi/upload/";
		public static final String DOWNLOAD_URL = "http://files.imapp.example/chatfile";
		public static final String HEAD_URL = "http://files.imapp.example/images/headImg/";
		public static final String BACK_URL = "http://files.imapp.example/images/backImg/";
		public static final String TIP_URL = "http://files.imapp.example/blogfile/";
		public static final String CAMP_SQUARE_URL = "http://files.imapp.example/images/theme/";
		
		
	}

	/**
	 * Paths nest as the external storage root, then AA, then im, then image, voice or video, each
	 * joined with File.separator. With a root of /sdcard, IM_VOICE_DIR is /sdcard/AA/im/voice and
	 * FD_UPDATE_PATH is /sdcard/AA/im/fd_update.apk. The ROM paths hang off
	 * Environment.getDataDirectory instead.
	 */
	public static class Path {
		/**
		 * Being static final, this keeps whatever path the call returned on the first use of Path,
		 * for the life of the process. Every other path in Path is built from it or from ROM_PATH.
		 */
		public static final String SDCARD_Path = Environment.getExternalStorageDirectory().getAbsolutePath();
		public static final String FD_PATH = SDCARD_Path + File.separator+ "AA";
		// im子目录
		public static final String FD_SUB_PATH = FD_PATH + File.separator +"im";
		// 图片路径
		public static final String IM_IMAGE_DIR = FD_SUB_PATH + File.separator+ "image";
		// 语音路径
		public static final String IM_VOICE_DIR = FD_SUB_PATH + File.separator+"voice";
		//视频路径
		public static final String IM_VIDEO_DIR = FD_SUB_PATH + File.separator+ "video";
		
		// 升级文件名称
		public static final String FD_UPDATE_PATH = FD_SUB_PATH
				+ File.separator + "fd_update.apk";
		// 数据文件路径
		public static final String ROM_PATH=Environment.getDataDirectory().getAbsolutePath();
		// ROM 图片目录
		public static final String ROM_PIC_PATH = ROM_PATH + File.separator
				+ "image";

		// ROM 语音目录
		public static final String ROM_SOUND_PATH = ROM_PATH + File.separator
				+ "voice";
	}

	public static class CommentBlog {
		public final static int SHOW_MY_LIKE_PER_LINE = 5;
		
	}

	/**
	 * The request codes 11 to 15 are distinct, so a result handler can tell which picker returned
	 * from the request code alone. MyCampLife.REQCODE_COMMENT_BLOG at 150 stays clear of this
	 * range.
	 */
	public static class TopicPublish {
		public final static int RCODE_ADD_PIC = 11;// 启动相册添加图片
		public final static int RCODE_ADD_TAG = 12;// 添加话题Tag
		public final static int RCODE_ADD_POSITION = 13;// 添加位置
		public final static int RCODE_ADD_ZONE = 14;// 添加圈子
		public final static int RCODE_ADD_TEMPLATE = 15;//选择模版
		
		public final static String EXTRA_SELECT_PIC = "extra_select_pic";
		public final static String EXTRA_SELECT_PICEX = "extra_select_picex";
		
		public final static String EXTRA_SELECT_TAG = "extra_select_tag";
		public final static String EXTRA_SELECT_POSITION = "extra_select_position";
		public final static String EXTRA_TOPIC_PUBLISH = "extra_select_topic_bean";

		public final static String ACTION_SELE_PIC = "select_pic";
		public final static String ACTION_ADD_PIC = "add_pic";
		public final static String EXTRA_SHARE_BLOG = "extra_share_blog_bean";
		
	}


	/**
	 * Intent actions match only by exact string equality, so a sender and a receiver reach each
	 * other only if both use the same value.
	 */
	public static class IntentParam {
		public static final String ACTION_SEND_TIPS = "action.send.tips";
		public static final String ACTION_GUIDE_TIP = "action.duide.tip";
		public static final String ACTION_AUTO_NEXT = "action.auto.next";

		public static final String ACTION_TIP_SEND = "action.tip.send";
		public static final String ACTION_TIP_SEND_FAILURE = "action.tip.failure";

		public static final String ACTION_TIP_SEND_OK = "action.tip.ok";
		public static final String ACTION_HEAD_DOWNUP = "action.head.up";
		public static final String ACTION_HEAD_DOWN = "action.head.down";
		
		public static final String ACTION_ZAN_OK = "action.zan.ok";
		public static final String ACTION_RESEND_TIP = "action.campsquare.resend.tip";

		public final static String ACTION_FIND_PAGE_NUM = "action.find.page.num";
		public static final String ACTION_LIKE_DISLIKE = "action.like.dislike";

		public static final String ACTION_ADD_COLLECT = "action.add.collect";
		public static final String ACTION_ADD_FRIEND = "action.add.friend";

		public static final String ACTION_ADD_FRIEND_EX = "action.add.friend.ex";
		public static final String ACTION_ADD_FRIEND_SEARCH = "action.add.friend.search";
		
		public static final String ACTION_SHOW_WO_REDPOING = "action.show.wo.redpoint";
		public static final String ACTION_HIDE_WO_REDPOING = "action.hide.wo.redpoint";
		
		public static final String ACTION_SHOW_MESSAGE_REDPOING = "action.show.message.redpoint";
		public static final String ACTION_HIDE_MESSAGE_REDPOING = "action.hide.message.redpoint";
		
		public static final String ACTION_SHOW_TAB = "action.show.tab";
		public static final String ACTION_HIDE_TAB = "action.hide.tab";
		
		public static final String ACTION_VIEW_PAGE_SCROLL = "action.view.page.scroll";
		public static final String ACTION_VIEW_PAGE_NOTSCROLL = "action.view.page.notscroll";
		
		public static final String ACTION_END_TAB="action.finish.tab";
		public static final String ACTION_CHANGE_TAB = "action.change.tab";
		
		public static final String ACTION_IM_DOWNLOAD_OK = "action.im.download.ok";

		/** 收到消息 */
		public static final String RECEIVE_MESSAGE = "com.itent.fd.receive_message";
		/**
		 * This only adds .all to RECEIVE_MESSAGE, but exact matching makes it a separate action: a
		 * filter for RECEIVE_MESSAGE does not receive it, and the reverse also holds.
		 */
		public static final String RECEIVE_MESSAGE_ALL = "com.itent.fd.receive_message.all";
		public static final String MESSAGE_FAILED_BROADCAST = "com.message.failed.broadcast";
		public static final String MESSAGE_SUCCESS_BROADCAST = "com.message.success.broadcast";
		public static final String MESSAGE_TIMEOUT_BROADCAST = "com.message.timeout.broadcast";
		
		public static final String ACTION_IM_GAME_START = "action.im.game.start";
		public static final String ACTION_IM_GAME_ANIMATE = "action.im.game.animate";
		public static final String ACTION_IM_ADD_FRIEND = "action.im.add.friend";
		public static final String ACTION_IM_ANSWER_SELECT = "action.im.answer.select";
		
		
		public static final String ACTION_IM_RESEND_MESSAGE = "action.im.resend.message";
		public static final String ACTION_IM_MESSAGE_RECONNECT="send-im-message-reconnect";
		
		public static final String ACTION_IM_SCENE_STOP = "action.im.scene.stop";
		public static final String ACTION_IM_SCENE_CHANGE = "action.im.scene.change";
		
		public static final String ACTION_LOCATION = "action.location";

	}

	/**
	 * The two store names differ, so entries written under CYDAFEN_PREFERANCE_NO_CLEAN are kept
	 * apart from those under CYDAFEN_PREFERANCE.
	 */
	public static class Common {
		public final static String CYDAFEN_PREFERANCE = "com.cydafen.im";
		public final static String CYDAFEN_PREFERANCE_NO_CLEAN = "com.cydafen.im.not_clean";
		public static final String KEY = "REPLACE_WITH_KEY";
		public static final String FLAG_SERVICE_URL = "flag_service_url";
		public final static String FLAG_CACHE_VERSION = "flag_cache_version";// 缓存版本key
		public static final String FLAG_NO_NET_TIME = "flag_no_net_time";
		public static final String FLAG_IS_BACKGROUND = "flag_is_background";
		public final static String DIAL_RECORD = "dial_record";
		public final static String CACHE_CLEAR = "cache_clear";// 是否首次删除数据库
		public static final String FIRST_USE = "first_use";
		public final static String STATUS_HEIGHT="status_height";
		
		public final static String START_TIME = "time";//启动页开始时间
		/**
		 * The value is in milliseconds: 3 * 1000 = 3000.
		 */
		public final static int SKIP_TIME = 3 * 1000;//停留3s
		public final static String FIND_PEOPLE_NUM="find_people_num";
		public final static String SHOW_GUIDE="show_guide";
		public final static String SERVER_TIME = "server_time";
		
		/**
		 * Computed when Common is first initialized, from LocalCache.FileCache.CACHE_PATH plus
		 * /dial_record. It is not a compile-time constant, so reading it triggers that
		 * initialization, while reading Common's literal keys does not.
		 */
		public final static String DIAL_RECORD_PATH = LocalCache.FileCache.CACHE_PATH
				+ "/dial_record";
	}

	public static class MyCampLife {
		public static final int REQCODE_COMMENT_BLOG = 150;
		
		/**
		 * The five camp-life type codes are distinct and run from 0 to 4 without gaps.
		 */
		public static final int TYPE_CAMP_LIFE_BLOG = 0;
		public static final int TYPE_CAMP_LIFE_BOOK = 1;	//情书
		public static final int TYPE_CAMP_LIFE_LIKE = 2;	//赞我的
		public static final int TYPE_CAMP_LIFE_TOPIC = 3;	//评论我的
		public static final int TYPE_CAMP_LIFE_BLIKE = 4;	//我喜欢的
		
		public static final String EXTRA_SACN_NEW_MESSAGE = "extra_sacn_new_message";
		public static final String BOOK_BEAN = "book_bean";
		public static final String COMMENT_BEAN = "comment_bean";
		
		/**
		 * BOOK_STATE, BOOK_STATE_TAG and BOOK_STATE_SIMBLE each have seven entries that line up by
		 * index, and BOOK_STATE[i] is i as text. State "3" is therefore index 3: the fourth tag
		 * and R.drawable.comingmb. Adding a state means extending all three arrays together.
		 */
		public static final String[] BOOK_STATE = { "0", "1", "2", "3", "4", "5","6" };
		public static final String[] BOOK_STATE_TAG = {"快打开看看吧！！！","已经收到您的情书,让TA考虑下，等待TA的答复哦","对方已接受情书","对方拒绝接受情书","我接受了TA","我拒绝了TA","矮油，有人悄悄给我了一封情书哦" };
		/**
		 * Even indexes hold R.drawable.sendmb and odd indexes hold R.drawable.comingmb.
		 */
		public static final int[] BOOK_STATE_SIMBLE = {R.drawable.sendmb, R.drawable.comingmb,R.drawable.sendmb,R.drawable.comingmb,R.drawable.sendmb,R.drawable.comingmb,R.drawable.sendmb };
	}
	
	/**
	 * Distinct negative result codes, kept apart from the nonnegative codes elsewhere in this
	 * class.
	 */
	public static final int CODE_ACCOUNT_OTHER_LOGIN = -99;	//异地登陆
	public static final int CODE_ACCOUNT_NOT_EXSIST = -18;	//账号不存在
	public static final int CODE_INVALID_OLD_PWD = -20;	//无效旧密码
	public static final int CODE_HAS_LIMIT_WORD = -21;	//密码含有关键字
	
	
	public static class Xmpp {

		/**
		 * A compile-time false constant, so the compiler can drop any code guarded by if
		 * (XMPP_DEBUG).
		 */
		public final static boolean XMPP_DEBUG = false;
		// 服务器ip或域名
		public static final String HOST = "openfire.imapp.example";
		// 端口。openfire上填写的xmpp端口
		public static final int PORT = 5222;
		public static final String SERVER_NAME = "service_name";
		// 客户端连接开始
		public static final int CONNECTION_START = 0;
		// 客户端连接成功
		public static final int CONNECTION_SUCCESS = 1;
		// 客户端连接失败
		public static final int CONNECTION_FAILD = 2;
		// 用户已登陆
		public static final int CONNECTION_ALREADY = 4;
		// 用户登录开始
		public static final int LOGIN_START = 5;
		// 用户登录成功
		public static final int LOGIN_SUCCESS = 6;
		// 用户登录失败
		public static final int LOGIN_FAILD = 7;
		// 用户登录错误
		public static final int LOGIN_ERROR = 8;
		// 开始延迟的间隔时间
		public static final int START_DELAY = 3;
		
		//openfire连接已关闭
		public static final String ACTION_XMPP_CONNECT_CLOSE = "action_xmpp_connect_close";
		//openfire页面恢复
		public static final String ACTION_XMPP_RECONNECT_OK = "action_xmpp_reconnect_close";

	}

	/**
	 * All flag keys are distinct, so several can sit in one key-value container without
	 * overwriting each other.
	 */
	public static class Flag {
		public static final String FLAG_ACCOUNT = "flag_account";
		public static final String FLAG_NAME = "flag_name";
		public static final String FLAG_OBJECT = "flag_object";
		public static final String FLAG_RELOGIN = "flag_reLogin";
		public static final String FLAG_TAG = "flag_tag";
		public static final String FLAG_TAG2 = "flag_tag2";
		public static final String FLAG_TAG3 = "flag_tag3";
		public static final String FLAG_TAG4 = "flag_tag4";
		public static final String FLAG_TYPE = "flag_type";
		public static final String FLAG_UID = "flag_uid";
	}
}
