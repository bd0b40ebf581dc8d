// Stand-in for media3's MediaLoadData.
package app.data;

public final class LoadData {
}
