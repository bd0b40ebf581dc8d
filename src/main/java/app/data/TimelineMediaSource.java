/*
 * Wraps a single child media source and shows the player a masking timeline both before and after
 * the child's real timeline arrives. The constructor starts from the child's initial timeline or
 * from a placeholder. createPeriod returns a MaskingMediaPeriod at once; before the first real
 * timeline, it parks that period as pendingPeriod and starts preparing the child.
 * onChildSourceInfoRefreshed then wraps the new timeline, fixes the pending period's start
 * position and creates its real child period. Period uids are translated in both directions
 * between the placeholder uid and the child's real uid stored in the MaskingTimeline.
 */
package app.data;

import android.util.Pair;

import app.iptv.portal.PortalUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MaskingMediaPeriod;
import androidx.media3.exoplayer.source.MaskingTimeline;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.PlaceholderTimeline;
import androidx.media3.exoplayer.source.TimelineWithUpdatedMediaItem;
import androidx.media3.exoplayer.source.WrappingMediaSource;
import androidx.media3.exoplayer.upstream.Allocator;

/**
 * Wraps one child source and holds at most one pending period until the child's first timeline
 * arrives. Until then, a placeholder timeline with MASKING_EXTERNAL_PERIOD_UID stands in.
 */
public final class TimelineMediaSource extends WrappingMediaSource {
    /**
     * The period created before the child's first timeline. Its real child period is created in
     * onChildSourceInfoRefreshed, and the reference is cleared when that period is released.
     */
    public MaskingMediaPeriod pendingPeriod;
    /**
     * Set once child preparation has started, so that createPeriod does not prepare the child a
     * second time. It is reset on release.
     */
    public boolean preparing;
    /**
     * True after the first child timeline has been handled. From then on, createPeriod builds real
     * periods immediately.
     */
    public boolean timelinePrepared;
    /**
     * When true, prepareSourceInternal skips preparation and the child is prepared only when the
     * first period is requested.
     */
    public final boolean dynamicWindow;
    /**
     * Scratch objects reused by every lookup. Values read from them must be copied out before the
     * next getWindow or getPeriod call.
     */
    public final Timeline.Window window;
    public final Timeline.Period period;
    /**
     * The timeline reported to the player. Its replaced uids hold the mapping between placeholder
     * ids and real ids.
     */
    public MaskingTimeline timeline;
    /**
     * True once timeline rests on a real child timeline rather than a placeholder. Later rebuilds
     * then keep its stored uids instead of resetting them.
     */
    public boolean timelineSet;

    public TimelineMediaSource(MediaSource source, boolean dynamic) {
        super(source);
        // The dynamic flag takes effect only for children that report a single window.
        this.dynamicWindow = dynamic && source.isSingleWindow();
        this.window = new Timeline.Window();
        this.period = new Timeline.Period();
        Timeline initialTimeline = source.getInitialTimeline();
        if (initialTimeline != null) {
            // Built without replaced uids, so period ids pass through unchanged.
            this.timeline = new MaskingTimeline(initialTimeline, null, null);
            this.timelineSet = true;
            return;
        }
        MediaItem mediaItem = source.getMediaItem();
        // Without an initial timeline, a placeholder for the media item is shown with fixed window
        // and period uids, which are mapped to the child's uids later.
        this.timeline = new MaskingTimeline(new PlaceholderTimeline(mediaItem), Timeline.Window.SINGLE_WINDOW_UID, MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID);
    }

    @Override
    public final void prepareSourceInternal() {
        if (!this.dynamicWindow) {
            this.preparing = true;
            prepareChildSource(null, this.mediaSource);
        }
    }

