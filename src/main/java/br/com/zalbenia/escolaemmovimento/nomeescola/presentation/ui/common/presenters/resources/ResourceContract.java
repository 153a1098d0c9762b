/*
 * Contract between a screen that shows the app's resources and the presenter that loads them for a
 * user.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.resources;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.AppResources;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.user.User;

public interface ResourceContract {
    interface ResourceView {
        void onEventTypesLoaded(AppResources eventTypesResource);

        /**
         * ResourcePresenter always passes null as the second argument.
         */
        void onLoadError(Exception error, AppResources resource);
    }

    interface Presenter {
        /** Callbacks reach only the attached view; null detaches it. */
        void attachView(ResourceView view);

        void loadResources(User user, boolean forceUpdate);
    }
}
