package com.selvono.access.card;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 语音识别器
@SuppressLint("UseSparseArrays")
public final class VoiceRecognizer implements cn.yunzhisheng.a.b {

    // YunZhiSheng识别引擎
    private cn.yunzhisheng.a.a_2 engine;
    private Context context;
    private String appKey = "YOUR_APP_KEY";
    int state = 0;
    RecognizerListener listener;

    /**
     * The engine is created, bound to this listener and given one hotword list under key 1.
     */
    public VoiceRecognizer(Context context) {
        this.context = context;
        engine = new cn.yunzhisheng.a.a_2(this.context, appKey);
        engine.setEngine("general");
        engine.a(this);
        engine.f();

        // 添加热词
        Map<Integer, List<String>> nameList = new HashMap<>();
        List<String> hotwords = new ArrayList<>();
        hotwords.add("Alwin");
        nameList.put(1, hotwords);
        engine.a(nameList);
    }

    @Override
    public final void a(String result, boolean isLast) {
        // Null results are dropped; isLast is not used.
        if (result != null) {
            listener.onResult(result);
        }
    }

    @Override
    public final void b() {
        stopRecognition();
    }

    @Override
    public final void c() {
        stopRecognition();
    }

    @Override
    public final void d() {
        listener.onRecognitionStopped();
    }

    @Override
    public final void a() {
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
    public final void a(int state) {
    }

    // 设置监听器
    public final void setOnStateChangedListener(RecognizerListener listener) {
        this.listener = listener;
    }

}
