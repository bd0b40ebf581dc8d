// Stand-in for media3's RenderersFactory as a single-renderer lambda.
package render;

public interface RendererFactory {
    Renderer[] createRenderers();
}
