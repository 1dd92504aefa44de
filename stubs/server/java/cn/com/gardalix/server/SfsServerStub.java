package cn.com.gardalix.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for a SmartFoxServer 2X game server (a game's server is not rebuilt here),
 * compiled with the tests only. It listens on a loopback port, accepts one client, hands its
 * driver each request line that the client sends, and sends the messages that its driver gives
 * it, in the line protocol of the client replacement under stubs/main (see sfs2x.client.SmartFox).
 * It holds no game rules and no canned replies.
 */
public class SfsServerStub {
	private final ServerSocket _server;
	private Socket _client;
	private BufferedReader _in;
	private PrintWriter _out;

	public SfsServerStub() throws IOException {
		_server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		_server.setSoTimeout(5000);
	}

	public int getPort() {
		return _server.getLocalPort();
	}

	/** Waits up to 5 s for the client's connection. */
	public void accept() throws IOException {
		_client = _server.accept();
		_client.setSoTimeout(5000);
		_in = new BufferedReader(new InputStreamReader(_client.getInputStream(), StandardCharsets.UTF_8));
		_out = new PrintWriter(new OutputStreamWriter(_client.getOutputStream(), StandardCharsets.UTF_8), true);
	}

	/** The next request line, waiting up to 5 s; null when the client has closed the link. */
	public String receive() throws IOException {
		return _in.readLine();
	}

	public void acceptLogin() {
		_out.println("{\"t\":\"login\",\"ok\":true}");
	}

	public void refuseLogin(int errorCode) {
		_out.println("{\"t\":\"login\",\"ok\":false,\"code\":" + errorCode + "}");
	}

	public void joinRoom(int roomId, boolean isGame, boolean isPlayer) {
		_out.println("{\"t\":\"join\",\"id\":" + roomId + ",\"isGame\":" + isGame + ",\"player\":" + isPlayer + "}");
	}

	/** params is the JSON object of the response's parameters. */
	public void extensionResponse(String cmd, String params) {
		_out.println("{\"t\":\"ext\",\"cmd\":\"" + cmd + "\",\"params\":" + params + "}");
	}

	/** Closes the link to the client. */
	public void close() throws IOException {
		if (_client != null) {
			_client.close();
		}
	}

	public void stop() throws IOException {
		close();
		_server.close();
	}
}
