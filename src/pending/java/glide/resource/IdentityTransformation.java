package glide.resource;

import A5.v_2;

import android.content.Context;

import java.security.MessageDigest;

import x5.l_2;

/**
 * A default implementation of the {@link l_2} interface that does not modify the data passed
 * into {@link IdentityTransformation#a(Context, v_2 , int, int)} at all.
 */
public final class IdentityTransformation implements l_2 {
    
    /**
     * One shared instance; the private constructor prevents creating others.
     */
    private static final l_2 instance = new IdentityTransformation();
    
    private IdentityTransformation() {
    }
    /**
     * Returns a Transformation that cannot modify the loaded data.
     */
    @SuppressWarnings("unchecked")
    public static IdentityTransformation getInstance() {
        return (IdentityTransformation) instance;
    }
    @Override
    public v_2 a(Context context, v_2 resource, int outWidth, int outHeight) {
        // Hands back the same resource object, so nothing new is allocated.
        return resource;
    }
    
    /**
     * Writes nothing into the digest.
     */
    @Override
    public void b(MessageDigest digest) {
        // Do nothing.
    }
}
