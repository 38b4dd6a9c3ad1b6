// Replacement for the maker's utility library: a logger that writes to the scheduler's task log.
package sos.util;

import sos.spooler.Log;

public class SOSSchedulerLogger extends SOSLogger {

	private final Log log;

	public SOSSchedulerLogger(Log log) {
		this.log = log;
	}

	public void error(String message) {
		log.error(message);
	}

	public void debug6(String message) {
		log.debug6(message);
	}
}
