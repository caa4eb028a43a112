package app.media

import Xg.S_2
import app.http.putIfNotNull

class MediaApi {
    /**
     * Each config takes url and builder, but only url is used.
     */
    private class RootUrlConfig : (S_2, S_2) -> Unit {
        override fun invoke(url: S_2, builder: S_2) {
            url.k()
        }
    }

    private class QueryUrlConfig : (S_2, S_2) -> Unit {
        override fun invoke(url: S_2, builder: S_2) {
            url.k()
        }
    }

    private class ActionUrlConfig : (S_2, S_2) -> Unit {
        override fun invoke(url: S_2, builder: S_2) {
            url.k()
        }
    }

    private class SegmentUrlConfig : (S_2, S_2) -> Unit {
        override fun invoke(url: S_2, builder: S_2) {
            url.k()
        }
    }

    private class ResourceUrlConfig : (S_2, S_2) -> Unit {
        override fun invoke(url: S_2, builder: S_2) {
            url.k()
        }
    }

    private class SlashUrlConfig : (S_2, S_2) -> Unit {
        override fun invoke(url: S_2, builder: S_2) {
            url.k()
        }
    }

    private class EmptyUrlConfig : (S_2, S_2) -> Unit {
        override fun invoke(url: S_2, builder: S_2) {
            url.k()
        }
    }

    private class LastChangeUrlConfig(private val lastChange: Long) : (S_2, S_2) -> Unit {
        override fun invoke(url: S_2, builder: S_2) {
            // Unlike the other configs, this one also passes last_change with the stored value to
            // putIfNotNull.
            url.k().putIfNotNull("last_change", lastChange)
        }
    }

}

/**
 * Top-level and private to this file, with the same body as the nested configs.
 */
private class DefaultUrlConfig : (S_2, S_2) -> Unit {
    override fun invoke(url: S_2, builder: S_2) {
        url.k()
    }
}
