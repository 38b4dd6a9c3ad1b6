// Stand-in for the scheduler engine's job handle: name, title, and delays after errors, which it prints.
package sos.spooler;

public class Job {

	private final String name;
	private final String title;

	public Job(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public String name() {
		return name;
	}

	public String title() {
		return title;
	}

	public void set_delay_after_error(int errorCount, String delay) {
		System.out.println("job " + name + ": delay after error " + errorCount + ": " + delay);
	}
}
