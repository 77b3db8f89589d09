// Stand-in for the styled-dialogs library (eu.inmite.android.lib.dialogs), whose .aar no registry here serves.
package eu.inmite.android.lib.dialogs;

/**
 * Told which item of a ListDialogFragment was picked: its text and its index.
 */
public interface IListDialogListener {
    void onListItemSelected(String value, int number);
}
