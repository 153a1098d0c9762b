/*
 * Sends event and resource calls to the school's server as JSON on the app's shared Volley queue,
 * and keeps each user's device events as one JSON array in the private "events" preferences, under
 * the user's id. Every server call goes through send, which joins server_url with a path,
 * serializes any body with GSON, signs the request with the token and parses the UTF-8 reply back
 * with GSON. Every local change reads the whole array, edits the list and writes all of it back.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.colegioreacao.R;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import br.com.zalbenia.escolaemmovimento.nomeescola.App;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.AppException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.ExceptionListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts.EventRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.calendar.event.EventRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.AppResources;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.user.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EventRepositoryImpl implements EventRepository {
    /** Dates travel and are stored as the form writes them. */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
    private final RequestQueue requestQueue;
    private final String serverUrl;

    public EventRepositoryImpl(Context context) {
        // Needs the application to be App, so every repository shares its one queue.
        requestQueue = ((App) context.getApplicationContext()).getRequestQueue();
        // Paths such as "events/7" are appended straight to this value, with no separator added.
        serverUrl = context.getString(R.string.server_url);
    }

    @Override
    public void loadResources(String token, Response.Listener<AppResources> listener, ExceptionListener errorListener) {
        // A GET with no body; the reply is parsed as AppResources.
        send(Request.Method.GET, "resources", token, null, AppResources.class, listener, errorListener);
    }

    @Override
    public void updateEvent(String token, EventRequest form, Response.Listener<Event> listener, ExceptionListener errorListener) {
        send(Request.Method.PUT, "events/" + form.getId(), token, form, Event.class, listener, errorListener);
    }

    @Override
    public void deleteEvent(String token, EventRequest form, Response.Listener<Event> listener, ExceptionListener errorListener) {
        // A DELETE sends no body, only the id in the path.
        send(Request.Method.DELETE, "events/" + form.getId(), token, null, Event.class, listener, errorListener);
    }

    private <T> void send(int method, String path, String token, Object body, Class<T> type,
                          Response.Listener<T> listener, ExceptionListener errorListener) {
        // Every Volley failure, including the parse failures below, reaches the error listener
        // wrapped in an AppException.
        requestQueue.add(new JsonRequest<T>(method, serverUrl + path, body == null ? null : GSON.toJson(body),
                listener, error -> errorListener.onExceptionResponse(new AppException(error))) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is sent as the whole Authorization value, with no scheme in front of
                // it.
                return Collections.singletonMap("Authorization", token);
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded as UTF-8 whatever charset the reply declares, and the
                    // reply's cache headers are kept.
                    return Response.success(GSON.fromJson(new String(response.data, StandardCharsets.UTF_8), type),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (RuntimeException e) {
                    // Malformed JSON makes Gson throw. Reported as a ParseError, it reaches the
                    // error listener, and because it carries no network response, its AppException
                    // shows the generic message.
                    return Response.error(new ParseError(e));
                }
            }
        });
    }

    public List<Event> getLocalEvents(Context context, User user) {
        // A user with nothing stored yet reads as "[]", an empty list. Keys are user ids, so users
        // on one device keep separate lists.
        String json = preferences(context).getString(user.getId(), "[]");
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the add and removeIf
        // calls below would throw on it.
        return new ArrayList<>(Arrays.asList(GSON.fromJson(json, Event[].class)));
    }

    @Override
    public void saveLocalEvent(Context context, User user, Event event) {
        List<Event> events = getLocalEvents(context, user);
        // Appends without checking ids, so saving the same event twice keeps two copies.
        events.add(event);
        storeLocalEvents(context, user, events);
    }

    @Override
    public void updateLocalEvent(Context context, User user, Event event) {
        List<Event> events = getLocalEvents(context, user);
        // Swaps in the new event wherever the id matches; with no match, the list is written back
        // unchanged and nothing is added.
        events.replaceAll(stored -> stored.getId() == event.getId() ? event : stored);
        storeLocalEvents(context, user, events);
    }

    @Override
    public void deleteLocalEvent(Context context, User user, Event event) {
        List<Event> events = getLocalEvents(context, user);
        // Removes every entry with this id outright instead of marking it.
        events.removeIf(stored -> stored.getId() == event.getId());
        storeLocalEvents(context, user, events);
    }

    private void storeLocalEvents(Context context, User user, List<Event> events) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so the next getLocalEvents already sees the change.
        preferences(context).edit().putString(user.getId(), GSON.toJson(events)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("events", Context.MODE_PRIVATE);
    }
}
