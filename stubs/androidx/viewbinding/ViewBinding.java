package androidx.viewbinding;

import android.view.View;

/** Stand-in for AndroidX's ViewBinding: the interface every generated binding implements. */
public interface ViewBinding {
    View getRoot();
}
