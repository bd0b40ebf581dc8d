// Stand-in for media3's ExoTrackSelection (the methods a forwarding selection overrides).
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

import java.util.List;

/**
 * Every method is abstract here, whereas media3 gives onPlayWhenReadyChanged, onRebuffer,
 * onDiscontinuity and shouldCancelChunkLoad (false) default bodies.
 */
public interface ExoTrackSelection {
    void onPlayWhenReadyChanged(boolean playWhenReady);

    boolean excludeTrack(int index, long exclusionDurationMs);

    Format getFormat(int index);

    void enable();

    int getIndexInTrackGroup(int index);

    int evaluateQueueSize(long playbackPositionUs, List queue);

    boolean shouldCancelChunkLoad(long playbackPositionUs, Chunk loadingChunk, List queue);

    void disable();

    int getSelectedIndexInTrackGroup();

    TrackGroup getTrackGroup();

    Format getSelectedFormat();

    int getSelectedIndex();

    int length();

    int getSelectionReason();

    boolean isTrackExcluded(int index, long nowMs);

    void onPlaybackSpeed(float playbackSpeed);

    Object getSelectionData();

    void onDiscontinuity();

    void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators);

    void onRebuffer();

    void onReset();

    int indexOf(int indexInTrackGroup);
}
