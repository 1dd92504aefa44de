package sfs2x.client.entities;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): a room that
 * the server joined this client to.
 */
public class Room {
	private final int _id;
	private final boolean _isGame;

	public Room(int id, boolean isGame) {
		_id = id;
		_isGame = isGame;
	}

	public int getId() {
		return _id;
	}

	public boolean isGame() {
		return _isGame;
	}
}
