/*
 * Each method starts an asynchronous call and returns at once; one of the two callbacks later
 * receives either the parsed reply or the failure.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts;

import com.android.volley.Response;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.ExceptionListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.calendar.event.EventRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.AppResources;

/**
 * The school's server calls about events, signed with the user's token.
 */
public interface EventService {
    void loadResources(String token, Response.Listener<AppResources> listener, ExceptionListener errorListener);

    /**
     * The form's id picks which event is changed, and the reply is read as the updated Event.
     */
    void updateEvent(String token, EventRequest form, Response.Listener<Event> listener, ExceptionListener errorListener);

    /**
     * Takes the whole form, although EventRepositoryImpl uses only its id.
     */
    void deleteEvent(String token, EventRequest form, Response.Listener<Event> listener, ExceptionListener errorListener);
}
