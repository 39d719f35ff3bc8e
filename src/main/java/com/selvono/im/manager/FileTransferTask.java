/*
 * Thread base for upload and download tasks, holding the file record, the listener and the flags
 * their loops read.
 */
package com.selvono.im.manager;

class FileTransferTask extends Thread {
	final IMFileManager manager;
	
	FileTransferTask(IMFileManager manager) {
		this.manager = manager;
	}
	
	protected IMFileManager.FileBean fileBean;
	protected boolean started;
	protected TransferListener listener;
	protected boolean cancelled;
	
}
