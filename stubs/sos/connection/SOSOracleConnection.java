// Replacement for the maker's connection library: a plain JDBC connection for the driver and URL given.
package sos.connection;

import sos.util.SOSLogger;

public class SOSOracleConnection extends SOSConnection {

	public SOSOracleConnection(String driver, String url, String user, String password, SOSLogger logger) {
		super(driver, url, user, password, logger);
	}
}
