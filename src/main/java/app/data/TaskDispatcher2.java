/*
 * Packs a kind code and two captured values into one object that can be passed to Media3, Guava or
 * Kotlin code as any of several callback interfaces, covering update installs, detail and EPG
 * screens, account removal, subtitle cues, track and surface changes on a media session, codec
 * scoring and analytics events. The two Kotlin invoke methods, accept, the session-task run and
 * dispatch switch on kind and send unmatched values to their last branch, while apply,
 * createExtractors, getScore, the listener-set invoke and the no-argument run ignore kind. Each
 * call reads only the final fields and its argument, so whoever builds an instance must pair each
 * kind with the captured types its branch casts to.
 */
package app.data;

import app.ui.Channel;
import app.ui.DetailFocusTask;
import app.ui.Movie;
import app.ui.MovieDetails;
import app.ui.SavedAccount;
import app.ui.SeriesDetails;
import app.ui.SeriesItem;

import app.iptv.portal.PortalUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.UnknownSubtitlesExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionImpl;
import androidx.media3.session.MediaSessionStub;
import androidx.media3.session.PlayerWrapper;
import androidx.media3.session.SessionResult;

import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import f2.BoxedResult;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import tv.legend.player.DetailActivity;
import tv.legend.player.LoginActivity;
import tv.legend.player.MainActivity;
import tv.legend.player.SearchActivity;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/* Each instance performs the action selected by kind on its two captured values. */
public final class TaskDispatcher2 implements ExtractorsFactory, Consumer, Function1, Function0, ListenerSet.IterationFinishedEvent, util.Task, AsyncFunction, MediaSessionStub.SessionTask, util.ListenerSetEvent, MediaCodecUtil.ScoreProvider {
    /**
     * Picks the branch inside the switching methods; a value no case names runs that method's
     * default branch, so an instance called through the wrong interface runs some other method's
     * default instead of failing early.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on, such as an activity, event dispatcher, session stub,
     * extractor, factory, context or event time.
     */
    public final Object first;
    /**
     * The value paired with first, such as the clicked item, the data to forward, the surface or
     * the parameters to apply.
     */
    public final Object second;

    /**
     * Builds a kind 14 instance, so dispatch sends eventTime and decoderName to
     * onVideoDecoderInitialized; the two timing values are not stored.
     */
    public TaskDispatcher2(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.kind = 14;
        this.first = eventTime;
        this.second = decoderName;
    }

