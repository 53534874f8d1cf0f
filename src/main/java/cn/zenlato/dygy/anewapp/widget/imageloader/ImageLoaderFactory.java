/*
 * Hands out one shared ImageLoader, created on first use. The method is synchronized so that
 * simultaneous first calls still create only one.
 */
package cn.zenlato.dygy.anewapp.widget.imageloader;

/**
 * 图片加载入口
 */
public class ImageLoaderFactory {

    private static ImageLoader sLoader;

    public static synchronized ImageLoader getLoader() {
        if (sLoader == null) {
            sLoader = new ImageLoader();
        }
        return sLoader;
    }
}
