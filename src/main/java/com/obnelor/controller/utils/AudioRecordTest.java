/*
 * Measures microphone loudness on a background thread and posts it to a Handler as a Double under
 * the what code NOISE_DECIBEL. getNoiseLevel creates a 16-bit PCM recorder at 8000 Hz and starts a
 * loop that reads a buffer, takes 10·log10 of the mean squared sample, waits up to 200 ms and
 * sends the value. stop clears the flag; the loop then ends, and the recorder is stopped and
 * released.
 */
package com.obnelor.controller.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

public class AudioRecordTest {
    private static final String TAG = "this";

    static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * The platform's minimum buffer size in bytes, reused as the number of shorts to allocate and
     * to read, so each read asks for that many samples.
     */
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    AudioRecord mAudioRecord;
    boolean isGetVoiceRun;
    Object mLock=new Object();
    public static final int NOISE_DECIBEL=10;

    public void stop(){
        isGetVoiceRun=false;
    }

    /**
     * 获取分贝
     * @param handler  返回分贝handler
     */
    public void getNoiseLevel(final Handler handler) {
        if (isGetVoiceRun) {
            // 正在录音时不重复启动
            BLog.e(TAG, "");
            return;
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        if (mAudioRecord == null) {
            BLog.e("sound", "");
        }
        isGetVoiceRun = true;
        // 每个线程只用、只回收自己的录音器; 重新启动后旧线程退出
        final AudioRecord record = mAudioRecord;

        new Thread(new Runnable() {
            @Override

            public void run() {
                record.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun && record == mAudioRecord) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = record.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < r; i++) {
                        // The product is an int of at most 32768², about 1.07e9, which still fits
                        // before it is added to the long.
                        v += buffer[i] * buffer[i];
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    double mean = v / (double) r;
                    // For example, a steady amplitude of 100 gives a mean of 10000 and a volume of
                    // 40, and full scale (32767) gives about 90.
                    double volume = 10 * Math.log10(mean);
                    BLog.e(TAG, volume + "");
                    // 每次等待200毫秒后发送一次
                    synchronized (mLock) {
                        try {
                            mLock.wait(200);
                            handler.obtainMessage(NOISE_DECIBEL,Double.valueOf(volume)).sendToTarget();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                record.stop();
                record.release(); // 回收
                if (record == mAudioRecord) {
                    mAudioRecord = null;
                }
            }
        }).start();
    }
}
