/*
 * Reads the scheduler ini file on job start and applies its [spooler] delay_after_error entry to
 * this job.
 */
package sos.google.job;

import java.util.Properties;

import sos.settings.SOSProfileSettings;
import sos.spooler.Job_impl;

public abstract class SOSGoogleJob extends Job_impl {

	SOSProfileSettings schedulerSettings = null;
	Properties schedulerProperties = null;

	public boolean spooler_init() {
		try {
			schedulerSettings = new SOSProfileSettings(spooler.ini_path());
			schedulerProperties = schedulerSettings.getSection("spooler");
			if (!schedulerProperties.isEmpty() && schedulerProperties.getProperty("delay_after_error") != null) {
				// Format is "count:delay" pairs separated by ';': "1:30;5:120" calls
				// set_delay_after_error(1, "30") then (5, "120"); an entry lacking ':' throws, so
				// init returns false.
				String[] delays = schedulerProperties.getProperty("delay_after_error").split(";");
				for (int i = 0; i < delays.length; i++) {
					String[] delay = delays[i].split(":");
					spooler_job.set_delay_after_error(Integer.parseInt(delay[0]), delay[1]);
				}
			}
			return true;
		}
		catch (Exception e) {
			spooler_log.error(e.getMessage());
			return false;
		}
	}
}
