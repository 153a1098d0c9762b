/*
 * Wires AddEventActivity by hand in Dagger's shape. The builder collects a ResourceModule and the
 * ApplicationComponent, the constructor turns them into providers, and inject hands those
 * providers to the activity's members injector. The providers are plain lambdas with no caching,
 * so every get() asks the component for a new event service and the module for a new presenter.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.resources;

import br.com.zalbenia.escolaemmovimento.nomeescola.ApplicationComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts.EventService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent.AddEventActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent.AddEventActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the screens that load the app's resources, with the presenter of its ResourceModule and
 * the application component's EventService.
 */
public final class DaggerResourceComponent {
    private final MembersInjector<AddEventActivity> addEventActivityMembersInjector;

    private DaggerResourceComponent(Builder builder) {
        // The bound method reference evaluates its receiver right away, so build() throws
        // NullPointerException if no application component was set.
        Provider<EventService> eventServiceProvider = builder.applicationComponent::eventService;
        // Reads builder.resourceModule only when a presenter is requested. A missing module
        // therefore fails at that point, and a module set on the builder after build() is the one
        // used.
        Provider<ResourceContract.Presenter> presenterProvider =
                () -> builder.resourceModule.providePresenter(eventServiceProvider.get());
        this.addEventActivityMembersInjector =
                AddEventActivityMembersInjector.create(eventServiceProvider, presenterProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(AddEventActivity activity) {
        addEventActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ResourceModule resourceModule;
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        public Builder resourceModule(ResourceModule resourceModule) {
            this.resourceModule = resourceModule;
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
            return this;
        }

        public DaggerResourceComponent build() {
            return new DaggerResourceComponent(this);
        }
    }
}
