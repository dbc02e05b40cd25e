/*
 * Stand-in for the CatLoadingView library (no registry serves it): a DialogFragment showing a
 * progress dialog.
 */
package com.roger.catloadinglibrary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CatLoadingView extends DialogFragment {
    private boolean canceledOnTouchOutside = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /** Kept until the dialog exists, as the dialog is made only once the fragment is shown. */
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }
}
