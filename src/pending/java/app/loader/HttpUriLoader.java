/*
 * Adapts Uri models with an http or https scheme to a URL-based loader. handles checks the scheme,
 * and buildLoadData wraps the URI's string in a GlideUrl and passes it on to the wrapped loader.
 * The factory gets that loader from the registry, for GlideUrl models that yield an InputStream.
 */
package app.loader;

import android.net.Uri;

import j$.util.DesugarCollections;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader implements ModelLoader {

    /**
     * Matching is exact and case-sensitive, and a URI with no scheme gives null, which the set
     * never contains.
     */
    private static final Set SCHEMES = DesugarCollections.unmodifiableSet(
            new HashSet(Arrays.asList("http", "https")));
    private final ModelLoader modelLoader;

    public HttpUriLoader(ModelLoader modelLoader) {
        this.modelLoader = modelLoader;
    }

    /**
     * The Object overloads cast to Uri, so any other model type throws ClassCastException.
     */
    @Override
    public LoadData buildLoadData(Object obj, int i, int i2, load.Options options) {
        return buildLoadData((Uri) obj, i, i2, options);
    }

    @Override
    public boolean handles(Object obj) {
        return handles((Uri) obj);
    }

    // Delegates to the URL loader using the URI's string form.
    public LoadData buildLoadData(Uri model, int width, int height, load.Options options) {
        return modelLoader.buildLoadData(new GlideUrl(model.toString()), width, height, options);
    }

    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    public static class HttpUriLoaderFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(MultiModelLoaderFactory registry) {
            return new HttpUriLoader(registry.build(GlideUrl.class, InputStream.class));
        }
    }
}
