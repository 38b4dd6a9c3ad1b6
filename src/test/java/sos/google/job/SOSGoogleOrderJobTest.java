/*
 * Tests SOSGoogleOrderJob against a live database. Initialisation connects with the ini file's
 * settings and loads the job's own section, and spooler_exit disconnects. A missing db entry or a
 * failed connect leaves the job running without a connection. It also tests addProperty, which
 * copies an order variable into Properties under its own or another key, with an optional default.
 */
package sos.google.job;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sos.connection.SOSConnection;
import sos.spooler.Job;
import sos.spooler.Log;
import sos.spooler.Spooler;
import sos.spooler.Task;
import sos.spooler.Variable_set;

/** Runs against the MariaDB of examples/factory.ini, which test.sh starts. */
class SOSGoogleOrderJobTest {

	@TempDir
	Path dir;

	private SOSGoogleOrderJob job(String iniPath) {
		return new SOSGoogleOrderJob() {{
			spooler = new Spooler(iniPath);
			spooler_job = new Job("google_report_import", "imports a report");
			spooler_task = new Task(3);
			spooler_log = new Log();
		}};
	}

	@Test
	void connectsAndReadsItsJobSection() throws Exception {
		SOSGoogleOrderJob job = job("examples/factory.ini");
		assertTrue(job.spooler_init());
		// The query throws unless the connection is open, so reaching the next line shows init
		// really connected.
		job.getConnection().executeQuery("SELECT 1");
		assertEquals("google_report", job.getJobProperties().getProperty("report_table"));
		// 3 is the id of the Task built in job(), so the job id comes from spooler_task.
		assertEquals(3, job.getJobId());
		// Disconnects so the test leaves no open connection behind.
		job.spooler_exit();
	}

	@Test
	void exitDisconnects() throws Exception {
		SOSGoogleOrderJob job = job("examples/factory.ini");
		job.spooler_init();
		SOSConnection connection = job.getConnection();
		// Wrapped in Output to capture the termination line that exit writes to the log.
		Output<Object> exit = new Output<>(() -> { job.spooler_exit(); return null; });
		assertNull(job.getConnection());
		// The kept SOSConnection must fail as well, which shows exit disconnected it rather than
		// only clearing the job's reference.
		assertThrows(Exception.class, () -> connection.executeQuery("SELECT 1"));
		assertTrue(exit.text.endsWith("[info] Job google_report_import terminated.\n"));
	}

	@Test
	void runsWithoutDatabaseWhenNoDbEntryOrConnectFails() throws Exception {
		String example = Files.readString(Path.of("examples/factory.ini"));
		// Two variants of the example ini: one without its first "db = " line, one with a wrong
		// password. Both must still let init succeed, with no connection.
		for (String settings : new String[] { example.replaceFirst("db = .*\n", ""), example.replace("-password=sosgoogle", "-password=wrong") }) {
			SOSGoogleOrderJob job = job(Files.writeString(dir.resolve("factory.ini"), settings).toString());
			Output<Boolean> init = new Output<>(job::spooler_init);
			assertTrue(init.result, settings);
			assertNull(job.getConnection(), settings);
			assertEquals("google_report", job.getJobProperties().getProperty("report_table"), settings);
			// Both cases log the same "connect to database failed" line, so a missing db entry is
			// reported as a failed connect too.
			assertTrue(init.text.contains("[info] connect to database failed: "), settings);
			assertTrue(init.text.contains("[info] running without database..."), settings);
		}
	}

	@Test
	void failsInitWithoutIniFile() throws Exception {
		// A missing ini file fails init outright instead of running without a database.
		assertFalse(job(dir.resolve("missing.ini").toString()).spooler_init());
	}

	@Test
	void addPropertyCopiesPresentVariables() {
		Variable_set payload = new Variable_set();
		payload.set_var("account", "42");
		Properties properties = new Properties();
		SOSGoogleOrderJob job = job("examples/factory.ini");
		// The three-argument form stores under the variable's own name, a fourth argument names
		// the key, and a fifth is a default. A present value wins over the default, so all three
		// keys get 42.
		job.addProperty("account", properties, payload);
		job.addProperty("account", properties, payload, "id");
		job.addProperty("account", properties, payload, "key", "default");
		assertEquals("{account=42, id=42, key=42}", new java.util.TreeMap<>(properties).toString());
	}

	@Test
	void addPropertySkipsMissingAndEmptyVariables() {
		Variable_set payload = new Variable_set();
		payload.set_var("empty", "");
		Properties properties = new Properties();
		SOSGoogleOrderJob job = job("examples/factory.ini");
		// An empty value counts as absent: without a default, nothing is stored.
		for (String key : new String[] { "empty", "missing" }) {
			job.addProperty(key, properties, payload);
			job.addProperty(key, properties, payload, "name");
		}
		assertTrue(properties.isEmpty());
		// With a default, both the empty and the missing variable store "default" under the given
		// key.
		job.addProperty("empty", properties, payload, "a", "default");
		job.addProperty("missing", properties, payload, "b", "default");
		assertEquals("{a=default, b=default}", new java.util.TreeMap<>(properties).toString());
	}
}
