/*
 * Converts series entries between three forms for a cached list fetch, choosing the conversion by
 * kind. Kind 0 turns server JSON into a SeriesItem, kind 1 turns a SeriesItem into a row of
 * strings for storage, and kind 2 turns a stored row back into a SeriesItem. Kinds 1 and 2 must
 * agree on column order, and kind 2 turns empty poster, genre and plot back into null.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import java.util.List;

/**
 * The series list mappers for PortalUtils.fetchCachedList: 0 JSON to SeriesItem, 1 SeriesItem to
 * cache row, 2 cache row to SeriesItem.
 */
public final class SeriesMappers implements Function1 {
    public final int kind;

    public SeriesMappers(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                JSONObject json = (JSONObject) obj;
                // optString gives "" for a missing key, which fails the http test and becomes
                // null.
                String cover = json.optString("cover");
                // Like the movie posters, only http addresses are kept.
                if (!cover.startsWith("http")) {
                    cover = null;
                }
                // A missing or non-numeric last_modified, such as "" or "abc", gives null, and the
                // added time falls back to 0. Such items sort last under the newest-first
                // comparator.
                Long added = StringsKt.toLongOrNull(json.optString("last_modified"));
                return new SeriesItem(added != null ? added.longValue() : 0L, json.optString("series_id"),
                        StringsKt.trim(json.optString("name")).toString(), cover,
                        app.iptv.portal.PortalUtils.formatRating(json.optString("rating")), json.optString("category_id"),
                        orNull(json.optString("genre")), orNull(json.optString("plot")));
            }
            case 1: {
                SeriesItem series = (SeriesItem) obj;
                // Case 2 reads back these columns in this order.
                return new String[]{series.id, series.title, series.poster, series.rating, series.categoryId, String.valueOf(series.added), series.genre, series.plot};
            }
            default: {
                List row = (List) obj;
                String poster = (String) row.get(2);
                // Column 5 holds the added time as text; an unparsable value again falls back to
                // 0.
                Long added = StringsKt.toLongOrNull((String) row.get(5));
                String genre = (String) row.get(6);
                String plot = (String) row.get(7);
                return new SeriesItem(added != null ? added.longValue() : 0L, (String) row.get(0), (String) row.get(1),
                        poster.length() > 0 ? poster : null, (String) row.get(3), (String) row.get(4),
                        genre.length() > 0 ? genre : null, plot.length() > 0 ? plot : null);
            }
        }
    }

    /** Blank text and the literal "null" count as missing. */
    private static String orNull(String value) {
        // Example: "  " and "null" give null, while " x " is returned as is, untrimmed.
        return StringsKt.isBlank(value) || value.equals("null") ? null : value;
    }
}
