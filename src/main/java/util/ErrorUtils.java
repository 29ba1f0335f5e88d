/*
 * Builds the three-element list that a channel sends back when a call fails.
 */
package util;

import android.util.Log;

import java.util.ArrayList;

import ralbedor.NoActivityException;

public final class ErrorUtils {
    /** The error reply of a channel: [code, message, details]. */
    public static ArrayList<Object> toErrorList(Throwable e) {
	ArrayList<Object> list = new ArrayList<>(3);
	// A NoActivityException gives its own code and message with null details. Any other Throwable
	// gives its simple class name, its toString, and its cause together with the stack trace.
	// WebViewApiTest sees the code "IllegalArgumentException" this way.
	if (e instanceof NoActivityException) {
	    list.add(((NoActivityException) e).code);
	    list.add(e.getMessage());
	    list.add(null);
	} else {
	    list.add(e.getClass().getSimpleName());
	    list.add(e.toString());
	    list.add("Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
	}
	return list;
    }
}
