/*
 * Time dialog that opens on the current hour and minute and, once confirmed, hands its picker to a
 * DateTimePickerListener as the event's start or end time. Set the listener and the initial flag
 * before showing it.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.DateTimePickerListener;

import java.util.Calendar;

/**
 * Picks a time, on a 24-hour clock, for the start (initial) or the end of an event.
 */
public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private DateTimePickerListener listener;
    private boolean initial;

    public void setListener(DateTimePickerListener listener) {
        this.listener = listener;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new TimePickerDialog(requireContext(), this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker time, int hourOfDay, int minute) {
        if (initial) {
            // The listener reads hour and minute from the picker, for example through
            // DateUtils.formatPickerTime, not from the two numbers given here.
            listener.onInitialTimeChanged(time);
        } else {
            listener.onFinalTimeChanged(time);
        }
    }
}
