// Stand-in for media3's Allocator (the first commit names it AccountSession, which is the app's login session).
package app.data;

public interface Allocator {
}
