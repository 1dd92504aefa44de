package sfs2x.client;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.requests.BaseRequest;

/**
 * Small working replacement of the SmartFoxServer 2X Java client API, which no registry here
 * serves: only the members that this project calls. It connects over TCP to the ip and port it is
 * given, writes each request as one JSON line and reads the server's JSON lines on a thread of its
 * own, dispatching each on that thread:
 * {"t":"login","ok":true} as LOGIN, {"t":"login","ok":false,"code":n} as LOGIN_ERROR,
 * {"t":"join","id":n,"isGame":b,"player":b} as ROOM_JOIN (it becomes the last joined room, and
 * says whether this user is a player in it), {"t":"ext","cmd":c,"params":{...}} as
 * EXTENSION_RESPONSE. A refused connect gives CONNECTION with success false; the server closing
 * the link gives CONNECTION_LOST.
 */
public class SmartFox {
	private final Map<String, List<IEventListener>> _listeners = new ConcurrentHashMap<String, List<IEventListener>>();
	private Socket _socket;
	private PrintWriter _out;
	private volatile boolean _connected;
	private boolean _disconnected;
	private volatile User _mySelf;
	private volatile Room _lastJoinedRoom;

	public void addEventListener(String type, IEventListener listener) {
		_listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<IEventListener>()).add(listener);
	}

	public void removeEventListener(String type, IEventListener listener) {
		List<IEventListener> list = _listeners.get(type);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void connect(final String ip, final int port) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop(ip, port);
			}
		}, "SmartFox " + ip + ":" + port).start();
	}

	public boolean isConnected() {
		return _connected;
	}

	/**
	 * Each request goes out as a JSON text line, whereas the SmartFoxServer 2X client sends its
	 * binary protocol, so a real SmartFoxServer 2X server cannot read these requests.
	 */
	public synchronized void send(BaseRequest request) {
		if (_out != null) {
			_out.println(request.toLine());
		}
	}

	public synchronized void disconnect() {
		_connected = false;
		_disconnected = true;
		try {
			if (_socket != null) {
				_socket.close();
			}
		} catch (IOException e) {
		}
	}

	public User getMySelf() {
		return _mySelf;
	}

	public Room getLastJoinedRoom() {
		return _lastJoinedRoom;
	}

	private void readLoop(String ip, int port) {
		BufferedReader in;
		try {
			Socket socket = new Socket(ip, port);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			synchronized (this) {
				if (_disconnected) {
					socket.close();
					return;
				}
				_socket = socket;
				_out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
				_connected = true;
			}
		} catch (IOException e) {
			dispatch(SFSEvent.CONNECTION, "success", false);
			return;
		}
		dispatch(SFSEvent.CONNECTION, "success", true);
		try {
			String line;
			while ((line = in.readLine()) != null) {
				onMessage(SFSObject.newFromJsonData(line));
			}
		} catch (IOException e) {
		}
		// After disconnect() the link was closed on purpose, which is no lost connection.
		boolean lost = _connected;
		_connected = false;
		// Unlike the SmartFoxServer 2X client, which reports a disconnect() call as
		// CONNECTION_LOST with reason "manual", this dispatches nothing after disconnect() and
		// gives "unknown" for every other loss.
		if (lost) {
			dispatch(SFSEvent.CONNECTION_LOST, "reason", "unknown");
		}
	}

	private void onMessage(ISFSObject msg) {
		String type = msg.getUtfString("t");
		if (type.equals("login")) {
			if (msg.getBool("ok")) {
				_mySelf = new User();
				dispatch(SFSEvent.LOGIN, "user", _mySelf);
			} else {
				dispatch(SFSEvent.LOGIN_ERROR, "errorCode", msg.getInt("code").shortValue(), "errorMessage", "login refused");
			}
		} else if (type.equals("join")) {
			Room room = new Room(msg.getInt("id"), msg.getBool("isGame"));
			if (_mySelf != null) {
				_mySelf.setPlayerInRoom(room, msg.getBool("player"));
			}
			_lastJoinedRoom = room;
			dispatch(SFSEvent.ROOM_JOIN, "room", room);
		} else if (type.equals("ext")) {
			dispatch(SFSEvent.EXTENSION_RESPONSE, "cmd", msg.getUtfString("cmd"), "params", msg.getSFSObject("params"));
		}
	}

	/** args are name, value pairs. A listener's failure is printed and the others still get the event. */
	private void dispatch(String type, Object... args) {
		Map<String, Object> arguments = new HashMap<String, Object>();
		for (int i = 0; i < args.length; i += 2) {
			arguments.put((String) args[i], args[i + 1]);
		}
		SFSEvent evt = new SFSEvent(type, arguments);
		List<IEventListener> list = _listeners.get(type);
		if (list == null) {
			return;
		}
		for (IEventListener listener : list) {
			try {
				listener.dispatch(evt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
