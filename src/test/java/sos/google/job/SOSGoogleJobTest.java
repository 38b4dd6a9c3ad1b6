/*
 * Tests how SOSGoogleJob applies delay_after_error from the [spooler] section of a temporary ini
 * file, checking spooler_init's result and what the stub Job and Log print.
 */
package sos.google.job;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sos.spooler.Job;
import sos.spooler.Log;
import sos.spooler.Spooler;
import sos.spooler.Task;

class SOSGoogleJobTest {

	@TempDir
	Path dir;

	private Output<Boolean> init(String spoolerSection) throws Exception {
		// Each call overwrites the same factory.ini, so every loop iteration below sees only its
		// own entry.
		Path ini = Files.writeString(dir.resolve("factory.ini"), "[spooler]\n" + spoolerSection + "\n");
		SOSGoogleJob job = new SOSGoogleJob() {{
			spooler = new Spooler(ini.toString());
			spooler_job = new Job("google_delay", "delays");
			spooler_task = new Task(1);
			spooler_log = new Log();
		}};
		return new Output<>(job::spooler_init);
	}

	@Test
	void appliesDelayAfterErrorInOrder() throws Exception {
		// "2:30;5:60" splits at ";" into pairs and each pair at ":" into error count and delay:
		// count 2 gets 30, then count 5 gets 60.
		Output<Boolean> init = init("delay_after_error = 2:30;5:60");
		assertTrue(init.result);
		assertEquals("job google_delay: delay after error 2: 30\njob google_delay: delay after error 5: 60\n", init.text);
	}

	@Test
	void withoutEntrySetsNoDelay() throws Exception {
		Output<Boolean> init = init("db_class = SOSMySQLConnection");
		assertTrue(init.result);
		assertEquals("", init.text);
	}

	@Test
	void pairWithoutColonOrNonNumericCountFailsInit() throws Exception {
		// "2" lacks a colon and "x" is no number, and both must fail init with an error line.
		for (String entry : new String[] { "2", "x:30" }) {
			Output<Boolean> init = init("delay_after_error = " + entry);
			assertFalse(init.result, entry);
			assertTrue(init.text.startsWith("[error] "), entry);
		}
	}
}
