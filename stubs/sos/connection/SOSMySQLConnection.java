// Replacement for the maker's connection library: a JDBC connection to MariaDB or MySQL whose session
// takes double-quoted column names (ANSI_QUOTES), as the report import writes them.
package sos.connection;

import sos.util.SOSLogger;

public class SOSMySQLConnection extends SOSConnection {

	public SOSMySQLConnection(String driver, String url, String user, String password, SOSLogger logger) {
		super(driver, url, user, password, logger);
	}

	public void connect() throws Exception {
		super.connect();
		executeUpdate("SET SESSION sql_mode = CONCAT_WS(',', NULLIF(@@sql_mode, ''), 'ANSI_QUOTES')");
	}
}
