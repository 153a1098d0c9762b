/*
 * Date dialog that opens on today's date and, once the user confirms, hands the picker itself to a
 * DateTimePickerListener as the event's start or end date. Call setListener, and setInitial for a
 * start date, before showing it.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.DateTimePickerListener;

import java.util.Calendar;

/**
 * Picks a date for the start (initial) or the end of an event.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private DateTimePickerListener listener;
    /**
     * Left false, the chosen date is reported as the end date.
     */
    private boolean initial;

    public void setListener(DateTimePickerListener listener) {
        this.listener = listener;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), this, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker date, int year, int month, int dayOfMonth) {
        if (initial) {
            // Passes the picker, not the three numbers, so the listener reads year, month and day
            // from it.
            listener.onInitialDateChanged(date);
        } else {
            listener.onFinalDateChanged(date);
        }
    }
}
