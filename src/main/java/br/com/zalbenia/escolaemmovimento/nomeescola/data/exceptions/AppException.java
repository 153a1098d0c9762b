/*
 * Wraps a Volley failure and turns it into a localized message for the user, choosing between a
 * server status, a lost connection and a generic error.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions;

import android.content.Context;

import br.com.colegioreacao.R;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A failed call to the school's server.
 */
public class AppException extends Exception {
    public AppException(VolleyError error) {
        super(error);
    }

    public String getUserMessage(Context context) {
        // The only constructor passes a VolleyError as the cause, so this cast holds.
        VolleyError error = (VolleyError) getCause();
        // A server reply takes priority over the error's type; for example, a 401 reply yields
        // error_server formatted with 401.
        if (error.networkResponse != null) {
            return context.getString(R.string.error_server, error.networkResponse.statusCode);
        }
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            return context.getString(R.string.error_no_connection);
        }
        return context.getString(R.string.error);
    }
}
