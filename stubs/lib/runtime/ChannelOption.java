// Stand-in for Kotlin's Ref.LongRef (renamed runtime.ChannelOption): a long a lambda captures and may change.
package runtime;

public final class ChannelOption {
    public long value;
}
