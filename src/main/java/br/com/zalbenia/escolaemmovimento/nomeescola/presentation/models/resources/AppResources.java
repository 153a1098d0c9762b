package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.EventType;

import java.util.List;

/**
 * The app's resources that the school's server keeps.
 */
public class AppResources {
    private List<EventType> eventTypes;

    public List<EventType> getEventTypes() {
        return eventTypes;
    }
}
