/*
 * Imports the rows of an XML report file into a database table. A constructor takes either a
 * settings file, whose [database] section supplies connection properties, or those properties
 * directly, and init builds the matching connection. importReport reads the report's column names
 * and looks up their JDBC types with an empty query on the table. It then inserts one row per row
 * element, adding order id, job id, job name, type and creation time, commits at the end and rolls
 * back on error. A connection passed in under the "connection" property is used as is and never
 * opened or closed here.
 */
package sos.google.report;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sos.connection.SOSConnection;
import sos.connection.SOSMSSQLConnection;
import sos.connection.SOSMySQLConnection;
import sos.connection.SOSODBCConnection;
import sos.connection.SOSOracleConnection;
import sos.settings.SOSProfileSettings;
import sos.util.SOSClassUtil;
import sos.util.SOSDate;
import sos.util.SOSLogger;
import sos.xml.SOSXMLXPath;

public class SOSGoogleReportImport {

	private SOSLogger logger = null;
	private SOSConnection connection = null;
	private SOSProfileSettings settings = null;
	/**
	 * Stays "" for the Properties constructors, which makes init skip reading a settings file.
	 */
	private String settingsFilename = new String("");
	private Properties databaseProperties = null;
	private String reportFilename = new String("");
	private String reportTablename = new String("");
	private String databaseClassname = new String("");


	public SOSGoogleReportImport(
			String settingsFilename, String reportFilename, String reportTablename
	) throws Exception {
		setSettingsFilename(settingsFilename);
		setReportFilename(reportFilename);
		setReportTablename(reportTablename);
		init();
	}


	public SOSGoogleReportImport(
			String settingsFilename, String reportFilename, String reportTablename, SOSLogger logger
	) throws Exception {
		setSettingsFilename(settingsFilename);
		setReportFilename(reportFilename);
		setReportTablename(reportTablename);
		setLogger(logger);
		init();
	}


	public SOSGoogleReportImport(
			Properties databaseProperties, String reportFilename, String reportTablename
	) throws Exception {
		setDatabaseProperties(databaseProperties);
		setReportFilename(reportFilename);
		setReportTablename(reportTablename);
		init();
	}


	public SOSGoogleReportImport(
			Properties databaseProperties, String reportFilename, String reportTablename, SOSLogger logger
	) throws Exception {
		setDatabaseProperties(databaseProperties);
		setReportFilename(reportFilename);
		setReportTablename(reportTablename);
		setLogger(logger);
		init();
	}


	public void init() throws Exception {
		try {
			if (getSettingsFilename() != null && getSettingsFilename().length() > 0) {
				settings = new SOSProfileSettings(getSettingsFilename());
				setDatabaseProperties(settings.getSection("database"));
			}

			// A null properties object throws here too; any failure is rethrown as an Exception
			// prefixed with the method name.
			if (getDatabaseProperties().isEmpty()) {
				throw new Exception("no properties found for database within section [database] in file: " + getSettingsFilename());
			}
		}
		catch (Exception e) {
			if (getLogger() != null) getLogger().error(SOSClassUtil.getMethodName() + ": " + e.getMessage());
			throw new Exception(SOSClassUtil.getMethodName() + ": " + e.getMessage());
		}

		try {
			// A ready SOSConnection stored as the "connection" value takes precedence; otherwise
			// the class entry, compared ignoring case, picks one of four connection types built
			// from driver, url, user and password.
			if (databaseProperties.get("connection") != null) {
				setConnection((SOSConnection) databaseProperties.get("connection"));
			}
			else if (databaseProperties.getProperty("class").equalsIgnoreCase("SOSMSSQLConnection")) {
				setConnection(new SOSMSSQLConnection(
						databaseProperties.getProperty("driver"),
						databaseProperties.getProperty("url"),
						databaseProperties.getProperty("user"),
						databaseProperties.getProperty("password"),
						getLogger()));
			}
			else if (databaseProperties.getProperty("class").equalsIgnoreCase("SOSMySQLConnection")) {
				setConnection(new SOSMySQLConnection(
						databaseProperties.getProperty("driver"),
						databaseProperties.getProperty("url"),
						databaseProperties.getProperty("user"),
						databaseProperties.getProperty("password"),
						getLogger()));
			}
			else if (databaseProperties.getProperty("class").equalsIgnoreCase("SOSOracleConnection")) {
				setConnection(new SOSOracleConnection(
						databaseProperties.getProperty("driver"),
						databaseProperties.getProperty("url"),
						databaseProperties.getProperty("user"),
						databaseProperties.getProperty("password"),
						getLogger()));
			}
			else if (databaseProperties.getProperty("class").equalsIgnoreCase("SOSODBCConnection")) {
				setConnection(new SOSODBCConnection(
						databaseProperties.getProperty("driver"),
						databaseProperties.getProperty("url"),
						databaseProperties.getProperty("user"),
						databaseProperties.getProperty("password"),
						getLogger()));
			}
			else {
				throw new Exception(SOSClassUtil.getMethodName() + ": sorry, no object can be derived from unknown connection class: " + databaseProperties.getProperty("class"));
			}
		}
		catch (Exception e) {
			if (getLogger() != null) getLogger().error(SOSClassUtil.getMethodName() + ": " + e.getMessage());
			throw new Exception(SOSClassUtil.getMethodName() + ": " + e.getMessage());
		}

	}


