/*
 * Plain stand-in for YunZhiSheng's speech recognizer (the USC speech SDK is not served; the project
 * code named it by its shrunk name cn.yunzhisheng.a.a_2). It hands on to Android's
 * SpeechRecognizer (the device's recognition service): init creates it, start listens (free-form
 * Mandarin, the hot words given to setUserData passed as biasing strings), stop stops listening.
 * The platform's events reach the USCRecognizerListener: beginning of speech -> onSpeechStart,
 * loudness -> onUpdateVolume, end of speech -> onRecordingStop, the final result -> onResult(text,
 * true) then onEnd, a speech timeout -> onVADTimeout, any other error -> onEnd. The app key is
 * kept but not used: no YunZhiSheng server is reached.
 */
package cn.yunzhisheng.asr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class USCRecognizer {

	private final Context context;
	private final String appKey;
	private String engine;
	private USCRecognizerListener listener;
	private SpeechRecognizer recognizer;
	private final ArrayList<String> hotWords = new ArrayList<String>();

	public USCRecognizer(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	/** 识别领域，例如"general" */
	public void setEngine(String engine) {
		this.engine = engine;
	}

	public void setListener(USCRecognizerListener listener) {
		this.listener = listener;
	}

	/** 创建系统的语音识别器（须在主线程调用） */
	public void init() {
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(context);
			recognizer.setRecognitionListener(new PlatformListener());
		}
	}

	/** 上传用户数据（热词），键为数据类型 */
	public void setUserData(Map<Integer, List<String>> data) {
		hotWords.clear();
		if (data != null) {
			for (List<String> words : data.values()) {
				if (words != null) {
					hotWords.addAll(words);
				}
			}
		}
	}

	/** 开始识别 */
	public void start() {
		init();
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
		if (!hotWords.isEmpty()) {
			intent.putStringArrayListExtra(RecognizerIntent.EXTRA_BIASING_STRINGS, hotWords);
		}
		recognizer.startListening(intent);
	}

	/** 停止识别 */
	public void stop() {
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	private final class PlatformListener implements RecognitionListener {
		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onBeginningOfSpeech() {
			if (listener != null) {
				listener.onSpeechStart();
			}
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			if (listener != null) {
				// 系统的音量大约在-2到10分贝之间，换算为0-100
				int volume = (int) ((rmsdB + 2f) * 100f / 12f);
				listener.onUpdateVolume(Math.max(0, Math.min(100, volume)));
			}
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
			if (listener != null) {
				listener.onRecordingStop();
			}
		}

		@Override
		public void onError(int error) {
			if (listener == null) {
				return;
			}
			if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
				listener.onVADTimeout();
			} else {
				listener.onEnd();
			}
		}

		@Override
		public void onResults(Bundle results) {
			if (listener == null) {
				return;
			}
			ArrayList<String> texts = results == null ? null
					: results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (texts != null && !texts.isEmpty()) {
				listener.onResult(texts.get(0), true);
			}
			listener.onEnd();
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	}
}
