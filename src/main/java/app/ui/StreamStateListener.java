/*
 * Reflects a channel's playback state in the main screen's preview. Each callback first compares
 * requestId with MainActivity.playRequestCounter, so only the listener of the current play request
 * changes titles or the buffering spinner or shows a toast. Titles go to the preview and, while
 * the preview is fullscreen, to the fullscreen title too. createSubscription wraps the listener in
 * a Subscription after a membership check.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.iptv.portal.PortalUtils;
import app.iptv.portal.Subscription;
import tv.legend.player.MainActivity;

import com.google.common.collect.ImmutableList;

/**
 * The fields are mutable and untyped. The stream callbacks treat activity as a MainActivity and
 * channel as a Channel, while createSubscription treats activity as an ImmutableList.
 */
public final class StreamStateListener implements PlaybackListener {
    /**
     * Compared against playRequestCounter; a listener holding 4 ignores its callbacks once the
     * counter reaches 5.
     */
    public long requestId;
    public Object activity;
    public Object channel;

    public StreamStateListener(){
        this.requestId = 0L;
        // The no-argument constructor starts with requestId 0, an empty list and no channel; the
        // int constructor leaves all three at their defaults, so activity and channel are null.
        this.activity = ImmutableList.of();
        this.channel = null;
    }

    public StreamStateListener(int unused) {
    }

    @Override
    public void onReopening() {
        Channel channel = (Channel)this.channel;
        if (this.requestId == ((MainActivity)this.activity).playRequestCounter) {
            TextView previewTitle = ((MainActivity)this.activity).previewTitle;
            if (previewTitle != null) {
                // Appends a reconnecting note to the channel name; onReady writes the plain name
                // back.
                previewTitle.setText(channel.name + " • Riconnessione...");
            }

            // The fullscreen title changes only while the preview is fullscreen.
            if (((MainActivity)this.activity).previewFullscreen) {
                TextView fsTitle = ((MainActivity)this.activity).fsTitle;
                if (fsTitle != null) {
                    fsTitle.setText(channel.name + " • Riconnessione...");
                }
            }
        }
    }

    @Override
    public void onReady() {
        Channel channel = (Channel)this.channel;
        if (this.requestId == ((MainActivity)this.activity).playRequestCounter) {
            TextView previewTitle = ((MainActivity)this.activity).previewTitle;
            if (previewTitle != null) {
                previewTitle.setText(channel.name);
            }

            if (((MainActivity)this.activity).previewFullscreen) {
                TextView fsTitle = ((MainActivity)this.activity).fsTitle;
                if (fsTitle != null) {
                    fsTitle.setText(channel.name);
                }
            }
        }
    }

    public final Subscription createSubscription() {
        // The membership check is skipped for an empty list or a null channel. Otherwise the
        // channel must already be in the list.
        if (!((ImmutableList)this.activity).isEmpty() && this.channel != null) {
            // requireTrue is handed whether the channel's index was found in the list.
            PortalUtils.requireTrue(((ImmutableList)this.activity).indexOf(this.channel) != -1);
        }

        return new Subscription(this);
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
        if (this.requestId == ((MainActivity)this.activity).playRequestCounter) {
            View progress = ((MainActivity)this.activity).previewProgress;
            if (progress != null) {
                // A hidden spinner is GONE, so it takes no space.
                progress.setVisibility(buffering ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onEnded() {
    }

    @Override
    public void onRepeatedFailure() {
        if (this.requestId == ((MainActivity)this.activity).playRequestCounter) {
            // The toast appears only for the current request, so a failure from an earlier stream
            // stays silent.
            Toast.makeText((MainActivity)this.activity, "Flusso non disponibile", Toast.LENGTH_SHORT).show();
        }
    }
}
