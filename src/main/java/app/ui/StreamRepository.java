/*
 * Process-wide static store for the live, movie and series lists. ensureLoaded is the entry point.
 * It takes a per-type lock, skips work when the list is already filled, or otherwise fetches
 * through timedFetch and fetchContent. After that it may schedule a background refresh when the
 * cached copy is at least 12 hours old. fetchContent discards its results if the portal session
 * changed meanwhile. filterBySearch matches queries against accent-stripped lower-case names and
 * caches those names per list instance.
 */
package app.ui;

import android.os.SystemClock;
import android.util.Log;

import app.data.AccountSession;
import app.data.TaskDispatcher;
import app.iptv.portal.PortalUtils;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Holds the loaded live, movie and series categories and stream lists.
 */
public abstract class StreamRepository {
    public static volatile Function1 onSyncComplete;
    /**
     * Lists are always replaced as a whole and never mutated here, so a reader sees either the old
     * list or the new one. All start as the same empty list.
     */
    public static List liveCategories;
    public static List liveStreams;
    public static List vodCategories;
    public static List vodStreams;
    public static List seriesCategories;
    public static List seriesStreams;
    public static List selectedChannels;

    /** One lock object per content type. */
    public static final LinkedHashMap locks;

    /**
     * Holds the types that already have a background refresh scheduled. add returns false while
     * one is pending, which blocks duplicates.
     */
    public static final Set pendingRefreshes;

    /**
     * Matches runs of Unicode combining marks. These are left over after NFD decomposition, e.g.
     * "è" becomes "e" plus a mark.
     */
    public static final Regex diacriticPattern;

    /** Capped cache of normalized stream names, keyed by list identity. */
    public static final ArrayList nameCache;

    /**
     * At most 6 list instances keep cached names; the least recently added one is dropped first.
     */
    private static final int NAME_CACHE_CAP = 6;

    static {
        List e = CollectionsKt.emptyList();
        liveCategories = e;
        liveStreams = e;
        vodCategories = e;
        vodStreams = e;
        seriesCategories = e;
        seriesStreams = e;
        selectedChannels = e;
        ContentType[] types = ContentType.values();
        // Sized for one entry per ContentType value with a floor of 16, so the map never resizes.
        int capacity = MapsKt.mapCapacity(types.length);
        LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (ContentType type : types) {
            map.put(type, new Object());
        }
        locks = map;
        pendingRefreshes = Collections.synchronizedSet(new LinkedHashSet<>());
        diacriticPattern = new Regex("\\p{M}+");
        nameCache = new ArrayList<>();
    }

    /**
     * Filters a stream list by a free-text query and returns the matching items.
     */
    public static List filterBySearch(List list, List queries, Function1 nameOf) {
        // No queries returns the input list itself, not a copy.
        if (queries.isEmpty()) return list;

        String[] normalized;
        // Entries are found by reference (==), not equals. A reloaded list is a new instance, so
        // it gets fresh names instead of stale ones.
        synchronized (nameCache) {
            // find cache entry by exact list identity
            Pair ce = null;
            for (int i = 0, size = nameCache.size(); i < size; i++) {
                if (((Pair) nameCache.get(i)).getFirst() == list) { ce = (Pair) nameCache.get(i); break; }
            }
            normalized = (ce != null) ? (String[]) ce.getSecond() : null;
        }
        // Names are normalized outside the lock, so the lock is held only for lookup and
        // insertion. Two threads may both compute the same list, and each then adds an entry.
        if (normalized == null) {
            int n = list.size();
            normalized = new String[n];
            for (int i = 0; i < n; i++) {
                normalized[i] = normalizeName((String) nameOf.invoke(list.get(i)));
            }
            synchronized (nameCache) {
                // Newest entries go to the front and the tail is trimmed back to the cap.
                nameCache.add(0, new Pair(list, normalized));
                while (nameCache.size() > NAME_CACHE_CAP) {
                    nameCache.remove(nameCache.size() - 1);
                }
            }
        }

        java.util.List result = new java.util.ArrayList();
        int n = list.size();
        outer:
        for (int i = 0; i < n; i++) {
            // Guards against a list that grew after its names were cached.
            if (i >= normalized.length) break;
            {
                // Every query must occur in the name, so the match is AND. The comparison is
                // case-sensitive against the normalized name, so "caffe" matches "Caffè Roma" but
                // "Caffe" does not.
                for (Object query : queries) {
                    String name = normalized[i];
                    if (StringsKt.indexOf(name, (String) query, 0, false) < 0) {
                        continue outer;
                    }
                }
                result.add(list.get(i));
                continue;
            }
        }
        return result;
    }

