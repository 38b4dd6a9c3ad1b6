// Replacement for the maker's connection library: a JDBC connection that runs the caller's SQL as
// given, with auto-commit off.
package sos.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;

import sos.util.SOSLogger;

public abstract class SOSConnection {

	protected String driver;
	protected String url;
	protected String user;
	protected String password;
	protected SOSLogger logger;
	protected Connection connection;
	private ResultSet resultSet;

	public SOSConnection(String driver, String url, String user, String password, SOSLogger logger) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
		this.logger = logger;
	}

	/** Creates the named subclass; a name without a package is taken from sos.connection. */
	public static SOSConnection createInstance(String className, String driver, String url, String user,
			String password, SOSLogger logger) throws Exception {
		Class<?> type = Class.forName(className.contains(".") ? className : "sos.connection." + className);
		return (SOSConnection) type.getConstructor(String.class, String.class, String.class, String.class, SOSLogger.class)
				.newInstance(driver, url, user, password, logger);
	}

	public void connect() throws Exception {
		if (driver != null && driver.length() > 0) Class.forName(driver);
		connection = DriverManager.getConnection(url, user, password);
		connection.setAutoCommit(false);
	}

	public void disconnect() throws Exception {
		if (connection != null) connection.close();
		connection = null;
	}

	public void executeQuery(String query) throws Exception {
		resultSet = connection.createStatement().executeQuery(query);
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	/** The name and the java.sql.Types code of a column of the last query's result. */
	public HashMap fieldDesc(int column) throws Exception {
		HashMap<String, Object> desc = new HashMap<>();
		desc.put("columnName", resultSet.getMetaData().getColumnName(column));
		desc.put("columnType", resultSet.getMetaData().getColumnType(column));
		return desc;
	}

	public void executeUpdate(String query) throws Exception {
		try (java.sql.Statement statement = connection.createStatement()) {
			statement.executeUpdate(query);
		}
	}

	public void commit() throws Exception {
		connection.commit();
	}

	public void rollback() throws Exception {
		connection.rollback();
	}
}
