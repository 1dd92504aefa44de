package sfs2x.client.entities;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): this client's
 * own user after a login, and the rooms that the server made it a player in.
 */
public class User {
	private final Set<Integer> _playerRooms = new HashSet<Integer>();

	public void setPlayerInRoom(Room room, boolean isPlayer) {
		if (isPlayer) {
			_playerRooms.add(room.getId());
		} else {
			_playerRooms.remove(room.getId());
		}
	}

	public boolean isPlayerInRoom(Room room) {
		return _playerRooms.contains(room.getId());
	}
}
