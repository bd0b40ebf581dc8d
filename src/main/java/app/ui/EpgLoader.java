/*
 * A job run off the main thread that fetches guide entries for one channel id; only the count
 * depends on kind.
 */
package app.ui;

import app.iptv.portal.PortalUtils;

import kotlin.jvm.functions.Function0;

/**
 * Job that loads a channel's programme guide. kind picks how many programmes: 2 a channel row
 * (now and next), 1 the TV preview list, 0 the live player.
 */
public final class EpgLoader implements Function0 {
    public final Channel channel;
    public final int kind;

    public EpgLoader(Channel channel, int kind) {
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 2 asks for 2 programmes, while kinds 0 and 1, and any other kind, ask for 10.
        return PortalUtils.fetchEpgPrograms(this.kind == 2 ? 2 : 10, this.channel.id);
    }
}
