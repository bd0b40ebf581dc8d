// Stand-in for media3's Cue (renamed l.Titled): the text it shows.
package l;

public final class Titled {
    public final CharSequence text;

    public Titled(CharSequence text) {
        this.text = text;
    }
}
