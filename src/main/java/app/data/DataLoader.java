/*
 * Runs the login job and parses portal-list JSON into items and a tab-separated cache file. invoke
 * covers kind 1 only. It loads the portal list, authenticates with the saved account's portal
 * tried first, joins presence, then clears the old lists and saves the session. Every outcome
 * becomes a LoginSuccess, LoginCancelled or LoginFailure value rather than an exception. parse is
 * called directly and reads its cache file, mapper and row writer from the same three fields.
 */
package app.data;

import android.util.JsonReader;

import app.iptv.portal.PortalUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;

/**
 * One class for several jobs; kind picks the branch. Kind 1 is the login form's job (first = the
 * LoginActivity, second and third = username and password). Kind 2 parses a portal list: it reads the
 * JSON array item by item, maps each object and writes the rows to the LEGEND-LIST-1 cache file
 * that PortalUtils.readCacheFile reads back.
 */
public final class DataLoader implements Function0 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DataLoader(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 1 reaches default and throws; parse does not go through invoke.
        switch (this.kind) {
            case 1: {
                // The login form: like TaskDispatcher 7 with the typed credentials, the saved
                // account's portal tried first and no retries (the user can press again).
                String username = (String) this.second;
                String password = (String) this.third;
                PortalList portals;
                try {
                    // If the panel cannot be loaded, the login ends before any portal is tried,
                    // using the message from panelErrorMessage.
                    portals = app.ui.AppPrefs.loadPortalList();
                } catch (Exception e) {
                    return new app.ui.LoginFailure(app.ui.AppPrefs.panelErrorMessage(e));
                }
                // findAccount gives the saved entry for this username, if there is one, and its
                // portal is passed on as the one to try first.
                app.ui.SavedAccount saved = PortalUtils.findAccount(username);
                try {
                    AccountSession session = PortalUtils.authenticatePortals(portals, username, password, saved != null ? saved.portal : null);
                    // joined starts true, so an exception from Presence.join lets the login
                    // continue; only an explicit false cancels it.
                    boolean joined = true;
                    try {
                        joined = app.ui.Presence.join(session.username);
                    } catch (Exception ignored) {
                    }
                    if (!joined) {
                        // Clearing PortalUtils.session means no session stays current after a
                        // cancelled login.
                        PortalUtils.session = null;
                        return app.ui.LoginCancelled.INSTANCE;
                    }
                    // Another account's lists must not stay on screen once this one is current.
                    app.ui.StreamRepository.reset();
                    app.ui.AppPrefs.saveSession(session);
                    return app.ui.LoginSuccess.INSTANCE;
                } catch (app.ui.CredentialsException e) {
                    // Wrong credentials keep the exception's own message for the form.
                    return new app.ui.LoginFailure(e.getMessage());
                } catch (Exception e) {
                    // An AppException caused by an HTTP status means a portal answered with an
                    // error. Any other exception is reported as no portal being reachable.
                    return new app.ui.LoginFailure(e instanceof app.ui.AppException && e.getCause() instanceof app.ui.HttpStatusException
                            ? "Il server ha rifiutato l'accesso in questo momento. Riprova tra poco."
                            : "Nessun portale è raggiungibile. Controlla la connessione.");
                }
            }
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }

    /** Kind 2: first = cache file (or null), second = JSON mapper, third = row writer. */
    public final Object parse(InputStream input) throws IOException, JSONException {
        // A null cacheFile means the list is only parsed and returned, and nothing is written.
        File cacheFile = (File) this.first;
        Function1 itemParser = (Function1) this.second;
        Function1 rowWriter = (Function1) this.third;
        ArrayList items = new ArrayList();
        // The streaming reader handles one object at a time, so the JSON text is never held as a
        // single string.
        JsonReader reader = new JsonReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        reader.beginArray();
        while (reader.hasNext()) {
            // A mapper that returns null drops that item. For example, three objects with one null
            // result give two items and two cache rows.
            Object item = itemParser.invoke(PortalUtils.readJsonObject(reader));
            if (item != null) {
                items.add(item);
            }
        }
        // Input that ends before the array closes throws here or in hasNext, before the cache file
        // is touched.
        reader.endArray();
        if (cacheFile != null) {
            // The copy is written next to the file and renamed, so a reader never sees half a list.
            File tmp = new File(cacheFile.getPath() + ".tmp");
            // The writer uses a 64 KB buffer. If a write fails, the finally block still closes it,
            // the exception propagates, and cacheFile is not replaced.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8), 65536);
            try {
                // The format header comes first, and each following line holds one item's cells
                // joined by tabs.
                writer.write("LEGEND-LIST-1\n");
                for (Object item : items) {
                    String[] cells = (String[]) rowWriter.invoke(item);
                    for (int i = 0; i < cells.length; i++) {
                        if (i > 0) {
                            writer.write('\t');
                        }
                        writer.write(cell(cells[i]));
                    }
                    writer.write('\n');
                }
            } finally {
                writer.close();
            }
            // If the rename fails, the temporary copy is deleted and the old cache stays; the
            // parsed items are returned either way.
            if (!tmp.renameTo(cacheFile)) {
                tmp.delete();
            }
        }
        // Spare capacity is dropped before the list is returned.
        items.trimToSize();
        return items;
    }

    /** A null cell is written empty; tabs and line breaks would split the row, so they become spaces. */
    private static String cell(String value) {
        // For example, a null cell gives an empty field between two tabs, and "a\tb" is written as
        // "a b".
        if (value == null) {
            return "";
        }
        return value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }
}
