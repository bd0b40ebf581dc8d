/*
 * Wraps an ExoTrackSelection so that it reports a chosen TrackGroup in place of its own, while all
 * other selection calls go straight to the delegate. Adaptation, exclusion, queue evaluation and
 * lifecycle calls reach the delegate unchanged. Only getTrackGroup, getFormat and
 * getSelectedFormat read the stored group: they take the indices the delegate produces and look
 * them up in that group's formats. Equality and hashing combine delegate and group, so two
 * wrappers match only when both parts are equal.
 */
package app.data;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.util.List;

public final class ForwardingSelection implements ExoTrackSelection {
    /**
     * Receives the forwarded calls and supplies every index; its group indices are used directly
     * against group.formats, so it must number tracks the same way as group.
     */
    public final ExoTrackSelection delegate;
    /**
     * Reported to callers and the source of every returned Format; a delegate index at or past
     * formats.length makes the format getters throw ArrayIndexOutOfBoundsException.
     */
    public final TrackGroup group;

    public ForwardingSelection(ExoTrackSelection delegate, TrackGroup group) {
        this.delegate = delegate;
        this.group = group;
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady) {
        this.delegate.onPlayWhenReadyChanged(playWhenReady);
    }

    @Override
    public final boolean excludeTrack(int index, long durationMs) {
        return this.delegate.excludeTrack(index, durationMs);
    }

    @Override
    public final Format getFormat(int index) {
        // The selection-local index is first mapped to a group index by the delegate, e.g. index 0
        // mapped to 3 returns group.formats[3].
        return this.group.formats[this.delegate.getIndexInTrackGroup(index)];
    }

    @Override
    public final void enable() {
        this.delegate.enable();
    }

    @Override
    public final int getIndexInTrackGroup(int index) {
        return this.delegate.getIndexInTrackGroup(index);
    }

    @Override
    public final boolean equals(Object obj) {
        // sameDelegate accepts an identical reference; the instanceof check then guards the cast
        // below, and two distinct wrappers must also have equal groups.
        if (!sameDelegate(obj) || !(obj instanceof ForwardingSelection)) {
            return false;
        }
        return this.group.equals(((ForwardingSelection) obj).group);
    }

    @Override
    public final int evaluateQueueSize(long playbackPositionUs, List queue) {
        return this.delegate.evaluateQueueSize(playbackPositionUs, queue);
    }

    @Override
    public final boolean shouldCancelChunkLoad(long playbackPositionUs, Chunk loadingChunk, List queue) {
        return this.delegate.shouldCancelChunkLoad(playbackPositionUs, loadingChunk, queue);
    }

    @Override
    public final void disable() {
        this.delegate.disable();
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the delegate hash plus the group hash, so wrappers that are equal
        // under equals, which needs both fields equal, share a hash.
        return this.group.hashCode() + (this.delegate.hashCode() * 31);
    }

    @Override
    public final int getSelectedIndexInTrackGroup() {
        return this.delegate.getSelectedIndexInTrackGroup();
    }

    @Override
    public final TrackGroup getTrackGroup() {
        return this.group;
    }

    @Override
    public final Format getSelectedFormat() {
        return this.group.formats[this.delegate.getSelectedIndexInTrackGroup()];
    }

    @Override
    public final int getSelectedIndex() {
        return this.delegate.getSelectedIndex();
    }

    @Override
    public final int length() {
        return this.delegate.length();
    }

    @Override
    public final int getSelectionReason() {
        return this.delegate.getSelectionReason();
    }

    @Override
    public final boolean isTrackExcluded(int index, long nowMs) {
        return this.delegate.isTrackExcluded(index, nowMs);
    }

    @Override
    public final void onPlaybackSpeed(float speed) {
        this.delegate.onPlaybackSpeed(speed);
    }

    @Override
    public final Object getSelectionData() {
        return this.delegate.getSelectionData();
    }

    @Override
    public final void onDiscontinuity() {
        this.delegate.onDiscontinuity();
    }

    @Override
    public final void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] chunkIterators) {
        this.delegate.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, chunkIterators);
    }

    @Override
    public final void onRebuffer() {
        this.delegate.onRebuffer();
    }

    @Override
    public final void onReset() {
        this.delegate.onReset();
    }

    @Override
    public final int indexOf(int indexInTrackGroup) {
        return this.delegate.indexOf(indexInTrackGroup);
    }

    /**
     * Returns true for the same reference and false for anything that is not a
     * ForwardingSelection, null included; otherwise the delegates are compared with their own
     * equals and the group is ignored.
     */
    public final boolean sameDelegate(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ForwardingSelection)) {
            return false;
        }
        return this.delegate.equals(((ForwardingSelection) obj).delegate);
    }
}
