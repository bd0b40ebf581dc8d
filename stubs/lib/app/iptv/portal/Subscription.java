// Stand-in for the unidentified media3 object a builder's build() returns (it keeps the builder).
package app.iptv.portal;

public final class Subscription {
    public final Object builder;

    public Subscription(Object builder) {
        this.builder = builder;
    }
}
