package tv.legend.player;

import app.ui.AppPrefs;
import app.ui.ImageLoader;
import app.ui.LifecycleTracker;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;

import app.iptv.portal.PortalUtils;

/** Inizializza preferenze e cache locale (liste + immagini). */
public final class LegendApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("legend", MODE_PRIVATE);
        // Activities read AppPrefs.prefs directly, so it must be set before any activity is created.
        AppPrefs.prefs = prefs;
        // The panel (portal list, presence) is reached through the panel_url setting.
        app.ui.PanelLoader.panelUrl = getString(R.string.panel_url);
        // Images go in the cache directory, which the system may clear. Lists go in persistent
        // files storage.
        File images = new File(getCacheDir(), "images");
        images.mkdirs();
        ImageLoader.cacheDir = images;
        File lists = new File(getFilesDir(), "lists");
        lists.mkdirs();
        PortalUtils.cacheDir = lists;
        registerActivityLifecycleCallbacks(new LifecycleTracker(this));
    }
}
