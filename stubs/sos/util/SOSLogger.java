// Replacement for the maker's utility library: the logger that the connections and the import write to.
package sos.util;

public abstract class SOSLogger {

	public abstract void error(String message);

	public abstract void debug6(String message);
}