    @Override
    public Object invoke(Object obj) {
        // The fields are read into locals once; message and error stay null unless the kind 2
        // failure path fills them.
        int currentKind = this.kind;
        Unit done = Unit.INSTANCE;
        String message = null;
        Throwable error = null;
        Object secondArg = this.second;
        Object firstArg = this.first;
        // Handles kinds 2, 3 and 4; every other kind is treated as an EPG load for a channel. A
        // failed Result (Result.Failure) always counts as failure.
        switch (currentKind) {
            case 2:
                // Kind 2 handles a finished update download: first is the dialog to dismiss,
                // second the activity, and obj wraps the Result.
                final AlertDialog alertDialog = (AlertDialog) firstArg;
                final Activity activity = (Activity) secondArg;
                BoxedResult result = (BoxedResult) obj;
                final Object resultValue = result.value;
                // A failed Result maps to null, so only a real File reaches the install path.
                final File resultFile = (File) (resultValue instanceof Result.Failure ? null : resultValue);
                if (resultFile != null) {
                    alertDialog.dismiss();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("content://" + activity.getPackageName() + ".updates/" + resultFile.getName());
                        // new task + grant read permission on the content URI
                        activity.startActivity(intent.setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        return done;
                    } catch (Exception ex) {
                        Toast.makeText(activity, "Errore avvio installazione: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                        return done;
                    }
                } else {
                    // The dialog is dismissed on both paths before any message appears.
                    alertDialog.dismiss();
                    Object errorPayload = result.value;
                    if (errorPayload instanceof Result.Failure) {
                        error = ((Result.Failure) errorPayload).exception;
                    }
                    if (error != null) {
                        message = error.getMessage();
                    }
                    // A failure whose exception has no message, or a plain null value, falls back
                    // to the fixed text.
                    if (message == null) {
                        message = "Impossibile scaricare l'aggiornamento.";
                    }
                    // A message already starting with one of the listed prefixes is shown
                    // unchanged; any other message gets the generic download-error prefix, so an
                    // already prefixed message is not prefixed twice.
                    Toast.makeText(activity, (message.startsWith("Errore") || message.startsWith("Impossibile") || message.startsWith("Pacchetto") || message.startsWith("Firma") || message.startsWith("L'APK")) ? message : "Errore durante il download dell'aggiornamento: ".concat(message), Toast.LENGTH_LONG).show();
                    return done;
                }
            case 3:
                // Kind 3 fills a series detail screen: a failed load replaces the episode list
                // with a single message view, a successful one applies plot, genre, cast and
                // episodes.
                DetailActivity detailActivity = (DetailActivity) firstArg;
                SeriesItem seriesItem = (SeriesItem) secondArg;
                BoxedResult seriesResult = (BoxedResult) obj;
                Object seriesValue = seriesResult.value;
                SeriesDetails seriesDetails = (SeriesDetails) (seriesValue instanceof Result.Failure ? null : seriesValue);
                if (seriesDetails == null) {
                    ViewGroup episodesLayout = detailActivity.episodesLayout;
                    if (episodesLayout != null) {
                        episodesLayout.removeAllViews();
                    }
                    ViewGroup messageParent = detailActivity.episodesLayout;
                    if (messageParent != null) {
                        messageParent.addView(detailActivity.createMessageView("Impossibile caricare gli episodi."));
                    }
                } else {
                    String plot = seriesDetails.plot;
                    TextView plotView;
                    if (plot != null && (plotView = detailActivity.plotView) != null) {
                        plotView.setText(plot);
                    }
                    String genre = seriesDetails.genre;
                    if (genre == null) {
                        // The genre from the series item is used when the loaded details carry
                        // none.
                        genre = seriesItem.genre;
                    }
                    detailActivity.setGenreInfo("Serie TV", genre, null, null);
                    detailActivity.setCredits(null, seriesDetails.cast);
                    // The new episode list is assigned before the resume button and the episode
                    // list are refreshed.
                    detailActivity.episodes = seriesDetails.episodes;
                    detailActivity.updateResumeButton(true);
                    detailActivity.refreshEpisodes();
                    SharedPreferences sharedPreferences = app.ui.AppPrefs.prefs;
                    // An unset preferences object makes Intrinsics throw
                    // UninitializedPropertyAccessException; the throw null after it is never
                    // reached.
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    View resumeButton;
                    View seasonsLayout;
                    // Only in "tv" mode, and only when the resume button is absent or not VISIBLE,
                    // is focus posted to the seasons layout.
                    if (Intrinsics.areEqual(sharedPreferences.getString("device_mode", null), "tv") && (((resumeButton = detailActivity.resumeButton) == null || resumeButton.getVisibility() != View.VISIBLE) && (seasonsLayout = detailActivity.seasonsLayout) != null)) {
                        seasonsLayout.post(new DetailFocusTask(detailActivity, 1));
                    }
                }
                return done;
            case 4:
                // Kind 4 fills a movie detail screen; unlike kind 3 a failed load gets no separate
                // message and simply leaves every details field null.
                DetailActivity movieDetailActivity = (DetailActivity) firstArg;
                Movie movie = (Movie) secondArg;
                BoxedResult movieResult = (BoxedResult) obj;
                Object movieValue = movieResult.value;
                MovieDetails movieDetails = (MovieDetails) (movieValue instanceof Result.Failure ? null : movieValue);
                TextView moviePlotView = movieDetailActivity.plotView;
                if (moviePlotView != null) {
                    String moviePlot = movieDetails != null ? movieDetails.plot : null;
                    if (moviePlot == null) {
                        // A missing plot, from a failed load or an empty field, shows a fixed
                        // placeholder.
                        moviePlot = "Trama non disponibile.";
                    }
                    moviePlotView.setText(moviePlot);
                }
                String movieGenre = movieDetails != null ? movieDetails.genre : null;
                if (movieGenre == null) {
                    movieGenre = movie.genre;
                }
                // With no details, release date and duration are passed as null, so only the label
                // and genre reach setGenreInfo.
                movieDetailActivity.setGenreInfo("Film", movieGenre, movieDetails != null ? movieDetails.releaseDate : null, movieDetails != null ? movieDetails.duration : null);
                movieDetailActivity.setCredits(movieDetails != null ? movieDetails.director : null, movieDetails != null ? movieDetails.cast : null);
                return done;
            default:
                // Default branch: an EPG result for a channel. The channel id leaves epgLoading
                // before the cache is written, so a failed load still ends the loading state.
                MainActivity mainActivity = (MainActivity) firstArg;
                Channel channel = (Channel) secondArg;
                BoxedResult epgResult = (BoxedResult) obj;
                mainActivity.epgLoading.remove(channel.id);
                HashMap epgCache = mainActivity.epgCache;
                String channelId = channel.id;
                Long loadedAt = System.currentTimeMillis();
                Object programmesValue = epgResult.value;
                if (programmesValue instanceof Result.Failure) {
                    programmesValue = null;
                }
                List programmes = (List) programmesValue;
                if (programmes == null) {
                    programmes = CollectionsKt.emptyList();
                }
                // Each entry pairs the load time in milliseconds with the programme list; a
                // failure is stored as an empty list with the same timestamp, exactly like an
                // empty success.
                epgCache.put(channelId, new Pair(loadedAt, programmes));
                // The whole adapter is rebound, not one row, so every visible channel reads the
                // updated cache.
                mainActivity.channelAdapter.notifyDataSetChanged();
                return done;
        }
    }

    @Override
    public void accept(Object obj) {
        // Handles kinds 1, 12, 18 and 19; the default branch connects a controller.
        switch (this.kind) {
            case 1:
                // Kind 1 replays a downstream format change to one MediaSourceEventListener, using
                // the window index and period id held by the dispatcher.
                MediaSourceEventListener.EventDispatcher eventDispatcher = (MediaSourceEventListener.EventDispatcher) this.first;
                MediaLoadData mediaLoadData = (MediaLoadData) this.second;
                ((MediaSourceEventListener) obj).onDownstreamFormatChanged(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, mediaLoadData);
                return;
            case 12:
                SubtitleExtractor subtitleExtractor = (SubtitleExtractor) this.first;
                AtomicLong atomicLong = (AtomicLong) this.second;
                // Kind 12 receives parsed cues; each one becomes an encoded sample appended to the
                // extractor's list whether or not it is written out.
                CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
                SubtitleExtractor.Sample sample = new SubtitleExtractor.Sample(cuesWithTiming.startTimeUs, CueEncoder.encode(cuesWithTiming.cues, cuesWithTiming.durationUs));
                subtitleExtractor.samples.add(sample);
                long endTime = cuesWithTiming.endTimeUs;
                // -9223372036854775807L marks an unset time
                if (endTime != -9223372036854775807L) {
                    // The atomic keeps the latest end time seen, e.g. a stored 5000 stays 5000
                    // after a cue ending at 3000; the first set end time replaces the unset
                    // marker.
                    atomicLong.set(atomicLong.get() == -9223372036854775807L ? endTime : Math.max(atomicLong.get(), endTime));
                }
                long seekTime = subtitleExtractor.seekTimeUs;
                // A sample is output only when no seek time is set or the cue ends at or after it,
                // e.g. with seekTimeUs 10000 a cue ending at 8000 is kept but not written.
                if (seekTime == -9223372036854775807L || endTime >= seekTime) {
                    subtitleExtractor.writeToOutput(sample);
                    return;
                }
                return;
            case 18:
                // Kind 18 applies track parameters sent by a controller, rebinding overrides onto
                // the session's own TrackGroup with the same id.
                MediaSessionStub sessionStub = (MediaSessionStub) this.first;
                TrackSelectionParameters trackParameters = (TrackSelectionParameters) this.second;
                PlayerWrapper sessionPlayer = (PlayerWrapper) obj;
                ImmutableMap overrideMap = trackParameters.overrides;
                if (!overrideMap.isEmpty()) {
                    // Overrides are cleared first so that each one is added back exactly once,
                    // rebound or as sent.
                    TrackSelectionParameters.Builder builder = trackParameters.buildUpon().clearOverrides();
                    Iterator iterator = overrideMap.values().iterator();
                    while (iterator.hasNext()) {
                        TrackSelectionOverride trackOverride = (TrackSelectionOverride) iterator.next();
                        TrackGroup trackGroup = trackOverride.mediaTrackGroup;
                        TrackGroup knownGroup = (TrackGroup) sessionStub.trackState.groupsById.get(trackGroup.id);
                        // An override whose group id is unknown, or whose known group has a
                        // different type, is kept as sent; otherwise it is rebuilt on the known
                        // group with the same track indices.
                        if (knownGroup == null || trackOverride.mediaTrackGroup.type != knownGroup.type) {
                            builder.addOverride(trackOverride);
                        } else {
                            builder.addOverride(new TrackSelectionOverride(knownGroup, trackOverride.trackIndices));
                        }
                    }
                    trackParameters = builder.build();
                }
                // Parameters without overrides reach the player untouched.
                sessionPlayer.setTrackSelectionParameters(trackParameters);
                return;
            case 19:
                MediaSessionStub surfaceStub = (MediaSessionStub) this.first;
                Surface surface = (Surface) this.second;
                PlayerWrapper surfacePlayer = (PlayerWrapper) obj;
                ((MediaSessionImpl) surfaceStub.sessionImpl.get()).getClass();
                // A null surface clears the video output and the stored wrapper; a non-null one is
                // wrapped, stored on the stub, then set on the player.
                if (surface == null) {
                    surfacePlayer.setVideoSurface(null);
                    surfaceStub.surfaceWrapper = null;
                    return;
                } else {
                    session.SurfaceWrapper surfaceWrapper = new session.SurfaceWrapper(surface);
                    surfaceStub.surfaceWrapper = surfaceWrapper;
                    surfacePlayer.setVideoSurface(surfaceWrapper);
                    return;
                }
            default:
                // Default branch: connects a controller, and does nothing when the session is gone
                // or already released.
                MediaSessionStub controllerStub = (MediaSessionStub) this.first;
                MediaSession.ControllerInfo controller = (MediaSession.ControllerInfo) this.second;
                PlayerWrapper controllerPlayer = (PlayerWrapper) obj;
                MediaSessionImpl mediaSession = (MediaSessionImpl) controllerStub.sessionImpl.get();
                if (mediaSession == null || mediaSession.isReleased()) {
                    return;
                }
                // The future is already complete, so adding the listener only hands the connect
                // task to the given executor instead of running it inline.
                ListenableFuture future = Futures.immediateFuture(Boolean.TRUE);
                session.ConnectTask connectTask = new session.ConnectTask(mediaSession, controller, false);
                player.HandlerExecutor executor = new player.HandlerExecutor(2, mediaSession);
                future.addListener(new concurrent.FutureCallbackRunner(future, connectTask), executor);
                return;
        }
    }

    @Override
    public ListenableFuture apply(Object obj) {
        // Items are updated first; the same batch is then returned as a completed future.
        MediaSessionImpl mediaSession = (MediaSessionImpl) this.first;
        MediaSession.ControllerInfo controller = (MediaSession.ControllerInfo) this.second;
        MediaSession.MediaItemsWithStartPosition itemBatch = (MediaSession.MediaItemsWithStartPosition) obj;
        mediaSession.updateItems(controller, itemBatch);
        return Futures.immediateFuture(itemBatch);
    }

    @Override
    public Object invoke() {
        int currentKind = this.kind;
        Unit done = Unit.INSTANCE;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (currentKind) {
            case 5:
                // Kind 5 removes a saved account by username and reloads the login screen's list;
                // kind 6 does the same by name and repopulates the main screen's accounts.
                SavedAccount savedAccount = (SavedAccount) firstArg;
                LoginActivity loginActivity = (LoginActivity) secondArg;
                PortalUtils.removeAccount(savedAccount.username);
                loginActivity.loadSavedAccounts();
                return done;
            case 6:
                String accountName = (String) firstArg;
                MainActivity mainActivity = (MainActivity) secondArg;
                PortalUtils.removeAccount(accountName);
                mainActivity.populateAccounts();
                return done;
            case 8:
                SearchActivity searchActivity = (SearchActivity) firstArg;
                SeriesItem seriesItem = (SeriesItem) secondArg;
                String seriesId = seriesItem.id;
                // Kinds 8 and 9 open DetailActivity with the item id; the extra_movie flag is
                // false for a series and true for a movie.
                Intent intent = new Intent(searchActivity, (Class<?>) DetailActivity.class).putExtra("extra_id", seriesId).putExtra("extra_movie", false);
                searchActivity.startActivity(intent);
                return done;
            case 9:
                SearchActivity movieSearchActivity = (SearchActivity) firstArg;
                Movie movie = (Movie) secondArg;
                String movieId = movie.id;
                Intent movieIntent = new Intent(movieSearchActivity, (Class<?>) DetailActivity.class).putExtra("extra_id", movieId).putExtra("extra_movie", true);
                movieSearchActivity.startActivity(movieIntent);
                return done;
            case 10:
                // Kind 10 shows the latency-measurement status and sets the progress bar to 5.
                TextView statusView = (TextView) firstArg;
                ProgressBar progressBar = (ProgressBar) secondArg;
                statusView.setText("Misurazione latenza...");
                progressBar.setProgress(5);
                return done;
            default:
                // Default branch: shows the speed test failure text and re-enables the view passed
                // as second.
                TextView failureView = (TextView) firstArg;
                View retryView = (View) secondArg;
                failureView.setText("Speedtest non riuscito. Controlla la connessione.");
                retryView.setEnabled(true);
                return done;
        }
    }

    @Override
    public Object run(MediaSessionImpl mediaSession, MediaSession.ControllerInfo controller, int sequence) {
        // For a released session the callback is never called and a completed SessionResult(-100) is
        // returned. Otherwise the callback's future is chained into a DataLoader.
        switch (this.kind) {
            // Kind 20 and the default differ only in the second value and the DataLoader mode
            // passed with it.
            case 20:
                MediaSessionStub.SessionTask callback = (MediaSessionStub.SessionTask) this.first;
                session.ItemSink itemSink = (session.ItemSink) this.second;
                return mediaSession.isReleased() ? Futures.immediateFuture(new SessionResult(-100)) : Util.transformFutureAsync((ListenableFuture) callback.run(mediaSession, controller, sequence), new DataLoader(mediaSession, controller, itemSink, 4));
            default:
                MediaSessionStub.SessionTask callback2 = (MediaSessionStub.SessionTask) this.first;
                session.ItemResolver itemResolver = (session.ItemResolver) this.second;
                return mediaSession.isReleased() ? Futures.immediateFuture(new SessionResult(-100)) : Util.transformFutureAsync((ListenableFuture) callback2.run(mediaSession, controller, sequence), new DataLoader(mediaSession, controller, itemResolver, 5));
        }
    }

    /**
     * This always returns exactly one extractor. An UnknownSubtitlesExtractor stands in when the
     * subtitle parser factory does not support the format.
     */
    @Override
    public Extractor[] createExtractors() {
        DefaultMediaSourceFactory mediaSourceFactory = (DefaultMediaSourceFactory) this.first;
        Format format = (Format) this.second;
        return new Extractor[]{mediaSourceFactory.subtitleParserFactory.supportsFormat(format) ? new SubtitleExtractor(mediaSourceFactory.subtitleParserFactory.create(format)) : new UnknownSubtitlesExtractor(format)};
    }

    @Override
    public int getScore(Object obj) {
        Context context = (Context) this.first;
        Format format = (Format) this.second;
        MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
        // Scores 1 only when the codec's MIME type matches the format's sample MIME type or its
        // alternative and the codec both supports and is compatible with the format; every other
        // codec scores 0.
        if ((codecInfo.mimeType.equals(format.sampleMimeType) || codecInfo.mimeType.equals(MediaCodecUtil.getAlternativeCodecMimeType(format))) && codecInfo.isFormatSupported(context, format, false) && codecInfo.isCompatible(format)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void invoke(Object obj, FlagSet flags) {
        DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) this.first;
        // Each listener call gets one Events object built from the flags and the collector's
        // current event times.
        Player mediaPlayer = (Player) this.second;
        ((AnalyticsListener) obj).onEvents(mediaPlayer, new AnalyticsListener.Events(flags, collector.eventTimes));
    }

    @Override
    public void run() {
        // Reads the DataSpec from the reader's current position and stores the result in resultRef
        // for the caller to pick up.
        codec.SourceReader sourceReader = (codec.SourceReader) this.first;
        DataSpec dataSpec = (DataSpec) this.second;
        sourceReader.resultRef.set(sourceReader.readSource(dataSpec, sourceReader.position, 0));
    }

    /**
     * General constructor; kind must match the interface the instance will be called through, and
     * first and second must have the types that branch casts to.
     */
    public TaskDispatcher2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch(Object obj) {
        // Kind 14 reports decoder initialization, kind 15 an audio sink error, and any other kind
        // a downstream format change, each to the AnalyticsListener passed in.
        switch (this.kind) {
            case 14:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                String decoderName = (String) this.second;
                AnalyticsListener listener = (AnalyticsListener) obj;
                listener.onVideoDecoderInitialized(eventTime, decoderName);
                return;
            case 15:
                AnalyticsListener.EventTime eventTime2 = (AnalyticsListener.EventTime) this.first;
                Exception exc = (Exception) this.second;
                ((AnalyticsListener) obj).onAudioSinkError(eventTime2, exc);
                return;
            default:
                AnalyticsListener.EventTime eventTime3 = (AnalyticsListener.EventTime) this.first;
                MediaLoadData mediaLoadData = (MediaLoadData) this.second;
                ((AnalyticsListener) obj).onDownstreamFormatChanged(eventTime3, mediaLoadData);
                return;
        }
    }
}
