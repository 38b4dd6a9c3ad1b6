/*
 * Base for scheduler order jobs. spooler_init stores the task id and the job name and title. It
 * then tries to connect to the database named by db and db_class in the ini file's [spooler]
 * section, carrying on without a connection on any failure, and finally loads the job's own ini
 * section as the job properties. spooler_exit closes that connection, and the addProperty helpers
 * copy non-empty order payload variables into a Properties object.
 */
package sos.google.job;

import java.util.Properties;

import sos.connection.SOSConnection;
import sos.settings.SOSProfileSettings;
import sos.settings.SOSSettings;
import sos.spooler.Job_impl;
import sos.spooler.Variable_set;
import sos.util.SOSArguments;
import sos.util.SOSSchedulerLogger;

public abstract class SOSGoogleOrderJob extends Job_impl {

	private SOSSchedulerLogger sosLogger = null;
	private SOSConnection sosConnection = null;
	private SOSSettings jobSettings = null;
	private Properties jobProperties = null;
	private String orderId = "";
	private int jobId = 0;
	private String jobName = null;
	private String jobTitle = null;
	/**
	 * These and orderId are not set anywhere in this class; subclasses fill and read them through
	 * their accessors.
	 */
	private Properties accountProperties = null;
	private Properties databaseProperties = null;
	private Properties reportProperties = null;


	public boolean spooler_init() {
		try {
			setLogger(new SOSSchedulerLogger(spooler_log));
			setJobId(spooler_task.id());
			setJobName(spooler_job.name());
			setJobTitle(spooler_job.title());

			// Failures in this block are logged as info only, and spooler_init still returns true
			// with getConnection() null.
			try {
				setJobSettings(new SOSProfileSettings(spooler.ini_path()));
				setJobProperties(getJobSettings().getSection("spooler"));
				// Each of the three checks throws into the inner catch, so a missing or empty
				// [spooler] section, db entry or db_class entry leaves the job running without a
				// connection.
				if (getJobProperties().isEmpty()) {
					throw new Exception("no settings found in section [spooler] of configuration file: " + spooler.ini_path());
				}
				if (getJobProperties().getProperty("db") == null || getJobProperties().getProperty("db").length() == 0) {
					throw new Exception("no settings found for entry [db] in section [spooler] of configuration file: " + spooler.ini_path());
				}
				if (getJobProperties().getProperty("db_class") == null || getJobProperties().getProperty("db_class").length() == 0) {
					throw new Exception("no settings found for entry [db_class] in section [spooler] of configuration file: " + spooler.ini_path());
				}

				if (getLogger() != null) {
					sosLogger.debug6("connecting to database.. .");
				}

				// Turns the bare JDBC URL into a -url= option and drops any text before the first
				// '-', e.g. "A -user=u jdbc:v" becomes "-user=u -url=jdbc:v"; with no '-' at all,
				// substring(-1) throws and the job runs without a database.
				String dbProperty = getJobProperties().getProperty("db").replaceAll("jdbc:", "-url=jdbc:");
				dbProperty = dbProperty.substring(dbProperty.indexOf('-'));
				SOSArguments arguments = new SOSArguments(dbProperty);

				// db_class picks the connection implementation, while the -class=, -url=, -user=
				// and -password= options fill the remaining arguments, each "" when absent.
				setConnection(SOSConnection.createInstance(
						getJobProperties().getProperty("db_class"), 
						arguments.as_string("-class=", ""),
						arguments.as_string("-url=", ""),
						arguments.as_string("-user=", ""),
						arguments.as_string("-password=", ""),
						new SOSSchedulerLogger(spooler_log)
				));
				getConnection().connect();
				if (getLogger() != null) {
					getLogger().debug6(
							"..successfully connected to " + arguments.as_string("-url=", "")
					);
				}
			} 
			catch (Exception e) {
				// Clearing the field lets spooler_exit, and code using getConnection(), test for
				// null to know whether a database is available.
				setConnection(null);
				spooler_log.info("connect to database failed: " + e.getMessage());
				spooler_log.info("running without database...");
			}

			if (spooler_job != null) {
				// Replaces the [spooler] section with the section named "job " plus the job name,
				// so after init getJobProperties() holds job-specific entries rather than the
				// database ones.
				setJobProperties(getJobSettings().getSection("job " + spooler_job.name()));
			}
			return true;
		}
		catch (Exception e) {
			// Only errors outside the database block reach here; they are logged when a logger
			// exists, and the job start fails by returning false.
			if (getLogger() != null) {
				try {
					getLogger().error(e.getMessage());
				}
				catch(Exception e1) {}
			}
			return false;
		}
	}

	public void spooler_exit() {
		try {
			// A failed disconnect only produces a warning, and the outer catch swallows
			// everything, so spooler_exit never throws.
			try {
				if (getConnection() != null) {
					spooler_log.debug6("spooler_exit(): disconnecting.. ..");
					getConnection().disconnect();
					setConnection(null);
				}
			} 
			catch (Exception e) {
				spooler_log.warn("spooler_exit(): disconnect failed: " + e.toString());
			}

			spooler_log.info("Job " + getJobName() + " terminated.");
		} 
		catch (Exception e) {}
	}

	/**
	 * Copies the payload variable under its own key only when it is non-null and non-empty;
	 * otherwise properties is left unchanged.
	 */
	public void addProperty(String key, Properties properties, Variable_set payload) {
		if (payload.var(key) != null && payload.var(key).length() > 0) {
			properties.put(key, payload.var(key));
		}
	}

	public void addProperty(String key, Properties properties, Variable_set payload, String name) {
		if (payload.var(key) != null && payload.var(key).length() > 0) {
			properties.put(name, payload.var(key));
		}
	}

	/**
	 * Always writes name: the payload value when it is non-empty, else defaultValue, so an empty
	 * var gives name=defaultValue; defaultValue must not be null, since Properties rejects null
	 * values.
	 */
	public void addProperty(String key, Properties properties, Variable_set payload, String name, String defaultValue) {
		if (payload.var(key) != null && payload.var(key).length() > 0) {
			properties.put(name, payload.var(key));
		}
		else {
			properties.put(name, defaultValue);
		}
	}


	public SOSSettings getJobSettings() {
		return jobSettings;
	}

	public void setJobSettings(SOSSettings jobSettings) {
		this.jobSettings = jobSettings;
	}

	public SOSConnection getConnection() {
		return sosConnection;
	}

	public void setConnection(SOSConnection sosConnection) {
		this.sosConnection = sosConnection;
	}

	public SOSSchedulerLogger getLogger() {
		return sosLogger;
	}

	public void setLogger(SOSSchedulerLogger sosLogger) {
		this.sosLogger = sosLogger;
	}

	public Properties getJobProperties() {
		return jobProperties;
	}

	public void setJobProperties(Properties jobProperties) {
		this.jobProperties = jobProperties;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Properties getAccountProperties() {
		return accountProperties;
	}

	public void setAccountProperties(Properties accountProperties) {
		this.accountProperties = accountProperties;
	}

	public Properties getDatabaseProperties() {
		return databaseProperties;
	}

	public void setDatabaseProperties(Properties databaseProperties) {
		this.databaseProperties = databaseProperties;
	}

	public Properties getReportProperties() {
		return reportProperties;
	}

	public void setReportProperties(Properties reportProperties) {
		this.reportProperties = reportProperties;
	}
}
