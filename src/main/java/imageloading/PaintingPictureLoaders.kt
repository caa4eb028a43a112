package imageloading

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader

/** The app's shared picture loader (coil's singleton). */
object PictureLoaders {
    fun get(context: Context): ImageLoader = SingletonImageLoader.get(context)
}
