package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.user.User;

/**
 * The server's event calls and the device's store of each user's events, found by their ids.
 */
public interface EventRepository extends EventService {
    void saveLocalEvent(Context context, User user, Event event);

    void updateLocalEvent(Context context, User user, Event event);

    void deleteLocalEvent(Context context, User user, Event event);
}
