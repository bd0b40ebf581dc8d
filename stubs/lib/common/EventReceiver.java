// Stand-in for a media3 BroadcastReceiver.
package common;

import android.content.BroadcastReceiver;

public abstract class EventReceiver extends BroadcastReceiver {
}
