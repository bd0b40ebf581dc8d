package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.data.TaskDispatcher;
import tv.legend.player.MainActivity;

/**
 * Background search job. mode 0 filters with TaskDispatcher(10); any other mode uses
 * TaskDispatcher(9). items and results go to StreamRepository.filterBySearch unchanged.
 */
public final class ChannelFilterTask implements l2.a_2 {
    public final int mode;
    public final List items;
    public final ArrayList results;

    public ChannelFilterTask(List items, ArrayList results, int mode) {
        this.mode = mode;
        this.items = items;
        this.results = results;
    }

    @Override
    public final Object b() {
        List filterBySearch;
        int i = this.mode;
        List list = this.items;
        ArrayList arrayList = this.results;
        switch (i) {
            case 0: {
                int tab = MainActivity.DEFAULT_TAB;
                filterBySearch = StreamRepository.filterBySearch(list, arrayList, new TaskDispatcher(10));
                return filterBySearch;
            }
            default: {
                int tab = MainActivity.DEFAULT_TAB;
                filterBySearch = StreamRepository.filterBySearch(list, arrayList, new TaskDispatcher(9));
                return filterBySearch;
            }
        }
    }
}
