// Replacement for the maker's utility library: blank-separated "-name=value" arguments.
package sos.util;

public class SOSArguments {

	private final String[] arguments;

	public SOSArguments(String arguments) {
		this.arguments = arguments.trim().split("\\s+");
	}

	/** The rest of the first argument that starts with name (e.g. "-url="), else defaultValue. */
	public String as_string(String name, String defaultValue) {
		for (String argument : arguments) {
			if (argument.startsWith(name)) return argument.substring(name.length());
		}
		return defaultValue;
	}
}
