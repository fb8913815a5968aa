// Local backend stand-in: accounts of both programs (login, register, SMS code, third-party login,
// passwords, profile, push token, version check).
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.*;

final class Account {
	/** XMPP password program A uses after a third-party login (no password typed). */
	static final String THIRD_PARTY_XMPP_PASSWORD = "123123";

	static void register() {
		Main.route(Account::login, "/index.php/user/login", "/user/login");
		Main.route(Account::thlogin, "/index.php/user/thlogin");
		Main.route(Account::smsCode, "/index.php/user/moblie_verify");
		Main.route(Account::registerUser, "/index.php/user/register");
		Main.route(Account::checkName, "/index.php/user/checkname");
		Main.route(Account::infoUpdate, "/index.php/user/infoupdate");
		Main.route(Account::thloginUserinfo, "/index.php/user/thlogin_userinfo");
		Main.route(Account::getUserInfo, "/index.php/user/getuserinfo");
		Main.route(Account::setUserType, "/index.php/user/usertype");
		Main.route(Account::resetPassword, "/index.php/user/resetpassword");
		Main.route(Account::updatePassword, "/index.php/user/updatepassword");
		Main.route(Account::pushToken, "/user.php/push/androidup", "/user.php/push/token");
		Main.route(Account::upgrade, "/index.php/aacfg/upgrade");
		Main.route(Account::firstLogin, "/topic.php/AppnewsConnector/Fung_Message");
		Main.route(Account::saveLocation, "/index.php/user/savejw", "/index.php/lbs/lbsc");
		Main.route(Account::page, "/index.php", "/service.html");
	}

	static Store store() {
		return Main.store;
	}

	static Object loggedIn(Main.Req r, Store.User u) {
		r.newSession = store().login(u);
		return Main.ok(store().full(u));
	}

	static Object login(Main.Req r) {
		Store.User u = store().byAccount(r.s("uname"));
		if (u == null) return Main.fail(201, "用户不存在");
		if (!u.pwd.equals(r.s("pwd"))) return Main.fail(202, "用户名或密码错误");
		return loggedIn(r, u);
	}

	static Object thlogin(Main.Req r) {
		if (!r.has("openstr")) return Main.fail(203, "缺少第三方账号");
		String key = r.s("type") + ":" + (r.has("unionid") ? r.s("unionid") : r.s("openstr"));
		Store.User u = null;
		for (Store.User x : store().users.values()) if (key.equals(x.openKey)) u = x;
		if (u == null) {
			u = store().create("", "");
			u.openKey = key;
			store().xmpp(u.uid(), THIRD_PARTY_XMPP_PASSWORD);
		}
		return loggedIn(r, u);
	}

	static Object smsCode(Main.Req r) {
		String mobile = r.s("moblie");
		if (!mobile.matches("\\+?\\d{5,15}")) return Main.fail(1, "手机号码不正确");
		String code = String.format("%06d", store().random.nextInt(1000000));
		store().smsCodes.put(mobile, code);
		System.out.println("SMS code for " + mobile + ": " + code);
		return Main.ok(Json.obj("verificationCode", code));
	}

	/** A code is needed only when the client sends one (program B registers without it). */
	static boolean codeOk(Main.Req r, String mobile) {
		if (!r.p.containsKey("verifyCode")) return true;
		String code = store().smsCodes.get(mobile);
		return code != null && code.equals(r.s("verifyCode"));
	}

	static Object registerUser(Main.Req r) {
		String uname = r.s("uname"), pwd = r.s("pwd");
		if (uname.isEmpty()) return Main.fail(1, "请输入账号");
		if (store().byAccount(uname) != null) return Main.fail(100, "该账号已注册");
		if (pwd.length() < 3 || pwd.length() > 16) return Main.fail(105, "密码格式不正确");
		if (r.p.containsKey("enpwd") && !pwd.equals(r.s("enpwd"))) return Main.fail(105, "两次输入的密码不一致");
		if (!codeOk(r, uname)) return Main.fail(1, "验证码错误");
		store().smsCodes.remove(uname);
		Store.User u = store().create(uname, pwd);
		u.fields.put("u_nickname", r.s("nickname"));
		u.fields.put("u_sex", r.s("u_sex"));
		u.fields.put("u_birthday", r.s("birthday"));
		u.fields.put("u_avtar", r.s("u_avtar"));
		store().xmpp(u.uid(), pwd);
		return loggedIn(r, u);
	}

	static Object checkName(Main.Req r) {
		if (!r.has("uname")) return Main.fail(1, "请输入账号");
		return store().byAccount(r.s("uname")) == null ? Main.ok() : Main.fail(100, "该账号已注册");
	}

	/** Updates every profile field given with a value (absent or empty = unchanged). */
	static Object infoUpdate(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		for (String k : Store.PROFILE)
			if (!k.equals("uid") && !k.equals("userType") && r.has(k)) u.fields.put(k, r.s(k));
		return Main.ok();
	}

	/** The operator's side (no client calls it): sets an account's userType, "1" user, "2" business, "9999" business-ex. */
	static Object setUserType(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		u.fields.put("userType", r.s("userType"));
		return Main.ok();
	}

