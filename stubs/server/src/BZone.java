// Local backend stand-in: areas only program B uses (people nearby, may-know, personal space header,
// appointments list, memories, nearby/school/promoted topics, votes, "class quietly" questions, notice).
import java.text.SimpleDateFormat;
import java.util.*;

final class BZone {
	static void register() {
		Main.route(BZone::nearby, "/index.php/user/attpeople", "/index.php/user/attpeople_v2");
		Main.route(BZone::mayKnow, "/index.php/user/mknow");
		Main.route(BZone::spaceInfo, "/index.php/user/spaceinfo");
		Main.route(BZone::brief, "/index.php/space/ubrief");
		Main.route(BZone::sameSchoolTag, "/user.php/tag/down");
		Main.route(BZone::appointments, "/user.php/frd/getappointment");
		Main.route(BZone::alertFriends, "/file.php/space_controller/alert_friend");
		Main.route(BZone::memories, "/user.php/memory/log");
		Main.route(BZone::addMemory, "/user.php/memory/uplog");
		Main.route(BZone::nearbyTopics, "/user.php/nearby/topic");
		Main.route(BZone::schools, "/index.php/topic/cyschool");
		Main.route(BZone::geocoder, "/geocoder");
		Main.route(BZone::promoted, "/user.php/push/topic");
		Main.route(BZone::candidates, "/user.php/push/user");
		Main.route(BZone::vote, "/services.php/game/vote");
		Main.route(BZone::discovery, "/services.php/config/discovery");
		Main.route(BZone::question, "/services.php/question/index");
		Main.route(BZone::partner, "/services.php/question/getuser");
		Main.route(BZone::dailyQuestion, "/services.php/question/questAndAms");
		Main.route(BZone::notice, "/index.php/notice/adm");
		Main.route(BZone::release, "/index.php/aacfg/release");
	}

	static Store store() {
		return Main.store;
	}

