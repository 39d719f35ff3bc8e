/*
 * Samples the voice recorder's current amplitude and passes it to the chat screen to redraw its
 * volume background. It then reposts the activity's recordStopRunnable on the UI handler 300 ms
 * later.
 */
package com.selvono.im.activity;

import com.selvono.im.util.VoiceRecorder;

final class AmplitudeUpdateRunnable implements Runnable {
    
    final BaseChatActivity chatActivity;

    AmplitudeUpdateRunnable(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    public final void run() {
        double amplitudeValue = VoiceRecorder.getInstance().getAmplitude();
        chatActivity.updateVolumeBackground(amplitudeValue);
        chatActivity.uiHandler.postDelayed(chatActivity.recordStopRunnable, 300);
    }
}
