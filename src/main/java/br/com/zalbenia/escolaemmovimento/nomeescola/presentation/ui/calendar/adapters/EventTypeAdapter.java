/*
 * Spinner adapter over event types: the closed spinner and its open list use the platform's
 * spinner layouts, and each row's text is the type's toString, which is its name.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.EventType;

import java.util.List;

public class EventTypeAdapter extends ArrayAdapter<EventType> {
    public EventTypeAdapter(Context context, List<EventType> eventTypes) {
        super(context, android.R.layout.simple_spinner_item, eventTypes);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