	static Object thloginUserinfo(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		String[][] map = {{"usex", "u_sex"}, {"uavtar", "u_avtar"}, {"unickname", "u_nickname"}, {"ubirthday", "u_birthday"}};
		for (String[] m : map) if (r.has(m[0])) u.fields.put(m[1], r.s(m[0]));
		return Main.ok();
	}

	static Object getUserInfo(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		return Main.ok(store().full(u));
	}

	static Object resetPassword(Main.Req r) {
		if (r.has("email")) { // program B: a new password is made and returned
			Store.User u = store().byAccount(r.s("email"));
			if (u == null) return Main.fail(201, "用户不存在");
			u.pwd = String.format("%06d", store().random.nextInt(1000000));
			store().xmpp(u.uid(), u.pwd);
			return Json.obj("rcode", 602, "msg", "", "data", u.pwd); // Resetpwd reads the new password under rcode 602
		}
		String mobile = r.s("moblie");
		Store.User u = store().byAccount(mobile);
		if (u == null) return Main.fail(201, "用户不存在");
		if (!codeOk(r, mobile)) return Main.fail(1, "验证码错误");
		if (r.s("password").length() < 3) return Main.fail(105, "密码格式不正确");
		store().smsCodes.remove(mobile);
		u.pwd = r.s("password");
		store().xmpp(u.uid(), u.pwd);
		return Main.ok();
	}

	static Object updatePassword(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		if (r.s("newpass").length() < 3) return Main.fail(105, "密码格式不正确");
		u.pwd = r.s("newpass");
		store().xmpp(u.uid(), u.pwd);
		return Main.ok();
	}

	static Object pushToken(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		u.extras.put("push_token", r.has("token") ? r.s("token") : r.s("channelId"));
		return Main.ok();
	}

	/** versionCode of the shared manifest: the version the server offers is the one installed. */
	static int appVersion() {
		try {
			String m = new String(java.nio.file.Files.readAllBytes(new File(System.getProperty("stub.manifest", "AndroidManifest.xml")).toPath()), StandardCharsets.UTF_8);
			java.util.regex.Matcher x = java.util.regex.Pattern.compile("versionCode=\"(\\d+)\"").matcher(m);
			if (x.find()) return Integer.parseInt(x.group(1));
		} catch (Exception e) {
			// no manifest: version 1
		}
		return 1;
	}

	static String apkUrl() {
		return Uploads.url("app.apk");
	}

	/** Program B: data.version + data.ntitle (download URL). */
	static Object upgrade(Main.Req r) {
		String[] rel = BZone.newestRelease(r.s("Uid"));
		if (rel != null && Integer.parseInt(rel[0]) > appVersion()) return Main.ok(Json.obj("version", rel[0], "ntitle", rel[1]));
		return Main.ok(Json.obj("version", String.valueOf(appVersion()), "ntitle", apkUrl()));
	}

	/** Program A (port 10001): data.apkName, versionNo, downUrl. */
	static Object version(Main.Req r) {
		return Main.ok(Json.obj("apkName", "app.apk", "versionNo", String.valueOf(appVersion()), "downUrl", apkUrl()));
	}

	static Object firstLogin(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		if (!u.extras.containsKey("first_login")) u.extras.put("first_login", String.valueOf(Store.now()));
		return Main.ok();
	}

	static Object saveLocation(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		if (r.has("lon") || r.has("jin")) u.lon = r.has("lon") ? r.s("lon") : r.s("jin");
		if (r.has("lat") || r.has("wei")) u.lat = r.has("lat") ? r.s("lat") : r.s("wei");
		return Main.ok();
	}

	/** The programs' web pages: points rules (c=about&a=jf), feature intro (a=fun), user agreement (B: a=servicem), a user's card page. */
	static Object page(Main.Req r) throws java.io.IOException {
		String title, body;
		if (r.path.endsWith("service.html") || "servicem".equals(r.s("a"))) {
			title = "用户协议";
			body = "<p>使用本服务即表示你同意：不发布违法或侵权内容，尊重其他用户；红包与提现仅在你的钱包余额内进行。</p>";
		} else if ("about".equals(r.s("c")) && "jf".equals(r.s("a"))) {
			title = "学分规则";
			body = "<ul><li>发布一条帖子：+1 学分</li><li>发表一条评论：+1 学分</li><li>每日签到：+5 学分</li></ul>"
					+ "<p>红包规则：红包从你的钱包余额中扣除，超过余额不能发送；收到的红包计入邀请排行。</p>";
		} else if ("about".equals(r.s("c"))) {
			title = "功能介绍";
			body = "<ul><li>发现：认识附近的同学</li><li>营地：分享校园生活</li><li>广场：关注话题</li><li>钱包：红包、提现、话费充值</li></ul>";
		} else if ("ordinary".equals(r.s("c")) && store().user(r.s("uid")) != null) {
			Store.User u = store().user(r.s("uid"));
			title = u.get("u_nickname") + "的名片";
			body = "<p>" + u.get("u_school") + " " + u.get("u_major") + "</p><p>ID " + u.uid() + "</p>";
		} else {
			return Main.fail(404, "no such page");
		}
		byte[] html = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		Main.send(r.ex, 200, "text/html; charset=UTF-8", html);
		return null;
	}
}
