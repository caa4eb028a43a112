/*
 * Models one chat reply as one of three nested kinds sharing a timestamp: a counter reply with a
 * duration, a voice reply with a file, and a text reply with an answer string. Voice and text
 * replies reject a null payload when constructed.
 */
package app.certificate.model;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ChatReply {
	private final long timestamp;

	private ChatReply(long timestamp) {
		this.timestamp = timestamp;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	/**
	 * Delegates to the private constructor, which lets the nested subclasses pass a null marker
	 * and store only the timestamp.
	 */
	public ChatReply(long timestamp, DefaultConstructorMarker marker) {
		this(timestamp);
	}

	public static final class CounterReply extends ChatReply {
		private final long duration;

		/**
		 * The duration is stored exactly as given, with no check on its range.
		 */
		public CounterReply(long timestamp, long duration) {
			super(timestamp, (DefaultConstructorMarker)null);
			this.duration = duration;
		}

		public final long getDuration() {
			return this.duration;
		}
	}

	public static final class VoiceReply extends ChatReply {
		private final File voiceFile;

		public VoiceReply(long timestamp, File voice) {
			super(timestamp, (DefaultConstructorMarker)null);
			Intrinsics.checkNotNullParameter(voice, "voice");
			this.voiceFile = voice;
		}

		public final File getVoiceFile() {
			return this.voiceFile;
		}
	}

	public static final class TextReply extends ChatReply {
		private final String answer;

		public TextReply(long timestamp, String answer) {
			super(timestamp, (DefaultConstructorMarker)null);
			Intrinsics.checkNotNullParameter(answer, "answer");
			this.answer = answer;
		}

		public final String getAnswer() {
			return this.answer;
		}
	}
}
