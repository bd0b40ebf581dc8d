package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.ImmutableList;

import app.iptv.portal.PortalUtils;
import app.iptv.portal.Subscription;
import tv.legend.player.MainActivity;

/**
 * The fields are mutable and untyped. The stream callbacks treat activity as a MainActivity and
 * channel as a Channel, while createSubscription treats activity as an ImmutableList.
 */
public final class StreamStateListener implements PlaybackListener {
    public long requestId;
    public Object activity;
    public Object channel;

    public StreamStateListener(){
        this.requestId = 0L;
        this.activity = ImmutableList.of();
        this.channel = null;
    }

    /**
     * Leaves requestId at 0, and activity and channel null, until they are assigned.
     */
    public StreamStateListener(int i) {
    }

    @Override
    public void onReopening() {
        Channel channel = (Channel)this.channel;
        // Callbacks from a play request that has been superseded are ignored, so an old stream
        // cannot overwrite the current channel's titles.
        if (this.requestId == ((MainActivity)this.activity).playRequestCounter) {
            TextView textView = ((MainActivity)this.activity).previewTitle;
            if (textView != null) {
                textView.setText(channel.name + " • Riconnessione...");
            }

            // The fullscreen title is updated only while the preview is fullscreen.
            if (((MainActivity)this.activity).previewFullscreen) {
                TextView textView2 = ((MainActivity)this.activity).fsTitle;
                if (textView2 != null) {
                    textView2.setText(channel.name + " • Riconnessione...");
                }
            }
        }
    }

    @Override
    public void onReady() {
        Channel channel = (Channel)this.channel;
        if (this.requestId == ((MainActivity)this.activity).playRequestCounter) {
            TextView textView = ((MainActivity)this.activity).previewTitle;
            if (textView != null) {
                textView.setText(channel.name);
            }

            if (((MainActivity)this.activity).previewFullscreen) {
                TextView textView2 = ((MainActivity)this.activity).fsTitle;
                if (textView2 != null) {
                    textView2.setText(channel.name);
                }
            }
        }
    }

    public final Subscription createSubscription() {
        // The membership check is skipped for an empty list or a null channel. Otherwise the
        // channel must already be in the list.
        if (!((ImmutableList)this.activity).isEmpty() && this.channel != null) {
            PortalUtils.requireTrue(((ImmutableList)this.activity).indexOf(this.channel) != -1);
        }

        return new Subscription(this);
    }

    @Override
    public void onBufferingChanged(boolean bl) {
        if (this.requestId == ((MainActivity)this.activity).playRequestCounter) {
            View view = ((MainActivity)this.activity).previewProgress;
            if (view != null) {
                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden spinner takes no space.
                view.setVisibility(bl ? 0 : 8);
            }
        }
    }

    @Override
    public void onEnded() {
    }

    @Override
    public void onRepeatedFailure() {
        if (this.requestId == ((MainActivity)this.activity).playRequestCounter) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText((MainActivity)this.activity, "Flusso non disponibile", 0).show();
        }
    }
}
