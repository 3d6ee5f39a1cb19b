/*
 * Records microphone audio and feeds it to an AAC encoder as an audio-only MediaEncoder.
 * prepareEncoder configures and starts a 44.1 kHz mono AAC-LC codec at 64 kbps. startEncoding
 * starts one AudioRecordThread, which opens the first working audio source and reads PCM in
 * chunks. It passes each chunk with a timestamp to the inherited encode method until the shared
 * stop flags end the loop. signalRecording and releaseEncoder start or stop that thread's
 * AudioRecord from other threads through a lock and a volatile flag.
 */
package meltavik.best.libfacestickercamera.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioEncoder extends MediaEncoder {

	private static final String MIME_TYPE_AUDIO = "audio/mp4a-latm";
	private static final int SAMPLE_RATE = 44100;
	/**
	 * Each read takes up to 1024 bytes, and 1024 × 25 = 25600 bytes is the preferred AudioRecord
	 * buffer, which run enlarges if the device minimum is bigger.
	 */
	private static final int SAMPLES_PER_FRAME = 1024;
	private static final int FRAMES_PER_BUFFER = 25;

	/**
	 * Created once by startEncoding and set back to null by releaseEncoder, so a later start makes
	 * a new thread.
	 */
	private AudioRecordThread audioRecordThread = null;
	
	public AudioEncoder(MuxerWrapper muxer, MediaEncoder.FrameData listener) {
		super(muxer, listener, false);
	}

	/**
	 * Tried in this order, and the first source whose AudioRecord reaches STATE_INITIALIZED is
	 * used.
	 */
	private static final int[] audioSources = new int[] {
		MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.DEFAULT,
		MediaRecorder.AudioSource.CAMCORDER,
		MediaRecorder.AudioSource.VOICE_COMMUNICATION,
		MediaRecorder.AudioSource.VOICE_RECOGNITION,
	};

	/**
	 * Returns the first encoder in codec-list order that lists the MIME type, compared without
	 * case, or null if none does.
	 */
	private static final MediaCodecInfo findEncoderFor(String mimeType) {
		final int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				final String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						return codecInfo;
					}
				}
			}
		}
		return null;
	}

	/**
	 * After the base class sees the flag, a true argument stops the capture thread's AudioRecord
	 * and false restarts it; with no thread it does nothing more.
	 */
	@Override
	void signalRecording(boolean r){
		super.signalRecording(r);

		if(audioRecordThread != null){
			if(r){
				audioRecordThread.stopCapture();
			}else {
				audioRecordThread.startCapture();
			}
		}
	}
	
	@Override
	protected void prepareEncoder() throws IOException {
		// These are reset before codec setup, so they are cleared even if no encoder is found.
		trackIndex = -1;
		endOfStream = false;
		muxerStarted = false;

		final MediaCodecInfo audioCodecInfo = findEncoderFor(MIME_TYPE_AUDIO);
		// Without a matching encoder it logs and returns, creating no codec and skipping
		// onPrepared.
		if (audioCodecInfo == null) {
			Log.e("MediaAudioEncoder", "Unable to find "
					+ "an appropriate codec for " + MIME_TYPE_AUDIO);
			return;
		}

		final MediaFormat audioFormat = MediaFormat.createAudioFormat(
				MIME_TYPE_AUDIO, SAMPLE_RATE, 1);
		audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
				MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK,
				AudioFormat.CHANNEL_IN_MONO);
		audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
		audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);

		mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE_AUDIO);
		mediaCodec.configure(audioFormat, null, null,
		    MediaCodec.CONFIGURE_FLAG_ENCODE);
		mediaCodec.start();

		// A listener exception is logged so that it cannot abort preparation after the codec has
		// started.
		if (listener != null) {
			try {
				listener.onPrepared(this);
			} catch (final Exception e) {
				Log.e("MediaAudioEncoder", "prepare:", e);
			}
		}
	}

	@Override
	protected void releaseEncoder() {
		// Capture is stopped before the base release runs.
		if(audioRecordThread != null){
			audioRecordThread.stopCapture();
			audioRecordThread = null;
		}
		
		super.releaseEncoder();
	}

	@Override
	protected void startEncoding() {
		super.startEncoding();

		// Repeated start calls reuse the running thread instead of opening a second microphone.
		if (audioRecordThread == null) {
			audioRecordThread = new AudioRecordThread();
			audioRecordThread.start();
		}

		if (listener != null) {
			try {
				listener.onStarted(this);
			} catch (final Exception e) {
				Log.e("MediaAudioEncoder", "prepare:", e);
			}
		}

	}

	private class AudioRecordThread extends Thread {
		private final Object lock = new Object();

		/**
		 * Volatile so that startCapture and stopCapture can test it without the lock from other
		 * threads.
		 */
		private volatile boolean recording = false;

		/**
		 * Set only while run owns a live AudioRecord, so the capture calls reach the recorder only
		 * during that time.
		 */
		private WeakReference<AudioRecord> recorder;
		
		public void startCapture() {
			// Does nothing if capture is already running or no recorder exists yet.
			if(recording){
				return;
			}
			
			synchronized (lock) {
				if(recorder != null && recorder.get() != null){
					recorder.get().startRecording();
					recording = true;
				}
			}
		}

		public void stopCapture() {
			if(!recording){
				return;
			}
			
			synchronized (lock) {
				if(recorder != null && recorder.get() != null){
					recorder.get().stop();
					recording = false;
				}
			}
		}

		/**
		 * the method for audio recording (MediaCodec)
		 */
		@Override
		public void run() {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			try {
				final int min_buffer_size = AudioRecord.getMinBufferSize(
						SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);

				int buffer_size = SAMPLES_PER_FRAME * FRAMES_PER_BUFFER;
				// Example: a device minimum of 30000 gives (29 + 1) × 1024 × 2 = 61440 bytes.
				if (buffer_size < min_buffer_size)
					buffer_size = ((min_buffer_size / SAMPLES_PER_FRAME) + 1)
							* SAMPLES_PER_FRAME * 2;

				AudioRecord audioRecord = null;
				// try each audio source until one initializes
				for (final int source : audioSources) {
					try {
						audioRecord = new AudioRecord(source, SAMPLE_RATE,
								AudioFormat.CHANNEL_IN_MONO,
								AudioFormat.ENCODING_PCM_16BIT, buffer_size);
						// A recorder that fails to initialize, or a constructor that throws,
						// counts as failure, and the next source is tried.
						if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
							audioRecord = null;
					} catch (final Exception e) {
						audioRecord = null;
					}
					if (audioRecord != null)
						break;
				}
				if (audioRecord != null) {
					recorder = new WeakReference<>(audioRecord);
					try {
						// If capturing is already false, the recorder is created and released
						// again without any read.
						if (capturing) {
							// create a ByteBuffer for the audio data for fill duaring voice recording
							final ByteBuffer buf = ByteBuffer
									.allocateDirect(SAMPLES_PER_FRAME);

							int readBytes;
							synchronized (lock) {
								audioRecord.startRecording();
								recording = true;
							}
							try {
								// The loop ends when any of the four flags changes, so stopCapture
								// clearing recording also ends it.
								for (; capturing && !requestStop && !endOfStream && recording; ) {
									// While paused, the loop keeps spinning without reading.
									if(paused){
										continue;
									}

									((Buffer) buf).clear();
									readBytes = audioRecord.read(buf,
											SAMPLES_PER_FRAME);
									// read does not move the buffer position, so setting it to
									// readBytes and then flipping exposes exactly the bytes read.
									if (readBytes > 0) {
										// encode audio data
										((Buffer) buf).position(readBytes);
										((Buffer) buf).flip();
										encode(buf, readBytes, getPtsUs());
										frameAvailableSoon();
									}
								}
								frameAvailableSoon();
							} finally {
								synchronized (lock) {
									recording = false;
									audioRecord.stop();
								}
							}
						}
					} finally {
						// Runs even on exceptions, so the recorder is always released and the weak
						// reference cleared under the lock.
						synchronized (lock) {
							recording = false;
							audioRecord.release();
							if(recorder != null){
								recorder.clear();
								recorder = null;
							}
						}
					}
				} else {
					Log.e("MediaAudioEncoder", "failed to initialize AudioRecord");
				}
			} catch (final Exception e) {
				Log.e("MediaAudioEncoder", "AudioThread#run", e);
			}
		}
	}

}
