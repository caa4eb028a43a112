/*
 * Pages items for one fixed contentId: each request passes that id, the page and the limit to
 * RemoteApi.fetchRemote and returns its suspending result.
 */
package app.content2;

import app.content.remote.RemoteApi;

import app.network2.ListLoader;

import kotlin.coroutines.Continuation;

public final class VoiceContentSource extends ListLoader {
    private final long contentId;

    public VoiceContentSource(long contentId) {
        super(0);
        this.contentId = contentId;
    }

    @Override
    public Object request(int page, int limit, Continuation continuation) {
        return RemoteApi.INSTANCE.fetchRemote(contentId, page, limit, continuation);
    }
}
