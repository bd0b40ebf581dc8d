// Stand-in for an unknown library object whose reference is null-checked.
package q;

public final class Reference {
}
