// Stand-in for media3's ExoPlayer, with the parts of its implementation (ExoPlayerImpl) that the release
// inlined in PlaybackController touches as public fields. No decoding: prepare opens the URL on the worker
// thread (internalPlayer) and reports back on the main looper. An HTTP failure becomes onPlayerError;
// success gives STATE_READY, the duration of a RIFF/WAV stream (else TIME_UNSET) and its audio track, and a
// position that advances with SystemClock.uptimeMillis() while playing, until STATE_ENDED. Each "subt" chunk
// of the WAV header (UTF-8: a language line, then "startMs endMs text" lines) becomes a text track; as in
// media3 no text track plays unless an override selects it (audio defaults to the first track), and the
// selected one's cues go to onCues as the position passes them.
package androidx.media3.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A concrete class here; media3's ExoPlayer is an interface, built as an ExoPlayerImpl by
 * ExoPlayer.Builder.
 */
public final class ExoPlayer {
    public static final long TIME_UNSET = -9223372036854775807L;

    public final ListenerSet listeners = new ListenerSet();
    public final DefaultAnalyticsCollector analyticsCollector = new DefaultAnalyticsCollector();
    public final HandlerWrapper playbackInfoUpdateHandler = new HandlerWrapper(new Handler(Looper.getMainLooper()));
    public final ExoPlayerImplInternal internalPlayer = new ExoPlayerImplInternal();
    /** The becoming-noisy, wake-lock and wifi-lock managers. */
    public final Switch audioBecomingNoisyManager = new Switch();
    public final Switch wakeLockManager = new Switch();
    public final Switch wifiLockManager = new Switch();
    /** The device-id listener (API 34+); the stand-in has none. */
    public DeviceIdListenerHolder deviceIdListener;
    public final StuckPlayerDetector stuckPlayerDetector = new StuckPlayerDetector(this, new HandlerWrapper(new Handler(Looper.getMainLooper())));
    public final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public PlaybackInfo playbackInfo = PlaybackInfo.initial();
    /** The surface the player made itself; the stand-in makes none. */
    public Surface ownedSurface;
    public CueGroup currentCueGroup = CueGroup.EMPTY_TIME_ZERO;
    public boolean playerReleased;
    /** The audio-session-id state and context that DispatchRunnable case 10 reads (none here). */
    public BackgroundThreadStateHandler audioSessionValue;
    public android.content.Context context;

    private SurfaceHolder surfaceHolder;
    private MediaItem mediaItem;
    private int state = 1;
    private boolean playWhenReady;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long positionAt;
    private int openCount;
    private DefaultTrackSelector.Parameters parameters = DefaultTrackSelector.Parameters.DEFAULT;
    private final List<TrackGroup> groups = new ArrayList<>();
    private Map<TrackGroup, List<TimedCue>> textCues = Map.of();
    private final Runnable endCheck = this::checkEnded;
    private final Runnable cueCheck = this::updateCues;

    public void verifyApplicationThread() {
        // Checks against the main looper only; media3 checks the player's application looper,
        // which need not be the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        // Only stores the holder; media3 adds a SurfaceHolder.Callback and renders video to its
        // surface.
        surfaceHolder = holder;
    }

    public void removeSurfaceCallbacks() {
        surfaceHolder = null;
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** setMediaItem(item, startPositionMs). */
    public void setMediaItem(MediaItem item, long startMs) {
        openCount++;
        mediaItem = item;
        durationMs = TIME_UNSET;
        groups.clear();
        textCues = Map.of();
        positionMs = Math.max(0L, startMs);
        positionAt = SystemClock.uptimeMillis();
    }

    /** prepare: opens the media item on the worker thread. */
    public void prepare() {
        // With no media item this does nothing here, while media3 moves an empty playlist straight
        // to STATE_ENDED.
        if (state != 1 || mediaItem == null || playerReleased) {
            return;
        }
        setState(2);
        int open = ++openCount;
        String url = mediaItem.uri;
        internalPlayer.handler.post(() -> openStream(open, url));
    }

    public void stop() {
        openCount++;
        setState(1);
    }

    public void setPlayWhenReady(boolean play) {
        // Sends no onPlayWhenReadyChanged, unlike media3; only onIsPlayingChanged may follow.
        if (play == playWhenReady) {
            return;
        }
        boolean wasPlaying = isPlaying();
        freeze();
        playWhenReady = play;
        playingChanged(wasPlaying);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return state == 3 && playWhenReady && !playerReleased;
    }

    /** getCurrentPosition in ms. */
    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) {
            position += SystemClock.uptimeMillis() - positionAt;
        }
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** getDuration in ms, or TIME_UNSET. */
    public long getDuration() {
        return durationMs;
    }

