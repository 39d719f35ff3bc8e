/*
 * Receives recognized text, stop events and state codes from VoiceRecognizer.
 */
package com.selvono.access.card;

public interface RecognizerListener {
    void onResult(String result);

    void onRecognitionStopped();

    void onStateChanged(int newState);
}
