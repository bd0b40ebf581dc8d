/*
 * Packs many small deferred jobs into one Runnable: kind selects a branch in run, and payload,
 * first and second are untyped slots whose meaning depends on that branch. Kind 0 runs a Function0
 * on a worker and hands the outcome to a kind 1 task on BackgroundTasks.mainHandler, which calls
 * the mapper unless the activity is finishing or destroyed. Other kinds bind an image only while
 * the view's tag still matches, complete futures, update the analytics period queue, forward media
 * and DRM events, release an audio track and run media session steps. Each branch casts its slots
 * unchecked, so a caller that fills them with the wrong types gets a ClassCastException when the
 * task runs.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.media.MediaSessionManager;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.MediaPeriodQueue;
import androidx.media3.exoplayer.MediaSourceList;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionImpl;
import androidx.media3.session.MediaUtils;
import androidx.media3.session.PlayerWrapper;
import androidx.media3.session.SessionResult;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import f2.BoxedResult;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import app.data.CommandRunnable;
import app.data.PendingCommand;
import session.BinderCommand;
import session.ControllerBinder;
import session.DeferredAction;

import kotlin.Result;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run. Kinds 0 through 13 have their own cases, and any other value
     * falls to the default branch, which forwards a downstream-format event.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object payload;

    /**
     * Generic constructor. Its parameter order (payload, first, second, kind) differs from the
     * field order, and kind 1 has its own three-argument constructor below.
     */
    public BackgroundTask(Object payload, Object first, Object second, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Runs the job on the worker. Any Throwable becomes a failed Result, so the mapper is
            // always called, and the result is posted to the main handler as a kind 1 task.
            case 0: {
                Function0 job = (Function0) this.payload;
                Activity activity = (Activity) this.first;
                Function1 mapper = (Function1) this.second;
                Object result;
                try {
                    result = job.invoke();
                } catch (Throwable e) {
                    result = new Result.Failure(e);
                }
                // The three-argument constructor places the activity in first, the mapper in
                // second and the outcome (the job's value or a Result.Failure) in payload.
                BackgroundTasks.mainHandler.post(new BackgroundTask(activity, mapper, result));
                return;
            }
            case 1: {
                Activity activity = (Activity) this.first;
                Function1 mapper = (Function1) this.second;
                Object result = this.payload;
                // A null activity has no lifecycle to check, so the mapper always runs; a non-null
                // one must be neither finishing nor destroyed. The outcome is wrapped in
                // BoxedResult, which ResultTask.invoke unwraps through its value field.
                if (activity == null || !activity.isFinishing() && !activity.isDestroyed()) {
                    mapper.invoke(new BoxedResult(result));
                }
                return;
            }
            case 2: {
                ImageView imageView = (ImageView) this.payload;
                String tag = (String) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                // The bitmap is applied only while the view's tag still equals the tag captured
                // with it, so a load that finishes after the tag moved to another value is
                // dropped. areEqual also treats two nulls as equal.
                if (Intrinsics.areEqual(imageView.getTag(), tag)) {
                    imageView.setImageBitmap(bitmap);
                }
                return;
            }
            case 3: {
                ListenableFuture source = (ListenableFuture) this.payload;
                SettableFuture output = (SettableFuture) this.first;
                AsyncFunction transform = (AsyncFunction) this.second;
                Object value;
                // source must already be done. Cancellation cancels output without interrupting
                // it; an ExecutionException passes on its cause, or itself when the cause is null;
                // any other RuntimeException or Error from getDone, including the one thrown when
                // source is not yet done, fails output directly.
                done: {
                    Throwable error;
                    try {
                        value = Futures.getDone(source);
                        break done;
                    } catch (CancellationException e) {
                        output.cancel(false);
                        return;
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        output.setException(cause != null ? cause : e);
                        return;
                    } catch (RuntimeException e) {
                        error = e;
                    } catch (Error e) {
                        error = e;
                    }
                    output.setException(error);
                    return;
                }
                // Any throw from transform, checked or not, fails output instead of escaping the
                // runnable.
                try {
                    output.set(transform.apply(value));
                } catch (Throwable e) {
                    output.setException(e);
                }
                return;
            }
            case 4: {
                SettableFuture future = (SettableFuture) this.payload;
                DeferredAction action = (DeferredAction) this.first;
                ListenableFuture resultFuture = (ListenableFuture) this.second;
                try {
                    // A future that is already cancelled skips the action. Otherwise the action
                    // runs first and only then is future linked to resultFuture; if the action
                    // throws, future fails with that exception and setFuture is never reached.
                    if (!future.isCancelled()) {
                        action.run();
                        future.setFuture(resultFuture);
                    }
                } catch (Throwable e) {
                    future.setException(e);
                }
                return;
            }
            case 5: {
                MediaPeriodQueue mediaPeriodQueue = (MediaPeriodQueue) this.payload;
                ImmutableList.Builder builder = (ImmutableList.Builder) this.first;
                MediaSource.MediaPeriodId readingPeriod = (MediaSource.MediaPeriodId) this.second;
                DefaultAnalyticsCollector collector = mediaPeriodQueue.analyticsCollector;
                // Replaces the tracker's period queue with a snapshot. playingMediaPeriod becomes the
                // first entry and readingMediaPeriod is set only when the queue is non-empty; an empty
                // queue keeps the previous ones. currentPlayerMediaPeriod is resolved only when unset,
                // and the period timelines are then updated against the current timeline.
                ImmutableList queue = builder.build();
                DefaultAnalyticsCollector.MediaPeriodQueueTracker queueTracker = collector.mediaPeriodQueueTracker;
                Player player = collector.player;
                // These getClass calls are null checks: a null player or tracker throws
                // NullPointerException here, before any tracker state changes.
                player.getClass();
                queueTracker.getClass();
                queueTracker.mediaPeriodQueue = ImmutableList.copyOf(queue);
                // Example: a queue [A, B] makes A the playing period and readingPeriod the reading
                // one, while an empty builder still replaces mediaPeriodQueue with an empty list.
                if (!queue.isEmpty()) {
                    queueTracker.playingMediaPeriod = (MediaSource.MediaPeriodId) queue.get(0);
                    readingPeriod.getClass();
                    queueTracker.readingMediaPeriod = readingPeriod;
                }
                if (queueTracker.currentPlayerMediaPeriod == null) {
                    queueTracker.currentPlayerMediaPeriod = DefaultAnalyticsCollector.MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(player, (ImmutableList) queueTracker.mediaPeriodQueue, (MediaSource.MediaPeriodId) queueTracker.playingMediaPeriod, (Timeline.Period) queueTracker.period);
                }
                // The period timelines are refreshed on every call, including when the queue is
                // empty.
                queueTracker.updateMediaPeriodTimelines(player.getCurrentTimeline());
                return;
            }
            case 6: {
                MediaSourceList.ForwardingEventListener forwarder = (MediaSourceList.ForwardingEventListener) this.payload;
                Pair pair = (Pair) this.first;
                MediaLoadData loadData = (MediaLoadData) this.second;
                // The Pair carries the Integer and MediaPeriodId arguments in that order; kind 7 relies
                // on the same layout.
                forwarder.owner.eventListener.onDownstreamFormatChanged((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, loadData);
                return;
            }
            case 7: {
                MediaSourceList.ForwardingEventListener forwarder = (MediaSourceList.ForwardingEventListener) this.payload;
                Pair pair = (Pair) this.first;
                Exception exception = (Exception) this.second;
                // Same Pair layout as kind 6, forwarding a DRM session manager error instead of a
                // format change.
                forwarder.owner.eventListener.onDrmSessionManagerError((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, exception);
                return;
            }
            case 8: {
                AudioTrack audioTrack = (AudioTrack) this.payload;
                Handler handler = (Handler) this.first;
                ListenerSet listener = (ListenerSet) this.second;
                try {
                    // flush comes before release. Even if either throws, the finally block still
                    // notifies the listeners and decrements the pending count, so a failing track
                    // still counts down.
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The listener notification (a DispatchRunnable of kind 15 over the
                    // ListenerSet) is posted only while the handler's looper thread is alive.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new DispatchRunnable(15, listener));
                    }
                    // Under releaseExecutorLock, the task that brings pendingReleaseCount to 0 shuts down
                    // and clears the shared executor. Count and executor therefore change
                    // together.
                    synchronized (AudioTrackAudioOutput.releaseExecutorLock) {
                        // Example: with two releases pending, the first task leaves the count at 1
                        // and the executor running, and the second brings it to 0 and shuts the
                        // executor down.
                        if (--AudioTrackAudioOutput.pendingReleaseCount == 0) {
                            ExecutorService executor = AudioTrackAudioOutput.releaseExecutor;
                            executor.getClass();
                            executor.shutdown();
                            AudioTrackAudioOutput.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            case 9: {
                PendingCommand command = (PendingCommand) this.payload;
                MediaSessionImpl sessionImpl = (MediaSessionImpl) this.first;
                SessionResult commandResult = (SessionResult) this.second;
                // The result is handed to Util.postOrRun with the session's application
                // handler.
                Util.postOrRun(sessionImpl.applicationHandler, new CommandRunnable(29, command, commandResult));
                return;
            }
            case 10: {
                MediaSessionImpl sessionImpl = (MediaSessionImpl) this.payload;
                AtomicBoolean released = (AtomicBoolean) this.first;
                CountDownLatch latch = (CountDownLatch) this.second;
                MediaSessionImpl.PlayerListener listener = sessionImpl.playerListener;
                // The player listener is removed on every call. The binder and legacy stub are
                // released at most once, because compareAndSet lets only the task that finds
                // released still false perform the release.
                if (listener != null) {
                    sessionImpl.playerWrapper.removeListener(listener);
                }
                if (released.compareAndSet(false, true)) {
                    sessionImpl.binder.release();
                    sessionImpl.legacyStub.release();
                }
                // Reached on every normal return, so a thread waiting on the latch wakes once this
                // step ends; an exception thrown by a release above skips it.
                latch.countDown();
                return;
            }
            case 11: {
                MediaSessionImpl.MediaPlayPauseKeyHandler keyHandler = (MediaSessionImpl.MediaPlayPauseKeyHandler) this.payload;
                MediaSession.ControllerInfo controllerInfo = (MediaSession.ControllerInfo) this.first;
                KeyEvent keyEvent = (KeyEvent) this.second;
                MediaSessionImpl sessionImpl = keyHandler.sessionImpl;
                // A controller allowed to handle keys gets the key dispatched directly; others go
                // through the binder as command 1. playPauseTask is cleared in both cases.
                if (sessionImpl.isMediaNotificationController(controllerInfo)) {
                    sessionImpl.applyMediaButtonKeyEvent(keyEvent, false, false);
                } else {
                    ControllerBinder binder = sessionImpl.binder;
                    MediaSessionManager.RemoteUserInfo remoteUserInfo = controllerInfo.remoteUserInfo;
                    // A null remoteUserInfo or binder throws here, before the command is
                    // dispatched.
                    remoteUserInfo.getClass();
                    binder.getClass();
                    binder.dispatchCommand(1, new BinderCommand(binder, 8), remoteUserInfo, true);
                }
                keyHandler.playPauseTask = null;
                return;
            }
            case 12: {
                MediaSessionImpl sessionImpl = (MediaSessionImpl) this.payload;
                MediaSession.Callback callback = (MediaSession.Callback) this.first;
                MediaSession.MediaItemsWithStartPosition request = (MediaSession.MediaItemsWithStartPosition) this.second;
                // Nothing happens once the session is released. The thread check runs before the
                // player is touched; the callback is only null-checked and never called, and the
                // items and start position come straight from the request.
                if (!sessionImpl.isReleased()) {
                    sessionImpl.verifyApplicationThread();
                    PlayerWrapper playerWrapper = sessionImpl.playerWrapper;
                    callback.getClass();
                    MediaUtils.setMediaItemsWithStartIndexAndPosition(playerWrapper, request);
                }
                return;
            }
            case 13: {
                MediaSourceEventListener.EventDispatcher target = (MediaSourceEventListener.EventDispatcher) this.payload;
                Object listener = this.first;
                Exception exception = (Exception) this.second;
                ((DrmSessionEventListener) listener).onDrmSessionManagerError(target.windowIndex, target.mediaPeriodId, exception);
                return;
            }
            default: {
                MediaSourceEventListener.EventDispatcher target = (MediaSourceEventListener.EventDispatcher) this.payload;
                Object listener = this.first;
                MediaLoadData loadData = (MediaLoadData) this.second;
                ((MediaSourceEventListener) listener).onDownstreamFormatChanged(target.windowIndex, target.mediaPeriodId, loadData);
                return;
            }
        }
    }

    /**
     * Kind 1 constructor used by the kind 0 branch. Its argument types, not a kind value, are what
     * select it over the generic constructor.
     */
    public BackgroundTask(Activity activity, Function1 mapper, Object payload) {
        this.kind = 1;
        this.first = activity;
        this.second = mapper;
        this.payload = payload;
    }
}
