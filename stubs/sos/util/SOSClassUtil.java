// Replacement for the maker's utility library: the name of the calling method.
package sos.util;

public class SOSClassUtil {

	public static String getMethodName() {
		return StackWalker.getInstance().walk(frames -> frames.skip(1).findFirst().get().getMethodName());
	}
}
