// Stand-in for Guava's AsyncFunction.
package futures;

public interface Transform {
    Object apply(Object input) throws Exception;
}
