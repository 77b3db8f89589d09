// Stand-in for the styled-dialogs library (eu.inmite.android.lib.dialogs), whose .aar no registry here serves.
package eu.inmite.android.lib.dialogs;

/**
 * Told which button of a SimpleDialogFragment was clicked, with the builder's request code.
 */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
