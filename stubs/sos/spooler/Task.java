// Stand-in for the scheduler engine's task handle: only its id.
package sos.spooler;

public class Task {

	private final int id;

	public Task(int id) {
		this.id = id;
	}

	public int id() {
		return id;
	}
}
