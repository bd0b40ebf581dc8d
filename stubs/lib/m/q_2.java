// Stand-in for media3's Consumer (renamed m.q_2).
package m;

public interface q_2 {
    void accept(Object value);
}
