/*
 * Imports one report while the job initialises, after the order job's own set-up. The job's
 * connection reaches SOSGoogleReportImport inside a Properties entry under the key "connection".
 */
package sos.google.example;

import java.util.Properties;

import sos.google.job.SOSGoogleOrderJob;
import sos.google.report.SOSGoogleReportImport;

/**
 * Example order job: imports the report named in its [job <name>] section (report_file,
 * report_table, report_type) through the job's database connection.
 */
public class ExampleReportOrderJob extends SOSGoogleOrderJob {

	public boolean spooler_init() {
		// The order job's init must run first, because it sets up what getConnection and
		// getJobProperties return below.
		if (!super.spooler_init()) return false;
		// The order job's init still returns true without a database, so the missing connection is
		// caught here.
		if (getConnection() == null) {
			spooler_log.error("no database: report not imported");
			return false;
		}
		try {
			Properties databaseProperties = new Properties();
			databaseProperties.put("connection", getConnection());
			new SOSGoogleReportImport(databaseProperties, getJobProperties().getProperty("report_file"),
					getJobProperties().getProperty("report_table"))
					.importReport(getOrderId(), getJobId(), getJobName(), getJobProperties().getProperty("report_type"));
			spooler_log.info("report " + getJobProperties().getProperty("report_file") + " imported");
			return true;
		}
		catch (Exception e) {
			// A failed import is logged by its message only and makes init return false.
			spooler_log.error(e.getMessage());
			return false;
		}
	}
}
