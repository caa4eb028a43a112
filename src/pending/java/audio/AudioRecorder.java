package audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records the microphone into a file (AAC in MPEG-4), reporting start, progress (every 100 ms) and
 * finish to its listener. Recording stops by itself after maxDuration milliseconds (0: no limit).
 */
public final class AudioRecorder {

    /** Told about one recording. */
    public interface Listener {
        void onRecordStarted();

        /** duration: milliseconds recorded so far; position: the limit in milliseconds (0: none). */
        void onRecordProgress(int duration, int position);

        void onRecordFinished();
    }

    private final Context context;
    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private Listener listener;
    private int maxDuration;
    private long startedAt;
    private int duration;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            duration = (int) (System.currentTimeMillis() - startedAt);
            if (listener != null) listener.onRecordProgress(duration, maxDuration);
            if (maxDuration > 0 && duration >= maxDuration) {
                stop();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    public AudioRecorder(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public int getDuration() {
        return duration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * Starts a new recording into the file; with overwrite the file is deleted first. A recording
     * already running is stopped first.
     */
    public void start(boolean overwrite) {
        if (recorder != null) stop();
        if (overwrite && file.exists()) file.delete();
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        MediaRecorder mr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(context) : new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(file.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            mr.release();
            return;
        }
        recorder = mr;
        startedAt = System.currentTimeMillis();
        duration = 0;
        if (listener != null) listener.onRecordStarted();
        handler.postDelayed(ticker, 100);
    }

    /** Ends the recording and keeps the file; does nothing when not recording. */
    public void stop() {
        MediaRecorder mr = recorder;
        if (mr == null) return;
        recorder = null;
        handler.removeCallbacks(ticker);
        duration = (int) (System.currentTimeMillis() - startedAt);
        try {
            mr.stop();
        } catch (RuntimeException ignored) {
            // stopped before any audio was captured; the file is unusable
        } finally {
            mr.release();
        }
        if (listener != null) listener.onRecordFinished();
    }
}
