// Local backend stand-in: uploads (stored under the data dir), the file area that serves them (with the
// _80/_120/_220.thumb variants the clients append to image URLs) and the avatar-by-uid image.
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import javax.imageio.ImageIO;

final class Uploads {
	static void register() {
		System.setProperty("java.awt.headless", "true");
		Main.route(Uploads::uploadPhp, "/file.php/space_controller/upload_image", "/file.php/usr_pic/upload");
		Main.route(Uploads::uploadJava, "/fdApi/upload");
		Main.route(Uploads::avatar, "/index.php/user/one");
	}

	static File dir() {
		return new File(Main.dataDir, "files");
	}

	/** Absolute URL of a stored file; the host is one of the mapped names (stubs/hosts). */
	static String url(String name) {
		return "http://" + System.getProperty("stub.fileHost", "files.imapp.example") + "/upload/" + name;
	}

	static String save(Main.Part part) throws IOException {
		String ext = "";
		String fn = part.filename == null ? "" : part.filename;
		int dot = fn.lastIndexOf('.');
		if (dot >= 0) ext = fn.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
		if (ext.length() < 2 || ext.length() > 6) {
			String t = String.valueOf(part.type);
			ext = t.contains("png") ? ".png" : t.contains("gif") ? ".gif" : t.contains("amr") ? ".amr" : t.contains("mp4") ? ".mp4" : ".jpg";
		}
		String name = Main.store.newId() + "_" + Long.toHexString(Main.store.random.nextLong() & 0xffffffffL) + ext;
		java.nio.file.Files.write(new File(dir(), name).toPath(), part.data);
		return name;
	}

	/** Every file part P answers data[P] = {"url": ...}; a single "image" part also gets its fileName. */
	static Object uploadPhp(Main.Req r) throws IOException {
		if (r.files.isEmpty()) return Main.fail(1, "没有上传文件");
		Map<String, Object> data = new LinkedHashMap<>();
		for (Map.Entry<String, Main.Part> e : r.files.entrySet()) {
			String name = save(e.getValue());
			data.put(e.getKey(), Json.obj("url", url(name)));
			if (e.getKey().equals("image") && r.files.size() == 1) data.put("fileName", name);
		}
		Map<String, Object> res = Main.ok(data);
		res.put("success", "ok");
		return res;
	}

	static Object uploadJava(Main.Req r) throws IOException {
		Main.Part part = r.files.get("file");
		if (part == null && !r.files.isEmpty()) part = r.files.values().iterator().next();
		if (part == null) return Json.obj("status", 1, "bodys", Json.obj("fileUrl", ""));
		return Json.obj("status", 0, "bodys", Json.obj("fileUrl", url(save(part))));
	}

	/** GET /upload/<name>, /upload/<name>_80.thumb (also _120, _220), /chatfile/<name>. */
	static Object serveFile(Main.Req r) throws IOException {
		String name = r.path.substring(r.path.indexOf('/', 1) + 1);
		if (name.contains("/") || name.contains("..")) return notFound(r);
		int size = 0;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.*)_(\\d+)\\.thumb").matcher(name);
		if (m.matches()) {
			name = m.group(1);
			size = Integer.parseInt(m.group(2));
		}
		File f = new File(dir(), name);
		if (!f.isFile()) return notFound(r);
		if (size > 0) f = thumb(f, size);
		Main.send(r.ex, 200, type(f.getName()), java.nio.file.Files.readAllBytes(f.toPath()));
		return null;
	}

	static File thumb(File f, int size) {
		File t = new File(dir(), "thumb_" + size + "_" + f.getName() + ".png");
		if (t.isFile()) return t;
		try {
			BufferedImage src = ImageIO.read(f);
			if (src == null) return f;
			int w = Math.min(size, src.getWidth()), h = Math.max(1, src.getHeight() * w / src.getWidth());
			BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.drawImage(src, 0, 0, w, h, null);
			g.dispose();
			ImageIO.write(dst, "png", t);
			return t;
		} catch (Exception e) {
			return f;
		}
	}

	static String type(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".jpg") || n.endsWith(".jpeg")
				? "image/jpeg" : n.endsWith(".amr") ? "audio/amr" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
	}

	static Object notFound(Main.Req r) throws IOException {
		Main.send(r.ex, 404, "text/plain", "not found".getBytes());
		return null;
	}

	/** Current avatar of uid: a redirect to the stored URL, else a generated default picture. */
	static Object avatar(Main.Req r) throws IOException {
		Store.User u = Main.store.user(r.s("uid"));
		String url = u == null ? "" : u.get("u_avtar");
		if (url.startsWith("http")) {
			r.ex.getResponseHeaders().set("Location", url);
			Main.send(r.ex, 302, "text/plain", new byte[0]);
			return null;
		}
		File def = new File(dir(), "default_avatar.png");
		if (!def.isFile()) {
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new java.awt.Color(0x9e9e9e));
			g.fillRect(0, 0, 120, 120);
			g.dispose();
			ImageIO.write(img, "png", def);
		}
		Main.send(r.ex, 200, "image/png", java.nio.file.Files.readAllBytes(def.toPath()));
		return null;
	}
}
