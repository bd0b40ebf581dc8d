// Stand-in for media3's DefaultTrackSelector, as far as the types nested in it that the app names, and the parameters,
// spatializer and invalidation listener that its audio-channel check reads.
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.ExoPlayerImplInternal;

import com.google.common.collect.ImmutableCollection;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DefaultTrackSelector {
    public Parameters parameters;
    public SpatializerWrapperV32 spatializer;
    public ExoPlayerImplInternal listener;

    /**
     * media3's DefaultTrackSelector.Parameters: the set of disabled track types, the overrides by track group,
     * and the viewport size and whether its orientation may change.
     */
    public static final class Parameters {
        public static final Parameters DEFAULT = new Parameters(new Builder());

        public final Set<Integer> disabledTrackTypes;
        public final Map<TrackGroup, TrackSelectionOverride> overrides;
        /**
         * The viewport and channel-count fields are fixed at media3's defaults; the builder here
         * cannot change them.
         */
        public final int viewportWidth = Integer.MAX_VALUE;
        public final int viewportHeight = Integer.MAX_VALUE;
        public final boolean viewportOrientationMayChange = true;
        public final boolean constrainAudioChannelCountToDeviceCapabilities = true;

        /** Builder.build(). */
        public Parameters(Builder builder) {
            this.disabledTrackTypes = Collections.unmodifiableSet(new HashSet<>(builder.disabledTrackTypes));
            this.overrides = Collections.unmodifiableMap(new HashMap<>(builder.overrides));
        }

        /** media3's DefaultTrackSelector.Parameters.Builder. */
        public static final class Builder {
            public final HashMap<TrackGroup, TrackSelectionOverride> overrides = new HashMap<>();
            final Set<Integer> disabledTrackTypes = new HashSet<>();

            Builder() {
            }

            /** buildUpon(). */
            public Builder(Parameters parameters) {
                disabledTrackTypes.addAll(parameters.disabledTrackTypes);
                overrides.putAll(parameters.overrides);
            }

            public Builder setTrackTypeDisabled(int trackType, boolean disabled) {
                if (disabled) {
                    this.disabledTrackTypes.add(trackType);
                } else {
                    this.disabledTrackTypes.remove(trackType);
                }
                return this;
            }
        }
    }

    /** media3's DefaultTrackSelector.TrackInfo, as far as its Factory. */
    public abstract static class TrackInfo {
        public interface Factory {
            ImmutableCollection create(int rendererIndex, TrackGroup group, int[] formatSupport);
        }
    }

    /** media3's DefaultTrackSelector.VideoTrackInfo: what it was built from. */
    public static final class VideoTrackInfo {
        public final int rendererIndex;
        public final TrackGroup group;
        public final int trackIndex;
        public final Parameters parameters;
        public final int formatSupport;
        public final String mimeType;
        public final int preferredScore;
        public final boolean withinMaxSize;

        public VideoTrackInfo(int rendererIndex, TrackGroup group, int trackIndex, Parameters parameters,
                              int formatSupport, String mimeType, int preferredScore, boolean withinMaxSize) {
            // Stores each argument as given; media3 computes fields such as its size limits and
            // scores from the format and parameters.
            this.rendererIndex = rendererIndex;
            this.group = group;
            this.trackIndex = trackIndex;
            this.parameters = parameters;
            this.formatSupport = formatSupport;
            this.mimeType = mimeType;
            this.preferredScore = preferredScore;
            this.withinMaxSize = withinMaxSize;
        }
    }

    /** media3's DefaultTrackSelector.SpatializerWrapperV32. */
    public static final class SpatializerWrapperV32 {
        public boolean spatializationSupported;
    }
}
