/*
 * Plain stand-in for YunZhiSheng's recognizer listener (the USC speech SDK is not served; the
 * project code named it by its shrunk name cn.yunzhisheng.a.b). The events USCRecognizer hands on
 * from Android's SpeechRecognizer.
 */
package cn.yunzhisheng.asr;

public interface USCRecognizerListener {

	/** 识别结果；isLast表示是否为最后一段 */
	void onResult(String result, boolean isLast);

	/** 识别结束（成功或出错） */
	void onEnd();

	/** 说话超时（没有检测到语音） */
	void onVADTimeout();

	/** 录音停止 */
	void onRecordingStop();

	/** 检测到开始说话 */
	void onSpeechStart();

	/** 音量变化，0-100 */
	void onUpdateVolume(int volume);
}