    @Override
    public final MaskingMediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
        MaskingMediaPeriod maskingPeriod = new MaskingMediaPeriod(id, allocator, startPositionUs);
        // A new period must not have a source yet; requireState checks this before one is
        // attached.
        PortalUtils.requireState(maskingPeriod.mediaSource == null);
        MediaSource source = maskingPeriod.mediaSource = this.mediaSource;
        if (this.timelinePrepared) {
            Object uid = id.periodUid;
            // The placeholder period uid is replaced by the real one once the timeline knows it.
            maskingPeriod.createPeriod(id.copyWithPeriodUid(this.timeline.replacedInternalPeriodUid != null && uid.equals(MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID) ? this.timeline.replacedInternalPeriodUid : uid));
            return maskingPeriod;
        }
        // Only one period is held here; a second call before preparation replaces the reference to
        // the first.
        this.pendingPeriod = maskingPeriod;
        if (!this.preparing) {
            this.preparing = true;
            prepareChildSource(null, source);
        }
        return maskingPeriod;
    }

    /**
     * Sets the pending period's start override to positionUs, clamped inside the period. It
     * returns false if the period uid is not in the current timeline. For example, with a duration
     * of 10,000,000 µs, a request at 12,000,000 becomes 9,999,999. An unknown duration
     * (C.TIME_UNSET) leaves the position as it is. pendingPeriod must be non-null.
     */
    public final boolean resolvePeriodPosition(long positionUs) {
        MaskingMediaPeriod maskingPeriod = this.pendingPeriod;
        int index = this.timeline.getIndexOfPeriod(maskingPeriod.id.periodUid);
        if (index == -1) {
            return false;
        }
        MaskingTimeline maskingTimeline = this.timeline;
        Timeline.Period period = this.period;
        maskingTimeline.getPeriod(index, period, false);
        long durationUs = period.durationUs;
        maskingPeriod.preparePositionOverrideUs = durationUs != -9223372036854775807L && positionUs >= durationUs ? Math.max(0L, durationUs - 1L) : positionUs;
        return true;
    }

    @Override
    public final boolean canUpdateMediaItem(MediaItem mediaItem) {
        return this.mediaSource.canUpdateMediaItem(mediaItem);
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        MaskingMediaPeriod maskingPeriod = (MaskingMediaPeriod) mediaPeriod;
        // A period with no child period yet has nothing to release in the child.
        if (maskingPeriod.mediaPeriod != null) {
            MediaSource periodSource = maskingPeriod.mediaSource;
            periodSource.releasePeriod(maskingPeriod.mediaPeriod);
        }
        // Dropping the reference keeps a later timeline refresh from creating a child period for a
        // released period.
        if (mediaPeriod == this.pendingPeriod) {
            this.pendingPeriod = null;
        }
    }

    @Override
    public final void releaseSourceInternal() {
        // Both flags are reset so that a new preparation starts over, while timeline and
        // timelineSet are kept.
        this.timelinePrepared = false;
        this.preparing = false;
        super.releaseSourceInternal();
    }

    @Override
    public final void updateMediaItem(MediaItem mediaItem) {
        if (this.timelineSet) {
            MaskingTimeline maskingTimeline = this.timeline;
            Timeline innerTimeline = maskingTimeline.timeline;
            // An existing TimelineWithUpdatedMediaItem is unwrapped first so wrappers never nest. The
            // placeholder window and uid carry over.
            TimelineWithUpdatedMediaItem updated = innerTimeline instanceof TimelineWithUpdatedMediaItem ? new TimelineWithUpdatedMediaItem(((TimelineWithUpdatedMediaItem) innerTimeline).timeline, mediaItem) : new TimelineWithUpdatedMediaItem(innerTimeline, mediaItem);
            this.timeline = new MaskingTimeline(updated, maskingTimeline.replacedInternalWindowUid, maskingTimeline.replacedInternalPeriodUid);
        } else {
            // Before any real timeline exists, the placeholder is rebuilt for the new item.
            this.timeline = new MaskingTimeline(new PlaceholderTimeline(mediaItem), Timeline.Window.SINGLE_WINDOW_UID, MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID);
        }
        // The child is updated after the local timeline is rebuilt.
        this.mediaSource.updateMediaItem(mediaItem);
    }

    @Override
    public final MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(MediaSource.MediaPeriodId mediaPeriodId) {
        Object uid = mediaPeriodId.periodUid;
        Object periodUid = this.timeline.replacedInternalPeriodUid;
        // This is the inverse of the mapping in createPeriod: the real period uid goes back to
        // MASKING_EXTERNAL_PERIOD_UID.
        return mediaPeriodId.copyWithPeriodUid(periodUid != null && periodUid.equals(uid) ? MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID : uid);
    }

    @Override
    public final void onChildSourceInfoRefreshed(Timeline newTimeline) {
        MediaSource.MediaPeriodId resumeId;
        // After the first refresh, only the timeline is swapped, keeping the uid mapping. The
        // pending override is clamped again against the new durations, and no period is created.
        if (this.timelinePrepared) {
            MaskingTimeline maskingTimeline = this.timeline;
            this.timeline = new MaskingTimeline(newTimeline, maskingTimeline.replacedInternalWindowUid, maskingTimeline.replacedInternalPeriodUid);
            MaskingMediaPeriod maskingPeriod = this.pendingPeriod;
            if (maskingPeriod != null) {
                resolvePeriodPosition(maskingPeriod.preparePositionOverrideUs);
            }
            resumeId = null;
        } else if (newTimeline.isEmpty()) {
            MaskingTimeline wrapper;
            if (this.timelineSet) {
                MaskingTimeline maskingTimeline = this.timeline;
                wrapper = new MaskingTimeline(newTimeline, maskingTimeline.replacedInternalWindowUid, maskingTimeline.replacedInternalPeriodUid);
            } else {
                wrapper = new MaskingTimeline(newTimeline, Timeline.Window.SINGLE_WINDOW_UID, MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID);
            }
            this.timeline = wrapper;
            resumeId = null;
        } else {
            Timeline.Window timelineWindow = this.window;
            newTimeline.getWindow(0, timelineWindow);
            long defaultPositionUs = timelineWindow.defaultPositionUs;
            Object windowUid = timelineWindow.uid;
            MaskingMediaPeriod maskingPeriod = this.pendingPeriod;
            long periodPositionUs;
            if (maskingPeriod != null) {
                long startPositionUs = maskingPeriod.preparePositionUs;
                Timeline oldTimeline = this.timeline;
                Object periodUid = maskingPeriod.id.periodUid;
                Timeline.Period period = this.period;
                oldTimeline.getPeriodByUid(periodUid, period);
                // The requested start expressed as a window position, using the old timeline. For
                // example, a period at window offset 0 that asked for 5,000,000 µs gives
                // 5,000,000.
                periodPositionUs = period.positionInWindowUs + startPositionUs;
                this.timeline.getWindow(0, timelineWindow, 0L);
                // If the request matched the old window's default position, the new timeline's
                // default position is used instead.
                if (periodPositionUs == timelineWindow.defaultPositionUs) {
                    periodPositionUs = defaultPositionUs;
                }
            } else {
                periodPositionUs = defaultPositionUs;
            }
            // Converts the window position into a period uid and a position within that period in
            // the new timeline.
            Pair periodPosition = newTimeline.getPeriodPositionUs(this.window, this.period, 0, periodPositionUs);
            Object firstPeriodUid = periodPosition.first;
            long positionUs = (Long) periodPosition.second;
            MaskingTimeline wrapper;
            if (this.timelineSet) {
                MaskingTimeline maskingTimeline = this.timeline;
                wrapper = new MaskingTimeline(newTimeline, maskingTimeline.replacedInternalWindowUid, maskingTimeline.replacedInternalPeriodUid);
            } else {
                // Maps the placeholder uids to the child's first window and to the period that
                // holds the start position.
                wrapper = new MaskingTimeline(newTimeline, windowUid, firstPeriodUid);
            }
            this.timeline = wrapper;
            MaskingMediaPeriod pending = this.pendingPeriod;
            // A real id is produced only when the pending period is found in the new timeline;
            // otherwise no child period is created now.
            if (pending != null && resolvePeriodPosition(positionUs)) {
                MediaSource.MediaPeriodId periodId = pending.id;
                Object uid = periodId.periodUid;
                resumeId = periodId.copyWithPeriodUid(this.timeline.replacedInternalPeriodUid != null && uid.equals(MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID) ? this.timeline.replacedInternalPeriodUid : uid);
            } else {
                resumeId = null;
            }
        }
        // Both flags are set before refreshSourceInfo. The pending period gets its real id only
        // afterwards.
        this.timelineSet = true;
        this.timelinePrepared = true;
        refreshSourceInfo(this.timeline);
        if (resumeId != null) {
            MaskingMediaPeriod maskingPeriod = this.pendingPeriod;
            maskingPeriod.createPeriod(resumeId);
        }
    }
}
