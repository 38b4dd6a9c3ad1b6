// Stand-in for the scheduler engine's set of named variables (order parameters).
package sos.spooler;

import java.util.HashMap;
import java.util.Map;

public class Variable_set {

	private final Map<String, String> variables = new HashMap<>();

	public String var(String name) {
		return variables.get(name);
	}

	public void set_var(String name, String value) {
		variables.put(name, value);
	}
}
