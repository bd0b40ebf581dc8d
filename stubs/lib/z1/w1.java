// Stand-in for Guava's ImmutableCollection as media3 returns it (renamed z1.w1); z1.m0 is its list.
package z1;

import java.util.AbstractList;

public abstract class w1 extends AbstractList<Object> {
}
