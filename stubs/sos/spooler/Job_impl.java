// Stand-in for the scheduler engine's job base class: the scheduler sets these fields, then calls the job.
package sos.spooler;

public class Job_impl {

	protected Spooler spooler;
	protected Job spooler_job;
	protected Task spooler_task;
	protected Log spooler_log;

	public boolean spooler_init() throws Exception {
		return true;
	}

	public void spooler_exit() throws Exception {
	}
}
