/*
 * Holds the loaded panel config in final fields set once; DataLoader passes the whole object to
 * authenticatePortals when logging in.
 */
package app.data;

import java.util.ArrayList;

/** The panel config: the portals to try in order, whether to send the device id, the live format and up to two announcements. */
public final class PortalList {
    public final ArrayList portals;
    public final boolean withDeviceId;
    public final String liveFormat;
    public final String firstAnnouncement;
    public final String secondAnnouncement;

    public PortalList(ArrayList portals, boolean withDeviceId, String liveFormat, String firstAnnouncement, String secondAnnouncement) {
        this.portals = portals;
        this.withDeviceId = withDeviceId;
        this.liveFormat = liveFormat;
        this.firstAnnouncement = firstAnnouncement;
        this.secondAnnouncement = secondAnnouncement;
    }
}