    /** seekTo(positionMs). */
    public void seekTo(long ms) {
        boolean wasPlaying = isPlaying();
        positionMs = Math.max(0L, durationMs == TIME_UNSET ? ms : Math.min(ms, durationMs));
        positionAt = SystemClock.uptimeMillis();
        // No onPositionDiscontinuity is sent, and a seek back from STATE_ENDED goes straight to
        // STATE_READY; media3 reports the seek and passes through STATE_BUFFERING.
        if (state == 4 && positionMs < durationMs) {
            setState(3);
        }
        playingChanged(wasPlaying);
    }

    public DefaultTrackSelector.Parameters getTrackSelectionParameters() {
        return parameters;
    }

    public void setTrackSelectionParameters(DefaultTrackSelector.Parameters parameters) {
        // Fires no onTrackSelectionParametersChanged or onTracksChanged, as media3 does; only the
        // shown cues are worked out again.
        this.parameters = parameters;
        updateCues();
    }

    /** getCurrentTracks: each declared group with the tracks the parameters select. */
    public Tracks getCurrentTracks() {
        List<Tracks.Group> out = new ArrayList<>();
        for (TrackGroup group : groups) {
            boolean[] selected = new boolean[group.length];
            TrackSelectionOverride override = parameters.overrides.get(group);
            for (int i = 0; i < group.length && !parameters.disabledTrackTypes.contains(group.type); i++) {
                selected[i] = override == null ? group.type != 3 && i == 0 : override.trackIndices.contains(i);
            }
            out.add(new Tracks.Group(group, selected));
        }
        return new Tracks(ImmutableList.copyOf(out));
    }

    /** getVideoSize: the stand-in shows no video. */
    public VideoSize getVideoSize() {
        return VideoSize.UNKNOWN;
    }

    public static PlaybackInfo maskPlaybackState(PlaybackInfo info, int state) {
        return info.copy(info.loadingMediaPeriodId, state);
    }

    private void freeze() {
        positionMs = getCurrentPosition();
        positionAt = SystemClock.uptimeMillis();
    }

    private void setState(int newState) {
        boolean wasPlaying = isPlaying();
        freeze();
        if (newState != state) {
            state = newState;
            listeners.sendEvent(4, listener -> ((Player.Listener) listener).onPlaybackStateChanged(newState));
        }
        playingChanged(wasPlaying);
    }

    private void playingChanged(boolean wasPlaying) {
        boolean playing = isPlaying();
        if (playing != wasPlaying) {
            listeners.sendEvent(7, listener -> ((Player.Listener) listener).onIsPlayingChanged(playing));
        }
        playbackInfoUpdateHandler.handler.removeCallbacks(endCheck);
        if (playing && durationMs != TIME_UNSET) {
            playbackInfoUpdateHandler.handler.postDelayed(endCheck, Math.max(0L, durationMs - getCurrentPosition()));
        }
        updateCues();
    }

    /** Sends the selected text tracks' cues at the position when they change; while playing, again at the next. */
    private void updateCues() {
        playbackInfoUpdateHandler.handler.removeCallbacks(cueCheck);
        long position = getCurrentPosition();
        long next = Long.MAX_VALUE;
        List<Cue> shown = new ArrayList<>();
        for (Object track : state < 3 ? List.of() : getCurrentTracks().groups) {
            Tracks.Group group = (Tracks.Group) track;
            for (TimedCue cue : group.mediaTrackGroup.type == 3 && group.trackSelected[0] ? textCues.get(group.mediaTrackGroup) : List.<TimedCue>of()) {
                if (cue.startMs <= position && position < cue.endMs) {
                    shown.add(cue.text);
                }
                long at = cue.startMs > position ? cue.startMs : cue.endMs;
                next = at > position ? Math.min(next, at) : next;
            }
        }
        if (!shown.equals(currentCueGroup.cues)) {
            currentCueGroup = new CueGroup(ImmutableList.copyOf(shown), position * 1000L);
            listeners.sendEvent(27, listener -> ((Player.Listener) listener).onCues(currentCueGroup));
        }
        if (isPlaying() && next != Long.MAX_VALUE) {
            playbackInfoUpdateHandler.handler.postDelayed(cueCheck, next - position);
        }
    }

