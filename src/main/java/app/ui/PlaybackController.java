/*
 * Wraps one ExoPlayer for a playback session. It listens to both player and analytics events,
 * builds a media session and a default-network callback, and keeps retry, stall and position state
 * in shared fields. open() and startPlayback() load a URL. Player errors and live-stream ENDED go
 * to reopen(), which schedules reopenTask with a growing delay; audio sink errors on live streams
 * post AudioErrorReopenTask. Every watchdog runs on one main-looper handler and is cancelled from
 * the state callbacks. release() must come last, since it drops all pending tasks and tears the
 * player down.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DeviceIdChangeListener;
import androidx.media3.exoplayer.DeviceIdListenerHolder;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ExoPlayerImplInternal;
import androidx.media3.exoplayer.PlaybackInfo;
import androidx.media3.exoplayer.ReleaseTimeoutEvent;
import androidx.media3.exoplayer.StuckPlayerDetector;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter.EventDispatcher.HandlerAndListener;
import androidx.media3.session.MediaSession;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Result;

/**
 * Drives one player for a playback session: follows its state and reopens the
 * stream after errors and stalls, and for live streams also when it ends.
 */
public final class PlaybackController implements Player.Listener, AnalyticsListener {
    /**
     * This is how long onRenderedFirstFrame() waits before bufferingTask runs. It is rearmed on every call.
     */
    private static final int BUFFERING_TIMEOUT_MS = 2000;

    /**
     * URL given to the last open(); reopen() does nothing while it is null.
     */
    public String currentUrl;
    /**
     * Reopen attempts since the last open() or READY state; it sets the reopen delay and the
     * repeated-failure notice.
     */
    public int retryCount;
    /**
     * Set once by release(); after that, audio sink errors no longer post reopen work.
     */
    public boolean released;
    /**
     * Set when a frame is rendered, cleared by startPlayback() and reopen().
     */
    public boolean buffering;
    public boolean videoDecoderInitialized;
    /**
     * Zeroed by startPlayback() together with the other per-stream counters.
     */
    public int tickCount;
    public int playCount;
    public int stallCount;
    /**
     * True from reopen() until the player reaches READY or open() starts a new stream.
     */
    public boolean reopening;
    public String lastUrl;
    /**
     * Position captured by reopen(): 0 for live streams, the current player position otherwise.
     */
    public long resumePosition;
    public boolean ready; // reached READY -> live streams use the short stall timeout
    public final Activity activity;
    public final ExoPlayer player;
    public final boolean isLive;
    public final PlaybackListener listener;
    /**
     * Every watchdog and reopen task is posted here, so they all run on the main thread in posting
     * order.
     */
    public final Handler handler;
    public final PlayerWatchdogTask stallTask;
    /**
     * -1 means no index recorded yet; startPlayback() resets this and periodIndex to -1.
     */
    public int itemIndex;
    public int periodIndex;
    public final PlaybackWatchdog tickTask;
    public final PlayerWatchdogTask bufferingTask;
    public final PlaybackWatchdog startTask;
    /**
     * Null when building the session threw; release() skips session teardown in that case.
     */
    public final MediaSession sessionHandle;
    public final NetworkWatcher networkCallback;
    public final PlayerWatchdogTask reopenTask;

