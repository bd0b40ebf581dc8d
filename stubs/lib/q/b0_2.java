// Stand-in for media3's ExoPlayerImpl (renamed q.b0_2; the app also calls it media.MediaPlayer,
// playback.MediaPlayer, player.MediaPlayer, player.PlaybackEngine and engine.MediaPlayer). No decoding:
// prepare opens the URL on the worker thread (l_3) and reports back on the main looper. An HTTP failure
// becomes onPlayerError; success gives STATE_READY, the duration of a RIFF/WAV stream (else TIME_UNSET) and
// its audio track, and a position that advances with SystemClock.uptimeMillis() while playing, until
// STATE_ENDED. Each "subt" chunk of the WAV header (UTF-8: a language line, then "startMs endMs text" lines)
// becomes a text track; as in media3 no text track plays unless an override selects it (audio defaults to
// the first track), and the selected one's cues go to onCues as the position passes them. The public fields
// are the parts that the release inlined in PlaybackController touches.
package q;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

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

public final class b0_2 {
    public static final long TIME_UNSET = -9223372036854775807L;

    public final m.p_2 m_3 = new m.p_2();
    public final r.g_2 s = new r.g_2();
    public final m.k0_2 j_3 = new m.k0_2(new Handler(Looper.getMainLooper()));
    public final j0_2 l_3 = new j0_2();
    /** The becoming-noisy, wake-lock and wifi-lock managers. */
    public final Switch y = new Switch();
    public final Switch z = new Switch();
    public final Switch A = new Switch();
    /** The device-id listener (API 34+); the stand-in has none. */
    public a0.d_2 E;
    public final m.g0_2 D = new m.g0_2(this, new m.k0_2(new Handler(Looper.getMainLooper())));
    public final e0.f_2 u = new e0.f_2();
    public d1_2 n0 = d1_2.initial();
    /** The surface the player made itself; the stand-in makes none. */
    public Surface S;
    public l.d_2 c0 = l.d_2.d;
    /** Released. */
    public boolean g0;
    /** The audio-session-id state, context and internal player that DispatchRunnable case 10 reads (none here). */
    public media.DualThreadValue audioSessionValue;
    public android.content.Context context;
    public player.PlayerCore core;

    private SurfaceHolder surfaceHolder;
    private j.n0_2 mediaItem;
    private int state = 1;
    private boolean playWhenReady;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long positionAt;
    private int openCount;
    private d0.k_2 parameters = d0.k_2.DEFAULT;
    private final List<j.o1_2> groups = new ArrayList<>();
    private Map<j.o1_2, List<Cue>> textCues = Map.of();
    private final Runnable endCheck = this::checkEnded;
    private final Runnable cueCheck = this::updateCues;

