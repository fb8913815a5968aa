// Local backend stand-in: posts ("content"/"blog"), personal timeline ("camp life"), comments, likes,
// notifications, backgrounds, love letters and topics ("camp squares") of both programs (one store).
import java.text.SimpleDateFormat;
import java.util.*;

final class Content {
	static void register() {
		Main.route(Content::publish, "/topic.php/content/pub", "/file.php/space_controller/post_blog", "/user.php/blog/share");
		Main.route(Content::topicFeed, "/topic.php/content/clist", "/topic.php/content/cList");
		Main.route(Content::detail, "/topic.php/AppnewsConnector/Essay_content");
		Main.route(Content::authorPosts, "/topic.php/AppnewsConnector/Correlation");
		Main.route(Content::delete, "/topic.php/AppnewsConnector/blogdelete", "/topic.php/content/del");
		Main.route(Content::timeline, "/services.php/ams/mySchool");
		Main.route(Content::privatePosts, "/topic.php/AppnewsConnector/privateblog");
		Main.route(Content::userPosts, "/file.php/space_controller/my_blog");
		Main.route(Content::comments, "/topic.php/discuss/discusslist", "/file.php/space_controller/list_comment");
		Main.route(Content::addComment, "/topic.php/discuss/add", "/file.php/space_controller/add_comment");
		Main.route(Content::like, "/topic.php/content/piontadd");
		Main.route(Content::togglePraise, "/file.php/space_controller/modify_praise");
		Main.route(Content::unlike, "/topic.php/content/piontdel");
		Main.route(Content::likers, "/index.php/user/pointcoll", "/index.php/space/pointcoll");
		Main.route(Content::collect, "/topic.php/content/colladd", "/file.php/space_controller/add_collect");
		Main.route(Content::noticeCount, "/services.php/ams/getCntMsg");
		Main.route(Content::noticeList, "/services.php/ams/mySchoolMsgList");
		Main.route(Content::noticeRead, "/services.php/ams/rsMySchoolMsg");
		Main.route(Content::getBg, "/file.php/space_controller/get_bg");
		Main.route(Content::setBg, "/file.php/space_controller/date_qs_bg");
		Main.route(Content::sendfrd, "/user.php/frd/sendfrd");
		Main.route(Content::accept, "/user.php/frd/accpfrd");
		Main.route(Content::refuse, "/user.php/frd/refusal");
		Main.route(Content::topicGet, "/topic.php/topic/get");
		Main.route(Content::topicList, "/topic.php/AppnewsConnector/Theme_list");
		Main.route(Content::topicAdd, "/topic.php/topic/add");
		Main.route(Content::topicLabels, "/topic.php/topic/getlabels");
		Main.route(Content::follow, "/topic.php/attention/add");
		Main.route(Content::unfollow, "/topic.php/attention/del");
		Main.route(Content::followers, "/topic.php/attention/get");
		Main.route(Content::followed, "/topic.php/topic/getlist");
		Main.route(Content::setTopicPic, "/topic.php/AppnewsConnector/piccommerce", "/topic.php/home/set");
		Main.route(Content::getTopicPic, "/topic.php/home/get");
		Main.route(Content::album, "/topic.php/content/getalbum");
		Main.route(Content::photos, "/topic.php/content/getphoto");
	}

	static Store store() {
		return Main.store;
	}

	static String num(long n) {
		return String.valueOf(n);
	}

	static int commentCount(Store.Post p) {
		int n = 0;
		for (Store.Comment c : store().comments) if (c.postId.equals(p.id)) n++;
		return n;
	}

	static boolean visible(Store.Post p, String viewer) {
		return !p.deleted && (!"2".equals(p.showto) || p.uid.equals(viewer));
	}

	static String shareUrl(Store.Post p) {
		return "http://www.campsite.example/weixin.php?c=main&a=index&topic_id=" + p.topicId + "&blog_id=" + p.id;
	}

