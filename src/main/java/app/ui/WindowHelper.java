/*
 * Static one-line wrappers around platform calls: turning off decor fitting for a window, setting
 * system bar behavior, and building a route discovery preference from a feature list. doNothing
 * has an empty body.
 */
package app.ui;

import android.media.RouteDiscoveryPreference;
import android.view.Window;
import android.view.WindowInsetsController;

import routing.RouteFeatureList;

public abstract class WindowHelper {
    public static void doNothing() {
    }

    public static RouteDiscoveryPreference.Builder createDiscoveryBuilder(RouteFeatureList routes) {
        return new RouteDiscoveryPreference.Builder(routes, false);
    }

    public static void disableDecorFit(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setSystemBarsBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(2);
    }
}
