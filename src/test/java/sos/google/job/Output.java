/*
 * Captures standard output while a call runs. The previous stream is restored in finally, even
 * when the call throws, and the tests read the captured log and job lines.
 */
package sos.google.job;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

/** Runs a call and keeps what it printed: the scheduler stand-in's log and job print there. */
class Output<T> {

	final T result;
	final String text;

	Output(Callable<T> call) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			result = call.call();
		}
		finally {
			System.setOut(out);
		}
		text = buffer.toString();
	}
}
