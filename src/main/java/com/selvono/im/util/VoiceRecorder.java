/*
 * Process-wide singleton that records microphone audio to an AMR-NB file and reports a rough input
 * level. startRecording does nothing unless external storage is mounted and no recorder is active.
 * stopRecording ends the recording and releases the recorder. getAmplitude reads a level only
 * while a recorder exists.
 */
package com.selvono.im.util;

import android.media.MediaRecorder;
import android.os.Environment;

import com.selvono.utils.LogUtil;

public final class VoiceRecorder {
	private MediaRecorder recorder = null;
	private double amplitude = 0.0;
	
	private static VoiceRecorder instance;
	
	public static VoiceRecorder getInstance(){
		if(instance == null){
			instance = new VoiceRecorder();
		}
		return instance;
	}
	 
	public void startRecording(String filePath){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			if(recorder == null){
				try{
					recorder = new MediaRecorder();
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);   
					recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.setOutputFile(filePath);
					recorder.prepare();
					recorder.start();
					amplitude = 0.0;
				}catch(Exception e){
					System.out.print(e.getMessage());
					if(recorder != null){
						recorder.release();
						recorder = null;
					}
				}
			}
		}
	}
	
	public void stopRecording(){
		if(recorder != null){
			try{
				recorder.stop();  
			}catch(RuntimeException e){
				LogUtil.exception(e);
			}finally{
				recorder.release();
			}
			// The recorder is cleared even when stop threw, so the next startRecording is not
			// blocked.
			recorder = null;
		}
	}

	public double getAmplitude() {
		if(recorder != null){
			// getMaxAmplitude returns the peak since the previous call. The division scales it, so
			// a peak of 5400 gives 2.0 and the 32767 maximum gives about 12.1.
			return recorder.getMaxAmplitude()/2700.0; 	
		}else{	
			return 0.0;   
		}
	}

}
