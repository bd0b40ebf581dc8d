package tv.legend.player;

import callback.ErrorCallback;

import app.iptv.portal.PortalUtils;

import app.ui.AppPrefs;
import app.ui.BackgroundTasks;
import app.ui.ButtonClickListener;
import app.ui.Channel;
import app.ui.EpgLoader;
import app.ui.EpgOverlayUpdater;
import app.ui.FitMode;
import app.ui.GestureTouchListener;
import app.ui.HideViewsTask;
import app.ui.ImageLoader;
import app.ui.LivePlayerClickListener;
import app.ui.LivePlayerGestureListener;
import app.ui.MetricsBuilders;
import app.ui.PlaybackController;
import app.ui.Programme;
import app.ui.SelectionClickListener;
import app.ui.StreamRepository;
import app.ui.VideoContainerListener;
import app.ui.VideoLayoutListener;
import app.ui.ApiCompat;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import api.ApiClient;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class LivePlayerActivity extends Activity {
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public View videoContainer, overlay, belowVideo;
    public TextView errorText;
    public ProgressBar bufferingBar;
    public View pipButton;

    public List<Channel> channels = CollectionsKt.emptyList();
    public int currentIndex = 0;
    public boolean fullscreen = false;
    public boolean restoreFullscreen = false;
    // Impostata a true da enterPictureInPicture(): evita che onPause() metta in pausa
    // il player che deve continuare a riprodurre in PiP.
    public boolean ignorePause = false;
    public long epgRequestCounter = 0;
    public int videoWidth, videoHeight;

    // Stato di pausa scelto dall'utente
    public boolean userPaused = false;

    // Inizializzati in onCreate()
    public PlaybackController playback;
    public Button playPauseButton;

    // Task posticipati sul main thread
    public final HideViewsTask hideOverlayTask = new HideViewsTask(this, 0);
    public final HideViewsTask hideFitLabelTask = new HideViewsTask(this, 1);

    // Nasconde il banner di cambio canale
    public final HideViewsTask hideZapBannerTask = new HideViewsTask(this, 2);

    /** Fascia oraria di un programma, es. "20:30 - 21:15". */
    public static String formatTimeSlot(Programme programme) {
        // start and stop are read as epoch milliseconds and formatted as 24-hour HH:mm in the
        // default time zone.
        DateFormat format = new SimpleDateFormat("HH:mm", Locale.ITALY);
        return format.format(new Date(programme.start)) + " - " + format.format(new Date(programme.stop));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is also applied before the layout is inflated when the stored device_mode is
        // "tv".
        if ("tv".equals(AppPrefs.prefs.getString("device_mode", null))) PortalUtils.enableFullscreen(this);
        setContentView(R.layout.activity_live_player);
        videoContainer = findViewById(R.id.live_video_container);
        overlay        = findViewById(R.id.live_video_overlay);
        belowVideo     = findViewById(R.id.scroll_below_video);
        bufferingBar   = findViewById(R.id.pb_live_buffering);
        errorText      = findViewById(R.id.tv_live_error);
        playPauseButton = findViewById(R.id.btn_live_play_pause);

        List<Channel> selectedChannels = StreamRepository.selectedChannels;
        // A non-empty selection takes priority over the full live list. The same rule is applied
        // again in onNewIntent.
        channels = selectedChannels.isEmpty() ? StreamRepository.liveStreams : selectedChannels;
        String requestedId = getIntent().getStringExtra("extra_stream_id");
        // A missing or unknown extra_stream_id leaves playback on the first channel.
        // Objects.equals also accepts null ids.
        currentIndex = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (java.util.Objects.equals(channels.get(i).id, requestedId)) { currentIndex = i; break; }
        }

        findViewById(R.id.btn_live_back).setOnClickListener(new LivePlayerClickListener(this, 5));
        findViewById(R.id.btn_live_fullscreen_toggle).setOnClickListener(new LivePlayerClickListener(this, 6));
        findViewById(R.id.btn_fullscreen_under_video).setOnClickListener(new LivePlayerClickListener(this, 7));
        findViewById(R.id.btn_live_prev_channel).setOnClickListener(new LivePlayerClickListener(this, 0));
        findViewById(R.id.btn_live_next_channel).setOnClickListener(new LivePlayerClickListener(this, 1));

        // Gestione gesture sul video
        final GestureDetector gestures = new GestureDetector(this, new LivePlayerGestureListener(this));
        videoContainer.setOnTouchListener(new GestureTouchListener(gestures));

        playPauseButton.setOnClickListener(new LivePlayerClickListener(this, 2));

        // PiP: pulsante visibile solo se il device lo supporta
        pipButton = findViewById(R.id.btn_live_pip);
        if (pipButton != null) {
            pipButton.setOnClickListener(new LivePlayerClickListener(this, 3));
        }
        updatePipButton();

        findViewById(R.id.live_video_container).setOnClickListener(new LivePlayerClickListener(this, 4));

        // --- Inizializzazione player ---
        final ExoPlayer mp = ApiClient.createPlayer(this);
        final SurfaceView players = findViewById(R.id.live_video_view);
        mp.verifyApplicationThread();
        mp.setVideoSurfaceHolder(players == null ? null : players.getHolder());
        mp.listeners.add(new VideoContainerListener(this, mp, players));
        findViewById(R.id.live_video_container).addOnLayoutChangeListener(new VideoLayoutListener(this, mp, players));
        // Pulsante cambia modalità schermo: mostra la modalità salvata
        final ImageButton btnFit = findViewById(R.id.btn_live_fit);
        if(btnFit != null) {
            // A stored key that is missing or unknown falls back to FitMode.CONTAIN for the icon.
            FitMode initialFitMode = null;
            for (FitMode mode : FitMode.values()) {
                if (mode.key.equals(AppPrefs.prefs.getString("player.fit", null))) {
                    initialFitMode = mode;
                    break;
                }
            }
            btnFit.setImageResource((initialFitMode == null ? FitMode.CONTAIN : initialFitMode).iconRes);
            btnFit.setOnClickListener(new ButtonClickListener(btnFit, mp, players, this, 1));
        }

        // Controller di riproduzione
        playback = new PlaybackController(this, mp, true, new ErrorCallback(1, this));

        // Pills are built before updateChannel, so the first overlay is shown with the pill bar
        // already filled.
        populateChannelPills();
        updateChannel();

        // Avvio diretto in fullscreen se richiesto dall'intent, oppure in landscape
        // su dispositivi non tablet.
        if (getIntent().getBooleanExtra("extra_start_fullscreen", false)
                || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !"tablet".equals(AppPrefs.prefs.getString("device_mode", null)))) {
            setFullscreen(true);
        }
    }

    public final void updateChannel() {
        Channel ch = CollectionsKt.getOrNull(channels, currentIndex);
        // With no channel at currentIndex, playback is not opened and the overlay is not shown.
        // Only the error text appears.
        if (ch == null) {
            errorText.setText("Flusso non disponibile");
            errorText.setVisibility(View.VISIBLE);
            return;
        }

        String logo = ch.logo;

        final String chName = ch.name;

        errorText.setVisibility(View.GONE);

        // Titoli del canale
        ((android.widget.TextView)findViewById(R.id.tv_live_top_title)).setText(chName);
        ((android.widget.TextView)findViewById(R.id.tv_channel_name_large)).setText(chName);

        // Nome della categoria del canale
        android.widget.TextView tvSubInfo = findViewById(R.id.tv_channel_info_sub);
        String categoryDisplay = StreamRepository.categoryNameById(ch.categoryId, StreamRepository.liveCategories);
        // Testo predefinito se la categoria non è trovata
        tvSubInfo.setText(categoryDisplay != null ? categoryDisplay : "Legend • Streaming Protetto");

        // Logo o iniziali del canale
        final android.widget.ImageView ivLogo = findViewById(R.id.iv_channel_logo_large);
        final TextView tvIcon = findViewById(R.id.tv_channel_icon_large);

        // A blank logo string is treated like a missing one and shows the initials instead.
        if (logo != null && !StringsKt.isBlank(logo)) {
            ivLogo.setVisibility(View.VISIBLE);
            tvIcon.setVisibility(View.GONE);
            ImageLoader.load(logo, ivLogo, 0, 120, 120);
        } else {
            ivLogo.setVisibility(View.GONE);
            tvIcon.setVisibility(View.VISIBLE);
            String initials;
            // Uses the first two characters, upper-cased with Locale.ROOT so the result does not
            // depend on the device language. Shorter names fall back to "HD".
            if (chName.length() >= 2) {
                initials = chName.substring(0, 2).toUpperCase(java.util.Locale.ROOT);
            } else {
                initials = "HD";
            }
            tvIcon.setText(initials);
        }

        // Avvia la riproduzione del canale
        playback.open(0L, PortalUtils.buildLiveStreamUrl(ch));
        updatePlayPauseIcon(); // Sincronizza icona play/pausa

        // Orologio ed EPG dell'overlay
        final long reqTick = ++epgRequestCounter;
        ((android.widget.TextView)findViewById(R.id.tv_overlay_clock))
                .setText("🕒 " + new java.text.SimpleDateFormat("HH:mm", java.util.Locale.ITALY).format(new java.util.Date()));
        ((android.widget.TextView)findViewById(R.id.tv_overlay_epg_title)).setText("Caricamento Palinsesto EPG...");

        ((android.widget.TextView)findViewById(R.id.tv_epg_now_title)).setText("Caricamento programmazione TV...");

        // Caricamento EPG
        BackgroundTasks.runAsync(this, new EpgLoader(ch, 0), new EpgOverlayUpdater(reqTick, this));

        showOverlay();
    }

    // ========================================================================
    //  QUICK CHANNEL NAVIGATION PILLS
    // ========================================================================
    public final void populateChannelPills() {
        LinearLayout layout = findViewById(R.id.layout_quick_channels);
        if (layout == null) return;
        // Rebuilt from scratch each time, so the active highlight always matches currentIndex.
        layout.removeAllViews();
        if (channels.isEmpty()) return;

        float density = getResources().getDisplayMetrics().density;

        // Shows at most 21 pills, with up to 10 on each side of the current channel. For example,
        // index 3 gives 0..20 and index 50 of 55 gives 40..54. The window is not shifted back near
        // the end of the list.
        int start = Math.max(0, currentIndex - 10);
        int end = Math.min(channels.size(), start + 21);

        for (int i = start; i < end; i++) {
            final TextView pill = new TextView(this);
            pill.setText(channels.get(i).name);
            pill.setTextSize(13);
            pill.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);

            int padX = (int)(14 * density);
            int padY = (int)(8 * density);
            pill.setPadding(padX, padY, padX, padY);
            pill.setFocusable(true);

            boolean isActive = (i == currentIndex);
            pill.setTextColor(android.graphics.Color.parseColor(isActive ? "#130F0E" : "#D9D4D3"));
            pill.setBackgroundResource(isActive ? R.drawable.bg_pill_active : R.drawable.bg_pill_inactive);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, padY, 0);
            pill.setLayoutParams(lp);

            pill.setOnClickListener(new SelectionClickListener(this, i, 2));
            layout.addView(pill);
        }
    }

    /** Altezza del container video fuori dal fullscreen. */
    private static final int NOT_FULLSCREEN_H_DP = 220;

    /**
     * Passa a/da modalità fullscreen:
     *   - fullscreen: altezza MATCH_PARENT, contenuti sotto il video nascosti
     *   - !fullscreen: altezza 220dp, contenuti sotto il video visibili
     */
    public final void setFullscreen(boolean on) {
        fullscreen = on;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                videoContainer.getLayoutParams();
        if (on) {
            // In tv mode the orientation is never changed. In all other modes, entering fullscreen
            // requests sensor landscape.
            if (!"tv".equals(AppPrefs.prefs.getString("device_mode", null)))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            PortalUtils.enableFullscreen(this);

            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            belowVideo.setVisibility(View.GONE);
        } else {
            // Nascondiamo il banner di cambio canale se siamo usciti manualmente dal fullscreen
            View zapBanner = findViewById(R.id.layout_live_zap_banner);
            if (zapBanner != null) zapBanner.setVisibility(View.GONE);
            // Leaving fullscreen gives tablets sensor landscape and every other non-tv mode
            // portrait.
            if (!"tv".equals(AppPrefs.prefs.getString("device_mode", null)))
                setRequestedOrientation("tv".equals(AppPrefs.prefs.getString("device_mode", null)) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : "tablet".equals(AppPrefs.prefs.getString("device_mode", null)) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // 220dp converted to pixels, e.g. 440 px at density 2.0.
            lp.height = (int) (NOT_FULLSCREEN_H_DP * getResources().getDisplayMetrics().density);
            belowVideo.setVisibility(View.VISIBLE);
        }
        videoContainer.setLayoutParams(lp);
        showOverlay();
    }

    /** Mostra l'overlay dei controlli e lo nasconde dopo qualche secondo. */
    public final void showOverlay() {
        overlay.setVisibility(View.VISIBLE);
        // Removing the pending task first makes repeated calls restart the 3.8 second countdown
        // instead of stacking hides.
        uiHandler.removeCallbacks(hideOverlayTask);
        uiHandler.postDelayed(hideOverlayTask, 3800L);
    }

    // ========================================================================
    //  PLAY/PAUSE HANDLING
    // ========================================================================
    public final void togglePlayback() {
        if (playback.player.isPlaying()) {
            playback.player.setPlayWhenReady(false);
        } else {
            playback.player.setPlayWhenReady(true);
        }
        // Sincronizza userPaused con lo stato reale del player
        userPaused = !playback.player.isPlaying();

        updatePlayPauseIcon();
        showOverlay();
    }

    public final void updatePipButton() {
        if (pipButton != null) {
            boolean show = ApiClient.isPipSupported(this) && !isInPictureInPictureMode();
            pipButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void updatePlayPauseIcon() {
        playPauseButton.setText(playback.player.isPlaying() ? "⏸" : "▶");
    }

    public static final int ZERO_VALUE = 0;
    public final void switchChannel(int direction) {
        // Nessun cambio se la lista contiene meno di 2 canali
        if (channels.size() < 2) return;

        // Nuovo indice con wrapping circolare
        int target = currentIndex + direction;
        // Java's % can return a negative value, so the size is added before a second %. For
        // example, with 5 channels, index 0 and direction -1: -1 % 5 = -1, then (5 - 1) % 5 = 4.
        // Index 4 and +1: 5 % 5 = 0.
        int wrappedIndex = target % channels.size();
        currentIndex = (channels.size() + wrappedIndex) % channels.size();

        updateChannel();

        // Aggiorna l'evidenziatura delle pillole
        populateChannelPills();

        // Visualizza il fumetto numero canale
        View banner = findViewById(R.id.layout_live_zap_banner);
        if (banner == null) return;

        final Channel targetCh = CollectionsKt.getOrNull(channels, currentIndex);
        if (targetCh != null) {
            ((TextView) findViewById(R.id.tv_zap_number)).setText(String.valueOf(currentIndex + 1));
            ((TextView) findViewById(R.id.tv_zap_name)).setText(targetCh.name);
            ((TextView) findViewById(R.id.tv_zap_position)).setText(currentIndex + 1 + " / " + channels.size());

            banner.setVisibility(View.VISIBLE);

            // Nasconde il banner dopo 2,5 secondi
            uiHandler.removeCallbacks(hideZapBannerTask);
            uiHandler.postDelayed(hideZapBannerTask, 2500L);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The BACK handling in onKeyDown reads extra_start_fullscreen from this new intent.
        setIntent(intent); // aggiorna getIntent() per chi lo chiama successivamente

        List<Channel> selectedChannels = StreamRepository.selectedChannels;
        channels = selectedChannels.isEmpty() ? StreamRepository.liveStreams : selectedChannels;

        // Riposiziona il cursore sul canale richiesto
        String newId = intent.getStringExtra("extra_stream_id");
        currentIndex = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (Objects.equals(channels.get(i).id, newId)) {
                currentIndex = i;
                break;
            }
        }

        // A newly requested channel always starts as not paused, so onResume resumes it.
        userPaused = false;
        updateChannel();
        populateChannelPills(); // Aggiorna l'evidenziatura delle pillole
    }

    // ========================================================================
    //  LOGICA PER INTERFACCIA PIP
    // ========================================================================

    /**
     * Entra in Picture-in-Picture quando la riproduzione è disponibile, oppure a comando (force).
     */
    public final void enterPictureInPicture(boolean force) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        if (!ApiClient.isPipSupported(this)) return;
        if (isInPictureInPictureMode() || isFinishing()) return;
        if (!force && !isPlaybackAvailable()) return;

        // Salviamo lo stato fullscreen solo ora che sappiamo di entrare in PiP.
        // Protetto da ignorePause: il pause di transizione durante enterPictureInPictureMode
        // non deve mettere in pausa lo stesso player che stiamo passando in PiP.
        restoreFullscreen = fullscreen;
        // Must be set before enterPictureInPictureMode, because onPause runs during the transition
        // and would otherwise stop the player that PiP is meant to keep showing.
        ignorePause = true;

        // Nascondi subito l'overlay così la transizione animata è pulita.
        uiHandler.removeCallbacks(hideOverlayTask);
        overlay.setVisibility(View.GONE);

        try {
            final boolean playing = isPlaybackAvailable();
            PictureInPictureParams params = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Usiamo le dimensioni reali del video quando disponibili,
                // altrimenti cadiamo su 16:9.
                int w = videoWidth  > 0 ? videoWidth  : 16;
                int h = videoHeight > 0 ? videoHeight : 9;

                // clamp all'intervallo [1:2.39, 2.39:1] richiesto da Android.
                int clampW = Math.min(w, h * 239 / 100);
                int clampH = Math.min(h, clampW * 239 / 100);

                // Ensures neither side of the Rational is ever below 1.
                int safeW = clampW >= 1 ? clampW : 1;
                int safeH = clampH >= 1 ? clampH : 1;

                final PictureInPictureParams.Builder builder = ApiCompat.newPipParamsBuilder()
                        .setAspectRatio(new Rational(safeW, safeH));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    MetricsBuilders.enableSeamlessResize(
                            builder.setAutoEnterEnabled(playing));
                params = builder.build();
            }

            // If the system refuses PiP, ignorePause is cleared so the next onPause pauses
            // normally. The catch below does the same when the call throws.
            if (!enterPictureInPictureMode(params)) {
                ignorePause = false;
            }
        } catch (Exception ignored) {
            ignorePause = false; // già in PiP o transizione rifiutata
        }
    }

    /**
     * Il canale corrente è agibile per il PiP quando:
     * (a) Picture-in-Picture è supportata dal sistema,
     * (b) l'activity non è in chiusura né distrutta,
     * (c) la riproduzione non è stata messa in pausa dall'utente, e
     * (d) l'indice canale è valido.
     */
    public final boolean isPlaybackAvailable() {
        return ApiClient.isPipSupported(this)
                && !isFinishing() && !isDestroyed()
                && !userPaused
                && CollectionsKt.getOrNull(channels, currentIndex) != null;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Entra in PiP automaticamente solo se la riproduzione è disponibile.
        if (isPlaybackAvailable() && !isInPictureInPictureMode())
            enterPictureInPicture(false);
    }

    @Override public void onPictureInPictureModeChanged(boolean inPip,
                                                        Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPip, newConfig);
        // Cleared on every mode change, so the flag only covers the gap between the request and
        // the change.
        ignorePause = false; // transizione di modalità completata
        if (inPip) {
            // In PiP: solo il video, a tutta altezza
            uiHandler.removeCallbacks(hideOverlayTask);
            overlay.setVisibility(View.GONE);
            belowVideo.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                    videoContainer.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(lp);
        } else {
            // Uscita dal PiP: ripristina lo stato fullscreen precedente.
            setFullscreen(restoreFullscreen);
            updatePipButton();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Fullscreen is applied again on every resume in tv mode or while fullscreen is on.
        if ("tv".equals(AppPrefs.prefs.getString("device_mode", null)) || fullscreen) PortalUtils.enableFullscreen(this);
        updatePipButton();

        // Riprende solo se l'utente non aveva messo in pausa
        if (!userPaused && playback != null) {
            playback.player.setPlayWhenReady(true);
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Skips the pause while in PiP or during a PiP request. onStop below pauses in any case.
        if (!isInPictureInPictureMode() && !ignorePause) playback.player.setPlayWhenReady(false);
    }

    @Override public void onStop() {
        super.onStop();
        // Cleared here as well, so a PiP request that never produced a mode change cannot keep
        // skipping pauses.
        ignorePause = false; // sicurezza: non rimane mai attivo a lungo
        // Mette in pausa quando l'activity va in background
        if (playback != null) playback.player.setPlayWhenReady(false);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops every pending hide task, so none of them runs against views of a destroyed
        // activity.
        uiHandler.removeCallbacksAndMessages(null);
        if (playback != null) playback.release();
    }

    // ── TASTIERA TELECOMANDO ────────────────────────────────────────────────
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // PAUSA / PLAY (per TV con tasto fisico)
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            togglePlayback();
            return true;
        }
        // Cambio canale: ChannelUp (166) → successivo, ChannelDown (167) → precedente
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) { // 166
            switchChannel(1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) { // 167
            switchChannel(-1);
            return true;
        }
        // BACK: in fullscreen esce prima dal fullscreen, salvo avvio diretto in fullscreen
        if (keyCode == KeyEvent.KEYCODE_BACK && fullscreen && !getIntent().getBooleanExtra("extra_start_fullscreen", false)) {
            setFullscreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
