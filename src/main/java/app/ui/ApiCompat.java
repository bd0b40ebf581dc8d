/*
 * Static wrappers around platform calls with newer Android API signatures: foreground-service
 * pending intents, picture-in-picture and audio-focus request builders, and receiver registration
 * with an explicit export flag.
 */
package app.ui;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;

import common.EventReceiver;

public abstract class ApiCompat {
    public static PendingIntent foregroundServiceIntent(Context context, Intent intent, int flags) {
        // The request code is fixed at 0, so two calls whose intents match under
        // Intent.filterEquals resolve to the same PendingIntent, and flags decide whether its
        // extras are replaced.
        return PendingIntent.getForegroundService(context, 0, intent, flags);
    }

    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void registerNonExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static Intent registerExportedReceiver(Context context, EventReceiver eventReceiver, IntentFilter intentFilter) {
        // Returns the registerReceiver result, which is the current sticky Intent matching the
        // filter or null.
        return context.registerReceiver(eventReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }
}