	static double d(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Great-circle distance in km. */
	static double km(Store.User a, Store.User b) {
		double la1 = Math.toRadians(d(a.lat)), la2 = Math.toRadians(d(b.lat));
		double dl = la2 - la1, dn = Math.toRadians(d(b.lon) - d(a.lon));
		double h = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dn / 2) * Math.sin(dn / 2);
		return 12742 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	static String dis(double km) {
		return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
	}

	/** attpeople(_v2): stores my location, answers the other users nearest first. */
	static Object nearby(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		if (r.has("lon")) u.lon = r.s("lon");
		if (r.has("lat")) u.lat = r.s("lat");
		List<Store.User> others = new ArrayList<>(store().users.values());
		others.remove(u);
		others.sort(Comparator.comparingDouble(x -> km(u, x)));
		List<Object> rows = new ArrayList<>();
		for (Store.User x : others) {
			Map<String, Object> m = store().row(x);
			int f = store().flag(u, x.uid());
			m.put("flag", String.valueOf(Math.max(0, f)));
			m.put("fdflag", String.valueOf(f));
			m.put("dis", dis(km(u, x)));
			m.put("attime", x.regtime);
			rows.add(m);
		}
		Map<String, Object> res = Main.ok(r.has("pagesize") ? Content.page(rows, Math.max(1, r.i("sinceuid", 1)), r.i("pagesize", 12)) : rows);
		res.put("rtime", String.valueOf(REFRESH_SECONDS));
		return res;
	}

	/** attpeople_v2 "rtime": the client refreshes the list at most this often. */
	static final int REFRESH_SECONDS = 10;

	/** Friends of my friends, then schoolmates, who are not yet my friends. */
	static Object mayKnow(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		LinkedHashSet<String> ids = new LinkedHashSet<>();
		for (Map.Entry<String, Store.Rel> e : u.rels.entrySet()) {
			Store.User f = store().user(e.getKey());
			if (f != null && e.getValue().flag == 1) for (Map.Entry<String, Store.Rel> g : f.rels.entrySet()) if (g.getValue().flag == 1) ids.add(g.getKey());
		}
		if (!u.get("u_school").isEmpty()) for (Store.User x : store().users.values()) if (x.get("u_school").equals(u.get("u_school"))) ids.add(x.uid());
		List<Object> rows = new ArrayList<>();
		for (String id : ids) {
			if (id.equals(u.uid()) || store().flag(u, id) == 1) continue;
			Map<String, Object> m = store().row(store().user(id));
			m.put("flag", String.valueOf(Math.max(0, store().flag(u, id))));
			rows.add(m);
		}
		return Main.ok(Content.page(rows, Math.max(1, r.i("sinceuid", 1)), r.i("pagesize", 20)));
	}

	/** Personal space header (HomePic) of ouid as uid sees it; the visit is recorded. */
	static Object spaceInfo(Main.Req r) {
		Store.User viewer = store().user(r.uid()), o = store().user(r.has("ouid") ? r.s("ouid") : r.uid());
		if (o == null) return Main.fail(109, "用户不存在");
		if (viewer != null && viewer != o) o.visitors.put(viewer.uid(), Store.now());
		int together = 0;
		for (Store.Topic t : store().topics.values()) if (viewer != null && t.followers.containsKey(viewer.uid()) && t.followers.containsKey(o.uid())) together++;
		Map<String, Object> m = new LinkedHashMap<>(store().full(o));
		m.put("flag", String.valueOf(viewer == null ? -1 : store().flag(viewer, o.uid())));
		m.put("nearly_acc", String.valueOf(o.visitors.size()));
		m.put("tog_topic_num", String.valueOf(together));
		return Main.ok(m);
	}

	static Object brief(Main.Req r) {
		Store.User o = store().user(r.has("ouid") ? r.s("ouid") : r.uid());
		if (o == null) return Main.fail(109, "用户不存在");
		List<String> imgs = new ArrayList<>();
		List<Store.Post> posts = new ArrayList<>(store().posts.values());
		Collections.reverse(posts);
		for (Store.Post p : posts) if (p.uid.equals(o.uid()) && Content.visible(p, r.uid())) imgs.addAll(Store.images(p.extend));
		for (int i = o.album.size() - 1; i >= 0; i--) imgs.add(o.album.get(i));
		return Main.ok(Json.obj("imgs", imgs.size() > 9 ? imgs.subList(0, 9) : imgs, "u_nickname", o.get("u_nickname")));
	}

	static Object sameSchoolTag(Main.Req r) {
		Store.User u = store().user(r.uid());
		String school = r.has("u_school") ? r.s("u_school") : u == null ? "" : u.get("u_school");
		List<Object> rows = new ArrayList<>();
		for (Store.User x : store().users.values()) {
			if (x == u || school.isEmpty() || !x.get("u_school").equals(school)) continue;
			if (r.has("code") && !x.get("u_interest").contains(r.s("code"))) continue;
			Map<String, Object> m = store().full(x);
			m.put("flag", String.valueOf(Math.max(0, store().flag(u, x.uid()))));
			m.put("logintime", String.valueOf(x.regtime));
			rows.add(m);
		}
		return Main.ok(rows);
	}

	/** B appointment page: own posts ("blog") and love letters (0 received, 1-3 sent, 5/6 received and answered). */
	static Object appointments(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		List<Map<String, Object>> all = new ArrayList<>();
		for (Store.Post p : store().posts.values())
			if (!p.deleted && p.uid.equals(u.uid()))
				all.add(Json.obj("uid", u.uid(), "touid", "", "ctime", String.valueOf(p.time), "dis", "", "sex", sex(u),
						"u_nickname", u.get("u_nickname"), "u_avtar", u.get("u_avtar"), "extend", p.extend, "content",
						p.content.isEmpty() ? p.title : p.content, "ctype", "blog", "contentid", p.id));
		for (Store.Letter l : store().letters) {
			boolean sent = l.from.equals(u.uid());
			if (!sent && !l.to.equals(u.uid())) continue;
			Store.User o = store().user(sent ? l.to : l.from);
			String ctype = sent ? String.valueOf(l.state + 1) : l.state == 0 ? "0" : l.state == 1 ? "5" : "6";
			all.add(Json.obj("uid", o.uid(), "touid", sent ? l.to : l.from, "ctime", String.valueOf(l.time), "dis", dis(km(u, o)),
					"sex", sex(o), "u_nickname", o.get("u_nickname"), "u_avtar", o.get("u_avtar"), "extend", "", "content", l.content,
					"ctype", ctype, "id", l.id));
		}
		all.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("ctime")), Long.parseLong((String) a.get("ctime"))));
		Map<String, Object> res = Main.ok(Content.page(all, Math.max(1, r.i("sinceuid", 1)), r.i("pagesize", 5)));
		res.put("regtime", String.valueOf(u.regtime));
		return res;
	}

	static int sex(Store.User u) {
		try {
			return Integer.parseInt(u.get("u_sex"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Tells the author's friends about a new post (a notification each); data = how many. */
	static Object alertFriends(Main.Req r) {
		Store.User u = store().user(r.uid());
		Store.Post p = store().posts.get(r.s("blogID"));
		if (u == null) return Main.fail(109, "用户不存在");
		if (p == null || !p.uid.equals(u.uid())) return Main.fail(1, "内容不存在");
		int n = 0;
		for (Map.Entry<String, Store.Rel> e : u.rels.entrySet())
			if (e.getValue().flag == 1) {
				store().notify(e.getKey(), u.uid(), "7", p.id, "好友发布了新内容");
				n++;
			}
		return Main.ok(String.valueOf(n));
	}

	// ---- memories

	static Object memories(Main.Req r) {
		int section = r.i("section", 0), limit = r.i("limit", 20);
		List<Object> rows = new ArrayList<>();
		for (int i = store().memories.size() - 1; i >= 0; i--) {
			Map<String, Object> m = store().memories.get(i);
			if (r.has("section") && !m.get("section").equals(section)) continue;
			Store.User a = store().user((String) m.get("uid"));
			Map<String, Object> row = new LinkedHashMap<>(m);
			row.put("u_avtar", a.get("u_avtar"));
			row.put("u_nickname", a.get("u_nickname"));
			rows.add(row);
		}
		return Main.ok(Content.page(rows, Math.max(1, r.i("next", 1)), limit));
	}

	static Object addMemory(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		String media = r.s("media");
		if (media.isEmpty()) {
			Map<String, Object> imgs = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : r.p.entrySet())
				if (e.getValue().startsWith("http")) imgs.put(String.valueOf(imgs.size()), e.getValue());
			if (!imgs.isEmpty()) media = Json.write(Json.obj("imgurl", imgs));
		}
		if (!r.has("content") && media.isEmpty()) return Main.fail(1, "内容不能为空");
		int id = store().memories.size() + 1;
		store().memories.add(Json.obj("id", id, "uid", u.uid(), "regtime", String.valueOf(Store.now()), "content", r.s("content"),
				"section", r.i("section", 0), "writer", r.has("writer") ? r.s("writer") : u.get("u_nickname"), "media", media));
		return Main.ok(Json.obj("id", id));
	}

	// ---- topics, votes

	static Object nearbyTopics(Main.Req r) {
		List<Object> rows = new ArrayList<>();
		for (Store.Topic t : store().topics.values()) rows.add(Content.topic(t, r.uid()));
		return Main.ok(rows);
	}

	static final Object[][] CITIES = {{"北京市", 39.90, 116.40}, {"上海市", 31.23, 121.47}, {"广州市", 23.13, 113.26},
			{"武汉市", 30.59, 114.31}, {"成都市", 30.57, 104.07}, {"西安市", 34.34, 108.94}, {"南京市", 32.06, 118.80}};

	/** Stand-in for the map service's reverse geocoder (location=lat,lng; output=json): the nearest city. */
	static Object geocoder(Main.Req r) {
		String[] ll = r.s("location").split(",");
		if (ll.length != 2) return Json.obj("status", 1, "msg", "location error");
		Store.User at = new Store.User();
		at.lat = ll[0];
		at.lon = ll[1];
		Object[] best = null;
		double min = Double.MAX_VALUE;
		for (Object[] c : CITIES) {
			Store.User city = new Store.User();
			city.lat = String.valueOf(c[1]);
			city.lon = String.valueOf(c[2]);
			if (km(at, city) < min) { min = km(at, city); best = c; }
		}
		return Json.obj("status", 0, "result", Json.obj("formatted_address", best[0], "location", Json.obj("lat", d(ll[0]), "lng", d(ll[1]))));
	}

	static Object schools(Main.Req r) {
		List<Object> rows = new ArrayList<>();
		for (Store.Topic t : store().topics.values()) {
			if (!"2".equals(t.type) || (r.has("location") && !t.location.isEmpty() && !r.s("location").contains(t.location))) continue;
			if (rows.size() < r.i("infosize", 50)) rows.add(Json.obj("home_pic", t.homePic, "topic_id", t.id, "school_name", t.name));
		}
		return Main.ok(rows);
	}

	/** Promoted posts: the most liked public posts. */
	static Object promoted(Main.Req r) {
		List<Store.Post> all = new ArrayList<>();
		for (Store.Post p : store().posts.values()) if (Content.visible(p, null) && !p.likes.isEmpty()) all.add(p);
		all.sort((a, b) -> b.likes.size() - a.likes.size());
		List<Object> rows = new ArrayList<>();
		boolean after = !r.has("content_id"); // a later page starts after the given post
		for (Store.Post p : all) {
			if (after && rows.size() < 10) rows.add(Content.post(p, r.uid()));
			after |= p.id.equals(r.s("content_id"));
		}
		return Main.ok(rows);
	}

	static Store.Topic voteTopic(String id) {
		Store.Topic t = store().topics.get(id);
		return t != null ? t : store().topics.values().iterator().next();
	}

	/** Vote-game candidates of a topic (its followers) with their vote totals. */
	static Object candidates(Main.Req r) {
		Store.Topic t = voteTopic(r.s("topic_id"));
		Store.User u = store().user(r.uid());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (String id : t.followers.keySet()) {
			Store.User x = store().user(id);
			int total = Collections.frequency(t.votes.values(), id);
			rows.add(Json.obj("flag", id.equals(t.votes.get(r.uid())) ? "1" : "0", "u_nickname", x.get("u_nickname"), "uid", id,
					"u_avtar", x.get("u_avtar"), "total", total, "fdflag", String.valueOf(store().flag(u, id))));
		}
		rows.sort((a, b) -> (Integer) b.get("total") - (Integer) a.get("total"));
		Map<String, Object> res = Main.ok(rows);
		res.put("type", "2".equals(t.type) ? 1 : 2); // school squares: classmates to befriend; other topics: the popularity vote
		res.put("tname", t.name);
		res.put("topic_id", t.id);
		return res;
	}

	static Object vote(Main.Req r) {
		Store.User u = store().user(r.uid()), to = store().user(r.s("touid"));
		if (u == null) return Main.fail(801, "用户不存在");
		Store.Topic t = store().topics.get(r.s("gid"));
		if (t == null) return Main.fail(803, "话题不存在");
		if (to == null || !t.followers.containsKey(to.uid())) return Main.fail(802, "该用户没有参加");
		if (t.votes.containsKey(u.uid())) return Main.fail(800, "已经投过票了");
		t.votes.put(u.uid(), to.uid());
		return Main.ok(String.valueOf(Collections.frequency(t.votes.values(), to.uid())));
	}

	// ---- "class quietly"

	static Object discovery(Main.Req r) {
		Store.Topic hot = null;
		int best = -1;
		for (Store.Topic t : store().topics.values()) {
			int n = 0;
			for (Store.Post p : store().posts.values()) if (!p.deleted && p.topicId.equals(t.id)) n++;
			if (n > best) { best = n; hot = t; }
		}
		int unread = 0;
		for (Store.Notice n : store().notices) if (n.owner.equals(r.uid()) && !n.read) unread++;
		// type 1: the daily "class quietly" game (its countdown and time window are the client's)
		Map<String, Object> res = Main.ok(Json.obj("img", hot.homePic, "link", "", "state", "1", "type", "1",
				"topic_id", Integer.parseInt(hot.id)));
		res.put("hint", String.valueOf(unread));
		return res;
	}

	static final String[][] QUESTIONS = {{"你更喜欢哪种周末？", "宅在宿舍", "出去旅行", "泡图书馆"},
			{"第一次约会去哪里？", "看电影", "吃火锅", "逛公园"}, {"你最想拥有的超能力？", "隐身", "瞬移", "读心术"},
			{"毕业后最想做什么？", "继续读书", "工作", "环游世界"}};

	static String[] today(String day) {
		return QUESTIONS[Math.floorMod(day.hashCode(), QUESTIONS.length)];
	}

	static String day() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	static Object question(Main.Req r) {
		String[] q = today(day());
		return Main.ok(Json.obj("title", q[0], "option1", q[1], "option2", q[2], "option3", q[3], "answer", ""));
	}

	/** A partner for the anonymous chat: another user, chosen at random. */
	static Object partner(Main.Req r) {
		List<Store.User> others = new ArrayList<>(store().users.values());
		others.removeIf(x -> x.uid().equals(r.uid()));
		if (others.isEmpty()) return Main.fail(1, "暂时没有同学在线");
		Store.User x = others.get(store().random.nextInt(others.size()));
		return Main.ok(Json.obj("uid", x.uid(), "u_nickname", x.get("u_nickname"), "u_avtar", x.get("u_avtar")));
	}

	static Object dailyQuestion(Main.Req r) {
		String[] q = today(r.has("time") ? r.s("time") : day());
		// opt* is what the client sends into the group chat as the chosen opinion: the option itself
		return Main.ok(Json.obj("title", q[0], "opta", q[1], "optb", q[2], "optc", q[3], "sela", q[1], "selb", q[2], "selc", q[3]));
	}

	/** System notice on the message page, made from the current figures. */
	static Object notice(Main.Req r) {
		int posts = 0;
		for (Store.Post p : store().posts.values()) if (!p.deleted) posts++;
		return Main.ok(Json.obj("url", "", "pic", "共有" + store().topics.size() + "个话题", "g1", "欢迎来到校园社区",
				"g2", "已有" + store().users.size() + "位同学加入", "g3", "共有" + posts + "条动态", "g4", noticeImage()));
	}

	/** The notice picture (g4: the client reads width*1000+height from its name before ".jpg"), one colour, made once. */
	static synchronized String noticeImage() {
		java.io.File f = new java.io.File(Uploads.dir(), "064064.jpg");
		try {
			if (!f.isFile()) {
				java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics2D g = img.createGraphics();
				g.setColor(new java.awt.Color(0x3a8ee6));
				g.fillRect(0, 0, 64, 64);
				g.dispose();
				javax.imageio.ImageIO.write(img, "jpg", f);
			}
		} catch (java.io.IOException e) {
			// no picture: the URL answers 404 and the client keeps its placeholder
		}
		return Uploads.url(f.getName());
	}

	// ---- releases (B's update check)

	static final List<String[]> RELEASES = new ArrayList<>(); // {version, package URL, uid it is offered to or ""}

	/** Publishes a new version: "version", the package as file part or text "apk", optional "uid" (offered to that user only). */
	static Object release(Main.Req r) throws java.io.IOException {
		int v = r.i("version", 0);
		Main.Part apk = r.files.get("apk");
		if (apk == null && r.has("apk")) {
			apk = new Main.Part();
			apk.filename = "app.apk";
			apk.data = r.s("apk").getBytes(java.nio.charset.StandardCharsets.UTF_8);
		}
		if (v <= 0 || apk == null) return Main.fail(1, "缺少版本号或安装包");
		apk.filename = "app-" + v + ".apk";
		String url = Uploads.url(Uploads.save(apk));
		synchronized (RELEASES) {
			RELEASES.add(new String[] {String.valueOf(v), url, r.s("uid")});
		}
		return Main.ok(Json.obj("version", String.valueOf(v), "ntitle", url));
	}

	/** The newest published release offered to the user, or null. */
	static String[] newestRelease(String uid) {
		String[] best = null;
		synchronized (RELEASES) {
			for (String[] x : RELEASES)
				if ((x[2].isEmpty() || x[2].equals(uid)) && (best == null || Integer.parseInt(x[0]) > Integer.parseInt(best[0]))) best = x;
		}
		return best;
	}
}
