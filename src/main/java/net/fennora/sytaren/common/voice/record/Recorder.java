/*
 * Captures microphone audio on a dedicated thread and hands it out in fixed-size packets, in one
 * of two mutually exclusive modes that share a single AudioRecord. The general mode records 16 kHz
 * mono PCM and sends volume levels and packets to every registered RecordCallBack, withholding
 * packets from the MVM callback unless mvmStatus is set. The IM mode records at a caller-chosen
 * rate, denoises 160-sample frames with Speex and delivers 7200-sample packets to imCallBack
 * alone. Each start method first exits the other mode's thread and polls until the shared recorder
 * is released, and both run bodies hold LOCK, so only one capture loop runs at a time. A debug
 * flag appends captured PCM to files in the record directory.
 */
package net.fennora.sytaren.common.voice.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.speexaudio.Speex;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

public class Recorder {
    /**
     * Held for the whole body of each recording thread's run, so a thread started while another is
     * still shutting down waits until the earlier one has stopped and released audioRecord.
     */
    public static final Object LOCK = new Object();
    public static Recorder instance;
    @Nullable
    public RecordThread recordThread;
    @Nullable
    public RecordThreadForIM recordThreadForIM;
    /**
     * Single recorder shared by both thread kinds; it is created and released inside run and set
     * back to null after release, which is what isRecordRelease and the start methods' wait loops
     * test.
     */
    @Nullable
    public AudioRecord audioRecord;
    /**
     * Gate for mvmCallBack: while false, RecordThread still sends it volume updates but withholds
     * audio packets.
     */
    public boolean mvmStatus = false;
    public RecordCallBack mvmCallBack;
    /**
     * The only listener RecordThreadForIM informs; it is kept apart from callBacks.
     */
    public RecordCallBack imCallBack;
    /**
     * Listeners of RecordThread; changes and most iterations synchronize on the list itself.
     */
    public final ArrayList<RecordCallBack> callBacks = new ArrayList<>();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized Recorder getRecorder() {
        if (instance == null) {
            instance = new Recorder();
        }
        return instance;
    }

