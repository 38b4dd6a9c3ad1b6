/*
 * Tests SOSGoogleReportImport against a live MariaDB. It covers the import of examples/report.xml
 * into google_report, rollback of the whole import when one value fails, and the choice of
 * connection class by name. Each test first deletes the rows of its own order id, so reruns start
 * clean. Results are read back through a separate JDBC connection.
 */
package sos.google.report;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sos.connection.SOSConnection;
import sos.connection.SOSMySQLConnection;

/** Runs against the MariaDB and the table google_report of examples/, which test.sh creates. */
class SOSGoogleReportImportTest {

	/**
	 * Read through a separate connection, rows are seen only once the import has committed them.
	 */
	static final String URL = "jdbc:mariadb://localhost:3306/sosgoogle";

	@TempDir
	Path dir;

	/** Runs query for one order id: the rows it selects, one line each, or "" for a DELETE. */
	private static String rows(String orderId, String query) throws Exception {
		StringBuilder rows = new StringBuilder();
		try (Connection connection = DriverManager.getConnection(URL, "sosgoogle", "sosgoogle");
				PreparedStatement statement = connection.prepareStatement(query)) {
			statement.setString(1, orderId);
			// execute returns false when there is only an update count, as for a DELETE, so no
			// result set is read.
			if (!statement.execute()) return "";
			ResultSet result = statement.getResultSet();
			int columns = result.getMetaData().getColumnCount();
			while (result.next()) {
				// Columns are joined with "|" and each row ends with a newline, for example
				// "boots|40|0.00|7|google_report_import|keywords|1".
				for (int i = 1; i <= columns; i++) rows.append(result.getString(i)).append(i < columns ? "|" : "\n");
			}
		}
		return rows.toString();
	}

	@Test
	void importsActiveRowsFromSettingsFile() throws Exception {
		rows("test-import", "DELETE FROM google_report WHERE order_id = ?");
		new SOSGoogleReportImport("examples/factory.ini", "examples/report.xml", "google_report")
				.importReport("test-import", 7, "google_report_import", "keywords");
		// Only the active rows arrive, each tagged with job id 7, the job name and the type. A
		// non-null created column shows as 1, and cost comes back with two decimals.
		assertEquals("boots|40|0.00|7|google_report_import|keywords|1\n"
				+ "children's shoes|1500|12.50|7|google_report_import|keywords|1\n",
				rows("test-import", "SELECT keyword, clicks, cost, job_id, job_name, type, created IS NOT NULL"
						+ " FROM google_report WHERE order_id = ? ORDER BY keyword"));
	}

	@Test
	void badNumberRollsBackAllRowsAndSuppliedConnectionStaysOpen() throws Exception {
		rows("test-rollback", "DELETE FROM google_report WHERE order_id = ?");
		// The second row's clicks='many' is not a number, so importing this file must fail.
		Path report = Files.writeString(dir.resolve("report.xml"), "<report><table><columns><column name='clicks'/></columns>"
				+ "<rows><row clicks='1'/><row clicks='many'/></rows></table></report>");
		SOSConnection connection = new SOSMySQLConnection(null, URL, "sosgoogle", "sosgoogle", null);
		connection.connect();
		Properties properties = new Properties();
		properties.put("connection", connection);
		SOSGoogleReportImport reportImport = new SOSGoogleReportImport(properties, report.toString(), "google_report");
		assertThrows(Exception.class, () -> reportImport.importReport("test-rollback", 1, "job", "type"));
		// Committing on the caller's connection would persist any row the import left uncommitted.
		// A count of 0 afterwards therefore shows the import rolled back the valid first row
		// itself, and a working commit shows it left the supplied connection open.
		connection.commit();
		assertEquals("0\n", rows("test-rollback", "SELECT COUNT(*) FROM google_report WHERE order_id = ?"));
		connection.disconnect();
	}

	@Test
	void connectionClassIsChosenByNameIgnoringCase() throws Exception {
		// Each mixed-case name must produce an instance whose simple class name equals it ignoring
		// case.
		for (String name : new String[] { "sosmysqlconnection", "SOSMSSQLCONNECTION", "SOSOracleconnection", "sosODBCConnection" }) {
			Properties properties = new Properties();
			properties.setProperty("class", name);
			assertTrue(new SOSGoogleReportImport(properties, "report.xml", "t").getConnection().getClass().getSimpleName().equalsIgnoreCase(name), name);
		}
		Properties unknown = new Properties();
		unknown.setProperty("class", "SOSPostgreSQLConnection");
		// A name outside the four known connection classes is rejected by the constructor itself.
		assertThrows(Exception.class, () -> new SOSGoogleReportImport(unknown, "report.xml", "t"));
	}
}
