/*
 * Wraps a call to StreamRepository.filterBySearch as a Function0 so it can run later. Mode 0
 * passes a TaskDispatcher of kind 10 and any other mode one of kind 9; items and results go
 * through unchanged, and the filtered list is returned.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.data.TaskDispatcher;

import kotlin.jvm.functions.Function0;

public final class ChannelFilterTask implements Function0 {
    public final int mode;
    public final List items;
    public final ArrayList results;

    public ChannelFilterTask(List items, ArrayList results, int mode) {
        this.mode = mode;
        this.items = items;
        this.results = results;
    }

    @Override
    public final Object invoke() {
        List filterBySearch;
        int mode = this.mode;
        List items = this.items;
        ArrayList results = this.results;
        switch (mode) {
            case 0: {
                filterBySearch = StreamRepository.filterBySearch(items, results, new TaskDispatcher(10));
                return filterBySearch;
            }
            default: {
                filterBySearch = StreamRepository.filterBySearch(items, results, new TaskDispatcher(9));
                return filterBySearch;
            }
        }
    }
}
