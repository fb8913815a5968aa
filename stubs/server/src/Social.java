// Local backend stand-in: discover ("find"), album, tags, friends, user/topic search, wallet and red
// packets, points, chat-game questions, stickers, start-up advert.
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.*;

final class Social {
	static void register() {
		Main.route(Social::findUsers, "/services.php/ams/getOnlineUser");
		Main.route(Social::likeUser, "/user.php/user/addToWhiteList");
		Main.route(Social::dislikeUser, "/user.php/user/addToBlackList");
		Main.route(Social::likersAndVisitors, "/index.php/space/getulist");
		Main.route(Social::wallCount, "/services.php/ams/PictureNum");
		Main.route(Social::school, "/services.php/ams/mySchoolBlog");
		Main.route(Social::album, "/user.php/photo/index");
		Main.route(Social::addPhoto, "/user.php/photo/updateUserImg");
		Main.route(Social::tags, "/user.php/tag/get");
		Main.route(Social::score, "/services.php/score/get");
		Main.route(Social::sendRequest, "/index.php/user/sendfrd");
		Main.route(Social::acceptRequest, "/index.php/user/accpfrd");
		Main.route(Social::friends, "/user.php/frd/myfrdlist");
		Main.route(Social::delFriend, "/user.php/frd/delfrd");
		Main.route(Social::notes, "/topic.php/AppnewsConnector/Notes");
		Main.route(Social::quickSearch, "/services.php/search/index");
		Main.route(Social::lookfor, "/user.php/search/lookfor");
		Main.route(Social::shield, "/file.php/space_controller/shielding_user");
		Main.route(Social::wallet, "/topic.php/AppnewsConnector/Wallet");
		Main.route(Social::redPacket, "/topic.php/AppnewsConnector/Play_tour");
		Main.route(Social::cashOut, "/topic.php/AppnewsConnector/moblepay");
		Main.route(Social::ranking, "/topic.php/AppnewsConnector/Ranking");
		Main.route(Social::questions, "/services.php/ams/getAms");
		Main.route(Social::stickers, "/fdApp/getSticker.do");
		Main.route(Social::advert, "/topic.php/AppnewsConnector/Ad", "/topic.php/AppnewsConnector/getAd");
	}

	static Store store() {
		return Main.store;
	}

	static Store.User me(Main.Req r) {
		return store().user(r.uid());
	}

	// ---- discover

	/** Users to meet, the other sex first (then those who gave none), newest first, without those already liked or disliked. */
	static Object findUsers(Main.Req r) {
		Store.User u = me(r);
		if (u == null) return listFail(109, "用户不存在");
		String sex = r.has("sex") ? r.s("sex") : u.get("u_sex");
		List<Store.User> cands = new ArrayList<>(store().users.values());
		Collections.reverse(cands);
		cands.removeIf(x -> x == u || u.likes.containsKey(x.uid()) || u.dislikes.contains(x.uid()));
		cands.sort(Comparator.comparing(x -> x.get("u_sex").equals(sex) ? 2 : x.get("u_sex").isEmpty() ? 1 : 0));
		List<Object> out = new ArrayList<>();
		for (Store.User x : cands) if (out.size() < 10) out.add(store().full(x));
		return Main.ok(out);
	}

	/** A failure of a call whose data is a list: no data, since "" is no list to the client's parser. */
	static Object listFail(int code, String msg) {
		Map<String, Object> f = Main.fail(code, msg);
		f.remove("data");
		return f;
	}

	static Object likeUser(Main.Req r) {
		Store.User u = me(r), b = store().user(r.s("buid"));
		if (u == null || b == null) return Main.fail(109, "用户不存在");
		u.dislikes.remove(b.uid());
		u.likes.put(b.uid(), Store.now());
		return Main.ok();
	}

	static Object dislikeUser(Main.Req r) {
		Store.User u = me(r), b = store().user(r.s("buid"));
		if (u == null || b == null) return Main.fail(109, "用户不存在");
		u.likes.remove(b.uid());
		u.dislikes.add(b.uid());
		return Main.ok();
	}