	public void importReport(String orderId, int jobId, String jobName, String type) throws Exception {
		HashMap tableAttributes = new HashMap();
		HashMap recordAttributes = new HashMap();

		try {
			// Only a connection built by init is connected here; a supplied one must already be
			// open.
			if (getDatabaseProperties().get("connection") == null) {
				getConnection().connect();
			}

			SOSXMLXPath xpath = new SOSXMLXPath(getReportFilename());
			// Each element child of columns contributes its name attribute, lower-cased, with type
			// -1 meaning not yet matched to a table column; an element without a name attribute
			// throws.
			Node table = xpath.selectSingleNode(xpath.root, "/report/table/columns");
			NodeList columns = table.getChildNodes();
			for (int i=0; i < columns.getLength(); i++) {
					NamedNodeMap attributes = null;
					Node column = columns.item(i);
					if (column.getNodeType() == Node.ELEMENT_NODE) {
						attributes = column.getAttributes();

						if (attributes != null) {
							tableAttributes.put(attributes.getNamedItem("name").getNodeValue().toLowerCase(), String.valueOf(-1));
						}
					}
			}

			// The five fixed columns are added as candidates, so every INSERT names them.
			tableAttributes.put("order_id", String.valueOf(-1));
			tableAttributes.put("job_id", String.valueOf(-1));
			tableAttributes.put("job_name", String.valueOf(-1));
			tableAttributes.put("type", String.valueOf(-1));
			tableAttributes.put("created", String.valueOf(-1));

			// WHERE 1=0 returns no rows but yields the table's column metadata; matching columns
			// get their JDBC type code, while the others keep -1 and are later quoted as text.
			getConnection().executeQuery("SELECT * FROM " + getReportTablename() + " WHERE 1=0");
			ResultSet resultSet = connection.getResultSet();

			HashMap fieldDesc = new HashMap();
			for (int i=1; i <= resultSet.getMetaData().getColumnCount(); i++) {
				fieldDesc = connection.fieldDesc(i);
				if (tableAttributes.containsKey(fieldDesc.get("columnName").toString().toLowerCase())) {
					tableAttributes.put(fieldDesc.get("columnName").toString().toLowerCase(), new Integer(fieldDesc.get("columnType").toString()));
				}
			}

			Node rows = xpath.selectSingleNode(xpath.root, "/report/table/rows");
			NodeList recordList = rows.getChildNodes();
			// Each element child of rows becomes one INSERT; text and other non-element nodes are
			// skipped.
			for (int i=0; i < recordList.getLength(); i++) {
				NamedNodeMap attributes = null;
				Node record = recordList.item(i);
				if (record.getNodeType() == Node.ELEMENT_NODE) {
					attributes = record.getAttributes();
					recordAttributes = new HashMap();
					recordAttributes.put("order_id", orderId);
					recordAttributes.put("job_id", Integer.toString(jobId));
					recordAttributes.put("job_name", jobName);
					recordAttributes.put("type", type);
					recordAttributes.put("created", SOSDate.getCurrentTimeAsString());


					// Only attributes whose lower-cased name is a known column are kept, and one
					// named like a fixed column overrides its value, e.g. type="x" replaces the
					// type argument.
					for (int j=0; j < attributes.getLength(); j++) {
						Node attribute = attributes.item(j);
						if (attribute.getNodeName() != null && tableAttributes.containsKey(attribute.getNodeName().toLowerCase())) {
							recordAttributes.put(attribute.getNodeName().toLowerCase(), attribute.getNodeValue());
						}
					}

					// Both loops walk the key set of the same unchanged map, so column names and
					// values come out in the same order; names are upper-cased and double-quoted.
					StringBuffer query = new StringBuffer("INSERT INTO " + getReportTablename() + " (");
					Iterator recordIterator = recordAttributes.keySet().iterator();
					while(recordIterator.hasNext()) {
						Object recordAttribute = recordIterator.next();
						if (recordAttribute != null && tableAttributes.containsKey(recordAttribute.toString())) {
							query.append("\"" + recordAttribute.toString().toUpperCase() + "\"");
							if(recordIterator.hasNext()) query.append(",");
						}
					}

					query.append(") VALUES (");
					recordIterator = recordAttributes.keySet().iterator();
					while(recordIterator.hasNext()) {
						Object recordAttribute = recordIterator.next();
						if (recordAttribute != null && tableAttributes.containsKey(recordAttribute.toString())) {
							// The stored type code picks the formatting. INTEGER and DECIMAL
							// values go through BigDecimal, so " 1.5E3 " gives 1500, an empty
							// string gives 0, and non-numeric text throws. All other codes,
							// including -1, become quoted text with single quotes doubled, so it's
							// becomes 'it''s'.
							switch (Integer.parseInt(tableAttributes.get(recordAttribute.toString()).toString())) {

							case (Types.INTEGER):
							case (Types.DECIMAL):
								if (recordAttributes.get(recordAttribute.toString()).toString().length() > 0) {
									query.append(new BigDecimal(recordAttributes.get(recordAttribute.toString()).toString().trim()).toPlainString());
								}
								else {
									query.append("0");
								}
								break;
								
							default:
								query.append("'" + recordAttributes.get(recordAttribute.toString()).toString().replaceAll("'", "''") + "'");
							}

							if (recordIterator.hasNext()) query.append(",");
						}
					}
					query.append(")");

					// A row is inserted unless it carries a kwstatus value other than Active,
					// compared ignoring case; kwstatus is only present when it is a listed column.
					if (!recordAttributes.containsKey("kwstatus") || (recordAttributes.containsKey("kwstatus") && recordAttributes.get("kwstatus").toString().equalsIgnoreCase("Active"))) {
						getConnection().executeUpdate(query.toString());
					}
				}
			}
			// Commits once after all rows; on any error the catch calls rollback before
			// rethrowing.
			getConnection().commit();

		}  
		catch (Exception e) {
			try {
				// A rollback failure is ignored, so the original error is what gets logged and
				// rethrown.
				if (getConnection() != null) getConnection().rollback();
			}
			catch (Exception rb) {}

			if (getLogger() != null) getLogger().error(SOSClassUtil.getMethodName() + ": " + e.getMessage());
			throw new Exception(SOSClassUtil.getMethodName() + ": " + e.getMessage());
		}

		finally {
			try {
				if (getConnection() != null) {
					// Disconnects only a connection opened by this object, but clears the field in
					// every case.
					if (getDatabaseProperties().get("connection") == null) {
						getConnection().disconnect();
					}
					setConnection(null);
				}
			}
			catch (Exception e) {}
		}
	}


	public SOSLogger getLogger() {
		return logger;
	}




	public void setLogger(SOSLogger logger) {
		this.logger = logger;
	}




	public SOSConnection getConnection() {
		return connection;
	}




	public void setConnection(SOSConnection connection) {
		this.connection = connection;
	}




	public String getDatabaseClassname() {
		return databaseClassname;
	}




	public void setDatabaseClassname(String databaseClassname) {
		this.databaseClassname = databaseClassname;
	}




	public String getSettingsFilename() {
		return settingsFilename;
	}




	public void setSettingsFilename(String settingsFilename) {
		this.settingsFilename = settingsFilename;
	}




	public String getReportFilename() {
		return reportFilename;
	}




	public void setReportFilename(String reportFilename) {
		this.reportFilename = reportFilename;
	}




	public String getReportTablename() {
		return reportTablename;
	}




	public void setReportTablename(String reportTablename) {
		this.reportTablename = reportTablename;
	}




	public Properties getDatabaseProperties() {
		return databaseProperties;
	}




	public void setDatabaseProperties(Properties databaseProperties) {
		this.databaseProperties = databaseProperties;
	}


}
