// Stand-in for the scheduler engine's task log: prints the level and the message to standard output.
package sos.spooler;

public class Log {

	public void error(String message) {
		System.out.println("[error] " + message);
	}

	public void warn(String message) {
		System.out.println("[warn] " + message);
	}

	public void info(String message) {
		System.out.println("[info] " + message);
	}

	public void debug6(String message) {
		System.out.println("[debug6] " + message);
	}
}