	/** A post as the topic feeds of both programs read it (A BolgData, B TopicContentClistBean, MyBlog bean). */
	static Map<String, Object> post(Store.Post p, String viewer) {
		Store.User a = store().user(p.uid);
		List<String> imgs = Store.images(p.extend);
		Store.Topic t = store().topics.get(p.topicId);
		Map<String, Object> m = Json.obj("contentid", p.id, "id", p.id, "topic_id", p.topicId, "tname", t == null ? "" : t.name,
				"uid", p.uid, "u_avtar", a.get("u_avtar"), "u_nickname", a.get("u_nickname"), "u_school", a.get("u_school"),
				"u_sex", a.get("u_sex"), "userType", a.get("userType"), "ctitle", p.title, "title", p.title, "ctime", num(p.time),
				"created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.time * 1000)),
				"location", p.location, "content", p.content, "extend", p.extend, "data", p.extend, "more", p.more,
				"comment_num", num(commentCount(p)), "point_num", num(p.likes.size()), "visitCount", num(p.visits),
				"goodCount", num(p.likes.size()), "collect_flag", p.collects.contains(viewer) ? "1" : "0",
				"point_flag", p.likes.containsKey(viewer) ? "1" : "0", "share", p.share, "share_url", shareUrl(p),
				"app_url", "", "ctype", p.ctype.isEmpty() ? "0" : p.ctype, "bkgdMode", p.bkgdMode, "isGetHb", p.isGetHb,
				"content_label", p.labels, "image", imgs.isEmpty() ? "" : imgs.get(0), "endtime", p.endtime,
				"showto", p.showto, "isappointment", p.isappointment, "s_flag", "0", "source_id", p.id);
		m.put("chatroomid", 0);
		m.put("chatstate", 0);
		return m;
	}

	/** A personal-timeline item (A CampLifeDataBean): creTime in unix seconds, extend as text. */
	static Map<String, Object> item(String ctype, Store.Post p, Store.User who, long time, String viewer) {
		Map<String, Object> m = p == null ? new LinkedHashMap<>() : post(p, viewer);
		m.put("ctype", ctype);
		m.put("creTime", num(time));
		m.put("regtime", num(time));
		if (who != null) {
			m.put("uid", who.uid());
			m.put("u_avtar", who.get("u_avtar"));
			m.put("u_nickname", who.get("u_nickname"));
			m.put("u_school", who.get("u_school"));
			m.put("userType", who.get("userType"));
		}
		if (p != null) {
			m.put("pl", m.get("comment_num"));
			m.put("dz", m.get("point_num"));
			m.put("touid", p.uid);
		}
		m.putIfAbsent("extend", "");
		m.putIfAbsent("id", "");
		return m;
	}

	static List<Object> page(List<?> all, int page, int size) {
		List<Object> out = new ArrayList<>();
		int from = Math.max(0, (page - 1) * size);
		for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
		return out;
	}

	static Store.Post postOf(Main.Req r) {
		String id = r.has("contentid") ? r.s("contentid") : r.has("blogid") ? r.s("blogid") : r.has("blog_id") ? r.s("blog_id")
				: r.has("blogID") ? r.s("blogID") : r.has("cid") ? r.s("cid") : r.s("objectID");
		Store.Post p = store().posts.get(id);
		return p == null || p.deleted ? null : p;
	}

	// ---- posts

	static final Set<String> POST_KEYS = new HashSet<>(Arrays.asList("uid", "content", "title", "topic_id", "extends1",
			"Extends", "extend", "more", "location", "endtime", "isappointment", "showto", "userright", "share", "shareuid",
			"shareTopicID", "isGetHb", "bkgdMode", "Labels", "data", "visiable", "type", "topic_arr"));

