/*
 * Helper that creates a WaveLineDrawable configured by an init block.
 */
package ui.base;

import kotlin.jvm.functions.Function1;

public abstract class WaveLineDrawables {
    public static final WaveLineDrawable createWaveLine(Function1 init) {
        return new WaveLineDrawable(init);
    }
}