    /** Lowercases and strips combining marks so accented names match plain queries. */
    public static String normalizeName(String name) {
        // Pure-ASCII names skip NFD and the regex. Only lower-casing applies, e.g. "RAI 1" becomes
        // "rai 1".
        String lower = name.toLowerCase(Locale.ROOT);
        boolean ascii = true;
        for (int i = 0; i < lower.length(); i++) {
            if (lower.charAt(i) >= 128) {
                ascii = false;
                break;
            }
        }
        return ascii ? lower : diacriticPattern.toPattern().matcher(Normalizer.normalize(lower, Normalizer.Form.NFD)).replaceAll("");
    }

    /** Splits a comma-separated string, skipping blank tokens. */
    public static ArrayList splitCsv(String csv) {
        // Tokens are kept as they are, spaces included. "a,, b, " gives ["a", " b"], since empty
        // and whitespace-only tokens are dropped.
        Iterable items = StringsKt.split(csv, new char[]{','}, false, 0);
        ArrayList live = new ArrayList();
        for (Object it : items) {
            if (!StringsKt.isBlank((String) it)) {
                live.add(it);
            }
        }
        return live;
    }

    /* ------------------------------------------------------------------ */
    /* Load lifecycle                                                     */
    /* ------------------------------------------------------------------ */

    public static void timedFetch(ContentType type, boolean forceNetwork) {
        // The duration is logged in finally, so a fetch that throws is still timed before the
        // exception propagates.
        long start = SystemClock.elapsedRealtime();
        // Only labels the log line: device copy or server.
        boolean fromCacheCopy = !forceNetwork && PortalUtils.getCacheLastModified(type.action) > 0L;
        try {
            fetchContent(type, forceNetwork);
        } finally {
            long elapsed = SystemClock.elapsedRealtime() - start;
            Log.i("LegendLists", type + " " + (fromCacheCopy ? "copia sul dispositivo" : "dal server") + ": " + elapsed + " ms");
        }
    }