    /** verifyApplicationThread. */
    public void p1() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** setVideoSurfaceHolder. */
    public void F0(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /** removeSurfaceCallbacks. */
    public void d1() {
        surfaceHolder = null;
    }

    /** removeListener. */
    public void J(Object listener) {
        m_3.e(listener);
    }

    /** setMediaItem(item, startPositionMs). */
    public void r(j.n0_2 item, long startMs) {
        openCount++;
        mediaItem = item;
        durationMs = TIME_UNSET;
        groups.clear();
        textCues = Map.of();
        positionMs = Math.max(0L, startMs);
        positionAt = SystemClock.uptimeMillis();
    }

    /** prepare: opens the media item on the worker thread. */
    public void b() {
        if (state != 1 || mediaItem == null || g0) {
            return;
        }
        setState(2);
        int open = ++openCount;
        String url = mediaItem.uri;
        l_3.m_3.e(() -> openStream(open, url));
    }

    /** stop. */
    public void p() {
        openCount++;
        setState(1);
    }

    /** setPlayWhenReady. */
    public void g(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        boolean wasPlaying = v();
        freeze();
        playWhenReady = play;
        playingChanged(wasPlaying);
    }

    /** getPlayWhenReady. */
    public boolean I() {
        return playWhenReady;
    }

    /** isPlaying. */
    public boolean v() {
        return state == 3 && playWhenReady && !g0;
    }

    /** getCurrentPosition in ms. */
    public long L0() {
        long position = positionMs;
        if (v()) {
            position += SystemClock.uptimeMillis() - positionAt;
        }
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** getDuration in ms, or TIME_UNSET. */
    public long getDuration() {
        return durationMs;
    }

    /** seekTo(positionMs). */
    public void f1(long ms) {
        boolean wasPlaying = v();
        positionMs = Math.max(0L, durationMs == TIME_UNSET ? ms : Math.min(ms, durationMs));
        positionAt = SystemClock.uptimeMillis();
        if (state == 4 && positionMs < durationMs) {
            setState(3);
        }
        playingChanged(wasPlaying);
    }

    /** getTrackSelectionParameters. */
    public d0.k_2 w0() {
        return parameters;
    }

    /** setTrackSelectionParameters. */
    public void m(d0.k_2 parameters) {
        this.parameters = parameters;
        updateCues();
    }

    /** getCurrentTracks: each declared group with the tracks the parameters select. */
    public j.v1_2 D() {
        List<j.u1_2> out = new ArrayList<>();
        for (j.o1_2 group : groups) {
            boolean[] selected = new boolean[group.a];
            j.p1_2 override = parameters.H.get(group);
            for (int i = 0; i < group.a && !parameters.I.contains(group.c); i++) {
                selected[i] = override == null ? group.c != 3 && i == 0 : override.b.contains(i);
            }
            out.add(new j.u1_2(group, selected));
        }
        return new j.v1_2(ImmutableList.copyOf(out));
    }

    /** getVideoSize: the stand-in shows no video. */
    public media.PlayerEvent getVideoSize() {
        return media.PlayerEvent.UNKNOWN;
    }

    /** maskPlaybackState. */
    public static d1_2 Y0(d1_2 info, int state) {
        return info.copy(info.loadingPeriod, state);
    }

    private void freeze() {
        positionMs = L0();
        positionAt = SystemClock.uptimeMillis();
    }

    private void setState(int newState) {
        boolean wasPlaying = v();
        freeze();
        if (newState != state) {
            state = newState;
            m_3.f(4, listener -> ((j.c1_2) listener).z(newState));
        }
        playingChanged(wasPlaying);
    }

    private void playingChanged(boolean wasPlaying) {
        boolean playing = v();
        if (playing != wasPlaying) {
            m_3.f(7, listener -> ((j.c1_2) listener).Q(playing));
        }
        j_3.a.removeCallbacks(endCheck);
        if (playing && durationMs != TIME_UNSET) {
            j_3.a.postDelayed(endCheck, Math.max(0L, durationMs - L0()));
        }
        updateCues();
    }

    /** Sends the selected text tracks' cues at the position when they change; while playing, again at the next. */
    private void updateCues() {
        j_3.a.removeCallbacks(cueCheck);
        long position = L0();
        long next = Long.MAX_VALUE;
        List<l.Titled> shown = new ArrayList<>();
        for (Object track : state < 3 ? List.of() : D().a) {
            j.u1_2 group = (j.u1_2) track;
            for (Cue cue : group.b.c == 3 && group.e[0] ? textCues.get(group.b) : List.<Cue>of()) {
                if (cue.startMs <= position && position < cue.endMs) {
                    shown.add(cue.text);
                }
                long at = cue.startMs > position ? cue.startMs : cue.endMs;
                next = at > position ? Math.min(next, at) : next;
            }
        }
        if (!shown.equals(c0.items)) {
            c0 = new l.d_2(ImmutableList.copyOf(shown), position * 1000L);
            m_3.f(27, listener -> ((j.c1_2) listener).onCues(c0));
        }
        if (v() && next != Long.MAX_VALUE) {
            j_3.a.postDelayed(cueCheck, next - position);
        }
    }

    private void checkEnded() {
        if (v() && L0() >= durationMs) {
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
                throw new j.x0_2("ERROR_CODE_IO_BAD_HTTP_STATUS", new IOException("HTTP " + status));
            }
            byte[] head = new byte[4096];
            int length = 0;
            InputStream in = connection.getInputStream();
            for (int n; length < head.length && (n = in.read(head, length, head.length - length)) > 0; ) {
                length += n;
            }
            Map<j.o1_2, List<Cue>> texts = new LinkedHashMap<>();
            long[] wav = readWavHeader(head, length, texts);
            j_3.e(() -> ready(open, wav, texts));
        } catch (j.x0_2 e) {
            j_3.e(() -> failed(open, e));
        } catch (Exception e) {
            j_3.e(() -> failed(open, new j.x0_2("ERROR_CODE_IO_NETWORK_CONNECTION_FAILED", e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** {channels, duration ms} of a RIFF/WAV header, or null for other bytes; its text tracks go to texts. */
    private static long[] readWavHeader(byte[] b, int length, Map<j.o1_2, List<Cue>> texts) {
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
                j.v_2 format = new j.v_2();
                format.d = lines[0];
                format.p = "text/x-standin";
                List<Cue> cues = new ArrayList<>();
                for (int i = 1; i < lines.length; i++) {
                    String[] cue = lines[i].split(" ", 3);
                    cues.add(new Cue(Long.parseLong(cue[0]), Long.parseLong(cue[1]), new l.Titled(cue[2])));
                }
                texts.put(new j.o1_2(3, format), cues);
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

    private void ready(int open, long[] wav, Map<j.o1_2, List<Cue>> texts) {
        if (open != openCount || g0 || state != 2) {
            return;
        }
        if (wav != null) {
            j.v_2 format = new j.v_2();
            format.p = "audio/raw";
            format.J = (int) wav[0];
            groups.add(new j.o1_2(1, format));
            groups.addAll(texts.keySet());
            textCues = texts;
            durationMs = wav[1];
        }
        positionAt = SystemClock.uptimeMillis();
        setState(3);
    }

    private void failed(int open, j.x0_2 error) {
        if (open != openCount || g0) {
            return;
        }
        m_3.f(10, listener -> ((j.c1_2) listener).g(error));
        setState(1);
    }

    /** A cue of a text track: its text from startMs until endMs. */
    private record Cue(long startMs, long endMs, l.Titled text) {
    }

    /** A manager that is switched on or off. */
    public static final class Switch {
        public boolean on;

        public void c(boolean on) {
            this.on = on;
        }
    }
}
