// Stand-in for Guava's Function (renamed y1.i_2).
package y1;

public interface i_2 {
    Object apply(Object input);
}
