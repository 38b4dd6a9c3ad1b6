package sos.google.job;

import sos.spooler.Spooler_program;

public class SOSGoogleJobDebugger {

	public SOSGoogleJobDebugger() {
		super();
	}


	public static void main(String[] args) {
		
		// ID des Scheduler-Laufs (-id=)
		String scheduler_id = "google";		
		
		// unter diesem Pfad befindet sich der Eclipse-Workspace
		String xml_path = "/java/eclipse/workspace/sos.google/";

		// unter diesem Pfad befindet sich das für den Scheduler-Lauf benötigte Verzeichnis
		String path = "/scheduler.google/";
		

		
		// Zusammenstellen der Parameter für den Scheduler-Lauf
		// All options go into one space-separated string, so each part ends with a blank. path
		// must end with "/" because file names are appended directly to it.
		String schedulerArgs = "-id=" + scheduler_id + " -ini=" + path + "config/factory.ini ";
		schedulerArgs += "-config=" + xml_path + "config/scheduler_debug.xml ";
		schedulerArgs += "-param=" + path + " ";
		schedulerArgs += "-include-path=" + path + " ";
		schedulerArgs += "-cd=" + path + " ";
		schedulerArgs += "-log=" + path + "logs/scheduler.log ";
		schedulerArgs += "-log-dir=" + path + "logs";
		
		// Beginn des Scheduler-Laufs
		new Spooler_program(schedulerArgs);
	}
}
