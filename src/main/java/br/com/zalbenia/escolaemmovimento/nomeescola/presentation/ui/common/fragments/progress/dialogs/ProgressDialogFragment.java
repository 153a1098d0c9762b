/*
 * Blocking wait dialog that the user cannot close with the back button or an outside tap, so code
 * must dismiss it, as dismissDialogByTag does.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.progress.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Shows that the app waits for the server.
 */
public class ProgressDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new ProgressDialog(requireContext());
    }
}
