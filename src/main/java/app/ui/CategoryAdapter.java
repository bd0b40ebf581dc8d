/*
 * Builds single-line text rows for a list of categories and draws the selected one on a pill
 * background. The adapter stores no selection: every getView asks selectedId for the current id.
 * Calling notifyDataSetChanged after the id changes is therefore enough to move the highlight. The
 * items list is replaced from outside and only read here.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.legend.player.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * A ListView adapter of Category names. The row whose id equals selectedId.invoke() is highlighted.
 */
public final class CategoryAdapter extends BaseAdapter {
    public final Activity activity;
    public final Function0 selectedId;
    /**
     * The list starts empty, so getCount is 0 until a caller assigns one. Each assignment must be
     * followed by notifyDataSetChanged.
     */
    public List items = CollectionsKt.emptyList();

    public CategoryAdapter(Activity activity, Function0 selectedId) {
        this.activity = activity;
        this.selectedId = selectedId;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is also the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are always TextViews created in this method, so the cast holds.
        TextView row = (TextView) view;
        if (row == null) {
            row = new TextView(this.activity);
            // Padding is given in dp. At density 2.0, the values 14 and 10 become 28 and 20 pixels
            // after truncation.
            float density = this.activity.getResources().getDisplayMetrics().density;
            int padH = (int) (14 * density);
            int padV = (int) (10 * density);
            row.setPadding(padH, padV, padH, padV);
            row.setTextSize(15.0f);
            row.setSingleLine(true);
        }
        Category category = (Category) this.items.get(position);
        boolean selected = Intrinsics.areEqual(category.id, this.selectedId.invoke());
        row.setText(category.name);
        // Colour and background are set on every call because a recycled row may still carry the
        // other state.
        row.setTextColor(Color.parseColor(selected ? "#130F0E" : "#D9D4D3"));
        // Resource 0 clears the pill background on rows that are not selected.
        row.setBackgroundResource(selected ? R.drawable.bg_pill_active : 0);
        return row;
    }
}
