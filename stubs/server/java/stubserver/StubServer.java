/*
 * Stand-in for the app's backend (the one behind the placeholder hosts in the app's URLs).
 * Serves every REST call the app makes over HTTP on the given port (by path; the host is ignored), the
 * image and road-condition pages as GETs, and the /chat WebSocket (ChatSocket) on port + 1.
 * Everything is kept in memory, seeded from seed.json beside this file; its SMS gateway is the console.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	private static final int PAGE = 20;
	private static final List<String> USER_FIELDS = Arrays.asList("nickname", "avatar", "intro", "city", "gender",
			"is_expert", "title", "skill", "company_id", "email", "mobile", "follow_city", "follow_category");
	private static final List<String> INT_FIELDS = Arrays.asList("gender", "is_expert", "company_id");
	private static final List<String> UPDATABLE = Arrays.asList("nickname", "intro", "avatar", "city", "gender",
			"title", "skill", "company_id", "email", "follow_city");

	private final JSONObject seed;
	private final Map<Integer, JSONObject> users = new LinkedHashMap<>(); // with "password"
	private final Map<String, Integer> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>(); // mobile -> code sent by SMS
	private final Map<String, Integer> thirdParty = new HashMap<>(); // "platform:uid" -> user id
	private final Map<Integer, Map<String, Set<Integer>>> unread = new HashMap<>();
	private final Map<Integer, JSONObject> questions = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> answers = new LinkedHashMap<>();
	private final Map<Integer, List<JSONObject>> lines = new HashMap<>(); // answer id -> chat lines
	private final Map<String, byte[]> images = new HashMap<>();
	private final List<JSONObject> applications = new ArrayList<>();
	private final Random random = new Random();
	private final HttpServer http;
	private final ChatSocket chat;

	private StubServer(int port) throws IOException, InterruptedException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
		}
		for (Map.Entry<String, Object> e : seed.getJSONObject("images").entrySet()) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.decode((String) e.getValue()).getRGB();
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			images.put(e.getKey(), png.toByteArray());
		}
		for (Object expert : seed.getJSONArray("experts"))
			addUser((JSONObject) expert);
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
		http.start();
		chat = new ChatSocket(this, port == 0 ? 0 : port() + 1);
		chat.begin();
	}

	/** Starts the server; port 0 picks free ports for HTTP and the chat socket. */
	public static StubServer start(int port) throws IOException, InterruptedException {
		return new StubServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public int chatPort() {
		return chat.getPort();
	}

	public void stop() throws InterruptedException {
		http.stop(0);
		chat.stop(1000);
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server: HTTP on http://localhost:" + s.port() + "/, chat on ws://localhost:"
				+ s.chatPort() + "/chat");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String[] seg = path.split("/");
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			synchronized (this) {
				if (path.startsWith("/media/show_image/")) {
					body = images.get(seg.length > 3 ? seg[3] : "");
					String guess = body == null ? null : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
					type = guess == null ? "application/octet-stream" : guess;
				} else if (path.startsWith("/traffic/page/")) {
					String city = seed.getJSONObject("cities").getString(seg.length > 3 ? seg[3] : "");
					type = "text/html; charset=utf-8";
					body = city == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + city
							+ "路况</title></head><body><h1>" + city + "实时路况</h1><p>城市代码 " + seg[3] + "，更新于 "
							+ now() + "</p></body></html>").getBytes(UTF_8);
				} else {
					String token = ex.getRequestHeaders().getFirst("Authorization");
					JSONObject r = call(path, form(ex), token == null ? "" : token);
					body = null;
					if (r != null) {
						Integer who = tokens.get(r.containsKey("token") ? r.getString("token") : token);
						if (who != null || path.equals("/app/launch"))
							r.put("unread", unread(who));
						body = JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
					}
				}
			}
			if (body == null) {
				status = 404;
				type = "text/plain; charset=utf-8";
				body = ("not found: " + path).getBytes(UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain; charset=utf-8";
			body = e.toString().getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject call(String path, Map<String, Object> f, String token) {
		Integer uid = tokens.get(token);
		JSONObject me = uid == null ? null : users.get(uid);
		switch (path) {
		case "/app/launch": {
			JSONArray experts = new JSONArray();
			for (JSONObject u : users.values())
				if (u.getIntValue("is_expert") == 1)
					experts.add(user(u.getIntValue("id")));
			return ok("").fluentPut("category_version", seed.getString("category_version"))
					.fluentPut("homepage_expert", experts);
		}
		case "/question/category": {
			JSONObject flat = new JSONObject(true);
			List<Object> names = seed.getJSONArray("categories");
			for (int i = 0; i < names.size(); i++)
				flat.put("" + (i + 1), new JSONObject(true).fluentPut("id", i + 1).fluentPut("name", names.get(i)));
			return ok("").fluentPut("flat", flat).fluentPut("nest", flat);
		}
		case "/account/login": {
			JSONObject u = mobileUser(s(f, "mobile"));
			if (u != null && s(f, "password").equals(u.getString("password")))
				return session(u.getIntValue("id"), "登录成功");
			return fail("手机号或密码错误");
		}
		case "/account/third_login": {
			String key = s(f, "platform") + ":" + s(f, "uid");
			if (!thirdParty.containsKey(key))
				thirdParty.put(key, addUser(new JSONObject().fluentPut("nickname", s(f, "platform") + "用户" + (users.size() + 1))));
			return session(thirdParty.get(key), "登录成功");
		}
		case "/account/send_code": {
			if (mobileUser(s(f, "mobile")) != null)
				return fail("该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(s(f, "mobile"), code);
			System.out.println("[SMS to " + s(f, "mobile") + "] 【示例服务】您的验证码是" + code);
			return ok("验证码已发送");
		}
		case "/account/register": {
			if (s(f, "code").isEmpty() || !s(f, "code").equals(codes.get(s(f, "mobile"))))
				return fail("验证码错误");
			codes.remove(s(f, "mobile"));
			return session(addUser(new JSONObject().fluentPut("mobile", s(f, "mobile"))
					.fluentPut("password", s(f, "password")).fluentPut("is_expert", n(f, "is_expert"))), "注册成功");
		}
		case "/user/check_nickname":
			for (JSONObject u : users.values())
				if (u.getString("nickname").equals(s(f, "nickname")) && u != me)
					return fail("该昵称已被使用");
			return ok("昵称可用");
		case "/media/upload_image": {
			if (!(f.get("blob") instanceof byte[]))
				return fail("没有收到图片");
			String id = "" + (images.size() + 1);
			images.put(id, (byte[]) f.get("blob"));
			return ok("上传成功").fluentPut("media_id", id);
		}
		case "/question/list":
			return page(f, q -> q.getString("category").equals(s(f, "category")));
		case "/question/user":
			return page(f, q -> q.getIntValue("user_id") == n(f, "user_id"));
		case "/question/detail": {
			JSONObject q = questions.get(n(f, "question_id"));
			if (q == null)
				return fail("问题不存在").fluentPut("message", "问题不存在");
			if (uid != null) {
				unread(uid, "my_question").remove(q.getInteger("id"));
				unread(uid, "my_follow").remove(q.getInteger("id"));
			}
			return ok("").fluentPut("message", "").fluentPut("data", question(q));
		}
		case "/answer/detail": {
			JSONObject a = answers.get(n(f, "answer_id"));
			if (a == null)
				return fail("回答不存在");
			if (uid != null)
				unread(uid, "my_answer").remove(a.getInteger("id"));
			JSONArray msgs = new JSONArray();
			msgs.add(new JSONObject(true).fluentPut("user_id", a.get("user_id")).fluentPut("content", a.get("content")));
			msgs.addAll(lines.getOrDefault(a.getInteger("id"), Collections.emptyList()));
			JSONObject us = new JSONObject(true);
			for (int id : new int[] { asker(a), a.getIntValue("user_id") })
				us.put("" + id, user(id));
			return ok("").fluentPut("data", new JSONObject(true).fluentPut("msgs", msgs).fluentPut("users", us));
		}
		case "/traffic/road_condition": {
			if (!seed.getJSONObject("cities").containsKey(s(f, "city")))
				return fail("暂不支持该城市的路况");
			return ok("").fluentPut("url", "http://127.0.0.1:" + port() + "/traffic/page/" + s(f, "city"));
		}
		}
		if (!Arrays.asList("/user/update", "/user/update_expert_category", "/user/apply_expert", "/account/logout",
				"/question/add", "/question/mine", "/answer/mine", "/answer/add", "/question/select_best_answer")
				.contains(path))
			return null;
		if (me == null)
			return fail("请先登录");
		switch (path) {
		case "/user/update":
			for (String k : UPDATABLE)
				if (f.containsKey(k))
					me.put(k, INT_FIELDS.contains(k) ? (Object) n(f, k) : s(f, k));
			return ok("修改成功");
		case "/user/update_expert_category":
			me.put("follow_category", s(f, "category"));
			return ok("修改成功");
		case "/user/apply_expert":
			applications.add(new JSONObject(true).fluentPut("user_id", uid).fluentPut("real_name", s(f, "real_name"))
					.fluentPut("id_number", s(f, "id_number")).fluentPut("attachment", s(f, "attachment")));
			return ok("申请已提交，请等待审核");
		case "/account/logout":
			tokens.remove(token);
			return ok("已退出登录");
		case "/question/add": {
			int id = questions.size() + 1;
			JSONObject q = new JSONObject(true).fluentPut("id", id).fluentPut("user_id", uid);
			for (String k : new String[] { "title", "description", "category", "tag", "attachment" })
				q.put(k, s(f, k));
			questions.put(id, q.fluentPut("dateadd", now()).fluentPut("best_answer", 0).fluentPut("status", 1));
			for (JSONObject u : users.values())
				if (u != me && Arrays.asList(u.getString("follow_category").split(",")).contains(q.getString("category")))
					unread(u.getIntValue("id"), "my_follow").add(id);
			return ok("提问成功");
		}
		case "/question/mine":
			return page(f, q -> q.getIntValue("user_id") == uid);
		case "/answer/mine":
			if (n(f, "focus") == 1)
				return page(f, q -> q.getIntValue("status") == 1 && q.getIntValue("user_id") != uid
						&& Arrays.asList(me.getString("follow_category").split(",")).contains(q.getString("category")));
			return page(f, q -> answers.values().stream()
					.anyMatch(a -> a.getIntValue("question_id") == q.getIntValue("id") && a.getIntValue("user_id") == uid));
		case "/answer/add": {
			JSONObject q = questions.get(n(f, "question_id"));
			if (q == null)
				return fail("问题不存在");
			int id = answers.size() + 1;
			JSONObject a = new JSONObject(true).fluentPut("id", id).fluentPut("question_id", q.get("id"))
					.fluentPut("user_id", uid).fluentPut("content", s(f, "content")).fluentPut("dateadd", now());
			answers.put(id, a);
			if (q.getIntValue("user_id") != uid)
				unread(q.getIntValue("user_id"), "my_question").add(q.getInteger("id"));
			return ok("回答成功").fluentPut("data", answer(a));
		}
		default: { // /question/select_best_answer
			JSONObject q = questions.get(n(f, "question_id"));
			JSONObject a = answers.get(n(f, "answer_id"));
			if (q == null || a == null || a.getIntValue("question_id") != q.getIntValue("id"))
				return fail("问题或回答不存在");
			if (q.getIntValue("user_id") != uid)
				return fail("只有提问者可以采纳答案");
			q.fluentPut("best_answer", a.get("id")).put("status", 2);
			return ok("已采纳");
		}
		}
	}

	/** A chat line from an authenticated socket; returns the sockets' user ids to pass it to, or null. */
	synchronized int[] chatLine(int from, int answerId, String content) {
		JSONObject a = answers.get(answerId);
		if (a == null)
			return null;
		int asker = asker(a), answerer = a.getIntValue("user_id");
		if (from != asker && from != answerer)
			return null;
		lines.computeIfAbsent(answerId, k -> new ArrayList<>())
				.add(new JSONObject(true).fluentPut("user_id", from).fluentPut("content", content));
		unread(from == asker ? answerer : asker, "my_answer").add(answerId);
		return new int[] { asker, answerer };
	}

	synchronized Integer userOf(String token) {
		return tokens.get(token);
	}

	private int addUser(JSONObject fields) {
		int id = users.size() + 1;
		JSONObject u = new JSONObject(true).fluentPut("id", id);
		for (String k : USER_FIELDS)
			u.put(k, INT_FIELDS.contains(k) ? (Object) 0 : "");
		u.putAll(fields);
		users.put(id, u);
		return id;
	}

	private JSONObject mobileUser(String mobile) {
		for (JSONObject u : users.values())
			if (u.getString("mobile").equals(mobile))
				return u;
		return null;
	}

	private JSONObject session(int uid, String msg) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, uid);
		return ok(msg).fluentPut("token", token).fluentPut("user_id", uid).fluentPut("info", user(uid));
	}

	private JSONObject user(int id) {
		JSONObject u = new JSONObject(true);
		u.putAll(users.get(id));
		u.remove("password");
		return u;
	}

	private int asker(JSONObject answer) {
		return questions.get(answer.getIntValue("question_id")).getIntValue("user_id");
	}

	private JSONObject answer(JSONObject a) {
		List<JSONObject> chat = lines.getOrDefault(a.getInteger("id"), Collections.emptyList());
		Object last = chat.isEmpty() ? a.get("content") : chat.get(chat.size() - 1).get("content");
		return new JSONObject(true).fluentPutAll(a).fluentPut("last_message", new JSONObject().fluentPut("content", last));
	}

	private JSONObject question(JSONObject q) {
		JSONArray list = new JSONArray();
		JSONObject us = new JSONObject(true).fluentPut(q.getString("user_id"), user(q.getIntValue("user_id")));
		for (JSONObject a : answers.values())
			if (a.getIntValue("question_id") == q.getIntValue("id")) {
				list.add(answer(a));
				us.put(a.getString("user_id"), user(a.getIntValue("user_id")));
			}
		return new JSONObject(true).fluentPutAll(q).fluentPut("answers", list).fluentPut("users", us);
	}

	/** Questions matching {@code p}, newest first, 20 from {@code offset}. */
	private JSONObject page(Map<String, Object> f, Predicate<JSONObject> p) {
		List<JSONObject> all = new ArrayList<>(questions.values());
		Collections.reverse(all);
		JSONArray data = new JSONArray();
		all.stream().filter(p).skip(n(f, "offset")).limit(PAGE).forEach(q -> data.add(question(q)));
		return ok("").fluentPut("data", data);
	}

	private Set<Integer> unread(int uid, String kind) {
		return unread.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(kind, k -> new TreeSet<>());
	}

	private JSONObject unread(Integer uid) {
		JSONObject o = new JSONObject(true);
		for (String kind : new String[] { "my_question", "my_answer", "my_follow" })
			o.put(kind, uid == null ? Collections.emptySet() : unread(uid, kind));
		return o;
	}

	private static JSONObject ok(String msg) {
		return new JSONObject(true).fluentPut("result", true).fluentPut("msg", msg);
	}

	private static JSONObject fail(String msg) {
		return new JSONObject(true).fluentPut("result", false).fluentPut("msg", msg);
	}

	private static String s(Map<String, Object> f, String key) {
		Object v = f.get(key);
		return v instanceof String ? (String) v : "";
	}

	private static int n(Map<String, Object> f, String key) {
		return s(f, key).isEmpty() ? 0 : Integer.parseInt(s(f, key).trim());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Form fields: strings, or byte[] for multipart file parts. */
	private static Map<String, Object> form(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, Object> f = new HashMap<>();
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.startsWith("multipart/") && b.find()) {
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!name.find())
					continue;
				byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1); // drop the CRLF before the boundary
				f.put(name.group(1), part.substring(0, h).contains("filename=") ? v : new String(v, UTF_8));
			}
		} else if (body.length > 0) {
			for (String pair : new String(body, UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				f.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
		}
		return f;
	}
}