    public PlaybackController(Activity activity, ExoPlayer player, boolean isLive,
                              PlaybackListener listener) {
        this.activity = activity;
        this.player = player;
        this.isLive = isLive;
        this.listener = listener;
        // The handler is created first because the watchdog tasks below and the startTask post
        // need it.
        this.handler = new Handler(Looper.getMainLooper());
        stallTask = new PlayerWatchdogTask(this, 0);
        itemIndex = -1;
        periodIndex = -1;
        tickTask = new PlaybackWatchdog(this, 0);
        bufferingTask = new PlayerWatchdogTask(this, 1);
        this.startTask = new PlaybackWatchdog(this, 1);
        Object session;
        try {
            MediaSession.Builder builder = new MediaSession.Builder(activity, player);
            // identityHashCode gives each controller its own session id, so two controllers alive
            // at the same time do not clash in MediaSession's id map.
            builder.id = "legend-" + System.identityHashCode(this);
            session = builder.build();
        } catch (Throwable e) {
            // A build failure is boxed as Result.Failure and turned into a null sessionHandle, so
            // the constructor does not throw.
            session = new Result.Failure(e);
        }
        ConnectivityManager cm = null;
        sessionHandle = (MediaSession) (session instanceof Result.Failure ? null : session);
        networkCallback = new NetworkWatcher(this);
        reopenTask = new PlayerWatchdogTask(this, 2);
        // The controller is added to the player's listeners and to its analytics collector, so
        // both the Player.Listener and the AnalyticsListener callbacks reach it; release() removes
        // it from both.
        this.player.listeners.add(this);
        DefaultAnalyticsCollector analytics = this.player.analyticsCollector;
        analytics.listeners.add(this);
        this.player.setPlayWhenReady(true);
        // startTask runs one second after construction unless release() drops it first.
        this.handler.postDelayed(this.startTask, 1000L);

        // Connectivity monitoring is optional; failures are ignored.
        try {
            // A missing or non-ConnectivityManager service leaves cm null and skips registration.
            Object systemService = this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService instanceof ConnectivityManager) {
                cm = (ConnectivityManager) systemService;
            }
            if (cm != null) {
                cm.registerDefaultNetworkCallback(networkCallback);
            }
        } catch (Throwable ignored) {}
    }

    public final void open(long resumeMs, String url) {
        // The player is stopped before any state changes, so the old stream halts before the new
        // item is set.
        player.stop();
        this.currentUrl = url;
        this.retryCount = 0;
        this.ready = false;
        this.reopening = false;
        // Drops a reopen queued for the previous stream so it cannot fire after the switch.
        handler.removeCallbacks(reopenTask);
        startPlayback(resumeMs, url);
    }

    @Override
    public final void onIsPlayingChanged(final boolean isPlaying) {
        if (isPlaying) handler.removeCallbacks(tickTask);
    }

    /** Schedules a reopen of the current stream; the delay grows with the attempt count. */
    public final void reopen(String reason) {
        String url = currentUrl;
        if (url == null) return;
        // The pre-increment inside the log updates retryCount, so the first attempt logs as 1.
        Log.i("LegendPlayer", reason + ": reopening (attempt " + (++retryCount) + ")");
        // The stall and start watchdogs are cancelled so they cannot fire while the reopen is
        // pending.
        handler.removeCallbacks(stallTask);
        handler.removeCallbacks(tickTask);
        buffering = false;
        playCount = 0;
        stallCount = 0;
        listener.onReopening();
        // Live streams restart from the live edge at 0; other streams keep the current position.
        resumePosition = isLive ? 0L : player.getCurrentPosition();
        lastUrl = url;
        reopening = true;
        handler.removeCallbacks(reopenTask);
        int n = retryCount;
        // Delay by attempt: 1 gives 1 s, 2 gives 2 s, 3 to 5 give 3 s, and 6 or more give 10 s.
        // Any earlier pending reopen was removed just above, so only one stays queued.
        handler.postDelayed(reopenTask, n > 5 ? 10_000L : Math.min(n, 3) * 1000L);
    }

    public final void release() {
        // released is set first because onAudioSinkError() checks it. After that, every pending
        // task and message on the handler is dropped.
        released = true;
        handler.removeCallbacksAndMessages(null);
        try {
            Object systemService = activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager cm;
            if (systemService instanceof ConnectivityManager) {
                cm = (ConnectivityManager) systemService;
            } else {
                cm = null;
            }
            // Unregistering is wrapped the same way as registering, so a callback that was never
            // registered does not make release() fail.
            if (cm != null) cm.unregisterNetworkCallback(networkCallback);
        } catch (Throwable ignored) {}
        // The controller is detached from both listener lists before the player is torn down, so
        // teardown events do not re-enter its callbacks.
        player.removeListener(this);
        ExoPlayer mediaPlayer = player;
        mediaPlayer.verifyApplicationThread();
        mediaPlayer.analyticsCollector.listeners.remove(this);
        MediaSession session = sessionHandle;
        if (session != null) {
            try {
                // The session is removed from SESSION_ID_TO_SESSION_MAP while holding STATIC_LOCK. Any exception
                // during session teardown is swallowed.
                synchronized (MediaSession.STATIC_LOCK) {
                    MediaSession.SESSION_ID_TO_SESSION_MAP.remove(session.impl.sessionId);
                }
                session.impl.release();
            } catch (Exception e) {}
        }

        // Release of the player itself.
        ExoPlayer exoPlayer = player;
        // Logs the player's identity hash, device info and the registered library modules, read
        // under the MediaLibraryInfo lock.
        StringBuilder builder = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(exoPlayer)))
                .append(" [AndroidXMedia3/1.11.1] [").append(Util.DEVICE_DEBUG_INFO).append("] [");
        String registeredModules;
        synchronized (MediaLibraryInfo.class) {
            registeredModules = MediaLibraryInfo.registeredModulesString;
        }
        androidx.media3.common.util.Log.i("ExoPlayerImpl", builder.append(registeredModules).append("]").toString());
        exoPlayer.verifyApplicationThread();
        // The noisy-audio, wake-lock and Wi-Fi-lock managers are disabled before the internal
        // player is released.
        exoPlayer.audioBecomingNoisyManager.setEnabled(false);
        exoPlayer.wakeLockManager.setEnabled(false);
        exoPlayer.wifiLockManager.setEnabled(false);
        DeviceIdListenerHolder deviceIdListener = exoPlayer.deviceIdListener;
        // A device-id listener is unregistered only on API 34 and later, and only while its weakly
        // held context is still reachable.
        if (deviceIdListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Context context = (Context) ((WeakReference) deviceIdListener.context).get();
            if (context != null) {
                context.unregisterDeviceIdChangeListener((DeviceIdChangeListener) deviceIdListener.listener);
            }
        }
        StuckPlayerDetector listenerHolder = exoPlayer.stuckPlayerDetector;
        // The stuck-player detector drops its queued messages and its player listener, so it
        // cannot act on a released player.
        listenerHolder.handler.removeCallbacksAndMessages();
        listenerHolder.player.removeListener(listenerHolder.listener);
        ExoPlayerImplInternal internalPlayer = exoPlayer.internalPlayer;
        boolean releasedCleanly;
        // The internal release runs at most once and only while the playback thread is alive. If
        // it is not confirmed within internalPlayer.releaseTimeoutMs, an error event is sent to listeners.
        if (!internalPlayer.released && internalPlayer.playbackLooper.getThread().isAlive()) {
            internalPlayer.released = true;
            ConditionVariable condition = new ConditionVariable(internalPlayer.clock);
            internalPlayer.handler.obtainMessage(7, condition).sendToTarget();
            // blockUninterruptible returns false when the timeout passes without the release being
            // confirmed.
            releasedCleanly = condition.blockUninterruptible(internalPlayer.releaseTimeoutMs);
        } else {
            releasedCleanly = true;
        }
        if (!releasedCleanly) {
            exoPlayer.listeners.sendEvent(10, new ReleaseTimeoutEvent(10));
        }
        exoPlayer.listeners.release();
        exoPlayer.playbackInfoUpdateHandler.removeCallbacksAndMessages();
        DefaultBandwidthMeter bandwidthMeter = exoPlayer.bandwidthMeter;
        DefaultAnalyticsCollector analytics = exoPlayer.analyticsCollector;
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) bandwidthMeter.eventDispatcher.listeners;
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside the loop
        // is allowed. Each entry for the analytics collector is flagged released before it is
        // removed.
        for (HandlerAndListener entry : (CopyOnWriteArrayList<HandlerAndListener>) listeners) {
            if (entry.listener == analytics) {
                entry.released = true;
                listeners.remove(entry);
            }
        }
        PlaybackInfo playbackInfo = exoPlayer.playbackInfo;
        // A player sleeping for offload first gets its estimated position copied into
        // playbackInfo.
        if (playbackInfo.sleepingForOffload) {
            exoPlayer.playbackInfo = playbackInfo.copyWithEstimatedPosition();
        }
        // The playback info is masked with state 1, the loading period is set to the playing
        // period, and the buffered position and total buffered duration are collapsed to the
        // current position and 0.
        PlaybackInfo idleInfo = ExoPlayer.maskPlaybackState(exoPlayer.playbackInfo, 1);
        exoPlayer.playbackInfo = idleInfo;
        PlaybackInfo resetInfo = idleInfo.copyWithLoadingMediaPeriodId(idleInfo.periodId);
        exoPlayer.playbackInfo = resetInfo;
        resetInfo.bufferedPositionUs = resetInfo.positionUs;
        exoPlayer.playbackInfo.totalBufferedDurationUs = 0L;
        DefaultAnalyticsCollector collector = exoPlayer.analyticsCollector;
        HandlerWrapper collectorHandler = collector.handler;
        collectorHandler.post(new DispatchRunnable(13, collector));
        exoPlayer.removeSurfaceCallbacks();
        // Only a surface the player owns is released here; surfaces supplied from outside are left
        // alone.
        Surface surface = exoPlayer.ownedSurface;
        if (surface != null) {
            surface.release();
            exoPlayer.ownedSurface = null;
        }
        exoPlayer.currentCueGroup = CueGroup.EMPTY_TIME_ZERO;
        exoPlayer.playerReleased = true;
        // With a non-empty timeline, whether the current period uid is still found in it is passed
        // to PortalUtils.logErrorIfFalse, with a message naming the uid, timeline class and period
        // count.
        if (!exoPlayer.playbackInfo.timeline.isEmpty()) {
            PlaybackInfo info = exoPlayer.playbackInfo;
            boolean periodFound = info.timeline.getIndexOfPeriod(info.periodId.periodUid) != -1;
            Object[] args = new Object[3];
            PlaybackInfo current = exoPlayer.playbackInfo;
            args[0] = current.periodId.periodUid;
            args[1] = current.timeline.getClass().getName();
            args[2] = exoPlayer.playbackInfo.timeline.getPeriodCount();
            app.iptv.portal.PortalUtils.logErrorIfFalse(String.format(Locale.US, "periodUid %s not found in timeline %s with size %d", args), periodFound);
        }
    }

    public final void startPlayback(long startPositionMs, String url) {
        // The tick and frame watchdogs are cancelled and the counters reset, so nothing left from
        // a previous stream carries over.
        handler.removeCallbacks(tickTask);
        handler.removeCallbacks(bufferingTask);
        buffering = false;
        videoDecoderInitialized = false;
        tickCount = 0;
        itemIndex = -1;
        playCount = 0;
        stallCount = 0;
        periodIndex = -1;
        ExoPlayer mediaPlayer = player;
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) mediaPlayer.getTrackSelectionParameters();
        DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(parameters);
        // Track type 1 (audio in Media3's C constants) is re-enabled in a copy of the current
        // parameters, while all other selections stay as they are.
        builder.setTrackTypeDisabled(1, false);
        mediaPlayer.setTrackSelectionParameters(new DefaultTrackSelector.Parameters(builder));
        mediaPlayer.setMediaItem(MediaItem.fromUri(url), startPositionMs);
        // This watchdog is cancelled by onIsPlayingChanged(true) as soon as playback runs.
        handler.postDelayed(tickTask, 1000L);
        mediaPlayer.prepare();
        mediaPlayer.setPlayWhenReady(true);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Log.w("LegendPlayer", "error ".concat(error.getErrorCodeName()));
        // Checked before reopen() increments the counter, so onRepeatedFailure() fires when the
        // sixth attempt is scheduled. Later errors push retryCount past 5, so it fires once until
        // READY or open() resets the counter.
        if (this.retryCount == 5) {
            this.listener.onRepeatedFailure();
        }
        reopen(error.getErrorCodeName());
    }

    @Override
    public final void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception error) {
        // Handled on the main thread.
        if (isLive && ready && !released) {
            handler.post(new AudioErrorReopenTask(3, this, error));
        }
    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName) {
        // Set for each stream once its video decoder starts; startPlayback() clears it.
        videoDecoderInitialized = true;
    }

    @Override
    public final void onRenderedFirstFrame() {
        // Each rendered frame restarts the frame watchdog, so bufferingTask runs only after a
        // two-second gap without one.
        buffering = true;
        handler.removeCallbacks(bufferingTask);
        handler.postDelayed(bufferingTask, BUFFERING_TIMEOUT_MS);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // The stall watchdog is cancelled on every state change, so it fires only if BUFFERING
        // lasts its whole timeout.
        handler.removeCallbacks(stallTask);
        // State 2 is BUFFERING in Media3's Player constants; the listener hears true on entering
        // it and false on any other state.
        listener.onBufferingChanged(state == 2);
        switch (state) {
            case 2:
                // 6 s for live streams that have already been READY, 12 s otherwise, which gives
                // the first start more time.
                handler.postDelayed(stallTask, isLive && ready ? 6000L : 12000L);
                break;
            case 3:
                // Reaching READY (3) ends the reopen cycle: the backoff restarts at attempt 1 and
                // ready turns on the shorter live stall timeout.
                retryCount = 0;
                ready = true;
                reopening = false;
                listener.onReady();
                break;
            case 4:
                // On ENDED (4), live streams are reopened as if they had failed; other streams
                // report a normal end.
                if (isLive) reopen("ended");
                else listener.onEnded();
                break;
        }
    }
}
