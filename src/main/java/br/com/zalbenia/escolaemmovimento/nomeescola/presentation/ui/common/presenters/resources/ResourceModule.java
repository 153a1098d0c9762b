/*
 * Keeps the view given at construction and builds presenters bound to it from whatever
 * EventService the component supplies.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.resources;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts.EventService;

public class ResourceModule {
    private final ResourceContract.ResourceView view;

    public ResourceModule(ResourceContract.ResourceView view) {
        this.view = view;
    }

    public ResourceContract.Presenter providePresenter(EventService eventService) {
        // Returns a new presenter on every call.
        return new ResourcePresenter(view, eventService);
    }
}
