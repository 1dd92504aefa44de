package sfs2x.client.core;

import java.util.Map;

/**
 * Part of the small replacement of the SmartFoxServer 2X client API (see SmartFox): an event's
 * type and its named arguments.
 */
public class BaseEvent {
	private final String _type;
	private final Map<String, Object> _arguments;

	public BaseEvent(String type, Map<String, Object> arguments) {
		_type = type;
		_arguments = arguments;
	}

	public String getType() {
		return _type;
	}

	public Map<String, Object> getArguments() {
		return _arguments;
	}
}
