package app.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives one player for a playback session: follows its state and reopens the
 * stream after errors and stalls, and for live streams also when it ends.
 */
public final class PlaybackController implements j.c1_2, r.b_2 {
    /**
     * This is how long q() waits before bufferingTask runs. It is rearmed on every call.
     */
    private static final int BUFFERING_TIMEOUT_MS = 2000;

    public String currentUrl;
    public int retryCount;
    public boolean released;
    public boolean buffering;
    public boolean videoDecoderInitialized;
    public int tickCount;
    public int playCount;
    public int stallCount;
    public boolean reopening;
    public String lastUrl;
    public long resumePosition;
    public boolean ready; // reached READY -> live streams use the short stall timeout
    public final Activity activity;
    public final q.b0_2 player;
    public final boolean isLive;
    public final PlaybackListener listener;
    public final Handler handler;
    public final PlayerWatchdogTask stallTask;
    public int itemIndex;
    public int periodIndex;
    public final PlaybackWatchdog tickTask;
    public final PlayerWatchdogTask bufferingTask;
    public final PlaybackWatchdog startTask;
    public final s1.w_2 sessionHandle;
    public final NetworkWatcher networkCallback;
    public final PlayerWatchdogTask reopenTask;

    public PlaybackController(Activity activity, q.b0_2 player, boolean isLive,
                              PlaybackListener listener) {
        this.activity = activity;
        this.player = player;
        this.isLive = isLive;
        this.listener = listener;
        // A main-looper handler makes every watchdog and reopen task run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        stallTask = new PlayerWatchdogTask(this, 0);
        // -1 means no item or period has been seen yet. startPlayback resets both to -1.
        itemIndex = -1;
        periodIndex = -1;
        tickTask = new PlaybackWatchdog(this, 0);
        bufferingTask = new PlayerWatchdogTask(this, 1);
        this.startTask = new PlaybackWatchdog(this, 1);
        Object session;
        try {
            s1.q_2 builder = new s1.q_2(activity, player);
            builder.c = "legend-" + System.identityHashCode(this);
            session = builder.a();
        } catch (Throwable e) {
            session = new f2.c_2(e);
        }
        ConnectivityManager cm = null;
        // If session creation fails, sessionHandle is null and release() skips the session
        // teardown.
        sessionHandle = (s1.w_2) (session instanceof f2.c_2 ? null : session);
        networkCallback = new NetworkWatcher(this);
        reopenTask = new PlayerWatchdogTask(this, 2);
        this.player.m_3.a(this);
        r.g_2 analytics = this.player.s;
        analytics.f.a(this);
        this.player.g(true);
        // startTask runs 1 s after construction unless release() removes it first.
        this.handler.postDelayed(this.startTask, 1000L);

        // Connectivity monitoring is optional; failures are ignored.
        try {
            Object systemService = this.activity.getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                cm = (ConnectivityManager) systemService;
            }
            if (cm != null) {
                cm.registerDefaultNetworkCallback(networkCallback);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * A new URL starts with a fresh retry count and the long stall timeout, and any reopen still
     * pending is cancelled.
     */
    public final void open(long resumeMs, String url) {
        player.p();
        this.currentUrl = url;
        this.retryCount = 0;
        this.ready = false;
        this.reopening = false;
        handler.removeCallbacks(reopenTask);
        startPlayback(resumeMs, url);
    }

    @Override
    public final void Q(final boolean isPlaying) {
        // Once playback is actually running, the tick watchdog posted by startPlayback is no
        // longer needed.
        if (isPlaying) handler.removeCallbacks(tickTask);
    }

    /** Schedules a reopen of the current stream; the delay grows with the attempt count. */
    public final void reopen(String reason) {
        String url = currentUrl;
        // With no URL opened yet, there is nothing to reopen.
        if (url == null) return;
        Log.i("LegendPlayer", reason + ": reopening (attempt " + (++retryCount) + ")");
        handler.removeCallbacks(stallTask);
        handler.removeCallbacks(tickTask);
        buffering = false;
        playCount = 0;
        stallCount = 0;
        listener.onReopening();
        // Live streams start again from 0, while other streams keep the player's current position.
        resumePosition = isLive ? 0L : player.L0();
        lastUrl = url;
        reopening = true;
        handler.removeCallbacks(reopenTask);
        int n = retryCount;
        // The delay grows with the attempt count: attempt 1 waits 1 s, 2 waits 2 s, 3 to 5 wait 3
        // s, and 6 or more wait 10 s.
        handler.postDelayed(reopenTask, n > 5 ? 10_000L : Math.min(n, 3) * 1000L);
    }

    public final void release() {
        // released is set first because l() checks it. After that, every pending task and message
        // on the handler is dropped.
        released = true;
        handler.removeCallbacksAndMessages(null);
        try {
            Object systemService = activity.getSystemService("connectivity");
            ConnectivityManager cm;
            if (systemService instanceof ConnectivityManager) {
                cm = (ConnectivityManager) systemService;
            } else {
                cm = null;
            }
            // Errors are ignored here too, for example when the callback was never registered in
            // the constructor.
            if (cm != null) cm.unregisterNetworkCallback(networkCallback);
        } catch (Throwable ignored) {}
        player.J(this);
        q.b0_2 mediaPlayer = player;
        mediaPlayer.p1();
        mediaPlayer.s.f.e(this);
        s1.w_2 session = sessionHandle;
        if (session != null) {
            try {
                // The session is removed from s1.w_2.d while holding s1.w_2.c. Any exception
                // during session teardown is swallowed.
                synchronized (s1.w_2.c) {
                    s1.w_2.d.remove(session.a.i);
                }
                session.a.q();
            } catch (Exception e) {}
        }

        // Release of the player itself.
        q.b0_2 exoPlayer = player;
        StringBuilder builder = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(exoPlayer)))
                .append(" [AndroidXMedia3/1.11.1] [").append(m.q0_2.a).append("] [");
        String registeredModules;
        synchronized (j.o0_2.class) {
            registeredModules = j.o0_2.b;
        }
        m.a_2.g("ExoPlayerImpl", builder.append(registeredModules).append("]").toString());
        exoPlayer.p1();
        exoPlayer.y.c(false);
        exoPlayer.z.c(false);
        exoPlayer.A.c(false);
        a0.d_2 deviceIdListener = exoPlayer.E;
        // The device-id listener exists only on API 34 and above. Its context is held weakly and
        // may already be gone.
        if (deviceIdListener != null && Build.VERSION.SDK_INT >= 34) {
            Context context = (Context) ((WeakReference) deviceIdListener.h).get();
            if (context != null) {
                context.unregisterDeviceIdChangeListener((q.z) deviceIdListener.i);
            }
        }
        m.g0_2 listenerHolder = exoPlayer.D;
        listenerHolder.f.f();
        listenerHolder.a.J(listenerHolder.b);
        q.j0_2 internalPlayer = exoPlayer.l_3;
        boolean releasedCleanly;
        // The internal release runs at most once and only while the playback thread is alive. If
        // it is not confirmed within internalPlayer.z, an error event is sent to listeners.
        if (!internalPlayer.P && internalPlayer.o.getThread().isAlive()) {
            internalPlayer.P = true;
            m.j_2 condition = new m.j_2(internalPlayer.u);
            internalPlayer.m_3.c(7, condition).b();
            releasedCleanly = condition.b(internalPlayer.z);
        } else {
            releasedCleanly = true;
        }
        if (!releasedCleanly) {
            exoPlayer.m_3.f(10, new l.c_2(10));
        }
        exoPlayer.m_3.d();
        exoPlayer.j_3.f();
        e0.f_2 bandwidthMeter = exoPlayer.u;
        r.g_2 analytics = exoPlayer.s;
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) bandwidthMeter.c.h;
        // A CopyOnWriteArrayList iterates a snapshot, so removing entries inside the loop is
        // allowed.
        for (e0.c_2 entry : (CopyOnWriteArrayList<e0.c_2>) listeners) {
            if (entry.b == analytics) {
                entry.c = true;
                listeners.remove(entry);
            }
        }
        q.d1_2 playbackInfo = exoPlayer.n0;
        if (playbackInfo.p) {
            exoPlayer.n0 = playbackInfo.a();
        }
        q.d1_2 idleInfo = q.b0_2.Y0(exoPlayer.n0, 1);
        exoPlayer.n0 = idleInfo;
        q.d1_2 resetInfo = idleInfo.c(idleInfo.b);
        exoPlayer.n0 = resetInfo;
        resetInfo.q = resetInfo.s;
        exoPlayer.n0.r = 0L;
        r.g_2 collector = exoPlayer.s;
        m.k0_2 collectorHandler = collector.h;
        collectorHandler.e(new DispatchRunnable(13, collector));
        exoPlayer.d1();
        Surface surface = exoPlayer.S;
        if (surface != null) {
            surface.release();
            exoPlayer.S = null;
        }
        exoPlayer.c0 = l.d_2.d;
        exoPlayer.g0 = true;
        if (!exoPlayer.n0.a.p()) {
            q.d1_2 info = exoPlayer.n0;
            boolean periodFound = info.a.b(info.b.a) != -1;
            Object[] args = new Object[3];
            q.d1_2 current = exoPlayer.n0;
            args[0] = current.b.a;
            args[1] = current.a.getClass().getName();
            args[2] = exoPlayer.n0.a.o();
            app.iptv.portal.PortalUtils.logErrorIfFalse(String.format(Locale.US, "periodUid %s not found in timeline %s with size %d", args), periodFound);
        }
    }

    public final void startPlayback(long startPositionMs, String url) {
        // Every attempt starts with cleared counters and watchdogs, so leftovers from the previous
        // stream cannot fire.
        handler.removeCallbacks(tickTask);
        handler.removeCallbacks(bufferingTask);
        buffering = false;
        videoDecoderInitialized = false;
        tickCount = 0;
        itemIndex = -1;
        playCount = 0;
        stallCount = 0;
        periodIndex = -1;
        q.b0_2 mediaPlayer = player;
        d0.k_2 parameters = (d0.k_2) mediaPlayer.w0();
        d0.j_2 builder = new d0.j_2(parameters);
        builder.g(1, false);
        mediaPlayer.m(new d0.k_2(builder));
        mediaPlayer.r(j.n0_2.b(url), startPositionMs);
        // This watchdog is cancelled by Q(true) as soon as playback runs.
        handler.postDelayed(tickTask, 1000L);
        mediaPlayer.b();
        mediaPlayer.g(true);
    }

    @Override
    public final void g(j.x0_2 error) {
        Log.w("LegendPlayer", "error ".concat(error.a()));
        // Only a run of exactly five reopens without reaching READY triggers this. The sixth error
        // reports it once, and later errors do not, because the count keeps rising.
        if (this.retryCount == 5) {
            this.listener.onRepeatedFailure();
        }
        reopen(error.a());
    }

    @Override
    public final void l(r.a_2 eventTime, Exception error) {
        // Handled on the main thread.
        if (isLive && ready && !released) {
            // Only live streams that have reached READY and are not released react, and the work
            // is handed to the main thread.
            handler.post(new AudioErrorReopenTask(3, this, error));
        }
    }

    @Override
    public final void o(r.a_2 eventTime, String decoderName) {
        videoDecoderInitialized = true;
    }

    @Override
    public final void q() {
        buffering = true;
        handler.removeCallbacks(bufferingTask);
        handler.postDelayed(bufferingTask, BUFFERING_TIMEOUT_MS);
    }

    @Override
    public final void z(int state) {
        // The stall watchdog is cancelled on every state change and rearmed only for state 2
        // (buffering).
        handler.removeCallbacks(stallTask);
        listener.onBufferingChanged(state == 2);
        switch (state) {
            case 2:
                // A live stream that has already been READY gets 6 s before the stall task runs.
                // Other streams get 12 s.
                handler.postDelayed(stallTask, isLive && ready ? 6000L : 12000L);
                break;
            case 3:
                // READY restarts the backoff, so the next failure waits 1 s again.
                retryCount = 0;
                ready = true;
                reopening = false;
                listener.onReady();
                break;
            case 4:
                // An ended live stream is reopened instead of reported as finished.
                if (isLive) reopen("ended");
                else listener.onEnded();
                break;
        }
    }
}
