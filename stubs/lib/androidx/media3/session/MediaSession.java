// Stand-in for media3's MediaSession: STATIC_LOCK guards SESSION_ID_TO_SESSION_MAP, the sessions by id; impl is
// the session's implementation, with its id and release().
package androidx.media3.session;

import android.content.Context;

import androidx.media.MediaSessionManager;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.HashMap;

public final class MediaSession {
    public static final Object STATIC_LOCK = new Object();
    public static final HashMap<String, MediaSession> SESSION_ID_TO_SESSION_MAP = new HashMap<>();

    public final Impl impl;

    MediaSession(String id, ExoPlayer player) {
        this.impl = new Impl(id, player);
    }

    public static final class Impl {
        public final String sessionId;
        public final ExoPlayer player;
        public boolean released;

        Impl(String id, ExoPlayer player) {
            this.sessionId = id;
            this.player = player;
        }

        /**
         * Only sets the flag, and nothing here removes the session from SESSION_ID_TO_SESSION_MAP,
         * so build() keeps refusing its id, unlike media3, where releasing a session frees its id.
         */
        public void release() {
            released = true;
        }
    }

    /**
     * media3's MediaSession.Builder: build() builds and registers the session; an id already in use is refused, as
     * in media3.
     */
    public static final class Builder {
        public final Context context;
        public final ExoPlayer player;
        public String id = "";

        public Builder(Context context, ExoPlayer player) {
            this.context = context;
            this.player = player;
        }

        public MediaSession build() {
            synchronized (STATIC_LOCK) {
                if (SESSION_ID_TO_SESSION_MAP.containsKey(id)) {
                    throw new IllegalStateException("Session ID must be unique. ID=" + id);
                }
                MediaSession session = new MediaSession(id, player);
                SESSION_ID_TO_SESSION_MAP.put(id, session);
                return session;
            }
        }
    }

    /** media3's MediaSession.ControllerInfo: the controller's interface version and remote user. */
    public static final class ControllerInfo {
        public int interfaceVersion;
        public MediaSessionManager.RemoteUserInfo remoteUserInfo;
    }

    /** media3's MediaSession.MediaItemsWithStartPosition. */
    public static final class MediaItemsWithStartPosition {
    }

    /** media3's MediaSession.Callback. */
    public interface Callback {
    }
}
