/*
 * Binds the activity's live channel list to list rows. Each row shows the channel name, and either
 * a logo or a two-letter text badge. Below the name it shows a status line built from the current
 * EPG programme. On TV the channel in activity.currentChannel is highlighted. Every bind asks the
 * activity to request EPG data for that channel.
 */
package app.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import tv.legend.player.MainActivity;
import tv.legend.player.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChannelListAdapter extends BaseAdapter {
    /**
     * Count, items and rows are read from activity.channels on every call, so the adapter reflects
     * whatever list the activity holds at that moment.
     */
    public final MainActivity activity;

    public ChannelListAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.channels.size();
    }

    @Override
    public final Object getItem(int position) {
        return (Channel) this.activity.channels.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean isPlaying;
        // Throws NullPointerException for a null parent, which inflate needs.
        parent.getClass();
        MainActivity activity = this.activity;
        View row = convertView;
        // Recycled rows are reused. Every visibility and text below is therefore set explicitly,
        // so a row never keeps state from a previous channel.
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.item_channel, parent, false);
        }
        Channel item = (Channel) activity.channels.get(position);
        // Highlighting applies only on TV. Elsewhere isPlaying stays false even for the current
        // channel.
        if (activity.isTv) {
            String currentChannelId;
            Channel channel = activity.currentChannel;
            if (channel != null) {
                currentChannelId = channel.id;
            } else {
                currentChannelId = null;
            }
            isPlaying = Intrinsics.areEqual(currentChannelId, item.id);
        } else {
            isPlaying = false;
        }
        TextView nameView = (TextView) row.findViewById(R.id.tv_channel_name);
        String name = item.name;
        String logo = item.logo;
        nameView.setText(name);
        nameView.setTextColor(Color.parseColor(isPlaying ? "#F89638" : "#FBFAF9"));
        ImageView imageView = (ImageView) row.findViewById(R.id.iv_channel_logo);
        TextView iconView = (TextView) row.findViewById(R.id.tv_channel_icon);
        // A null or blank logo hides the image and clears its tag, and shows the text badge
        // instead.
        if (logo == null || StringsKt.isBlank(logo)) {
            if (imageView != null) {
                imageView.setTag(null);
            }
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
            if (iconView != null) {
                String upperCase;
                // The badge is the first two characters upper-cased with ROOT locale, so "Rai 1"
                // gives "RA". Names shorter than two characters fall back to "HD".
                if (name.length() >= 2) {
                    upperCase = name.substring(0, 2).toUpperCase(Locale.ROOT);
                    upperCase.getClass();
                } else {
                    upperCase = "HD";
                }
                iconView.setText(upperCase);
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (imageView != null) {
                ImageLoader.load(logo, imageView, 0, 120, 120);
            }
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        }
        // The current programme is formatted as "time • title". Without a programme epgText stays
        // empty, and that emptiness decides which status branch runs below.
        Programme currentProgramme = activity.findCurrentEpg(item);
        String epgText = "";
        if (currentProgramme != null) {
            epgText = MainActivity.formatEpgTime(currentProgramme) + " • " + currentProgramme.title;
        }
        // Called on every bind, whether or not a programme was already found.
        MainActivity.requestEpg(activity, item);
        TextView catView = (TextView) row.findViewById(R.id.tv_channel_cat);
        // Layouts without the status view stop here, after name, logo and EPG request have been
        // handled.
        if (catView == null) {
            return row;
        }
        // The playing channel always shows the preview label, with the EPG text appended when
        // present, e.g. "▶ IN ANTEPRIMA • 20:00 - 21:00 • News". A non-playing channel with no EPG
        // hides the line; otherwise the line shows the EPG text in the secondary color.
        if (isPlaying) {
            boolean noEpg;
            String label = "▶ IN ANTEPRIMA";
            if (epgText.length() == 0) {
                noEpg = true;
            } else {
                noEpg = false;
            }
            if (!noEpg) {
                label = label + " • " + epgText;
            }
            catView.setText(label);
            catView.setTextColor(Color.parseColor("#F89638"));
            catView.setVisibility(View.VISIBLE);
        } else if (epgText.length() == 0) {
            catView.setText("");
            catView.setVisibility(View.GONE);
        } else {
            catView.setText(epgText);
            catView.setTextColor(Color.parseColor("#ABA3A1"));
            catView.setVisibility(View.VISIBLE);
        }
        return row;
    }
}
