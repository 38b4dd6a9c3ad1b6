// Replacement for the maker's settings library: a source of named sections of key/value settings.
package sos.settings;

import java.util.Properties;

public abstract class SOSSettings {

	public abstract Properties getSection(String section) throws Exception;
}
