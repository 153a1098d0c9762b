/*
 * Dagger members injector for AddEventActivity that fills the activity's public eventService and
 * presenter fields from two providers given at construction.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts.EventService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.resources.ResourceContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddEventActivityMembersInjector implements MembersInjector<AddEventActivity> {
    private final Provider<EventService> eventServiceProvider;
    private final Provider<ResourceContract.Presenter> presenterProvider;

    public AddEventActivityMembersInjector(
            Provider<EventService> eventServiceProvider,
            Provider<ResourceContract.Presenter> presenterProvider) {
        // These null checks run only when Java assertions are enabled.
        assert eventServiceProvider != null;
        this.eventServiceProvider = eventServiceProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Static factory that just calls the constructor with the same providers.
     */
    public static MembersInjector<AddEventActivity> create(
            Provider<EventService> eventServiceProvider,
            Provider<ResourceContract.Presenter> presenterProvider) {
        return new AddEventActivityMembersInjector(
                eventServiceProvider, presenterProvider);
    }

    @Override
    public void injectMembers(AddEventActivity instance) {
        // A null activity is rejected before either provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call to get hands back whatever its provider supplies, so calling injectMembers
        // twice may assign new instances.
        instance.eventService = eventServiceProvider.get();
        instance.presenter = presenterProvider.get();
    }
}
