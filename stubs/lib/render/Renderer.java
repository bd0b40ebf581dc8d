// Stand-in for media3's Renderer.
package render;

public interface Renderer {
}
