/*
 * Shared base for the app's screens. It reads the session and the app-wide services, shows
 * messages and errors as long toasts, and manages dialogs, keeping the progress dialog under one
 * fixed tag so a later callback can close it.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.content.ContentResolver;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import br.com.colegioreacao.R;

import com.google.gson.Gson;

import br.com.zalbenia.escolaemmovimento.nomeescola.App;
import br.com.zalbenia.escolaemmovimento.nomeescola.ApplicationComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.AppException;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.user.User;

public abstract class BaseActivityFragment extends AppCompatActivity {
    /** The tag of the progress dialog, which dismissDialogByTag closes. */
    private static final String PROGRESS_TAG = "DIALOG_MESSAGE";

    /**
     * Subclasses receive dialog outcomes here, keyed by the dialog's tag; nothing in this class
     * calls it.
     */
    public abstract void onDialogResult(boolean confirmed, String tag);

    public ApplicationComponent getApplicationComponent() {
        // Needs the application to be App.
        return ((App) getApplication()).getApplicationComponent();
    }

    /** The user that sign-in stored, as JSON under "user". */
    public User getLoggedUser() {
        // With no stored user, getString yields null and Gson returns null, so callers get null
        // rather than an exception.
        return new Gson().fromJson(getSharedPreferences("session", MODE_PRIVATE).getString("user", null), User.class);
    }

    /** Asks the sync adapter, for every account, to send the events stored on the device. */
    public void requestSync() {
        Bundle extras = new Bundle();
        // Marks the request as started by the user rather than scheduled.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(null, getPackageName() + ".provider", extras);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showMessageResource(int message) {
        showMessage(getString(message));
    }

    public void handleError(Exception error) {
        // Any exception other than an AppException shows only the generic error text.
        showMessage(error instanceof AppException ? ((AppException) error).getUserMessage(this) : getString(R.string.error));
    }

    public void showConfirmDialog(int message, View.OnClickListener yes, View.OnClickListener no) {
        // Both listeners are required, and each receives a null view because it stands in for a
        // dialog button callback.
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> yes.onClick(null))
                .setNegativeButton(R.string.no, (dialog, which) -> no.onClick(null))
                .show();
    }

    public void showDialogFragment(DialogFragment dialog) {
        // Shown without a tag, so dismissDialogByTag cannot find it later.
        dialog.show(getSupportFragmentManager(), null);
    }

    public void showProgressDialog(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), PROGRESS_TAG);
    }

    public void dismissDialogByTag(String tag) {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog != null) {
            // Allowing state loss means a dismissal from a late server reply, after the activity
            // has saved its state, does not throw; an unknown tag does nothing.
            dialog.dismissAllowingStateLoss();
        }
    }
}
