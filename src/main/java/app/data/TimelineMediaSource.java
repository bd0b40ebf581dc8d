package app.data;

import android.util.Pair;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import app.iptv.portal.PortalUtils;

/**
 * Wraps one child source and holds at most one pending period until the child's first timeline
 * arrives. Until then, a placeholder timeline with PLACEHOLDER_UID stands in.
 */
public final class TimelineMediaSource extends HideControlsTask {
    public TimelinePeriod pendingPeriod;
    public boolean preparing;
    public boolean timelinePrepared;
    public final boolean dynamicWindow;
    public final Timeline.Window window;
    public final Timeline.Period period;
    public TimelineWrapper timeline;
    public boolean timelineSet;

    public TimelineMediaSource(SourceContext source, boolean dynamic) {
        super(source);
        // Deferred preparation needs both the caller's flag and the child's dynamic window.
        this.dynamicWindow = dynamic && source.isDynamicWindow();
        this.window = new Timeline.Window();
        this.period = new Timeline.Period();
        Timeline initialTimeline = source.getInitialTimeline();
        // A child that already has a timeline is used as it is, with no placeholder uid to map.
        if (initialTimeline != null) {
            this.timeline = new TimelineWrapper(initialTimeline, null, null);
            this.timelineSet = true;
            return;
        }
        MediaItem mediaItem = source.getMediaItem();
        this.timeline = new TimelineWrapper(new SingleItemTimeline(mediaItem), Timeline.Window.SINGLE_WINDOW_UID, TimelineWrapper.PLACEHOLDER_UID);
    }

    @Override
    public final void prepareChildSource() {
        // With a dynamic window, createPeriod prepares the child instead.
        if (!this.dynamicWindow) {
            this.preparing = true;
            prepareInternal(null, this.source);
        }
    }

