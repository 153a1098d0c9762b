/*
 * Static helpers for the connection state and for tinting drawables.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.graphics.drawable.DrawableCompat;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isConnected(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network reads as disconnected.
        return network != null && network.isConnected();
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate gives the wrapper its own state, so tinting does not recolor other drawables
        // loaded from the same resource; callers must use the returned drawable.
        Drawable tinted = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }
}
