package app.ui;

import tv.legend.player.MainActivity;

/**
 * Passes the boolean on to player or session listeners, or starts a load of
 * one content type in StreamRepository, depending on kind.
 */
public final class ListLoadTask implements l2.a_2, m.q_2, m.k_2 {
    public final int kind;
    public final boolean flag;

    public ListLoadTask(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Here kind 3 calls F and every other kind calls b. The kind numbers have a separate meaning
     * in each method.
     */
    @Override
    public void a(Object listener) {
        switch (kind) {
            case 3: {
                boolean visible = this.flag;
                ((j.c1_2) listener).F(visible);
                return;
            }
            default: {
                boolean visible = this.flag;
                ((j.c1_2) listener).b(visible);
                return;
            }
        }
    }

    /**
     * Kind 5 calls g, kind 6 calls c0, and every other kind calls z.
     */
    @Override
    public void accept(Object listener) {
        switch (kind) {
            case 5: {
                boolean visible = this.flag;
                ((s1.c2_2) listener).g(visible);
                return;
            }
            case 6: {
                boolean visible = this.flag;
                ((s1.c2_2) listener).c0(visible);
                return;
            }
            default: {
                boolean visible = this.flag;
                ((s1.c2_2) listener).z(visible);
                return;
            }
        }
    }

    /**
     * Kind 0 loads series, kind 1 loads movies, and every other kind loads live channels. The flag
     * is passed to ensureLoaded unchanged.
     */
    @Override
    public Object b() {
        int kind = this.kind;
        f2.f_2 unit = f2.f_2.a;
        boolean visible = this.flag;
        switch (kind) {
            case 0: {
                int i = MainActivity.DEFAULT_TAB;
                Object obj = StreamRepository.liveCategories;
                StreamRepository.ensureLoaded(ContentType.SERIES, visible);
                return unit;
            }
            case 1: {
                int i = MainActivity.DEFAULT_TAB;
                Object obj = StreamRepository.liveCategories;
                StreamRepository.ensureLoaded(ContentType.MOVIES, visible);
                return unit;
            }
            default: {
                int i = MainActivity.DEFAULT_TAB;
                Object obj = StreamRepository.liveCategories;
                StreamRepository.ensureLoaded(ContentType.LIVE, visible);
                return unit;
            }
        }
    }
}
