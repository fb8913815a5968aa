/*
 * Shared network constants: the request timeout in milliseconds and negative flag codes for token
 * and account states.
 */
package cn.elbelix.framework.net;

public class NetWorkConstants {
	/** 20秒超时 **/
	public static final int TIME_OUT = 20000;

	/** token无效 **/
	public static final int FLAG_INVALID_TOKEN = -2;
	/** 帐号被封禁 **/
	public static final int FLAG_ACCOUNT_FORBID = -19;

	/** 用户在别的设备登录 **/
	public static final int FLAG_LOGIN_OTHER = -99;
}
