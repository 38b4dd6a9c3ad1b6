// Stand-in for the scheduler engine's program: runs each job of the -config= file once, through
// spooler_init() and spooler_exit(), with the ini file of -ini=. Other options are accepted and not used.
package sos.spooler;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sos.util.SOSArguments;

public class Spooler_program {

	public Spooler_program(String args) {
		SOSArguments options = new SOSArguments(args);
		String config = options.as_string("-config=", null);
		String ini = options.as_string("-ini=", null);
		NodeList jobs;
		try {
			jobs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(config)).getElementsByTagName("job");
		}
		catch (Exception e) {
			System.out.println("[error] config " + config + " can't be read: " + e);
			return;
		}
		int taskId = 0;
		for (int i = 0; i < jobs.getLength(); i++) {
			Element job = (Element) jobs.item(i);
			NodeList scripts = job.getElementsByTagName("script");
			String className = scripts.getLength() == 0 ? "" : ((Element) scripts.item(0)).getAttribute("java_class");
			if (className.isEmpty()) continue;
			try {
				Job_impl impl = (Job_impl) Class.forName(className).getDeclaredConstructor().newInstance();
				impl.spooler = new Spooler(ini);
				impl.spooler_job = new Job(job.getAttribute("name"), job.getAttribute("title"));
				impl.spooler_task = new Task(++taskId);
				impl.spooler_log = new Log();
				System.out.println("job " + job.getAttribute("name") + ": spooler_init() returned " + impl.spooler_init());
				impl.spooler_exit();
			}
			catch (Exception e) {
				System.out.println("[error] job " + job.getAttribute("name") + " (" + className + "): " + e);
			}
		}
	}
}
