// Local backend stand-in: the in-memory store shared by both programs, plus the XMPP account sync.
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.*;

final class Store {
	static final String[] PROFILE = {"uid", "u_nickname", "u_avtar", "u_sex", "u_birthday", "u_school", "u_major",
			"u_signlang", "u_email", "u_email_v", "u_mobile", "u_mobile_v", "u_qq", "u_qq_v", "u_from", "u_local",
			"u_interest", "u_constellation", "u_likecomm", "u_likehere", "u_likething", "u_likeactive", "u_frdsay",
			"u_selfsay", "u_exercise", "u_movie", "u_music", "u_book", "u_telephone", "u_clientpf", "u_language",
			"u_bloodtype", "u_type", "userType", "more", "home_pic", "home_pic_640320", "home_pic_320320",
			"home_pic_480320", "home_pic_640500"};
	/** Topic id a post gets when it belongs to no topic (the personal timeline). */
	static final String PERSONAL_TOPIC = "10000000000";

	static final class Rel {
		int flag; // seen from the owner: 0 they asked me, 1 friends, 2 I asked, 4 refused
		String note = "";
		long time;
	}

	static final class User {
		final Map<String, String> fields = new LinkedHashMap<>();
		String uname = "", pwd = "", openKey;
		long regtime;
		int score;
		String lastSign = "", lon = "0", lat = "0";
		BigDecimal money = BigDecimal.ZERO, cash = BigDecimal.ZERO, invited = BigDecimal.ZERO;
		final List<Map<String, Object>> wallet = new ArrayList<>();
		final List<String> album = new ArrayList<>();
		final Map<String, String> bg = new HashMap<>(), extras = new HashMap<>(); // push token etc.
		final Map<String, Long> likes = new LinkedHashMap<>(); // users I liked (find screen)
		final Set<String> dislikes = new HashSet<>(), shielded = new HashSet<>();
		final Map<String, Rel> rels = new LinkedHashMap<>();
		final Map<String, Long> visitors = new LinkedHashMap<>();

		String get(String k) {
			String v = fields.get(k);
			return v == null ? "" : v;
		}

		String uid() {
			return fields.get("uid");
		}
	}

	static final class Post {
		String id, uid, topicId = PERSONAL_TOPIC, title = "", content = "", extend = "", more = "", location = "",
				endtime = "", showto = "1", isappointment = "", isGetHb = "0", bkgdMode = "", share = "", labels = "",
				ctype = "";
		long time;
		int visits;
		boolean deleted;
		final Map<String, Long> likes = new LinkedHashMap<>();
		final Set<String> collects = new LinkedHashSet<>();
	}

	static final class Comment {
		String id, postId, uid, touid, text, extend = "";
		long time;
	}

	static final class Topic {
		String id, name, uid = "0", location = "", notice = "", icon = "", homePic = "", link = "", type = "1";
		long time;
		int visits;
		final Map<String, Long> followers = new LinkedHashMap<>();
		final Map<String, String> votes = new HashMap<>(); // voter -> candidate
	}

	static final class Letter {
		String id, from, to, content;
		long time;
		int state; // 0 waiting, 1 accepted, 2 refused
	}

	static final class Notice {
		String id, owner, actor, type, postId, text;
		long time;
		boolean read;
	}

	final Map<String, String> sessions = new HashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Post> posts = new LinkedHashMap<>();
	final List<Comment> comments = new ArrayList<>();
	final Map<String, Topic> topics = new LinkedHashMap<>();
	final List<Letter> letters = new ArrayList<>();
	final List<Notice> notices = new ArrayList<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final List<Map<String, Object>> memories = new ArrayList<>();
	final List<Map<String, Object>> payouts = new ArrayList<>();
	private long nextUid = Long.getLong("stub.firstUid", 100001), nextId = 1;
	final Random random = new Random();

	Store() {
		// Seed topics ("camp squares"): the programs only read and follow them.
		String[][] seed = {{"校园广场", "北京"}, {"约会吧", "北京"}, {"兴趣小组", "上海"}};
		for (String[] s : seed) {
			Topic t = new Topic();
			t.id = String.valueOf(100 + topics.size() + 1);
			t.name = s[0];
			t.location = s[1];
			t.notice = "欢迎来到" + s[0];
			t.time = now();
			topics.put(t.id, t);
		}
	}

