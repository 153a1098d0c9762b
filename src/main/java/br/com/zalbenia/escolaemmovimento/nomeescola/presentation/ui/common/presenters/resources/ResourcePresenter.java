/*
 * Loads the app's resources with the user's token and reports the outcome to whichever view is
 * attached when the reply arrives.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.resources;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts.EventService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.user.User;

public class ResourcePresenter implements ResourceContract.Presenter {
    private final EventService eventService;
    /**
     * Not final, so attachView can swap or clear it.
     */
    private ResourceContract.ResourceView view;

    public ResourcePresenter(ResourceContract.ResourceView view, EventService eventService) {
        this.view = view;
        this.eventService = eventService;
    }

    @Override
    public void attachView(ResourceContract.ResourceView view) {
        this.view = view;
    }

    /** The resources are kept nowhere, so each call asks the server, whatever forceUpdate says. */
    @Override
    public void loadResources(User user, boolean forceUpdate) {
        eventService.loadResources(user.getToken(), resources -> {
            // Checked when the reply arrives, not when the request is made, so a view detached
            // while the call runs never hears of it.
            if (view != null) {
                view.onEventTypesLoaded(resources);
            }
        }, error -> {
            if (view != null) {
                // With EventRepositoryImpl, this is an AppException.
                view.onLoadError(error, null);
            }
        });
    }
}
