// Replacement for the maker's settings library: reads an ini file of [section] headers and
// "key = value" lines; lines starting with ";" or "#" are comments.
package sos.settings;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SOSProfileSettings extends SOSSettings {

	private final Map<String, Properties> sections = new HashMap<>();

	public SOSProfileSettings(String filename) throws Exception {
		Properties section = null;
		for (String line : Files.readAllLines(Paths.get(filename))) {
			line = line.trim();
			if (line.startsWith("[") && line.endsWith("]")) {
				section = sections.computeIfAbsent(line.substring(1, line.length() - 1).trim(), name -> new Properties());
			}
			else if (section != null && !line.startsWith(";") && !line.startsWith("#") && line.indexOf('=') > 0) {
				section.setProperty(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
			}
		}
	}

	public Properties getSection(String section) {
		return sections.getOrDefault(section, new Properties());
	}
}