	/** The system account (uid 10000, the in-app secretary) that both programs message. */
	void systemUser() {
		User u = new User();
		for (String k : PROFILE) u.fields.put(k, "");
		u.fields.put("uid", "10000");
		u.fields.put("u_nickname", "小秘书");
		u.fields.put("userType", "1");
		u.fields.put("u_type", "1");
		u.regtime = now();
		users.put("10000", u);
		xmpp("10000", Long.toHexString(random.nextLong()));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	User byAccount(String name) {
		if (name == null || name.isEmpty()) return null;
		for (User u : users.values())
			if (name.equals(u.uname) || name.equals(u.get("u_mobile")) || name.equals(u.get("u_email"))) return u;
		return users.get(name);
	}

	User create(String uname, String pwd) {
		User u = new User();
		String uid = String.valueOf(nextUid++);
		for (String k : PROFILE) u.fields.put(k, "");
		u.fields.put("uid", uid);
		u.fields.put("userType", "1");
		u.fields.put("u_type", "1");
		u.uname = uname;
		u.pwd = pwd;
		u.regtime = now();
		if (uname.matches("1\\d{10}")) u.fields.put("u_mobile", uname);
		else if (uname.contains("@")) u.fields.put("u_email", uname);
		users.put(uid, u);
		BigDecimal bonus = new BigDecimal(System.getProperty("stub.signupBonus", "10.00"));
		if (bonus.signum() > 0) addMoney(u, bonus, "新用户红包", "1");
		return u;
	}

	String login(User u) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(token, u.uid());
		return token;
	}

	void addMoney(User u, BigDecimal amount, String reason, String type) {
		u.money = u.money.add(amount).setScale(2, RoundingMode.HALF_UP);
		u.wallet.add(0, Json.obj("id", newId(), "uid", u.uid(), "money", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
				"reason", reason, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "type", type,
				"cash", u.cash.toPlainString()));
	}

	Rel rel(User owner, String other) {
		Rel r = owner.rels.get(other);
		if (r == null) {
			r = new Rel();
			r.flag = -1;
			r.time = now();
			owner.rels.put(other, r);
		}
		return r;
	}

	int flag(User owner, String other) {
		Rel r = owner == null ? null : owner.rels.get(other);
		return r == null ? -1 : r.flag;
	}

	void notify(String owner, String actor, String type, String postId, String text) {
		if (owner == null || owner.equals(actor)) return;
		Notice n = new Notice();
		n.id = newId();
		n.owner = owner;
		n.actor = actor;
		n.type = type;
		n.postId = postId;
		n.text = text;
		n.time = now();
		notices.add(n);
	}

	/** The short user row most lists show. */
	Map<String, Object> row(User u) {
		return Json.obj("uid", u.uid(), "u_nickname", u.get("u_nickname"), "u_avtar", u.get("u_avtar"),
				"u_sex", u.get("u_sex"), "u_school", u.get("u_school"), "u_major", u.get("u_major"),
				"userType", u.get("userType"));
	}

	Map<String, Object> full(User u) {
		Map<String, Object> m = new LinkedHashMap<>(u.fields);
		m.put("regtime", String.valueOf(u.regtime));
		m.put("user_id", u.uid());
		return m;
	}

	/** The picture URLs of a post image JSON ("imgurl":{"image0":url,...}), in order; empty when there is none. */
	static List<String> images(String extend) {
		List<String> out = new ArrayList<>();
		Object o = Json.parse(extend);
		if (o instanceof String) o = Json.parse((String) o);
		if (o instanceof Map) {
			Object img = ((Map<?, ?>) o).get("imgurl");
			if (img instanceof Map) for (Object v : ((Map<?, ?>) img).values()) if (v instanceof String) out.add((String) v);
		}
		return out;
	}

	// ---- XMPP accounts (prosody): every user gets one on each domain, with the password the client uses.
	void xmpp(String uid, String password) {
		String cfg = System.getProperty("stub.prosodyCfg", "");
		if (cfg.isEmpty()) return;
		for (String domain : System.getProperty("stub.xmppDomains", "xmpp.example,127.0.0.1").split(",")) {
			try {
				Process p = new ProcessBuilder(System.getProperty("stub.prosodyctl", "prosodyctl"), "--config", cfg,
						"register", uid, domain.trim(), password).redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(Main.dataDir, "prosodyctl.log"))).start();
				if (p.waitFor() != 0) System.out.println("prosodyctl register " + uid + " " + domain + " failed");
			} catch (Exception e) {
				System.out.println("prosodyctl: " + e);
			}
		}
	}
}
