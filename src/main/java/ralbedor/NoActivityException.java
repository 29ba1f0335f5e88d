/*
 * Unchecked exception thrown when a URL launch is requested while the plugin has no activity.
 */
package ralbedor;

/**
 * 无法在没有活动的activity上启动url.
 */
public final class NoActivityException extends RuntimeException {
    /**
     * no_ activity默认值
     */
    public final String code = "NO_ACTIVITY";

    /**
     * 构造函数
     */
    public NoActivityException() {
	super("Launching a URL requires a foreground activity.");
    }
}
