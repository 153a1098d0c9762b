/*
 * Callbacks through which the date and time picker dialogs hand back their picker, split by
 * whether the event's start or its end was chosen.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners;

import android.widget.DatePicker;
import android.widget.TimePicker;

public interface DateTimePickerListener {
    void onInitialDateChanged(DatePicker date);

    void onInitialTimeChanged(TimePicker time);

    void onFinalDateChanged(DatePicker date);

    void onFinalTimeChanged(TimePicker time);
}