	/** content/pub (A and B), B's space post_blog, B's blog/share (re-post into the listed topics). */
	static Object publish(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		String extend = r.has("extends1") ? r.s("extends1") : r.has("Extends") ? r.s("Extends") : r.has("extend") ? r.s("extend") : r.s("data");
		if (extend.startsWith("http")) extend = Json.write(Json.obj("imgurl", Json.obj("image0", extend)));
		if (extend.isEmpty()) { // pictures sent one per part (B image-list form)
			Map<String, Object> imgs = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : r.p.entrySet())
				if (!POST_KEYS.contains(e.getKey()) && e.getValue().startsWith("http")) imgs.put("image" + imgs.size(), e.getValue());
			if (!imgs.isEmpty()) extend = Json.write(Json.obj("imgurl", imgs));
		}
		if (r.s("content").isEmpty() && r.s("title").isEmpty() && extend.isEmpty() && !r.has("share"))
			return Main.fail(1, "内容不能为空");
		List<String> topicIds = new ArrayList<>();
		if (r.has("topic_arr")) topicIds.addAll(Arrays.asList(r.s("topic_arr").split("\\|")));
		else topicIds.add(r.has("topic_id") ? r.s("topic_id") : Store.PERSONAL_TOPIC);
		if (r.has("shareTopicID")) // A's SendTipActivity syncs to up to two collected topics: "12,34"
			for (String x : r.s("shareTopicID").split(",")) if (!topicIds.contains(x.trim())) topicIds.add(x.trim());
		String first = null;
		for (String tid : topicIds) {
			tid = tid.trim();
			if (tid.isEmpty()) continue;
			Store.Post p = new Store.Post();
			p.id = store().newId();
			p.uid = u.uid();
			p.topicId = tid;
			p.time = Store.now();
			p.title = r.s("title");
			p.content = r.s("content");
			p.extend = extend;
			p.more = r.s("more");
			p.location = r.has("location") ? r.s("location") : r.s("Labels");
			p.labels = r.s("Labels");
			p.endtime = r.s("endtime");
			p.isappointment = r.s("isappointment");
			String show = r.has("showto") ? r.s("showto") : r.has("userright") ? r.s("userright") : r.s("visiable");
			p.showto = "2".equals(show) ? "2" : "1";
			p.share = "0".equals(r.s("share")) ? "" : r.s("share");
			p.isGetHb = r.has("isGetHb") ? r.s("isGetHb") : "0";
			p.bkgdMode = r.s("bkgdMode");
			store().posts.put(p.id, p);
			if (first == null) first = p.id;
		}
		if (first == null) return Main.fail(1, "没有话题");
		u.score += 1;
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (r.path.endsWith("post_blog") && (r.s("content").startsWith("我在") || r.s("title").startsWith("我在")) && !day.equals(u.lastSign)) {
			u.lastSign = day; // daily check-in
			u.score += 5;
		}
		return Main.ok(first);
	}

	static Object topicFeed(Main.Req r) {
		String viewer = r.uid(), tid = r.s("topic_id");
		int size = r.i("pagesize", r.i("pagezise", 10));
		long before = "2".equals(r.has("updown") ? r.s("updown") : r.s("updwon")) ? r.i("content_id", 0) : 0;
		List<Object> out = new ArrayList<>();
		List<Store.Post> all = new ArrayList<>(store().posts.values());
		Collections.reverse(all);
		for (Store.Post p : all) {
			if (out.size() >= size) break;
			if (!p.topicId.equals(tid) || !visible(p, viewer)) continue;
			if (before > 0 && Long.parseLong(p.id) >= before) continue;
			out.add(post(p, viewer));
		}
		return Main.ok(out);
	}

	static Object detail(Main.Req r) {
		Store.Post p = postOf(r);
		if (p == null) return failNoData(1, "内容不存在");
		p.visits++;
		return Main.ok(item("blog", p, null, p.time, r.uid()));
	}

	static Object authorPosts(Main.Req r) {
		List<Object> out = new ArrayList<>();
		List<Store.Post> all = new ArrayList<>(store().posts.values());
		Collections.reverse(all);
		for (Store.Post p : all) {
			if (!p.uid.equals(r.s("uid")) || !visible(p, r.sessionUid)) continue;
			List<String> imgs = Store.images(p.extend);
			if (!imgs.isEmpty()) out.add(Json.obj("contentid", p.id, "relateBlogUrl", imgs.get(0)));
		}
		return Main.ok(out);
	}

	static Object delete(Main.Req r) {
		Store.Post p = postOf(r);
		if (p == null) return Main.fail(1, "内容不存在");
		// A's blogdelete carries only contentid (its request runs without the app's cookies): an
		// identified caller must be the author.
		if (!r.uid().isEmpty() && !p.uid.equals(r.uid())) return Main.fail(1, "只能删除自己的内容");
		p.deleted = true;
		return Main.ok();
	}

	/** A failure without "data": A's timeline results declare it a list, so "" would not parse. */
	static Map<String, Object> failNoData(int code, String msg) {
		Map<String, Object> m = Main.fail(code, msg);
		m.remove("data");
		return m;
	}

	/** A's timeline: own posts, love letters, likes received/given and comments received, newest first. */
	static Object timeline(Main.Req r) {
		Store.User u = store().user(r.s("uid"));
		if (u == null) return failNoData(109, "用户不存在");
		String uid = u.uid(), viewer = r.sessionUid == null ? uid : r.sessionUid;
		List<Map<String, Object>> all = new ArrayList<>();
		for (Store.Post p : store().posts.values()) {
			if (p.deleted || !p.uid.equals(uid)) continue;
			if (!"2".equals(p.showto)) all.add(item("blog", p, null, p.time, viewer));
			if (!p.likes.isEmpty()) {
				List<Object> likers = new ArrayList<>();
				long last = 0;
				for (Map.Entry<String, Long> e : p.likes.entrySet()) {
					Store.User l = store().user(e.getKey());
					if (l != null) likers.add(Json.obj("uid", l.uid(), "u_avtar", l.get("u_avtar")));
					last = Math.max(last, e.getValue());
				}
				Map<String, Object> m = item("like", p, u, last, viewer);
				m.put("extend", Json.write(likers));
				all.add(m);
			}
		}
		for (Store.Comment c : store().comments) {
			Store.Post p = store().posts.get(c.postId);
			if (p == null || p.deleted || !uid.equals(c.touid) || uid.equals(c.uid)) continue;
			Map<String, Object> m = item("topic", p, store().user(c.uid), c.time, viewer);
			m.put("content", c.text);
			all.add(m);
		}
		for (Map.Entry<String, Long> e : u.likes.entrySet()) {
			Store.User o = store().user(e.getKey());
			if (o != null) all.add(item("blike", null, o, e.getValue(), viewer));
		}
		for (Store.Letter l : store().letters) {
			boolean sent = l.from.equals(uid);
			if (!sent && !l.to.equals(uid)) continue;
			String ctype = sent ? String.valueOf(l.state + 1) : l.state == 0 ? "0" : l.state == 1 ? "4" : "5";
			Map<String, Object> m = item(ctype, null, store().user(sent ? l.to : l.from), l.time, viewer);
			m.put("id", l.id);
			m.put("content", l.content);
			m.put("touid", sent ? l.to : l.from);
			all.add(m);
		}
		all.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("creTime")), Long.parseLong((String) a.get("creTime"))));
		Map<String, Object> res = Main.ok(page(all, r.i("sinceuid", 1), r.i("pagesize", 15)));
		res.put("regtime", num(u.regtime));
		return res;
	}

	static Object privatePosts(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return failNoData(109, "用户不存在");
		List<Object> all = new ArrayList<>();
		List<Store.Post> posts = new ArrayList<>(store().posts.values());
		Collections.reverse(posts);
		for (Store.Post p : posts) if (!p.deleted && p.uid.equals(u.uid()) && "2".equals(p.showto)) all.add(item("blog", p, null, p.time, u.uid()));
		Map<String, Object> res = Main.ok(page(all, r.i("page", 1), 15));
		res.put("regtime", num(u.regtime));
		return res;
	}

	/** A's and B's my_blog: posts of uid as the visitor may see them; the visit is recorded. */
	static Object userPosts(Main.Req r) {
		Store.User u = store().user(r.s("uid"));
		if (u == null) return Main.fail(109, "用户不存在");
		String viewer = r.has("visitor") ? r.s("visitor") : r.sessionUid;
		if (viewer != null && !viewer.equals(u.uid()) && store().user(viewer) != null) u.visitors.put(viewer, Store.now());
		List<Object> all = new ArrayList<>();
		List<Store.Post> posts = new ArrayList<>(store().posts.values());
		Collections.reverse(posts);
		if (!u.shielded.contains(viewer))
			for (Store.Post p : posts) if (p.uid.equals(u.uid()) && visible(p, viewer)) all.add(post(p, viewer));
		Map<String, Object> res = Main.ok(r.has("next") ? page(all, r.i("next", 1), 10) : all);
		res.put("rtime", num(u.regtime));
		return res;
	}

	// ---- comments and likes

	static Object comments(Main.Req r) {
		Store.Post p = postOf(r);
		if (p == null) return Main.fail(1, "内容不存在");
		int size = r.i("pagezise", r.i("pagesize", 1000));
		long end = r.i("enddiscid", 0);
		boolean older = "2".equals(r.s("updown"));
		List<Object> out = new ArrayList<>();
		for (Store.Comment c : store().comments) {
			if (!c.postId.equals(p.id) || out.size() >= size) continue;
			long id = Long.parseLong(c.id);
			if (end > 0 && (older ? id >= end : id <= end)) continue;
			Store.User a = store().user(c.uid);
			out.add(Json.obj("id", c.id, "uid", c.uid, "touid", c.touid, "flag", String.valueOf(Math.max(0, store().flag(store().user(r.uid()), c.uid))),
					"discussc", c.text, "content", c.text, "extend", c.extend, "ctime", num(c.time), "u_nickname", a.get("u_nickname"),
					"u_avtar", a.get("u_avtar")));
		}
		return Main.ok(out);
	}

	static Object addComment(Main.Req r) {
		Store.User u = store().user(r.uid());
		Store.Post p = postOf(r);
		if (u == null) return Main.fail(109, "用户不存在");
		if (p == null) return Main.fail(1, "内容不存在");
		if (!r.has("content")) return Main.fail(1, "评论不能为空");
		Store.Comment c = new Store.Comment();
		c.id = store().newId();
		c.postId = p.id;
		c.uid = u.uid();
		c.touid = r.has("touid") ? r.s("touid") : r.has("to_uid") ? r.s("to_uid") : p.uid;
		c.text = r.s("content");
		c.extend = r.has("extend") ? r.s("extend") : r.s("commentAddr");
		c.time = Store.now();
		store().comments.add(c);
		u.score += 1;
		store().notify(c.touid, u.uid(), "6", p.id, c.text);
		if (!c.touid.equals(p.uid)) store().notify(p.uid, u.uid(), "6", p.id, c.text);
		return Main.ok(c.id);
	}

	static Object like(Main.Req r) {
		Store.User u = store().user(r.uid());
		Store.Post p = postOf(r);
		if (u == null) return Main.fail(109, "用户不存在");
		if (p == null) return Main.fail(1, "内容不存在");
		if (!p.likes.containsKey(u.uid())) {
			p.likes.put(u.uid(), Store.now());
			store().notify(p.uid, u.uid(), "5", p.id, "赞了你");
		}
		return Main.ok(Json.obj("sum", num(p.likes.size())));
	}

	static Object unlike(Main.Req r) {
		Store.Post p = postOf(r);
		if (p == null) return Main.fail(1, "内容不存在");
		p.likes.remove(r.uid());
		return Main.ok(Json.obj("sum", num(p.likes.size())));
	}

	/** B space posts: the like button toggles; data = the new count. */
	static Object togglePraise(Main.Req r) {
		Store.User u = store().user(r.uid());
		Store.Post p = postOf(r);
		if (u == null) return Main.fail(109, "用户不存在");
		if (p == null) return Main.fail(1, "内容不存在");
		if (p.likes.remove(u.uid()) == null) {
			p.likes.put(u.uid(), Store.now());
			store().notify(p.uid, u.uid(), "5", p.id, "赞了你");
		}
		return Main.ok(num(p.likes.size()));
	}

	static Object likers(Main.Req r) {
		Store.Post p = postOf(r);
		if (p == null) return Main.fail(1, "内容不存在");
		int size = r.i("pagesize", 1000);
		List<Object> out = new ArrayList<>();
		for (String id : p.likes.keySet()) {
			Store.User l = store().user(id);
			if (l == null || out.size() >= size) continue;
			out.add(Json.obj("uid", id, "u_nickname", l.get("u_nickname"), "u_avtar", l.get("u_avtar"),
					"flag", String.valueOf(Math.max(0, store().flag(store().user(r.uid()), id))), "userType", l.get("userType"),
					"u_sex", l.get("u_sex"), "cp", l.get("u_school"), "u_major", l.get("u_major")));
		}
		return Main.ok(out);
	}

	static Object collect(Main.Req r) {
		Store.Post p = postOf(r);
		if (store().user(r.uid()) == null) return Main.fail(109, "用户不存在");
		if (p == null) return Main.fail(1, "内容不存在");
		p.collects.add(r.uid());
		return Main.ok(num(p.collects.size()));
	}

	// ---- notifications (likes "5" and comments "6" on my posts)

	static Object noticeCount(Main.Req r) {
		int n = 0;
		for (Store.Notice x : store().notices) if (x.owner.equals(r.uid()) && !x.read && !x.type.equals("7")) n++;
		return Main.ok(Collections.singletonList(Json.obj("cnt", String.valueOf(n))));
	}

	static Object noticeList(Main.Req r) {
		List<Object> out = new ArrayList<>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = store().notices.size() - 1; i >= 0; i--) {
			Store.Notice n = store().notices.get(i);
			if (!n.owner.equals(r.uid()) || n.type.equals("7")) continue;
			Store.User a = store().user(n.actor);
			Store.Post p = store().posts.get(n.postId);
			Map<String, Object> blog = p == null ? null : Json.obj("content", p.content, "id", p.id,
					"created", f.format(new Date(p.time * 1000)), "uid", p.uid, "topic_id", p.topicId, "data", p.extend, "more", p.more);
			out.add(Json.obj("blogid", n.postId, "content", n.text, "createtime", f.format(new Date(n.time * 1000)),
					"des", n.type.equals("5") ? "赞了你" : "评论了你", "extend", p == null ? "" : p.extend, "fu_avtar", a.get("u_avtar"),
					"fuid", n.actor, "fusername", a.get("u_nickname"), "type", n.type, "BlogData", blog));
		}
		return Main.ok(out);
	}

	static Object noticeRead(Main.Req r) {
		for (Store.Notice x : store().notices) if (x.owner.equals(r.uid())) x.read = true;
		return Main.ok();
	}

	// ---- backgrounds

	static Object getBg(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		String bg = u.bg.get(r.has("type") ? r.s("type") : "1");
		return Main.ok(bg == null ? "" : bg);
	}

	static Object setBg(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		if (!r.has("url")) return Main.fail(1, "没有图片");
		u.bg.put(r.has("type") ? r.s("type") : "1", r.s("url"));
		return Main.ok();
	}

	// ---- love letters (with content) and friend requests (without) on user.php/frd/*

	static Object sendfrd(Main.Req r) {
		Store.User u = store().user(r.uid()), to = store().user(r.s("touid"));
		if (u == null || to == null) return Main.fail(109, "用户不存在");
		if (u == to) return Main.fail(1, "不能发给自己");
		if (!r.has("content")) return Social.request(u, to);
		Store.Letter l = new Store.Letter();
		l.id = store().newId();
		l.from = u.uid();
		l.to = to.uid();
		l.content = r.s("content");
		l.time = Store.now();
		store().letters.add(l);
		return Main.ok(l.id);
	}

	static Store.Letter pending(String from, String to) {
		for (Store.Letter l : store().letters) if (l.from.equals(from) && l.to.equals(to) && l.state == 0) return l;
		return null;
	}

	/** Accepts (option 0/absent) or refuses (option 1) what touid sent me: a letter and/or a friend request. */
	static Object accept(Main.Req r) {
		Store.User u = store().user(r.uid()), from = store().user(r.s("touid"));
		if (u == null || from == null) return Main.fail(109, "用户不存在");
		boolean refuse = "1".equals(r.s("option"));
		Store.Letter l = pending(from.uid(), u.uid());
		if (l != null) l.state = refuse ? 2 : 1;
		boolean asked = store().flag(u, from.uid()) == 0;
		if (asked) Social.answer(u, from, !refuse);
		if (l == null && !asked) return Main.fail(1, "没有待处理的请求");
		return Main.ok();
	}

	static Object refuse(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		Store.Letter l = pending(r.s("frd"), u.uid());
		if (l == null) return Main.fail(1, "没有待处理的情书");
		l.state = 2;
		return Main.ok();
	}

	// ---- topics

	static Map<String, Object> topic(Store.Topic t, String viewer) {
		String pic = t.homePic;
		int posts = 0;
		for (Store.Post p : store().posts.values()) if (!p.deleted && p.topicId.equals(t.id)) posts++;
		return Json.obj("topic_id", t.id, "id", t.id, "topicID", t.id, "tname", t.name, "title_key", t.name, "location", t.location,
				"home_pic", pic, "home_pic_320320", pic, "home_pic_480320", pic, "home_pic_640320", pic, "home_pic_640500", pic,
				"320320", pic, "480320", pic, "640320", pic, "640500", pic, "icon", t.icon.isEmpty() ? pic : t.icon, "imgurl", pic,
				"user", t.uid, "uid", t.uid, "createUserId", t.uid, "notice", t.notice, "interview_count", num(t.visits),
				"attention_count", num(t.followers.size()), "st_flag", "1", "hot_flag", !t.followers.isEmpty() ? "2" : posts > 10 ? "1" : "0", "count_flag", num(posts),
				"link", t.link, "app_url", "", "share_url", "http://www.imapp.example/index.php?c=commerce&topicid=" + t.id,
				"topic_type", t.type, "visitCount", num(t.visits), "goodCount", num(t.followers.size()),
				"attention_f", t.followers.containsKey(viewer) ? "1" : "0", "reach_f", "0",
				"isCollect", t.followers.containsKey(viewer) ? "1" : "2", "total", t.followers.size() + "人关注",
				"ctime", num(t.time), "created", num(t.time), "status", "1", "sort", "0", "des", t.notice, "hot", num(posts),
				"lat", "0", "lon", "0", "appointCnt", posts);
	}

	static Store.Topic topicOf(Main.Req r) {
		return store().topics.get(r.s("topic_id"));
	}

	/** topic/get (A; B's GetTopic); without topic_id: the topic named like the user's school, else the first. */
	static Object topicGet(Main.Req r) {
		Store.Topic t = topicOf(r);
		if (t == null && !r.has("topic_id")) {
			Store.User u = store().user(r.uid());
			for (Store.Topic x : store().topics.values()) if (u != null && x.name.equals(u.get("u_school"))) t = x;
			if (t == null) t = store().topics.values().iterator().next();
		}
		if (t == null) return Main.fail(705, "话题不存在");
		t.visits++;
		return Main.ok(topic(t, r.uid()));
	}

	static Object topicList(Main.Req r) {
		List<Object> out = new ArrayList<>();
		for (Store.Topic t : store().topics.values()) out.add(topic(t, r.uid()));
		return Main.ok(out);
	}

	/** B AddTopic / TopicTopicAdd: a new topic named tname at location; its maker follows it. */
	static Object topicAdd(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		if (r.s("tname").trim().isEmpty()) return Main.fail(1, "话题名不能为空");
		for (Store.Topic x : store().topics.values()) if (x.name.equals(r.s("tname").trim())) return Main.fail(700, "话题已存在");
		Store.Topic t = new Store.Topic();
		t.id = String.valueOf(100 + store().topics.size() + 1);
		t.name = r.s("tname").trim();
		t.uid = u.uid();
		t.location = r.s("location");
		t.time = Store.now();
		t.followers.put(u.uid(), t.time);
		store().topics.put(t.id, t);
		return Main.ok(t.id);
	}

	/** B TopicGetlabels: topic names suggested from the user's profile (school, major, interests) not taken yet. */
	static Object topicLabels(Main.Req r) {
		Store.User u = store().user(r.uid());
		if (u == null) return Main.fail(109, "用户不存在");
		Set<String> names = new LinkedHashSet<>();
		for (String k : new String[] {"u_school", "u_major", "u_interest"})
			for (String w : u.get(k).split("[,，\\s]+")) if (!w.isEmpty()) names.add(w);
		if (!u.get("u_school").isEmpty() && !u.get("u_major").isEmpty()) names.add(u.get("u_school") + u.get("u_major"));
		for (Store.Topic x : store().topics.values()) names.remove(x.name);
		return Main.ok(new ArrayList<>(names));
	}

	static Object follow(Main.Req r) {
		Store.Topic t = topicOf(r);
		if (store().user(r.uid()) == null) return Main.fail(109, "用户不存在");
		if (t == null) return Main.fail(705, "话题不存在");
		t.followers.putIfAbsent(r.uid(), Store.now());
		return Main.ok();
	}

	static Object unfollow(Main.Req r) {
		Store.Topic t = topicOf(r);
		if (t == null) return Main.fail(705, "话题不存在");
		t.followers.remove(r.uid());
		return Main.ok();
	}

	/** B: followers of a topic, as an object keyed by uid. */
	static Object followers(Main.Req r) {
		Store.Topic t = topicOf(r);
		if (t == null) return Main.fail(705, "话题不存在");
		Map<String, Object> out = new LinkedHashMap<>();
		for (String id : t.followers.keySet()) {
			Store.User f = store().user(id);
			if (f == null) continue;
			int posts = 0;
			for (Store.Post p : store().posts.values()) if (!p.deleted && p.uid.equals(id) && p.topicId.equals(t.id)) posts++;
			out.put(id, Json.obj("total", posts, "uid", id, "u_avtar", f.get("u_avtar"), "u_nickname", f.get("u_nickname"),
					"flag", String.valueOf(Math.max(0, store().flag(store().user(r.uid()), id)))));
		}
		return Main.ok(out);
	}

	/** topic/getlist (A; B's TopicGetList): topics the user follows, {count, list}. */
	static Object followed(Main.Req r) {
		List<Object> list = new ArrayList<>();
		long end = r.i("endtopcid", 0);
		int size = r.i("pagesize", 1000);
		for (Store.Topic t : store().topics.values()) {
			Long since = t.followers.get(r.uid());
			if (since == null || (end > 0 && Long.parseLong(t.id) <= end) || list.size() >= size) continue;
			Map<String, Object> m = topic(t, r.uid());
			m.put("ctime", num(since));
			list.add(m);
		}
		return Main.ok(Json.obj("count", list.size(), "list", list));
	}

	static Object setTopicPic(Main.Req r) {
		Store.Topic t = topicOf(r);
		if (store().user(r.uid()) == null) return Main.fail(109, "用户不存在");
		if (t == null) return Main.fail(705, "话题不存在");
		if (!r.has("home_pic")) return Main.fail(702, "没有封面");
		t.homePic = r.s("home_pic");
		return Main.ok();
	}

	static Object getTopicPic(Main.Req r) {
		Store.Topic t = topicOf(r);
		if (t == null) return Main.fail(705, "话题不存在");
		return Main.ok(Json.obj("home_pic", t.homePic, "topic_id", t.id));
	}

	/** B photo wall: posts of a topic that have pictures, newest first, paged by sincecid. */
	static Object album(Main.Req r) {
		long since = r.i("sincecid", 0);
		int size = r.i("pagezise", r.i("pagesize", 20));
		List<Object> out = new ArrayList<>();
		List<Store.Post> all = new ArrayList<>(store().posts.values());
		Collections.reverse(all);
		for (Store.Post p : all) {
			if (out.size() >= size || !p.topicId.equals(r.s("topic_id")) || !visible(p, r.uid())) continue;
			if (Store.images(p.extend).isEmpty() || (since > 0 && Long.parseLong(p.id) >= since)) continue;
			out.add(Json.obj("id", p.id, "topic_id", p.topicId, "title", p.title, "created", num(p.time), "data", p.extend));
		}
		return Main.ok(out);
	}

	static Object photos(Main.Req r) {
		Store.Post p = postOf(r);
		if (p == null) return Main.fail(1, "内容不存在");
		Object img = Json.parse(p.extend);
		return Main.ok(Json.obj("id", p.id, "data", img instanceof Map ? img : Json.obj("imgurl", Json.obj())));
	}
}
