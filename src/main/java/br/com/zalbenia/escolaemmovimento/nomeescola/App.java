/*
 * Application object that gives every screen one shared Volley request queue and an
 * ApplicationComponent whose event service reaches the school's server through that queue.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.EventRepositoryImpl;

public class App extends Application {
    /**
     * Each eventService() call builds a new EventRepositoryImpl over this App; nothing is cached,
     * but every instance uses the one queue below.
     */
    private final ApplicationComponent applicationComponent = () -> new EventRepositoryImpl(this);
    private RequestQueue requestQueue;

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /** The one queue of calls to the school's server. */
    public RequestQueue getRequestQueue() {
        // Created on the first call, then reused.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
