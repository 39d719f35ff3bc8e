/*
 * Wraps a USC speech recognizer. The constructor creates, configures and initializes the engine
 * and registers this object as its listener, and engine events are turned into RecognizerListener
 * calls. state is 0 before start, 1 after startRecognition and 2 after stopRecognition, and each
 * change is reported through onStateChanged.
 */
package com.selvono.access.card;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 语音识别器
@SuppressLint("UseSparseArrays")
public final class VoiceRecognizer implements cn.yunzhisheng.asr.USCRecognizerListener {

    // YunZhiSheng识别引擎
    private cn.yunzhisheng.asr.USCRecognizer engine;
    private Context context;
    private String appKey = "YOUR_APP_KEY";
    int state = 0;
    RecognizerListener listener;

    public VoiceRecognizer(Context context) {
        this.context = context;
        engine = new cn.yunzhisheng.asr.USCRecognizer(this.context, appKey);
        engine.setEngine("general");
        engine.setListener(this);
        engine.init();

        // 添加热词
        Map<Integer, List<String>> nameList = new HashMap<>();
        List<String> hotwords = new ArrayList<>();
        hotwords.add("Alwin");
        nameList.put(1, hotwords);
        engine.setUserData(nameList);
    }

    @Override
    public final void onResult(String result, boolean isLast) {
        if (result != null) {
            // Every non-null partial or final result is forwarded; isLast is not used to tell them
            // apart.
            listener.onResult(result);
        }
    }

    @Override
    public final void onEnd() {
        // End of speech and a voice-activity timeout both stop the engine in the same way, moving
        // state to 2.
        stopRecognition();
    }

    @Override
    public final void onVADTimeout() {
        stopRecognition();
    }

    @Override
    public final void onRecordingStop() {
        listener.onRecognitionStopped();
    }

    @Override
    public final void onSpeechStart() {
    }

    // 开始识别
    public final void startRecognition() {
        if (engine != null) {
            // 语音识别开始
            engine.start();
            state = 1;
            listener.onStateChanged(state);
        }
    }

    // 停止识别
    public final void stopRecognition() {
        if (engine != null) {
            // 语音识别结束
            engine.stop();
            state = 2;
            listener.onStateChanged(state);
        }
    }

    @Override
    public final void onUpdateVolume(int state) {
    }

    // 设置监听器
    public final void setOnStateChangedListener(RecognizerListener listener) {
        this.listener = listener;
    }

}
