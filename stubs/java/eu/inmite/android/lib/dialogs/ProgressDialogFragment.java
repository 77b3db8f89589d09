// Stand-in for the styled-dialogs library (eu.inmite.android.lib.dialogs), whose .aar no registry here serves.
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * An indeterminate progress dialog with an optional title and message.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        // The context is ignored here, unlike the library's builder, which keeps it to resolve
        // text resources.
        return new ProgressDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setTitle(getArguments().getString("title"));
        dialog.setMessage(getArguments().getString("message"));
        return dialog;
    }

    public static class ProgressDialogBuilder extends BaseDialogBuilder<ProgressDialogBuilder> {

        ProgressDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public ProgressDialogBuilder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        @Override
        protected ProgressDialogBuilder self() {
            return this;
        }

        @Override
        protected DialogFragment createFragment() {
            return new ProgressDialogFragment();
        }
    }
}
