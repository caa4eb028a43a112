/*
 * Loads local Uri models with the file, android.resource or content scheme by pairing each URI
 * with a fetcher from a UriFetcherFactory. handles checks the scheme, and buildLoadData keys the
 * load on the Uri itself and asks the factory for a fetcher. Each nested factory acts as both
 * loader factory and fetcher factory: build passes the factory itself into a new UriLoader, and
 * its fetchers read through the ContentResolver it stores. The three factories differ only in the
 * fetcher class they create.
 */
package app.loader;

import android.content.ContentResolver;
import android.net.Uri;

import j$.util.DesugarCollections;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UriLoader implements ModelLoader {

    /**
     * Matching is exact and case-sensitive, and a URI without a scheme is never handled.
     */
    private static final Set SCHEMES = DesugarCollections.unmodifiableSet(
            new HashSet(Arrays.asList(new String[]{"file", "android.resource", "content"})));
    private final UriFetcherFactory uriFetcherFactory;

    public interface UriFetcherFactory {
        data.DataFetcher buildFetcher(Uri uri);
    }

    public UriLoader(UriFetcherFactory uriFetcherFactory) {
        this.uriFetcherFactory = uriFetcherFactory;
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

    public LoadData buildLoadData(Uri uri, int i, int i2, load.Options options) {
        // The ObjectKey wraps the Uri, so equal URIs share one cache key whatever size is asked
        // for.
        return new LoadData(new signature.ObjectKey(uri), uriFetcherFactory.buildFetcher(uri));
    }

    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    /**
     * build ignores the registry; each built loader shares this factory and its resolver.
     */
    public static class AssetUriLoaderFactory implements ModelLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;

        public AssetUriLoaderFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public data.DataFetcher buildFetcher(Uri uri) {
            // Loads from this factory go through FileDescriptorLocalUriFetcher.
            return new data.FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory loaderRegistry) {
            return new UriLoader(this);
        }
    }

    public static final class ContentUriLoaderFactory implements ModelLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;

        public ContentUriLoaderFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory loaderRegistry) {
            // Loads from this factory go through AssetFileDescriptorLocalUriFetcher.
            return new UriLoader(this);
        }

        @Override
        public data.DataFetcher buildFetcher(Uri uri) {
            return new data.AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    public static class FileUriLoaderFactory implements ModelLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;

        public FileUriLoaderFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory loaderRegistry) {
            // Loads from this factory go through StreamLocalUriFetcher, which reads the content as
            // a stream.
            return new UriLoader(this);
        }

        @Override
        public data.DataFetcher buildFetcher(Uri uri) {
            return new data.StreamLocalUriFetcher(contentResolver, uri);
        }
    }
}
