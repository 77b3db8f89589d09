// Stand-in for the styled-dialogs library (eu.inmite.android.lib.dialogs), whose .aar no registry here serves.
package eu.inmite.android.lib.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Collects a dialog's texts in the fragment's arguments and shows the fragment under a tag.
 */
abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    protected final Bundle args = new Bundle();
    private final FragmentManager fragmentManager;
    private String tag = "simple_dialog";
    private boolean cancelable = true;

    BaseDialogBuilder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    protected abstract T self();

    protected abstract DialogFragment createFragment();

    public T setTag(String tag) {
        this.tag = tag;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T setTitle(String title) {
        args.putString("title", title);
        return self();
    }

    public DialogFragment show() {
        DialogFragment fragment = createFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, tag);
        return fragment;
    }
}
