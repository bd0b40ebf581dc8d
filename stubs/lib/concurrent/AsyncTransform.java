// Stand-in for Guava's AsyncFunction.
package concurrent;

public interface AsyncTransform {
    ResultStream apply(Object input) throws Exception;
}
