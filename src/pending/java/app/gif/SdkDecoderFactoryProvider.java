/*
 * Implements g_2. b() returns c5.g_2.b_2 from API level 28 upward and l_2.a_2 below it; a()
 * delegates to f_2.a.
 */
package app.gif;

import Z4.k_2;

import android.os.Build;

import c5.l_2;

import t5.f_2;
import t5.g_2;

public final class SdkDecoderFactoryProvider implements g_2 {

    @Override public int a() { return f_2.a(this); }

    @Override public k_2.a_2 b(){
        // The decoder factory is chosen by SDK level.
            if (Build.VERSION.SDK_INT >= 28) {
                return new c5.g_2.b_2(false, 1, null);
            } else {
                return new l_2.a_2(false, 1, null);
            }
    }
}
