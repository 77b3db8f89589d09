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
 * A dialog listing items; picking one closes it and tells the listener, if any.
 */
public class ListDialogFragment extends DialogFragment {
    /**
     * The listener is held only in this field, so a fragment the system recreates, as after a
     * rotation, reports no pick; the library instead finds its listener in the target fragment or
     * the activity.
     */
    private IListDialogListener listener;

    public static ListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ListDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] items = getArguments().getStringArray("items");
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onListItemSelected(items[which], which);
                        }
                    }
                })
                .create();
    }

    public static class ListDialogBuilder extends BaseDialogBuilder<ListDialogBuilder> {
        private IListDialogListener listener;

        ListDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public ListDialogBuilder setItems(String[] items) {
            args.putStringArray("items", items);
            return this;
        }

        public ListDialogBuilder setListDialogListener(IListDialogListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected ListDialogBuilder self() {
            return this;
        }

        @Override
        protected DialogFragment createFragment() {
            ListDialogFragment fragment = new ListDialogFragment();
            fragment.listener = listener;
            return fragment;
        }
    }
}
