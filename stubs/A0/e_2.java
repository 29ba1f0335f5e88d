package A0;

import java.util.Map;

/** Stand-in for the Flutter engine's method call: the method name and its arguments map. */
public final class e_2 {
    public final Object f;
    public final Map<String, Object> arguments;

    public e_2(String method, Map<String, Object> arguments) {
        this.f = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T p(String key) {
        return arguments == null ? null : (T) arguments.get(key);
    }
}
