// Stand-in for the styled-dialogs library (eu.inmite.android.lib.dialogs), whose .aar no registry here serves.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A message dialog with a title and up to two buttons; a button is shown only when its text is
 * set. A click closes the dialog and tells the listener, if any, with the request code.
 */
public class SimpleDialogFragment extends DialogFragment {
    private ISimpleDialogListener listener;

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int requestCode = args.getInt("requestCode");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"));
        if (args.getString("positive") != null) {
            builder.setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPositiveButtonClicked(requestCode);
                    }
                }
            });
        }
        if (args.getString("negative") != null) {
            builder.setNegativeButton(args.getString("negative"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegativeButtonClicked(requestCode);
                    }
                }
            });
        }
        // No neutral button is ever added, so onNeutralButtonClicked is never called here, unlike
        // the library, whose builder can set a neutral button text.
        return builder.create();
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {
        private ISimpleDialogListener listener;

        SimpleDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public SimpleDialogBuilder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(String text) {
            args.putString("positive", text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(String text) {
            args.putString("negative", text);
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            args.putInt("requestCode", requestCode);
            return this;
        }

        public SimpleDialogBuilder setSimpleDialogListener(ISimpleDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        @Override
        protected DialogFragment createFragment() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            // The listener is held only in this field, so a recreated fragment reports no clicks;
            // the library looks it up in the target fragment or the activity.
            fragment.listener = listener;
            return fragment;
        }
    }
}
