/*
 * Kotlin callback fed with boxed results of background session checks, with mode choosing the
 * reaction. Mode 0 handles the check that the session is still valid and may start a follow-up
 * task, whose result comes back through a new mode-1 instance. Both modes unwrap BoxedResult.value
 * and treat a Result.Failure as null, so only an explicit Boolean counts.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.data.TaskDispatcher;
import app.iptv.portal.PortalUtils;
import tv.legend.player.LegendApp;
import tv.legend.player.LoginActivity;
import tv.legend.player.MainActivity;

import f2.BoxedResult;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Reacts to session check results: forces a new login or reopens the lists after a server change. */
public final class SessionCallback implements Function1 {
    public final int mode;
    public final LegendApp context;

    public SessionCallback(LegendApp legendApp, int mode) {
        this.mode = mode;
        context = legendApp;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                LegendApp legendApp = context;
                Object joined = ((BoxedResult) obj).value;
                // Only an explicit false forces re-login: the session and stream repository are
                // cleared and LoginActivity replaces the task with a message. Failures and true
                // fall through.
                if (Intrinsics.areEqual(joined instanceof Result.Failure ? null : joined, Boolean.FALSE)) {
                    PortalUtils.session = null;
                    StreamRepository.reset();
                    legendApp.startActivity(new Intent(legendApp, LoginActivity.class).putExtra("extra_message", "Sei già connesso da un'altra parte. Disconnetti e riprova.").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else if (System.currentTimeMillis() - AppPrefs.lastReauthAt >= 600000L) {
                    BackgroundTasks.runAsync(null, new TaskDispatcher(6), new SessionCallback(legendApp, 1));
                }
                return Unit.INSTANCE;
            default:
                Context context = this.context;
                Object changed = ((BoxedResult) obj).value;
                // Lists are reopened only for an explicit true while a portal session still
                // exists, so a logout in between suppresses the restart.
                if (Intrinsics.areEqual(changed instanceof Result.Failure ? null : changed, Boolean.TRUE) && PortalUtils.session != null) {
                    Toast.makeText(context, "Server cambiato: liste aggiornate.", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("extra_session_ready", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                return Unit.INSTANCE;
        }
    }
}