    private void checkEnded() {
        if (isPlaying() && getCurrentPosition() >= durationMs) {
            positionMs = durationMs;
            setState(4);
        }
    }

    /** Runs on the worker: reads what the stream declares, then reports on the main looper. */
    private void openStream(int open, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new PlaybackException("ERROR_CODE_IO_BAD_HTTP_STATUS", new IOException("HTTP " + status));
            }
            byte[] head = new byte[4096];
            int length = 0;
            InputStream in = connection.getInputStream();
            for (int n; length < head.length && (n = in.read(head, length, head.length - length)) > 0; ) {
                length += n;
            }
            Map<TrackGroup, List<TimedCue>> texts = new LinkedHashMap<>();
            long[] wav = readWavHeader(head, length, texts);
            playbackInfoUpdateHandler.post(() -> ready(open, wav, texts));
        } catch (PlaybackException e) {
            playbackInfoUpdateHandler.post(() -> failed(open, e));
        } catch (Exception e) {
            playbackInfoUpdateHandler.post(() -> failed(open, new PlaybackException("ERROR_CODE_IO_NETWORK_CONNECTION_FAILED", e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** {channels, duration ms} of a RIFF/WAV header, or null for other bytes; its text tracks go to texts. */
    private static long[] readWavHeader(byte[] b, int length, Map<TrackGroup, List<TimedCue>> texts) {
        if (length < 12 || !new String(b, 0, 4).equals("RIFF") || !new String(b, 8, 4).equals("WAVE")) {
            return null;
        }
        long channels = 0;
        long byteRate = 0;
        for (int at = 12; at + 8 <= length; ) {
            String id = new String(b, at, 4);
            long size = le(b, at + 4, 4);
            if (id.equals("fmt ") && at + 16 <= length) {
                channels = le(b, at + 10, 2);
                byteRate = le(b, at + 16, 4);
            } else if (id.equals("subt") && at + 8 + size <= length) {
                String[] lines = new String(b, at + 8, (int) size, StandardCharsets.UTF_8).split("\n");
                Format format = new Format();
                format.language = lines[0];
                format.sampleMimeType = "text/x-standin";
                List<TimedCue> cues = new ArrayList<>();
                for (int i = 1; i < lines.length; i++) {
                    String[] cue = lines[i].split(" ", 3);
                    cues.add(new TimedCue(Long.parseLong(cue[0]), Long.parseLong(cue[1]), new Cue(cue[2])));
                }
                texts.put(new TrackGroup(3, format), cues);
            } else if (id.equals("data")) {
                return byteRate <= 0 ? null : new long[] {channels, size * 1000L / byteRate};
            }
            at += 8 + (int) size + (int) (size & 1);
        }
        return null;
    }

    private static long le(byte[] b, int at, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = (value << 8) | (b[at + i] & 0xff);
        }
        return value;
    }

    private void ready(int open, long[] wav, Map<TrackGroup, List<TimedCue>> texts) {
        if (open != openCount || playerReleased || state != 2) {
            return;
        }
        // A stream that is not WAV still reaches STATE_READY here, with no tracks and no duration;
        // media3 extracts the formats it supports and fails others with a parsing error.
        if (wav != null) {
            Format format = new Format();
            format.sampleMimeType = "audio/raw";
            format.channelCount = (int) wav[0];
            // The new tracks and duration are announced by no onTracksChanged or
            // onTimelineChanged, which media3 sends.
            groups.add(new TrackGroup(1, format));
            groups.addAll(texts.keySet());
            textCues = texts;
            durationMs = wav[1];
        }
        positionAt = SystemClock.uptimeMillis();
        setState(3);
    }

    private void failed(int open, PlaybackException error) {
        if (open != openCount || playerReleased) {
            return;
        }
        listeners.sendEvent(10, listener -> ((Player.Listener) listener).onPlayerError(error));
        setState(1);
    }

    /** A cue of a text track: its text from startMs until endMs. */
    private record TimedCue(long startMs, long endMs, Cue text) {
    }

    /** A manager that is switched on or off. */
    public static final class Switch {
        public boolean on;

        public void setEnabled(boolean on) {
            this.on = on;
        }
    }
}
