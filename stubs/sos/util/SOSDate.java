// Replacement for the maker's utility library: the current time as text.
package sos.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SOSDate {

	public static String getCurrentTimeAsString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