    public static void fetchContent(ContentType type, boolean forceNetwork) {
        // Snapshot of the session. If a logout or account switch replaces it during the fetch,
        // each branch returns without publishing, so lists from another account are never stored.
        AccountSession sessionAtStart = PortalUtils.session;
        switch (type) {
            case LIVE: {
                // Live categories get only "all" prepended. Movies and series also get the latest
                // and recent pseudo-categories.
                List cats = buildCategoryList(PortalUtils.fetchCategories("get_live_categories", forceNetwork), false);
                List streams = PortalUtils.fetchCachedList("get_live_streams", forceNetwork, new TaskDispatcher(20), new TaskDispatcher(21), new TaskDispatcher(22));
                if (PortalUtils.session != sessionAtStart) return;
                liveCategories = cats;
                liveStreams = streams;
                return;
            }
            case MOVIES: {
                List cats = buildCategoryList(PortalUtils.fetchCategories("get_vod_categories", forceNetwork), true);
                List streams = PortalUtils.fetchCachedList("get_vod_streams", forceNetwork, new TaskDispatcher(27), new TaskDispatcher(28), new TaskDispatcher(29));
                if (PortalUtils.session != sessionAtStart) return;
                vodCategories = cats;
                vodStreams = streams;
                return;
            }
            case SERIES: {
                List cats = buildCategoryList(PortalUtils.fetchCategories("get_series_categories", forceNetwork), true);
                List streams = PortalUtils.fetchCachedList("get_series", forceNetwork, new SeriesMappers(0), new SeriesMappers(1), new SeriesMappers(2));
                if (PortalUtils.session != sessionAtStart) return;
                seriesCategories = cats;
                seriesStreams = streams;
                return;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static void ensureLoaded(ContentType type, boolean forceNetwork) {
        // Loads of the same type are serialized, so two callers never fetch it twice at once.
        // Different types use separate locks and proceed in parallel.
        synchronized (MapsKt.getValue(locks, type)) {
            if (!forceNetwork) {
                boolean empty;
                switch (type) {
                    case LIVE:
                        empty = liveStreams.isEmpty();
                        break;
                    case MOVIES:
                        empty = vodStreams.isEmpty();
                        break;
                    case SERIES:
                        empty = seriesStreams.isEmpty();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // A filled list returns early. The staleness check then runs while the lock is
                // still held, and the check after the block is skipped on this path.
                if (!empty) {
                    scheduleRefreshIfStale(type);
                    return;
                }
            }
            timedFetch(type, forceNetwork);
        }
        // Only non-forced loads check staleness. A forced load has just fetched from the network.
        if (!forceNetwork) {
            scheduleRefreshIfStale(type);
        }
    }

    public static void scheduleRefreshIfStale(ContentType type) {
        long lastModified = PortalUtils.getCacheLastModified(type.action);
        // 0 means there is no cached copy, so there is nothing to refresh.
        if (lastModified == 0) {
            return;
        }
        // refresh in the background once the cached copy is 12 hours old
        if (System.currentTimeMillis() - lastModified >= 43200000L) {
            if (pendingRefreshes.add(type)) {
                BackgroundTasks.runAsync(
                        null,
                        new StaleRefreshTask(type),
                        new StaleRefreshTask(type)
                );
            }
        }
    }

    /**
     * The result order is "all", then the pseudo-categories when requested, then the fetched
     * categories in their given order.
     */
    public static ArrayList buildCategoryList(List categorySpecs, boolean includeLatestAndRecent) {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(new Category("all", "Tutti"));
        if (includeLatestAndRecent) {
            list.add(new Category("__latest__", "🆕 Ultimi aggiunti"));
            list.add(new Category("__recent__", "🕒 Visti recentemente"));
        }
        return (ArrayList) CollectionsKt.plus(list, categorySpecs);
    }

    /**
     * Clears all loaded categories and stream lists.
     */
    public static void reset() {
        // All lists are set to one shared empty list. Locks, pendingRefreshes and nameCache are
        // left unchanged.
        List e = CollectionsKt.emptyList();
        liveCategories = e;
        liveStreams = e;

        vodCategories = e;
        vodStreams = e;

        seriesCategories = e;
        seriesStreams = e;

        selectedChannels = e;
    }

    /**
     * Live streams for a category id, preserving the source list order.
     */
    public static List getStreamsByCategory(String categoryId) {
        // "all" returns the live list itself without copying. Any other id builds a new filtered
        // list, and a null categoryId throws here.
        if (categoryId.equals("all")) {
            return StreamRepository.liveStreams;
        }
        ArrayList result = new ArrayList();
        for (Object stream : StreamRepository.liveStreams) {
            if (Intrinsics.areEqual(((Channel) stream).categoryId, categoryId)) {
                result.add(stream);
            }
        }
        return result;
    }

    /* ---------- categories ---------- */
    /**
     * Map a category id to its display name, if present in the category list.
     */
    public static String categoryNameById(String id, List categories) {
        // The first category with a matching id wins; no match returns null.
        for (Object e : categories) {
            if (Intrinsics.areEqual(((Category) e).id, id)) {
                Category category = (Category) e;
                if (category != null) {
                    return category.name;
                }
                return null;
            }
        }
        return null;
    }
}
