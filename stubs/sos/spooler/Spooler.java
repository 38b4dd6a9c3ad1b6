// Stand-in for the scheduler engine's view of itself: only the path of its ini file.
package sos.spooler;

public class Spooler {

	private final String iniPath;

	public Spooler(String iniPath) {
		this.iniPath = iniPath;
	}

	public String ini_path() {
		return iniPath;
	}
}
