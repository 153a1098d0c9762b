package br.com.zalbenia.escolaemmovimento.nomeescola;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts.EventService;

/**
 * What the application provides to the screens' components.
 */
public interface ApplicationComponent {
    EventService eventService();
}
