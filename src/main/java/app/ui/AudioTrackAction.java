package app.ui;

import android.widget.LinearLayout;

import j.u1_2;
import tv.legend.player.PlayerActivity;

/** An audio option of the track dialog: selects the track, then rebuilds the lists. */
public final class AudioTrackAction implements l2.a_2 {
    public final PlayerActivity activity;
    public final u1_2 group;
    public final int index;
    public final LinearLayout audioLayout;
    public final LinearLayout subtitleLayout;

    public AudioTrackAction(PlayerActivity activity, u1_2 group, int index, LinearLayout audioLayout, LinearLayout subtitleLayout) {
        this.activity = activity;
        this.group = group;
        this.index = index;
        this.audioLayout = audioLayout;
        this.subtitleLayout = subtitleLayout;
    }

    @Override
    public final Object b() {
        activity.selectTrack(1, group, index);
        PlayerActivity.populateTrackLists(audioLayout, subtitleLayout, activity);
        return f2.f_2.a;
    }
}
