// Stand-in for media3's NetworkTypeObserver (getNetworkType).
package androidx.media3.common.util;

/**
 * An interface here; media3's is a class reached through getInstance(context).
 */
public interface NetworkTypeObserver {
    int getNetworkType();
}
