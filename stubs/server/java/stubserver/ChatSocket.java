/*
 * The stand-in backend's /chat WebSocket, on its own port next to StubServer's HTTP.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

class ChatSocket extends WebSocketServer {
	private final StubServer server;
	private final CountDownLatch started = new CountDownLatch(1);
	private volatile Exception failure; // set when the socket could not be opened

	ChatSocket(StubServer server, int port) {
		super(new InetSocketAddress(port));
		this.server = server;
		setReuseAddr(true);
	}

	void begin() throws IOException, InterruptedException {
		start();
		started.await();
		if (failure != null)
			throw new IOException("chat socket", failure);
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		if (!"/chat".equals(URI.create(handshake.getResourceDescriptor()).getPath()))
			conn.close(1008, "only /chat");
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		JSONObject m = JSON.parseObject(text);
		if ("auth".equals(m.getString("action"))) {
			conn.setAttachment(server.userOf(m.getString("content")));
			return;
		}
		Integer from = conn.getAttachment();
		int[] to = "add".equals(m.getString("action")) && from != null
				? server.chatLine(from, m.getIntValue("answer_id"), m.getString("content")) : null;
		if (to == null)
			return;
		String out = new JSONObject(true).fluentPut("action", "add").fluentPut("answer_id", m.getIntValue("answer_id"))
				.fluentPut("user_id", from).fluentPut("content", m.getString("content")).toJSONString();
		for (WebSocket s : getConnections()) {
			Integer u = s.getAttachment();
			if (s != conn && u != null && (u == to[0] || u == to[1]))
				s.send(out);
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
		if (conn == null) {
			failure = ex;
			started.countDown();
		}
	}
}
