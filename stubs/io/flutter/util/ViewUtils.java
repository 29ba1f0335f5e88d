package io.flutter.util;

import android.view.View;

/** Stand-in for the Flutter engine's view utilities: the visitor of a view hierarchy. */
public final class ViewUtils {
    public interface ViewVisitor {
        boolean run(View view);
    }
}