    @Override
    public final TimelinePeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        TimelinePeriod timelinePeriod = new TimelinePeriod(id, allocator, startPositionUs);
        // A fresh period must not be bound to a source yet.
        PortalUtils.requireState(timelinePeriod.source == null);
        SourceContext source = timelinePeriod.source = this.source;
        if (this.timelinePrepared) {
            Object uid = id.uid;
            // The placeholder period uid is replaced by the real one once the timeline knows it.
            timelinePeriod.setPeriodId(id.withUid(this.timeline.uid != null && uid.equals(TimelineWrapper.PLACEHOLDER_UID) ? this.timeline.uid : uid));
            return timelinePeriod;
        }
        // Only the latest period created before preparation is kept. The preparing flag makes the
        // child start preparing just once.
        this.pendingPeriod = timelinePeriod;
        if (!this.preparing) {
            this.preparing = true;
            prepareInternal(null, source);
        }
        return timelinePeriod;
    }

    public final boolean resolvePeriodPosition(long positionUs) {
        TimelinePeriod timelinePeriod = this.pendingPeriod;
        // Needs a pending period. Returns false, leaving the position untouched, when that
        // period's uid is not in the current timeline.
        int index = this.timeline.getIndexOfPeriod(timelinePeriod.periodId.uid);
        if (index == -1) {
            return false;
        }
        TimelineWrapper timelineWrapper = this.timeline;
        Timeline.Period timelinePeriodInfo = this.period;
        timelineWrapper.getPeriod(index, timelinePeriodInfo, false);
        long durationUs = timelinePeriodInfo.durationUs;
        // A position at or past a known duration is clamped to one microsecond before the end,
        // never below 0. For example, duration 5,000,000 and position 7,000,000 give 4,999,999.
        timelinePeriod.requestedPositionUs = durationUs != -9223372036854775807L && positionUs >= durationUs ? Math.max(0L, durationUs - 1L) : positionUs;
        return true;
    }

    @Override
    public final boolean supports(MediaItem mediaItem) {
        return this.source.supports(mediaItem);
    }

    @Override
    public final void releasePeriod(ImageLoader mediaPeriod) {
        TimelinePeriod timelinePeriod = (TimelinePeriod) mediaPeriod;
        if (timelinePeriod.resource != null) {
            SourceContext periodSource = timelinePeriod.source;
            periodSource.releasePeriod(timelinePeriod.resource);
        }
        // This is an identity check: only the same period object clears the pending slot.
        if (mediaPeriod == this.pendingPeriod) {
            this.pendingPeriod = null;
        }
    }

    @Override
    public final void reset() {
        // Clearing the flags sends the next child timeline through the first-timeline path again.
        this.timelinePrepared = false;
        this.preparing = false;
        super.reset();
    }

    @Override
    public final void setMediaItem(MediaItem mediaItem) {
        if (this.timelineSet) {
            TimelineWrapper timelineWrapper = this.timeline;
            Timeline innerTimeline = timelineWrapper.timeline;
            // An existing MediaItemTimeline is unwrapped first so wrappers never nest. The
            // placeholder window and uid carry over.
            MediaItemTimeline updated = innerTimeline instanceof MediaItemTimeline ? new MediaItemTimeline(((MediaItemTimeline) innerTimeline).timeline, mediaItem) : new MediaItemTimeline(innerTimeline, mediaItem);
            this.timeline = new TimelineWrapper(updated, timelineWrapper.placeholderWindow, timelineWrapper.uid);
        } else {
            this.timeline = new TimelineWrapper(new SingleItemTimeline(mediaItem), Timeline.Window.SINGLE_WINDOW_UID, TimelineWrapper.PLACEHOLDER_UID);
        }
        this.source.setMediaItem(mediaItem);
    }

    @Override
    public final MediaPeriodId translatePeriodId(MediaPeriodId mediaPeriodId) {
        Object uid = mediaPeriodId.uid;
        Object periodUid = this.timeline.uid;
        // This is the inverse of the mapping in createPeriod: the real period uid goes back to
        // PLACEHOLDER_UID.
        return mediaPeriodId.withUid(periodUid != null && periodUid.equals(uid) ? TimelineWrapper.PLACEHOLDER_UID : uid);
    }

    @Override
    public final void onTimelineChanged(Timeline newTimeline) {
        MediaPeriodId resumeId;
        // Once prepared, the wrapper keeps its uids, and only the pending period's position is
        // resolved again.
        if (this.timelinePrepared) {
            TimelineWrapper timelineWrapper = this.timeline;
            this.timeline = new TimelineWrapper(newTimeline, timelineWrapper.placeholderWindow, timelineWrapper.uid);
            TimelinePeriod timelinePeriod = this.pendingPeriod;
            if (timelinePeriod != null) {
                resolvePeriodPosition(timelinePeriod.requestedPositionUs);
            }
            resumeId = null;
        } else if (newTimeline.isEmpty()) {
            TimelineWrapper wrapper;
            if (this.timelineSet) {
                TimelineWrapper timelineWrapper = this.timeline;
                wrapper = new TimelineWrapper(newTimeline, timelineWrapper.placeholderWindow, timelineWrapper.uid);
            } else {
                wrapper = new TimelineWrapper(newTimeline, Timeline.Window.SINGLE_WINDOW_UID, TimelineWrapper.PLACEHOLDER_UID);
            }
            this.timeline = wrapper;
            resumeId = null;
        } else {
            Timeline.Window timelineWindow = this.window;
            newTimeline.getWindow(0, timelineWindow);
            long defaultPositionUs = timelineWindow.defaultPositionUs;
            Object windowUid = timelineWindow.uid;
            TimelinePeriod timelinePeriod = this.pendingPeriod;
            long periodPositionUs;
            if (timelinePeriod != null) {
                long startPositionUs = timelinePeriod.startPositionUs;
                Timeline oldTimeline = this.timeline;
                Object periodUid = timelinePeriod.periodId.uid;
                Timeline.Period timelinePeriodInfo = this.period;
                oldTimeline.getPeriodByUid(periodUid, timelinePeriodInfo);
                periodPositionUs = timelinePeriodInfo.positionInWindowUs + startPositionUs;
                this.timeline.getWindow(0, timelineWindow, 0L);
                if (periodPositionUs == timelineWindow.defaultPositionUs) {
                    periodPositionUs = defaultPositionUs;
                }
            } else {
                periodPositionUs = defaultPositionUs;
            }
            Pair periodPosition = newTimeline.getPeriodPositionUs(this.window, this.period, 0, periodPositionUs);
            Object firstPeriodUid = periodPosition.first;
            long positionUs = (Long) periodPosition.second;
            TimelineWrapper wrapper;
            // If a timeline was set before, its uids are kept. Otherwise the first real window uid
            // and period uid become the targets that placeholder ids map to.
            if (this.timelineSet) {
                TimelineWrapper timelineWrapper = this.timeline;
                wrapper = new TimelineWrapper(newTimeline, timelineWrapper.placeholderWindow, timelineWrapper.uid);
            } else {
                wrapper = new TimelineWrapper(newTimeline, windowUid, firstPeriodUid);
            }
            this.timeline = wrapper;
            TimelinePeriod pending = this.pendingPeriod;
            if (pending != null && resolvePeriodPosition(positionUs)) {
                MediaPeriodId periodId = pending.periodId;
                Object uid = periodId.uid;
                resumeId = periodId.withUid(this.timeline.uid != null && uid.equals(TimelineWrapper.PLACEHOLDER_UID) ? this.timeline.uid : uid);
            } else {
                resumeId = null;
            }
        }
        // Both flags are set before refreshTimeline. The pending period gets its real id only
        // afterwards.
        this.timelineSet = true;
        this.timelinePrepared = true;
        refreshTimeline(this.timeline);
        if (resumeId != null) {
            TimelinePeriod timelinePeriod = this.pendingPeriod;
            timelinePeriod.setPeriodId(resumeId);
        }
    }
}
