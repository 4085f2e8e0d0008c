package fragments;

import android.app.Dialog;
import android.view.View;

/** A panel that may show its view as a dialog. */
public final class DialogPanel {
    public boolean showsDialog;
    public Dialog dialog;
    public View view;

    public View requireView() {
        // Throws IllegalStateException rather than returning null, so callers need no null check.
        if (view == null) {
            throw new IllegalStateException("DialogPanel " + this + " did not return a View");
        }
        return view;
    }
}
