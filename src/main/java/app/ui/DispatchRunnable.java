/*
 * Holds an action code and a target object, and run performs that single action on whatever thread
 * calls it. The actions cover view focus, a search call, several media3 player internals (video
 * sink, vsync sampling, track selection, bandwidth estimation, audio session ids, player messages,
 * analytics, DRM session release), a future, a callback and a countdown. Most cases read or write
 * the target's fields without any locking. Only the bandwidth, player-message and countdown cases
 * synchronize, each on an object of its own target.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ExoPlayerImplInternal;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.SlidingPercentile;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper;
import androidx.media3.exoplayer.video.VideoSinkListenerHolder;

import callbacks.Callback;

import com.google.common.base.Ascii;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Locale;

import analytics.EventCall;
import analytics.ListenerCall;
import app.iptv.portal.DeferredClose;
import app.iptv.portal.PortalUtils;
import bandwidth.EstimatorRef;
import jobs.CountdownTask;
import media.NetworkChangeTask;
import media.ValueUpdateTask;
import sink.SinkEvent;
import tv.legend.player.SearchActivity;

/**
 * One Runnable for many deferred actions. kind picks the action and target is cast to the type
 * that case expects. A mismatched pair throws ClassCastException when run. Codes outside 0 to 19
 * fall to the countdown case.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Action code read by run; the two typed constructors fix it at 11 and 12.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type must match the cast in the case that kind selects.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the kind 11 action, which sends analytics event 1034 through the given core's
     * collector.
     */
    public DispatchRunnable(ExoPlayerImplInternal target, int marker) {
        this.kind = 11;
        this.target = target;
    }

    /**
     * Builds the kind 12 action, which delivers the given PlayerMessage to its target on the
     * thread that runs this.
     */
    public DispatchRunnable(ExoPlayerImplInternal core, PlayerMessage target) {
        this.kind = 12;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 0 to 2 all request focus and differ only in the cast, so a target that is not
            // a Button for 0 or a ViewGroup for 1 fails with ClassCastException.
            case 0: {
                View button = (Button) this.target;
                button.requestFocus();
                return;
            }
            case 1: {
                View group = (ViewGroup) this.target;
                group.requestFocus();
                return;
            }
            case 2:
                ((View) this.target).requestFocus();
                return;
            case 3:
                ((SearchActivity) this.target).performSearch();
                return;
            case 4:
                ((VideoSinkListenerHolder) this.target).listener.g();
                return;
            case 5:
                ((PlaybackVideoGraphWrapper) this.target).pendingFlushCount--;
                return;
            case 6: {
                VideoFrameReleaseHelper.VSyncSampler vsyncCallback = (VideoFrameReleaseHelper.VSyncSampler) this.target;
                // Posts the sampler itself as the choreographer's vsync callback, so each run
                // schedules one more callback to that same sampler.
                vsyncCallback.choreographer.postVsyncCallback(vsyncCallback);
                return;
            }
            case 7: {
                DefaultTrackSelector selector = (DefaultTrackSelector) this.target;
                // Message 10 goes to the player's internal handler only when all of these hold:
                // channel count is constrained to device capabilities, API level is 32 or higher,
                // a spatializer wrapper exists and supports spatialization, and a listener is set.
                // Any other combination returns without effect.
                if (selector.parameters.constrainAudioChannelCountToDeviceCapabilities) {
                    if (Build.VERSION.SDK_INT >= 32) {
                        DefaultTrackSelector.SpatializerWrapperV32 spatializer = selector.spatializer;
                        if (spatializer != null && spatializer.spatializationSupported) {
                            ExoPlayerImplInternal listener = selector.listener;
                            if (listener != null) {
                                listener.handler.obtainMessage(10, null).sendToTarget();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 8: {
                DeferredClose deferredClose = (DeferredClose) this.target;
                // The host's menu is closed only while the state is active; otherwise nothing
                // happens.
                if (deferredClose.state.active) {
                    deferredClose.host.menu.close(3, false);
                }
                return;
            }
            case 9: {
                NetworkChangeTask changeTask = (NetworkChangeTask) this.target;
                EstimatorRef estimatorRef = (EstimatorRef) changeTask.listenerRef.get();
                // If listenerRef yields null, the network change is ignored.
                if (estimatorRef != null) {
                    int networkType = changeTask.monitor.getNetworkType();
                    DefaultBandwidthMeter estimator = estimatorRef.estimator;
                    synchronized (estimator) {
                        int previousType = estimator.networkType;
                        // Proceeds only when the previous type is 0 or resetting on change is
                        // enabled, and the type differs or no country code is known yet. Example:
                        // previous 2, new 4, reset off gives a skip; previous 0, new 0, country
                        // code null proceeds.
                        if ((previousType == 0 || estimator.resetOnNetworkTypeChange)
                                && (previousType != networkType || estimator.countryCode == null)) {
                            estimator.networkType = networkType;
                            // Types 0, 1 and 8 only record the new type; country lookup, the new
                            // initial estimate and the clearing of samples are skipped for them.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (estimator.countryCode == null) {
                                    Context context = estimator.context;
                                    String countryCode;
                                    TelephonyManager telephonyManager;
                                    String networkCountryIso;
                                    // The network country from TelephonyManager is used when
                                    // present and non-empty, otherwise the default locale's
                                    // country, upper-cased with ASCII rules. It is looked up once
                                    // and then kept for later changes.
                                    if (context != null
                                            && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                        countryCode = Ascii.toUpperCase(networkCountryIso);
                                    } else {
                                        countryCode = Ascii.toUpperCase(Locale.getDefault().getCountry());
                                    }
                                    estimator.countryCode = countryCode;
                                }
                                estimator.bitrateEstimate = estimator.getInitialBitrateEstimateForNetworkType(networkType);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // Reports the partial sample, with its elapsed time only if
                                // transfers are active and 0 ms otherwise. All counters are then
                                // cleared so that estimation on the new network starts from
                                // getInitialBitrateEstimateForNetworkType.
                                estimator.maybeNotifyBandwidthSample(estimator.streamCount > 0 ? (int) (elapsedRealtime - estimator.sampleStartTimeMs) : 0, estimator.sampleBytesTransferred, estimator.bitrateEstimate);
                                estimator.sampleStartTimeMs = elapsedRealtime;
                                estimator.sampleBytesTransferred = 0L;
                                estimator.totalBytesTransferred = 0L;
                                estimator.totalElapsedTimeMs = 0L;
                                // Empties the sliding percentile so samples from the previous
                                // network no longer weigh in.
                                SlidingPercentile slidingPercentile = estimator.slidingPercentile;
                                slidingPercentile.samples.clear();
                                slidingPercentile.currentSortOrder = -1;
                                slidingPercentile.nextSampleIndex = 0;
                                slidingPercentile.totalWeight = 0;
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 10: {
                ExoPlayer player = (ExoPlayer) this.target;
                BackgroundThreadStateHandler sessionValue = player.audioSessionValue;
                Context context = player.context;
                int audioSessionId = PortalUtils.getAudioManager(context).generateAudioSessionId();
                // A result of -1 from generateAudioSessionId is stored and sent as 0.
                if (audioSessionId == -1) {
                    audioSessionId = 0;
                }
                Looper looper = Looper.myLooper();
                Object currentValue;
                // Reads the copy belonging to the calling thread. requireState rejects any thread
                // that is neither the listener's nor the owner's looper.
                if (looper == ((HandlerWrapper) sessionValue.listenerHandler).handler.getLooper()) {
                    currentValue = sessionValue.listenerValue;
                } else {
                    PortalUtils.requireState(looper == ((HandlerWrapper) sessionValue.ownerHandler).handler.getLooper());
                    currentValue = sessionValue.ownerValue;
                }
                // Nothing happens when the id equals the current value. Otherwise the owner copy
                // is set at once, the listener copy is updated by a posted ValueUpdateTask only if
                // the listener looper's thread is alive, and message 40 carrying the id goes to
                // the front of the playback queue, ahead of messages already waiting.
                if (((Integer) currentValue).intValue() != audioSessionId) {
                    Integer newValue = audioSessionId;
                    sessionValue.ownerValue = newValue;
                    ValueUpdateTask updateTask = new ValueUpdateTask(sessionValue, newValue, 0);
                    HandlerWrapper listenerHandler = (HandlerWrapper) sessionValue.listenerHandler;
                    if (listenerHandler.handler.getLooper().getThread().isAlive()) {
                        listenerHandler.post(updateTask);
                    }
                    HandlerWrapper playbackHandler = player.internalPlayer.handler;
                    HandlerWrapper.Message pooledMessage = playbackHandler.obtainMessage(40, audioSessionId, 0);
                    Handler handler = playbackHandler.handler;
                    Message message = pooledMessage.message;
                    handler.sendMessageAtFrontOfQueue(message);
                    // The wrapper is recycled only after its message has been handed to the
                    // handler.
                    pooledMessage.recycle();
                }
                return;
            }
            case 11: {
                DefaultAnalyticsCollector collector = ((ExoPlayerImplInternal) this.target).analyticsCollector;
                // Event 1034 is stamped with the current media period's event time.
                collector.sendEvent(collector.generateCurrentPlayerMediaPeriodEventTime(), 1034, new EventCall(0));
                return;
            }
            case 12: {
                PlayerMessage queuedMessage = (PlayerMessage) this.target;
                try {
                    // Waits for any thread currently holding the message's lock.
                    synchronized (queuedMessage) {
                    }
                    try {
                        queuedMessage.target.handleMessage(queuedMessage.type, queuedMessage.payload);
                    } finally {
                        queuedMessage.markAsProcessed(true);
                    }
                    return;
                } catch (ExoPlaybackException failure) {
                    // An ExoPlaybackException is logged and rethrown unchecked out of run.
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
                    throw new RuntimeException(failure);
                }
            }
            case 13: {
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) this.target;
                // Event 1028 is sent before release, because it goes out through the same listener
                // set.
                collector.sendEvent(collector.generateCurrentPlayerMediaPeriodEventTime(), 1028, new EventCall(14));
                collector.listeners.release();
                return;
            }
            case 14:
                ((SinkEvent) this.target).dispatch();
                return;
            case 15: {
                ListenerSet listeners = (ListenerSet) this.target;
                // The event is sent only on the listener set's owner thread; a run on any other
                // thread returns silently.
                if (Thread.currentThread() == listeners.ownerThread) {
                    listeners.sendEvent(-1, new ListenerCall(9));
                    return;
                }
                return;
            }
            case 16: {
                DefaultAudioSink sink = (DefaultAudioSink) this.target;
                // The writer is reset once elapsedMs reaches 300000 (five minutes if counted in
                // milliseconds), and the count restarts at 0; below that nothing changes.
                if (sink.elapsedMs >= 300000) {
                    sink.writer.reset();
                    sink.elapsedMs = 0L;
                    return;
                }
                return;
            }
            case 17: {
                DefaultDrmSessionManager.PreacquiredSessionReference pendingRelease = (DefaultDrmSessionManager.PreacquiredSessionReference) this.target;
                // The released flag makes this run at most once. The session is optional, and the
                // reference always leaves the owner's preacquired references.
                if (!pendingRelease.isReleased) {
                    DrmSession session = pendingRelease.session;
                    if (session != null) {
                        session.release(pendingRelease.eventDispatcher);
                    }
                    pendingRelease.owner.preacquiredSessionReferences.remove(pendingRelease);
                    pendingRelease.isReleased = true;
                    return;
                }
                return;
            }
            case 18:
                ((SettableFuture) this.target).set(null);
                return;
            case 19:
                ((Callback) this.target).handle();
                return;
            default: {
                CountdownTask countdown = (CountdownTask) this.target;
                // Unless cancelled, each run takes one from remaining under the lock. Reaching
                // exactly 0 calls finish; going below 0 stores an IllegalStateException as the
                // failure instead. Example: remaining 1 becomes 0 and finish runs; a further run
                // makes it -1 and sets the failure.
                synchronized (countdown.lock) {
                    if (!countdown.cancelled) {
                        long remaining = countdown.remaining - 1;
                        countdown.remaining = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                // Taking the same lock again is allowed because Java monitors are
                                // reentrant.
                                synchronized (countdown.lock) {
                                    countdown.failure = illegalStateException;
                                }
                                return;
                            }
                            countdown.finish();
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }
}
