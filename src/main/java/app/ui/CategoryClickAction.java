/*
 * Handles a click on one pill of a category row. The category is passed to onSelect, then the
 * activity rebuilds the whole row from the same list, supplier and callback. Focus then goes back
 * to the pill at the old position.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import tv.legend.player.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click on a category pill: hands the category to onSelect, then rebuilds the pill row so the new
 * selection is drawn, and keeps the focus on the clicked pill.
 */
public final class CategoryClickAction implements View.OnClickListener {
    public final Function1 onSelect;
    public final Category category;
    public final MainActivity activity;
    public final LinearLayout layout;
    public final List categories;
    public final Function0 selectedId;

    public CategoryClickAction(Function1 onSelect, Category category, MainActivity activity, LinearLayout layout, List categories, Function0 selectedId) {
        this.onSelect = onSelect;
        this.category = category;
        this.activity = activity;
        this.layout = layout;
        this.categories = categories;
        this.selectedId = selectedId;
    }

    @Override
    public final void onClick(View view) {
        // The position is read before the rebuild, because the clicked view may be replaced by it.
        // Focus relies on the rebuilt row keeping the same order.
        int index = this.layout.indexOfChild(view);
        // onSelect runs before the redraw, so if it updates the selection the new pills already
        // see the new id.
        this.onSelect.invoke(this.category);
        this.activity.populateCategoryButtons(this.layout, this.categories, this.selectedId, this.onSelect);
        View pill = this.layout.getChildAt(index);
        // getChildAt returns null for -1 or for an index past the end, for example when the
        // rebuilt row is shorter.
        if (pill != null) {
            pill.requestFocus();
        }
    }
}