    /**
     * Switches to general mode: any IM thread is asked to exit, then this polls every 60 ms until
     * the shared audioRecord is null or the IM thread has unregistered itself; interrupts are
     * swallowed and the wait goes on. A new RecordThread is only created when none is registered,
     * so repeated calls do not start a second loop.
     */
    public void startRecorder() {
        if (recordThreadForIM != null) {
            recordThreadForIM.exit();
            while (recordThreadForIM != null && !recordThreadForIM.isRecordRelease()) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                }
            }
        }
        if (recordThread == null) {
            recordThread = new RecordThread("RecordThread");
            recordThread.start();
        }
    }

    /**
     * The field is cleared at once while the thread winds down on its own; a following
     * startRecorder can therefore create a new thread, which blocks on LOCK until the old one has
     * finished.
     */
    public void stopRecorder() {
        if (recordThread != null) {
            recordThread.exit();
            recordThread = null;
        }
    }

    /**
     * Mirror of startRecorder for IM mode; sampleRate only takes effect when a new thread is
     * created, and is ignored if an IM thread is already registered.
     */
    public void startIMRecorder(int sampleRate) {
        if (recordThread != null) {
            recordThread.exit();
            while (recordThread != null && !recordThread.isRecordRelease()) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                }
            }
        }
        if (recordThreadForIM == null) {
            recordThreadForIM = new RecordThreadForIM("RecordThreadForIM", sampleRate);
            recordThreadForIM.setPriority(Thread.MAX_PRIORITY);
            recordThreadForIM.start();
        }
    }

    public void stopIMRecorder() {
        if (recordThreadForIM != null) {
            recordThreadForIM.exit();
            recordThreadForIM = null;
        }
    }

    /**
     * Stores the reference the packet gate in RecordThread compares against, then registers the
     * callback like any other.
     */
    public void addMVMCallBack(RecordCallBack callBack) {
        mvmCallBack = callBack;
        addCallBack(callBack);
    }

    /**
     * contains uses equals, so registering an equal callback twice is a no-op.
     */
    public void addCallBack(RecordCallBack callBack) {
        synchronized (callBacks) {
            if (!callBacks.contains(callBack)) {
                callBacks.add(callBack);
            }
        }
    }

    public void removeCallBack(RecordCallBack callBack) {
        synchronized (callBacks) {
            if (callBacks.contains(callBack)) {
                callBacks.remove(callBack);
            }
        }
    }

    public void setMVMStatus(boolean status) {
        this.mvmStatus = status;
    }

    /**
     * True only while a general-mode thread is registered and has not been asked to exit.
     */
    public boolean isRecordOpen() {
        return recordThread != null && recordThread.running.get();
    }

    public void setIMCallBack(RecordCallBack callBack) {
        imCallBack = callBack;
    }

    public class RecordThread extends Thread {

        @NonNull
        public AtomicBoolean running;

        public RecordThread(String threadName) {
            super(threadName);
            running = new AtomicBoolean();
            running.set(true);
            setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        }

        /**
         * Clearing running ends the loop at its next check, and stopping the shared recorder lets
         * the loop also end through a failed read; an IllegalStateException from stopping is
         * ignored.
         */
        public void exit() {
            L.e("Recorder", "----RecordThread---A---exit-----");
            running.set(false);
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
            }
        }

        /**
         * True once the shared recorder has been released and nulled, near the end of run or on a
         * setup failure, or before any was created.
         */
        public boolean isRecordRelease() {
            return audioRecord == null;
        }

        @Override
        public void run() {
            // Read once per run, so toggling the debug flag applies from the next recording.
            boolean writeVoice2File = DebugManager.get().isWriteVoice2File();
            synchronized (LOCK) {
                // recordStart is announced with 16000 and 16, matching the sample_rate and 16-bit
                // encoding set below.
                for (RecordCallBack callBack : callBacks) {
                    if (callBack != null) {
                        callBack.recordStart(16000, 16);
                    }
                }
                int channelConf = AudioFormat.CHANNEL_IN_MONO;
                int bitsPerSample = AudioFormat.ENCODING_PCM_16BIT;
                long volume = 0;
                int sample_rate = 16000;

                // The value is in bytes and serves both as the AudioRecord buffer size and as the
                // largest single read.
                int min_Buffer = AudioRecord.getMinBufferSize(sample_rate,
                        channelConf, bitsPerSample);
                try {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                            sample_rate, channelConf, bitsPerSample, min_Buffer);
                } catch (Throwable e) {
                    // On each setup failure the thread unregisters itself only if it is still the
                    // registered one, so a newer thread is not cleared, and every callback gets
                    // OnRecordError(-3).
                    if (recordThread == this) {
                        recordThread = null;
                    }
                    if (callBacks != null) {
                        for (RecordCallBack callBack : callBacks) {
                            callBack.OnRecordError(-3);
                        }
                    }
                    return;
                }
                if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    audioRecord = null;
                    if (recordThread == this) {
                        recordThread = null;
                    }
                    if (callBacks != null) {
                        for (RecordCallBack callBack : callBacks) {
                            callBack.OnRecordError(-3);
                        }
                    }
                    return;
                } else {
                    try {
                        audioRecord.startRecording();
                    } catch (Throwable e) {
                        // The recorder was constructed, so it is released before being dropped.
                        audioRecord.release();
                        audioRecord = null;
                        if (recordThread == this) {
                            recordThread = null;
                        }
                        L.e("Recorder", e);
                        synchronized (callBacks) {
                            for (RecordCallBack callBack : callBacks) {
                                callBack.OnRecordError(-3);
                            }
                        }
                        return;
                    }
                }

                int packet_size_in_bytes = 3200;
                // Makes the packet a whole multiple of min_Buffer larger than 3200: with a minimum
                // of 1280, 3200 / 1280 + 1 = 3 and buffer_size_in_short is 3840; doubling then
                // gives 7680 bytes per delivered packet.
                int packet_size_in_short = packet_size_in_bytes / min_Buffer + 1;
                int buffer_size_in_short = min_Buffer * packet_size_in_short;
                int buffer_size_in_bytes = buffer_size_in_short * 2;
                L.d("Recorder", "buffer size:" + buffer_size_in_short);
                short[] short_buffer = new short[buffer_size_in_short];
                byte[] byte_buffer = new byte[buffer_size_in_bytes];
                int n_size = 0;
                FileOutputStream fos = null;
                FileOutputStream fos_voip = null;

                try {
                    if (writeVoice2File) {
                        File pcmFile = new File(FileStorageManager.getRecordDir(), "phone.raw");
                        fos = new FileOutputStream(pcmFile, true);
                        File voipFile = new File(FileStorageManager.getRecordDir(), "speex.raw");
                        fos_voip = new FileOutputStream(voipFile, true);
                    }

                    while (running.get()) {
                        // Capping by the space left means n_size can reach buffer_size_in_bytes
                        // exactly but never pass it.
                        int min_size = Math.min(buffer_size_in_bytes - n_size, min_Buffer);
                        int noReadSize = audioRecord.read(byte_buffer, n_size, min_size);
                        if (noReadSize > 0) {
                            // Views only the bytes just read, starting at offset n_size, as
                            // little-endian 16-bit samples.
                            ByteBuffer byteBuffer = ByteBuffer.wrap(byte_buffer, n_size, noReadSize);
                            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
                            long sum = 0;
                            for (int i = 0; i < noReadSize / 2; i++) {
                                long cur = Math.abs(shortBuffer.get());
                                sum += cur;
                            }
                            // Summed magnitude divided by the byte count, which is half the mean
                            // amplitude: 320 samples of magnitude 1000 in 640 bytes give 320000 /
                            // 640 = 500.
                            volume = sum / noReadSize;

                            // Volume goes out after every read to all callbacks, including the MVM
                            // one whatever mvmStatus is.
                            synchronized (callBacks) {
                                for (int i = 0; i < callBacks.size(); i++) {
                                    callBacks.get(i).onVolumeChange((int) volume);
                                }
                            }

                            n_size += noReadSize;
                            if (n_size == buffer_size_in_bytes) {
                                synchronized (callBacks) {
                                for (int i = 0; i < callBacks.size(); i++) {
                                    RecordCallBack callBack = callBacks.get(i);
                                    // Skips only the MVM callback while mvmStatus is false; all
                                    // others get every full packet.
                                    if (mvmCallBack != callBack || mvmStatus) {
                                        // Short readers get the packet decoded into short_buffer
                                        // as n_size / 2 samples, others the raw bytes; both arrays
                                        // are reused for the next packet, so a callback must copy
                                        // what it keeps before returning.
                                        if (callBack.isReadShort()) {
                                            ByteBuffer byteBuf = ByteBuffer.wrap(byte_buffer, 0, n_size);
                                            byteBuf.order(ByteOrder.LITTLE_ENDIAN);
                                            ShortBuffer shortBuf = byteBuf.asShortBuffer();
                                            shortBuf.get(short_buffer, 0, n_size / 2);
                                            callBack.recordBuffer(short_buffer, n_size / 2, sample_rate, channelConf);
                                        } else {
                                            callBack.recordBuffer(byte_buffer, n_size, sample_rate, channelConf);
                                        }
                                    }
                                }
                                }
                                // write raw file
                                if (fos != null && n_size > 0) {
                                    // Appends the raw packet to phone.raw only when the debug flag
                                    // opened the stream.
                                    fos.write(byte_buffer, 0, n_size);
                                    L.d("Recorder", "fos write:" + n_size);
                                }
                                n_size = 0;
                            }
                        } else if (noReadSize <= 0) {
                            // A zero or negative read ends capture along the normal exit path;
                            // this mode reports no error for it.
                            L.e("Recorder", "-----RecordThread--B---exit-----");
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions, including file write errors, end the loop; the teardown below
                    // still runs.
                    L.e("Recorder", e);
                } finally {
                    if (writeVoice2File) {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos_voip != null) {
                            try {
                                fos_voip.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                // Stopping, releasing and nulling the recorder is what a waiting startIMRecorder
                // polls for; then every callback gets recordEnd and the thread unregisters itself
                // if still current. A partial packet left in byte_buffer is dropped.
                try {
                    if (audioRecord != null) {
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                    }
                    synchronized (callBacks) {
                        for (RecordCallBack callback : callBacks) {
                            callback.recordEnd();
                        }
                    }
                    if (recordThread == this) {
                        recordThread = null;
                    }
                } catch (IllegalStateException e) {
                    L.e("Recorder", e);
                }
            }
        }
    }


    /**
     * Capture thread for IM mode: packets are 45 frames of 160 samples, 7200 samples or 0.9 s at
     * 8000 Hz, each frame denoised by Speex before the packet goes to imCallBack.
     */
    public class RecordThreadForIM extends Thread {
        public static final int FRAME_CNT_PER_PACKET = 45;
        public static final int SAMPLES_PER_FRAME = 160;
        public int sampleRate;

        @NonNull
        public AtomicBoolean running;

        public RecordThreadForIM(String threadName, int sampleRate) {
            super(threadName);
            running = new AtomicBoolean();
            this.sampleRate = sampleRate;
            running.set(true);
            setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        }

        /**
         * Same shutdown as RecordThread.exit; a read that fails afterwards is not reported as an
         * error because the recorder is then in the stopped state.
         */
        public void exit() {
            L.e("Recorder", "-----RecordThreadForIM--A---exit-----");
            running.set(false);
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
            }
        }

        public boolean isRecordRelease() {
            return audioRecord == null;
        }

        @Override
        public void run() {
            long volume;
            boolean writeVoice2File = DebugManager.get().isWriteVoice2File();
            synchronized (LOCK) {
                // Thread.run with no Runnable target does nothing.
                super.run();
                if (imCallBack != null) {
                    imCallBack.recordStart(sampleRate, 1);
                }
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                        sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

                // Setup failures here notify only imCallBack, with code 0, and pass the exception
                // to CrashReport.
                if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    audioRecord = null;
                    if (recordThreadForIM == this) {
                        recordThreadForIM = null;
                    }
                    if (imCallBack != null) {
                        imCallBack.OnRecordError(0);
                    }
                    CrashReport.postCatchedException(new Exception("AudioRecord.STATE_UNINITIALIZED"));
                    return;
                } else {
                    try {
                        L.i("Recorder", "-------bufferSize------" + minBufferSize);
                        audioRecord.startRecording();// 开始录音
                    } catch (Throwable e) {
                        L.e("Recorder", e);
                        audioRecord.release();
                        audioRecord = null;
                        if (recordThreadForIM == this) {
                            recordThreadForIM = null;
                        }
                        if (imCallBack != null) {
                            imCallBack.OnRecordError(0);
                        }
                        CrashReport.postCatchedException(e);
                        return;
                    }
                }
                //初始化预处理器
                Speex speex = new Speex();
                // Configured for 160-sample frames at the capture rate, matching the per-frame
                // loop below.
                speex.initPreprocess(SAMPLES_PER_FRAME, sampleRate);
                speex.setDenoiseState(true);

                int bufferShortSize = FRAME_CNT_PER_PACKET * SAMPLES_PER_FRAME;
                short[] buffer = new short[bufferShortSize];
                // Holds at most 1600 samples per read.
                byte[] byte_buffer = new byte[3200];

                int n_size = 0;
                FileChannel fosChannel = null;
                FileChannel fosVoipChannel = null;
                try {
                    if (writeVoice2File) {
                        File pcmFile = new File(FileStorageManager.getRecordDir(), "phoneIM.raw");
                        fosChannel = new FileOutputStream(pcmFile, true).getChannel();
                        File voipFile = new File(FileStorageManager.getRecordDir(), "speex8000.raw");
                        fosVoipChannel = new FileOutputStream(voipFile, true).getChannel();
                    }
                    // Playback stays paused for the capture and is resumed in the teardown below.
                    MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).pausePlayByRecord();

                    while (running.get()) {
                        // Requests no more bytes than the packet has room for: with 7000 samples
                        // stored, at most 400 bytes are read.
                        int noReadSize = audioRecord.read(byte_buffer, 0,
                                Math.min(byte_buffer.length, (bufferShortSize - n_size) * 2));
                        if (noReadSize > 0) {
                            ByteBuffer byteBuffer = ByteBuffer.wrap(byte_buffer, 0, noReadSize);
                            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
                            long sum = 0;

                            // Keeps the decoded samples within the packet even if more bytes
                            // arrive than its remaining space.
                            int readShortSize = Math.min(bufferShortSize - n_size, noReadSize / 2);
                            shortBuffer.get(buffer, n_size, readShortSize);
                            for (int i = 0; i < readShortSize; i++) {
                                long cur = Math.abs(buffer[n_size + i]);
                                sum += cur;
                            }
                            volume = sum / noReadSize;
                            if (imCallBack != null) {
                                imCallBack.onVolumeChange((int) volume);
                            }
                            n_size += readShortSize;
                            // n_size counts samples here, unlike the byte count in RecordThread.
                            if (n_size == bufferShortSize) {
                                if (writeVoice2File) {
                                    // Writing through the short view leaves byteBuf at position 0
                                    // with its limit at capacity, so the channel write receives
                                    // all 14400 bytes of the 7200 samples without a flip.
                                    ByteBuffer byteBuf = ByteBuffer.allocate(bufferShortSize * 2);
                                    byteBuf.order(ByteOrder.LITTLE_ENDIAN);
                                    ShortBuffer shortBuf = byteBuf.asShortBuffer();
                                    shortBuf.put(buffer, 0, n_size);
                                    fosChannel.write(byteBuf);
                                }
                                //预处理 去杂音
                                for (int i = 0; i < FRAME_CNT_PER_PACKET; ++i) {
                                    // Denoises each 160-sample frame in place at offsets 0, 160,
                                    // up to 7040, so buffer then holds processed audio for the
                                    // second debug file and the callback.
                                    speex.runPreprocess(buffer, i * SAMPLES_PER_FRAME);
                                }
                                // write speex file
                                if (writeVoice2File) {
                                    ByteBuffer byteBuf = ByteBuffer.allocate(buffer.length * 2);
                                    byteBuf.order(ByteOrder.LITTLE_ENDIAN);
                                    ShortBuffer shortBuf = byteBuf.asShortBuffer();
                                    shortBuf.put(buffer, 0, n_size);
                                    fosVoipChannel.write(byteBuf);
                                }
                                // Only a short-reading imCallBack receives packets; a byte reader
                                // gets volume and lifecycle calls only.
                                if (imCallBack != null && imCallBack.isReadShort()) {
                                    imCallBack.recordBuffer(buffer, n_size, sampleRate, 1);
                                }
                                n_size = 0;
                            }
                        } else {
                            // a failed read while still running and not stopped is reported as an error
                            if (running.get() && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                                imCallBack.OnRecordError(noReadSize);
                            }
                            L.i("Recorder", "-------RecordThreadForIM------B---exit------");
                            break;
                        }
                    }
                } catch (Exception e) {
                    L.e("Recorder", e);
                } finally {
                    if (writeVoice2File) {
                        if (fosChannel != null) {
                            try {
                                fosChannel.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fosVoipChannel != null) {
                            try {
                                fosVoipChannel.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    // Freed here even after an exception, so the preprocessor is gone before the
                    // tail is delivered.
                    speex.destoryPreprocess();
                }
                try {
                    // A partial packet is padded with zeros to full length and delivered, so 5000
                    // stored samples get 2200 zeros; this tail skips the Speex pass.
                    if (n_size > 0) {
                        if (imCallBack != null) {
                            if (n_size < bufferShortSize) {
                                int zeroSize = bufferShortSize - n_size;
                                L.d("Recorder", "fill zero:" + zeroSize + ",total:" + bufferShortSize);
                                Arrays.fill(buffer, n_size, bufferShortSize, (short) 0);
                                n_size = bufferShortSize;
                            }
                            if (imCallBack.isReadShort()) {
                                imCallBack.recordBuffer(buffer, n_size, sampleRate, 1);
                            }
                        }
                    }
                    L.i("Recorder", "-------RecordThreadForIM------C---exit------");
                    // Releasing and nulling the recorder is what a waiting startRecorder polls
                    // for.
                    if (audioRecord != null) {
                        audioRecord.stop();
                        audioRecord.release();// 释放资源
                        audioRecord = null;
                    }
                    if (imCallBack != null) {
                        imCallBack.recordEnd();
                    }
                    if (recordThreadForIM == this) {
                        recordThreadForIM = null;
                    }
                    MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).resumePlayByRecord();
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    /**
     * True only while an IM thread is registered and has not been asked to exit.
     */
    public boolean isIMRecording() {
        return recordThreadForIM != null && recordThreadForIM.running.get();
    }
}
