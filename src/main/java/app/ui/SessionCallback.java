package app.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.data.TaskDispatcher;
import app.iptv.portal.PortalUtils;
import f2.c_2;
import f2.d_2;
import f2.f_2;
import l2.b_2;
import m2.a_2;
import tv.legend.player.LegendApp;
import tv.legend.player.LoginActivity;
import tv.legend.player.MainActivity;

/** Reacts to session check results: forces a new login or reopens the lists after a server change. */
public final class SessionCallback implements b_2 {
    public final int mode;
    public final LegendApp context;

    public SessionCallback(LegendApp legendApp, int mode) {
        this.mode = mode;
        context = legendApp;
    }

    @Override
    public final Object a_4(Object obj) {
        switch (mode) {
            case 0:
                LegendApp legendApp = context;
                Object obj2 = ((d_2) obj).g;
                if (a_2.a(obj2 instanceof c_2 ? null : obj2, Boolean.FALSE)) {
                    PortalUtils.session = null;
                    StreamRepository.reset();
                    legendApp.startActivity(new Intent(legendApp, LoginActivity.class).putExtra("extra_message", "Sei già connesso da un'altra parte. Disconnetti e riprova.").addFlags(268468224));
                } else if (System.currentTimeMillis() - AppPrefs.lastReauthAt >= 600000L) {
                    BackgroundTasks.runAsync(null, new TaskDispatcher(6), new SessionCallback(legendApp, 1));
                }
                return f_2.a;
            default:
                Context context = this.context;
                Object obj3 = ((d_2) obj).g;
                if (a_2.a(obj3 instanceof c_2 ? null : obj3, Boolean.TRUE) && PortalUtils.session != null) {
                    Toast.makeText(context, "Server cambiato: liste aggiornate.", 0).show();
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("extra_session_ready", true).addFlags(268468224));
                }
                return f_2.a;
        }
    }
}
