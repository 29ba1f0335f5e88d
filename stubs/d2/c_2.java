package d2;

import android.view.View;

/** Stand-in for the Flutter engine's view-type check. */
public interface c_2 {
    boolean a(View view);
}