	/** A's users who liked touid, B's SpaceGetulist visitors of touid: both, newest first (flag 1 = liked). */
	static Object likersAndVisitors(Main.Req r) {
		Store.User owner = store().user(r.has("touid") ? r.s("touid") : r.uid());
		if (owner == null) return listFail(109, "用户不存在");
		Map<String, Long> when = new HashMap<>();
		Set<String> liked = new HashSet<>();
		for (Store.User x : store().users.values()) {
			Long t = x.likes.get(owner.uid());
			if (t != null) {
				when.put(x.uid(), t);
				liked.add(x.uid());
			}
		}
		for (Map.Entry<String, Long> e : owner.visitors.entrySet()) when.merge(e.getKey(), e.getValue(), Math::max);
		List<String> ids = new ArrayList<>(when.keySet());
		ids.sort((a, b) -> Long.compare(when.get(b), when.get(a)));
		List<Object> rows = new ArrayList<>();
		for (String id : ids) {
			Store.User x = store().user(id);
			Map<String, Object> m = store().row(x);
			m.put("flag", liked.contains(id) ? "1" : "0");
			m.put("fdflag", String.valueOf(store().flag(owner, id)));
			rows.add(m);
		}
		return Main.ok(Content.page(rows, Math.max(1, r.i("sinceuid", 1)), 20));
	}

	static Object wallCount(Main.Req r) {
		String n = String.valueOf(store().users.size());
		Map<String, Object> res = Main.ok(n);
		res.put("FilemanNum", n);
		return res;
	}

	/** The user's campus topic (named like u_school; made on first use). */
	static Object school(Main.Req r) {
		Store.User u = me(r);
		if (u == null) return listFail(109, "用户不存在");
		String name = u.get("u_school");
		if (name.isEmpty()) return Main.ok(new ArrayList<>());
		Store.Topic t = null;
		for (Store.Topic x : store().topics.values()) if (x.name.equals(name)) t = x;
		if (t == null) {
			t = new Store.Topic();
			t.id = String.valueOf(100 + store().topics.size() + 1);
			t.name = name;
			t.type = "2";
			t.time = Store.now();
			store().topics.put(t.id, t);
		}
		String extend = t.homePic.isEmpty() ? "" : Json.write(Json.obj("imgurl", Json.obj("image0", t.homePic)));
		return Main.ok(Collections.singletonList(Json.obj("id", t.id, "uid", u.uid(), "topic_id", t.id, "type", t.type,
				"extend", extend, "content", t.name, "showto", "1", "created", String.valueOf(t.time))));
	}

	// ---- album, tags, points

	static Object album(Main.Req r) {
		Store.User u = me(r);
		if (u == null) return listFail(109, "用户不存在");
		return Main.ok(new ArrayList<>(u.album));
	}

