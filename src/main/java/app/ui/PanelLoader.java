/*
 * Downloads the panel's JSON config over HTTP, turns it into a PortalList and keeps the result in
 * a static field for later readers. load reads panelUrl and fetches through fetchString and
 * fetchBytes with a 15 s timeout. It keeps only the portal entries that have a usable url, then
 * publishes the config. fetchBytes is the shared GET path: it applies the headers and timeouts,
 * rejects statuses outside 2xx and always disconnects. httpGet fills in defaults chosen by a bit
 * mask before calling it.
 */
package app.ui;

import app.data.PortalList;
import app.iptv.portal.PortalUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import kotlin.io.ByteStreamsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP client and the panel config loader. panelUrl comes from the panel_url setting
 * (set by LegendApp); cachedConfig is the last config loaded.
 */
public final class PanelLoader {
    public static final PanelLoader INSTANCE = new PanelLoader();
    /** TaskDispatcher 6 loads the config under this name; it is the same loader as AppPrefs.loadPortalList(). */
    public static final PanelLoader SECOND_INSTANCE = INSTANCE;
    /**
     * load reads this on every call, so it must be set before the first load. It is volatile so a
     * value written on one thread is seen by a loader on another.
     */
    public static volatile String panelUrl;
    public static volatile PortalList cachedConfig;

    private PanelLoader() {
    }

    /** Loads the panel config afresh and keeps it in cachedConfig; throws when the panel cannot be read. */
    public final PortalList load() throws IOException, JSONException {
        JSONObject json = new JSONObject(fetchString(panelUrl, Collections.emptyMap(), 15000));
        ArrayList portals = new ArrayList();
        JSONArray items = json.optJSONArray("portals");
        // A missing or non-array "portals" key gives null from optJSONArray, so the loop adds
        // nothing and the config is still built with an empty portal list.
        for (int i = 0; items != null && i < items.length(); i++) {
            // Entries that are not objects give null and are skipped, as are entries for which the
            // helper returns no url.
            JSONObject item = items.optJSONObject(i);
            String url = item != null ? PortalUtils.optNonEmptyString(item, "url") : null;
            if (url != null) {
                portals.add(new Portal(url));
            }
        }
        PortalList config = new PortalList(portals,
                json.optBoolean("with_device_id"),
                PortalUtils.optNonNullString(json, "live_format"),
                PortalUtils.getOptionalYesValue(json, "announcement_enabled", "announcement", null),
                PortalUtils.getOptionalYesValue(json, "announcement2_enabled", "announcement2", null));
        // Assigned only after all parsing has succeeded. An IOException or JSONException thrown
        // above therefore leaves the previous cachedConfig in place.
        cachedConfig = config;
        return config;
    }

    /** GET as UTF-8 text; a status outside 2xx throws HttpStatusException. */
    public final String fetchString(String url, Map headers, int timeoutMs) throws IOException {
        return new String(fetchBytes(url, headers, timeoutMs), StandardCharsets.UTF_8);
    }

    public final byte[] fetchBytes(String url, Map headers, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // Each entry's key and value are cast to String, so a non-String entry throws
            // ClassCastException before the request is sent.
            Iterator iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry header = (Map.Entry) iterator.next();
                connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            // getResponseCode sends the request and waits for the status. For example, 404 or 500
            // falls outside 200..299 and throws before any body is read.
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new HttpStatusException(code);
            }
            InputStream input = connection.getInputStream();
            try {
                // Reads the whole body into memory. The inner finally closes the stream even if
                // reading fails, and the outer finally then disconnects.
                return ByteStreamsKt.readBytes(input);
            } finally {
                input.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** fetchBytes with default arguments: mask bit 2 leaves out the headers, bit 4 the timeout (15 s). */
    public static byte[] httpGet(PanelLoader loader, String url, Map headers, int timeout, int mask) throws IOException {
        // Example: mask 6 sets bits 2 and 4, so the call becomes fetchBytes(url, empty map, 15000)
        // whatever headers and timeout were passed. Mask 0 passes both through unchanged.
        if ((mask & 2) != 0) {
            headers = Collections.emptyMap();
        }
        if ((mask & 4) != 0) {
            timeout = 15000;
        }
        return loader.fetchBytes(url, headers, timeout);
    }
}
