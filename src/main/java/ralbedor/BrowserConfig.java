/*
 * An immutable value that the openUrlInApp call passes on to PrintQueue.openInApp.
 */
package ralbedor;

/** The in-app browser's options, as the Dart side sends them. */
public final class BrowserConfig {
public final boolean showTitle;

    public BrowserConfig(boolean showTitle) {
	this.showTitle = showTitle;
    }
}