	/** A's part image (URL), B's extends1 (image JSON) or one URL per part. */
	static Object addPhoto(Main.Req r) {
		Store.User u = me(r);
		if (u == null) return Main.fail(109, "用户不存在");
		List<String> urls = new ArrayList<>(Store.images(r.s("extends1")));
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			String v = Main.decode(e.getValue(), false);
			if (!e.getKey().equals("extends1") && v.startsWith("http")) urls.add(v);
		}
		if (urls.isEmpty()) return Main.fail(1, "没有图片");
		u.album.addAll(urls);
		return Main.ok();
	}

	static final Map<String, String> TAGS = new HashMap<>();
	static {
		TAGS.put("3", "足球,篮球,羽毛球,跑步,游泳");
		TAGS.put("4", "一见钟情,细水长流,顺其自然");
		TAGS.put("5", "K歌,桌游,旅行,摄影,美食");
		TAGS.put("6", "考研,出国,编程,外语,读书");
		TAGS.put("7", "社团,支教,志愿者,比赛");
		TAGS.put("8", "单身,恋爱中,保密");
		TAGS.put("9", "我喜欢你,在一起吧,陪你看星星");
		TAGS.put("10", "图书馆,操场,食堂,咖啡馆");
		TAGS.put("11", "图书馆,湖边,电影院,奶茶店");
		TAGS.put("14", "吉他,做饭,画画,编程");
		TAGS.put("15", "流行,摇滚,民谣,古典");
		TAGS.put("16", "喜剧,爱情,科幻,动画");
		TAGS.put("17", "小说,历史,诗歌,漫画");
		TAGS.put("18", "足球,篮球,网球,瑜伽");
		TAGS.put("19", "流行,民歌,美声,说唱");
	}

	static Object tags(Main.Req r) {
		String t = TAGS.get(r.s("id"));
		return t == null ? Main.fail(1, "没有该类标签") : Main.ok(t);
	}

	static Object score(Main.Req r) {
		Store.User u = me(r);
		if (u == null) return Main.fail(109, "用户不存在");
		return Main.ok(String.valueOf(u.score));
	}

	// ---- friends: flag seen from each side (0 asked me, 1 friends, 2 I asked, 4 refused)

	static Object request(Store.User u, Store.User to) {
		int mine = store().flag(u, to.uid());
		if (mine == 1) return Main.fail(1, "你们已经是好友了");
		if (mine == 0) return answer(u, to, true);
		store().rel(u, to.uid()).flag = 2;
		store().rel(to, u.uid()).flag = 0;
		store().rel(u, to.uid()).time = store().rel(to, u.uid()).time = Store.now();
		return Json.obj("rcode", 0, "msg", "好友请求已发送", "data", "");
	}

	static Object answer(Store.User u, Store.User from, boolean accept) {
		store().rel(u, from.uid()).flag = accept ? 1 : 4;
		store().rel(from, u.uid()).flag = accept ? 1 : 4;
		return Json.obj("rcode", 0, "msg", accept ? "已添加好友" : "已拒绝", "data", "");
	}

	static Object sendRequest(Main.Req r) {
		Store.User u = me(r), to = store().user(r.s("touid"));
		if (u == null || to == null) return Main.fail(109, "用户不存在");
		if (u == to) return Main.fail(1, "不能添加自己");
		return request(u, to);
	}

	static Object acceptRequest(Main.Req r) {
		Store.User u = me(r), from = store().user(r.s("touid"));
		if (u == null || from == null) return Main.fail(109, "用户不存在");
		if (store().flag(u, from.uid()) != 0) return Main.fail(1, "没有该好友请求");
		return answer(u, from, !"1".equals(r.s("option")));
	}

	static String letter(String nick) {
		char c = nick.isEmpty() ? '#' : Character.toUpperCase(nick.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	static Object friends(Main.Req r) {
		Store.User u = me(r);
		if (u == null) return Main.fail(109, "用户不存在");
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, Store.Rel> e : u.rels.entrySet()) {
			Store.User f = store().user(e.getKey());
			if (f == null || e.getValue().flag < 0) continue;
			Map<String, Object> m = store().row(f);
			m.put("flag", e.getValue().flag);
			m.put("subText", e.getValue().note);
			m.put("phone", f.get("u_mobile"));
			m.put("title", e.getValue().note.isEmpty() ? f.get("u_nickname") : e.getValue().note);
			m.put("name_letter", letter(f.get("u_nickname")));
			out.add(m);
		}
		return Main.ok(out);
	}

	static Object delFriend(Main.Req r) {
		Store.User u = me(r), f = store().user(r.s("frd"));
		if (u == null || f == null) return Main.fail(109, "用户不存在");
		if (u.rels.remove(f.uid()) == null) return Main.fail(1, "不是好友");
		f.rels.remove(u.uid());
		return Main.ok();
	}

	static Object notes(Main.Req r) {
		Store.User u = me(r), f = store().user(r.s("touid"));
		if (u == null || f == null) return Main.fail(109, "用户不存在");
		Store.Rel rel = u.rels.get(f.uid());
		if (rel == null) return Main.fail(1, "不是好友");
		rel.note = r.s("notes");
		return Main.ok();
	}

	static boolean matches(Store.User x, String kw) {
		return x.uid().equals(kw) || x.uname.equals(kw) || x.get("u_mobile").equals(kw) || x.get("u_nickname").contains(kw);
	}

	/** Search by account, uid or nickname; relationState 1 = friend or requested, 3 = none. */
	static Object quickSearch(Main.Req r) {
		String kw = r.s("kwd");
		if (kw.isEmpty()) return Main.fail(1, "请输入关键字");
		Store.User viewer = store().user(r.uid());
		List<Object> users = new ArrayList<>();
		for (Store.User x : store().users.values()) {
			if (x == viewer || !matches(x, kw)) continue;
			int f = store().flag(viewer, x.uid());
			users.add(Json.obj("u_avtar", x.get("u_avtar"), "u_nickname", x.get("u_nickname"), "uid", x.uid(),
					"userType", x.get("userType"), "relationState", f == 1 || f == 2 ? "1" : "3"));
		}
		return Main.ok(Json.obj("users", users));
	}

	/** A's and B's search: type user | topic | school. */
	static Object lookfor(Main.Req r) {
		String kw = r.s("keyword"), type = r.has("type") ? r.s("type") : "user";
		Store.User viewer = store().user(r.uid());
		List<Object> all = new ArrayList<>();
		if (type.equals("topic")) {
			for (Store.Topic t : store().topics.values()) if (t.name.contains(kw)) all.add(Content.topic(t, r.uid()));
		} else {
			for (Store.User x : store().users.values()) {
				if (x == viewer) continue;
				if (type.equals("school") ? !x.get("u_school").contains(kw) || kw.isEmpty() : kw.isEmpty() || !matches(x, kw)) continue;
				int f = store().flag(viewer, x.uid());
				Map<String, Object> m = type.equals("school") ? store().full(x) : store().row(x);
				m.put("flag", String.valueOf(Math.max(0, f)));
				m.put("sts", f == 1 ? "1" : "0");
				m.put("fdflag", f == 1 ? 1 : f == 2 ? 2 : -1);
				m.put("logintime", String.valueOf(x.regtime));
				all.add(m);
			}
		}
		return Main.ok(Content.page(all, Math.max(1, r.i("page", 1)), r.i("pagesize", 20)));
	}

	static Object shield(Main.Req r) {
		Store.User u = me(r), o = store().user(r.s("otherUId"));
		if (u == null || o == null) return Main.fail(109, "用户不存在");
		o.shielded.add(u.uid());
		return Main.ok();
	}

	// ---- wallet and red packets

	static BigDecimal amount(String text) {
		try {
			BigDecimal b = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
			return b.signum() > 0 ? b : null;
		} catch (Exception e) {
			return null;
		}
	}

	static Object wallet(Main.Req r) {
		Store.User u = me(r);
		if (u == null) return Main.fail(109, "用户不存在");
		return Main.ok(Json.obj("moneyNum", u.money.setScale(2, RoundingMode.HALF_UP).toPlainString(),
				"cashNum", u.cash.setScale(2, RoundingMode.HALF_UP).toPlainString(), "wallet", u.wallet));
	}

	/** A red packet on a post moves money from uid's wallet to touid's; refused above the balance. */
	static Object redPacket(Main.Req r) {
		Store.User u = me(r), to = store().user(r.s("touid"));
		if (u == null || to == null) return Main.fail(109, "用户不存在");
		if (u == to) return Main.fail(1, "不能给自己发红包");
		BigDecimal m = amount(r.s("money"));
		if (m == null) return Main.fail(1, "金额不正确");
		if (m.compareTo(u.money) > 0) return Main.fail(1, "余额不足");
		Store.Post p = store().posts.get(r.s("contentid"));
		String what = p == null ? "" : "「" + (p.title.isEmpty() ? p.content : p.title) + "」";
		store().addMoney(u, m.negate(), "给" + to.get("u_nickname") + "发红包" + what, "2");
		store().addMoney(to, m, "收到" + u.get("u_nickname") + "的红包" + what, "3");
		to.invited = to.invited.add(m);
		return Main.ok();
	}

	/** Phone top-up (type 1) or Alipay withdrawal (type 2) out of the wallet. */
	static Object cashOut(Main.Req r) {
		Store.User u = me(r);
		if (u == null) return Main.fail(109, "用户不存在");
		BigDecimal m = amount(r.s("money"));
		if (m == null) return Main.fail(1, "金额不正确");
		if (!r.has("account")) return Main.fail(1, "请填写账号");
		if ("2".equals(r.s("type")) && !r.has("autonym")) return Main.fail(1, "请填写真实姓名");
		if (m.compareTo(u.money) > 0) return Main.fail(1, "余额不足");
		boolean phone = !"2".equals(r.s("type"));
		store().addMoney(u, m.negate(), (phone ? "话费充值 " : "支付宝提现 ") + r.s("account"), phone ? "4" : "5");
		u.cash = u.cash.add(m);
		store().payouts.add(Json.obj("uid", u.uid(), "money", m.toPlainString(), "type", r.s("type"), "account", r.s("account"),
				"autonym", r.s("autonym"), "time", Store.now()));
		return Json.obj("rcode", 0, "msg", phone ? "充值申请已提交" : "提现申请已提交", "data", "");
	}

	/** Users by red-packet money received; walNum = their friends. */
	static Object ranking(Main.Req r) {
		List<Store.User> us = new ArrayList<>(store().users.values());
		us.removeIf(x -> x.invited.signum() <= 0);
		us.sort((a, b) -> b.invited.compareTo(a.invited));
		List<Object> rows = new ArrayList<>();
		for (Store.User x : us) {
			int friends = 0;
			for (Store.Rel rel : x.rels.values()) if (rel.flag == 1) friends++;
			rows.add(Json.obj("uid", x.uid(), "cmoney", x.invited.toPlainString(), "walNum", String.valueOf(friends),
					"u_nickname", x.get("u_nickname"), "u_avtar", x.get("u_avtar")));
		}
		return Main.ok(Json.obj("time", "截至" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
				"wallet", Content.page(rows, r.i("page", 0) + 1, 20)));
	}

	// ---- chat games, stickers, advert

	static Object questions(Main.Req r) {
		String[][] q = {{"你更喜欢哪种周末？", "宅在宿舍", "出去旅行", "泡图书馆", "运动健身"},
				{"第一次约会去哪里？", "看电影", "吃火锅", "逛公园", "去咖啡馆"},
				{"你最想拥有的超能力？", "隐身", "瞬移", "读心术", "时间暂停"}};
		List<Object> talk = new ArrayList<>(), box = new ArrayList<>();
		for (int i = 0; i < q.length; i++) {
			Map<String, Object> m = Json.obj("id", String.valueOf(i + 1), "answer", "", "option1", q[i][1], "option2", q[i][2],
					"option3", q[i][3], "option4", q[i][4], "tittle", q[i][0], "type", i % 3);
			talk.add(m);
			box.add(m);
		}
		return Json.obj("rcode", 0, "msg", "", "talkdata", talk, "gboxdata", box);
	}

	static Object stickers(Main.Req r) throws Exception {
		Map<String, Object> data = new LinkedHashMap<>();
		int[] colors = {0xe57373, 0x64b5f6, 0x81c784};
		for (int page = 1; page <= 3; page++) {
			List<Object> urls = new ArrayList<>();
			for (int i = 1; i <= 4; i++) {
				String name = "sticker_" + page + "_" + i + ".png";
				java.io.File f = new java.io.File(Uploads.dir(), name);
				if (!f.isFile()) {
					java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
					java.awt.Graphics2D g = img.createGraphics();
					g.setColor(new java.awt.Color(colors[page - 1]));
					g.fillOval(8 * i % 24, 8, 80 - 8 * i % 24, 80);
					g.dispose();
					javax.imageio.ImageIO.write(img, "png", f);
				}
				urls.add(Uploads.url(name));
			}
			data.put(String.valueOf(page), urls);
		}
		return Main.ok(data);
	}

	static Object advert(Main.Req r) {
		return Main.ok(Json.obj("img", "", "link", "", "shareLink", "http://www.imapp.example/index.php?c=ordinary&uid=" + r.uid()));
	}
}
