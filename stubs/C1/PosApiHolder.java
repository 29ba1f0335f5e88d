package C1;

import com.zcs.base.SmartPosJni;

/** Stand-in for the SmartPos SDK's entry point: the shared SDK instance. */
public final class PosApiHolder {
    public static PosApiHolder instance;
    public static SmartPosJni sdk;
}
