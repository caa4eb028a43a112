/*
 * Deduplicates file downloads by URL key and delivers each download's events to every interested
 * listener on the Android main thread. The nested registry keeps a lazily created map from
 * FileNames.key(url) to a live session. enqueue either attaches a callback to the session already
 * registered for that key, or creates, registers and starts a new one. A started session builds a
 * FileDownloadTask and submits it to one shared single-thread executor, so downloads run one at a
 * time in submission order. The task reports back through the session's inner listener. On a
 * terminal event that listener drops the task, future and map entry, then posts delivery to all
 * registered callbacks and empties the list.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import downloader.BaseDownloadTask;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.util.FileNames;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;


public final class DownloadSession {

    /**
     * Facade over the shared session map. Every method looks sessions up by FileNames.key(url), so
     * two URLs that produce the same key share one session and one download.
     */
    public static final class DownloadRegistry {
        /**
         * Reading the lazy holder's value creates the map on first use, so a lookup never sees a
         * missing map.
         */
        private HashMap sessions() {
            return (HashMap) DownloadSession.getSessionsHolder().getValue();
        }

        /**
         * Lets the session's inner listener reach the map, so it can remove a finished session
         * under the class lock.
         */
        public static final HashMap getSessions(DownloadRegistry $this) {
            return $this.sessions();
        }

        /**
         * Asks the task of the matching session to cancel and returns Unit, or returns null when
         * no session is registered under that key, so callers can tell the two cases apart. The
         * map is not touched here; the entry goes away only when the inner listener receives a
         * terminal event.
         */
        public final Unit cancel(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            DownloadSession binding = (DownloadSession) this.sessions().get(FileNames.key(url));
            if (binding != null) {
                DownloadSession.cancelSession(binding);
                return Unit.INSTANCE;
            }
            return null;
        }

        /**
         * Returns null once the download for this key has reached a terminal event, because
         * releaseTask removes the entry at that point.
         */
        public final DownloadSession find(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            return (DownloadSession) this.sessions().get(FileNames.key(url));
        }

        /**
         * userId, itemId, fileName, resumable and fileType matter only when a new session is
         * created. A second call for the same key while that download is live just adds its
         * callback, and those arguments are ignored.
         */
        public final void enqueue(long userId, long itemId, String fileName, boolean resumable, int fileType, String uri, Listener callback) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Intrinsics.checkNotNullParameter(callback, "callback");

            final String key = FileNames.key(uri);

            // Lookup, insert and start share the class lock with releaseTask's removal, so two
            // concurrent calls for one key cannot both create a session.
            synchronized (DownloadSession.class) {

                DownloadSession session = (DownloadSession) DownloadSession.registry.sessions().get(key);
                if (session != null) {
                    // addListener skips a callback already in the list, so enqueuing the same
                    // callback twice for one URL still delivers each event to it once.
                    session.addListener(callback);
                    Unit unit = Unit.INSTANCE;
                } else {
                    DownloadSession newSession = new DownloadSession(userId, itemId, key, fileName, resumable, fileType, uri, callback, null);
                    DownloadSession.registry.sessions().put(key, newSession);
                    // start runs while the lock is held. FileDownloadTask's constructor fires
                    // onQueued, which only posts to the main thread, so no outside listener code
                    // runs under the lock.
                    newSession.start();
                }
            }
        }

        private DownloadRegistry() {
        }

        public /* synthetic */ DownloadRegistry(DefaultConstructorMarker $constructor_marker) {
            this();
        }

    }

    public static final DownloadSession.DownloadRegistry registry = new DownloadSession.DownloadRegistry(null);

    /**
     * Event contract for one download. Registered callbacks receive these on the main thread.
     * After onFailed, onConnectionNeeded, onCancel or onSuccess, the callback is dropped from the
     * session.
     */
    public interface Listener {
        void onQueued();
        void onProgress(float pct);
        void onFailed(String reason);
        void onStart();
        void onConnectionNeeded();
        void onCancel();
        void onSuccess();
    }

    /**
     * One worker thread serves every session, so a second download waits in the executor queue
     * until the first task returns.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * LazyKt.lazy without a mode argument synchronizes initialization, so threads that call it
     * first at the same time all get the same map.
     */
    private static final Lazy sessionsHolder = LazyKt.lazy(DownloadSession::createSessionMap);

    private static final HashMap createSessionMap() {
        return new HashMap();
    }

    /**
     * Both are set by start and set back to null by releaseTask on a terminal event. isActive and
     * cancelTask treat null as no running download.
     */
    private FileDownloadTask task;
    private Future<?> future;
    private final Handler handler;

    private final long userId;
    private final long itemId;

    /**
     * Map key for this session, the FileNames.key form of url. releaseTask removes the entry by
     * this value, so it must equal the key enqueue stored.
     */
    private final String urlKey;

    private final String fileName;
    private final boolean resumable;
    private final int contentType;

    private final String url;
    /**
     * Outside callbacks. enqueue may add to this list from any thread while the main thread
     * iterates it. A copy-on-write iterator walks a snapshot and does not throw on concurrent
     * change.
     */
    private final List listeners;

    /**
     * Inner listener handed to the task. It receives the task's events and reposts each one to the
     * main thread through handler.
     */
    private final DownloadSession.Listener listener;

    public void addListener(DownloadSession.Listener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (!this.listeners.contains(callback)) {
            this.listeners.add(callback);
        }
    }

    private DownloadSession(long userId,
                            long itemId,
                            String urlKey,
                            String fileName,
                            boolean resumable,
                            int contentType,
                            String url, Listener listener) {

        this.userId = userId;
        this.itemId = itemId;

        this.urlKey = urlKey;

        this.fileName = fileName;
        this.resumable = resumable;
        this.contentType = contentType;

        this.url = url;
        // Bound to the main looper, so every listener callback below runs on the UI thread, in the
        // order the events were posted.
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new CopyOnWriteArrayList();

        // The first callback is registered here. Events can only start flowing once start is
        // called, after construction.
        this.addListener(listener);

        // For onQueued, onProgress and onStart the inner listener only posts. For the four
        // terminal events it first calls releaseTask on the reporting thread, so the map entry is
        // gone before listeners hear the outcome, and a new enqueue for the same URL starts a
        // fresh session.
        this.listener = new DownloadSession.Listener() {

            @Override
            public void onQueued() {
                Handler handler = DownloadSession.getHandler(DownloadSession.this);
                final DownloadSession this$0 = DownloadSession.this;
                handler.post(()-> onQueued$lambda$1(this$0));


            }

            @Override
            public void onProgress(float progress) {
                final Handler handler = getHandler(DownloadSession.this);
                final DownloadSession this$0 = DownloadSession.this;
                // progress is captured as a value, so each post carries the percentage of its own
                // event even when later events arrive before it runs.
                handler.post(()-> onProgress$lambda$0(this$0, progress));


            }

            @Override
            public void onFailed(String message) {
                this.releaseTask();
                Handler handler = getHandler(DownloadSession.this);
                final DownloadSession this$0 = DownloadSession.this;
                handler.post(()-> onFailed$lambda$0(this$0,  message));


            }

            @Override
            public void onStart() {
                Handler handler = getHandler(DownloadSession.this);
                final DownloadSession this$0 = DownloadSession.this;
                handler.post(()-> onStart$lambda$0(this$0));


            }

            @Override
            public void onConnectionNeeded() {
                this.releaseTask();
                Handler handler = getHandler(DownloadSession.this);
                final DownloadSession this$0 = DownloadSession.this;
                handler.post(()-> onConnectionNeeded$lambda$0(this$0));


            }

            @Override
            public void onCancel() {

                // Cancels the executor future with interruption before releasing it. A task still
                // waiting in the single-thread queue then never starts, and a running one has its
                // thread interrupted.
                final Future<?> future = getFuture(DownloadSession.this);
                if (future!=null) {
                    future.cancel(true);
                }
                this.releaseTask();
                final Handler handler = getHandler(DownloadSession.this);
                final DownloadSession this$0 = DownloadSession.this;
                handler.post(()-> onCancel$lambda$0(this$0));
            }

            @Override
            public void onSuccess() {
                this.releaseTask();
                final Handler handler = getHandler(DownloadSession.this);
                final DownloadSession this$0 = DownloadSession.this;
                handler.post(()-> onSuccess$lambda$0(this$0));
            }

            // Clears task and future first so isActive turns false, then removes the map entry
            // under the same lock enqueue uses.
            private final void releaseTask() {
                DownloadSession.setTask(DownloadSession.this, null);
                DownloadSession.setFuture(DownloadSession.this, null);
                synchronized (DownloadSession.class) {
                    HashMap sessions = DownloadRegistry.getSessions(DownloadSession.registry);
                    sessions.remove(getUrl(DownloadSession.this));
                }
            }

            private static final void onQueued$lambda$1(DownloadSession this$0) {
                // The list is not cleared here, because more events follow a queued event.
                Iterator tempIterator = getListeners(this$0).iterator();
                while (tempIterator.hasNext()) {
                    final DownloadSession.Listener currentListener = (DownloadSession.Listener)tempIterator.next();
                    currentListener.onQueued();
                }
            }

            private static final void onProgress$lambda$0(DownloadSession this$0, float $pct) {
                Iterator tempIterator = getListeners(this$0).iterator();
                while (tempIterator.hasNext()) {
                    final DownloadSession.Listener currentListener = (DownloadSession.Listener)tempIterator.next();
                    currentListener.onProgress($pct);
                }
            }

            private static final void onFailed$lambda$0(DownloadSession this$0, String $invoke) {
                Iterator tempIterator = getListeners(this$0).iterator();
                while (tempIterator.hasNext()) {
                    final DownloadSession.Listener currentListener = (DownloadSession.Listener)tempIterator.next();
                    currentListener.onFailed($invoke);
                }
                // Cleared after delivery, so the session holds no callbacks once a terminal event
                // has been handed out.
                getListeners(this$0).clear();
            }

            private static final void onStart$lambda$0(DownloadSession this$0) {
                Iterator tempIterator = getListeners(this$0).iterator();
                while (tempIterator.hasNext()) {
                    final DownloadSession.Listener currentListener = (DownloadSession.Listener)tempIterator.next();
                    currentListener.onStart();
                }
            }

            private static final void onConnectionNeeded$lambda$0(DownloadSession this$0) {
                final Iterator tempIterator = getListeners(this$0).iterator();
                while (tempIterator.hasNext()) {
                    final DownloadSession.Listener currentListener = (DownloadSession.Listener)tempIterator.next();
                    currentListener.onConnectionNeeded();
                }
                getListeners(this$0).clear();
            }

            private static final void onCancel$lambda$0(DownloadSession this$0) {
                Iterator tempIterator = getListeners(this$0).iterator();
                while (tempIterator.hasNext()) {
                    final DownloadSession.Listener currentListener = (DownloadSession.Listener)tempIterator.next();
                    currentListener.onCancel();
                }
                getListeners(this$0).clear();
            }

            private static final void onSuccess$lambda$0(DownloadSession this$0) {
                Iterator tempIterator = getListeners(this$0).iterator();
                while (tempIterator.hasNext()) {
                    final DownloadSession.Listener currentListener = (DownloadSession.Listener)tempIterator.next();
                    currentListener.onSuccess();
                }
                getListeners(this$0).clear();
            }

        };
    }

    /**
     * Does nothing when releaseTask has already cleared the task.
     */
    public static final void cancelSession(DownloadSession session) {
        session.cancelTask();
    }

    /**
     * Static accessors through which the registry and the inner listener read and write this
     * session's private state.
     */
    public static final List getListeners(DownloadSession session) {
        return session.listeners;
    }

    public static final String getUrl(DownloadSession session) {
        return session.urlKey;
    }

    public static final Future getFuture(DownloadSession session) {
        return session.future;
    }

    public static final Handler getHandler(DownloadSession session) {
        return session.handler;
    }

    public static final Lazy getSessionsHolder() {
        return sessionsHolder;
    }

    public static final void setFuture(DownloadSession session, Future future) {
        session.future = future;
    }

    public static final void setTask(DownloadSession session, FileDownloadTask task) {
        session.task = task;
    }

    private final void cancelTask() {
        BaseDownloadTask downloadTask = this.task;
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * False before start and after any terminal event, since releaseTask sets the task to null.
     */
    public final boolean isActive() {
        BaseDownloadTask downloadTask = this.task;
        return downloadTask != null ? downloadTask.isRunning() : false;
    }

    /**
     * The task gets the inner listener, not the caller's callback, so every event passes through
     * this session before reaching listeners. Each call submits a new task and overwrites task and
     * future.
     */
    public final void start() {
        this.task = new FileDownloadTask(this.userId,this.itemId, this.fileName, this.resumable, this.contentType, this.url, this.listener);
        this.future = executor.submit(this.task);
    }

    public /* synthetic */ DownloadSession(long userId, long itemId, String urlKey, String fileName, boolean resumable, int contentType, String url, Listener listener, DefaultConstructorMarker $constructor_marker) {
        this(userId, itemId, urlKey, fileName, resumable, contentType, url, listener);
    }

}
