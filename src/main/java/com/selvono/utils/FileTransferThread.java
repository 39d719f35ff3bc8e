/*
 * Shared state of upload and download threads; cancelled is volatile so a cancel from another
 * thread is seen inside the transfer loops.
 */
package com.selvono.utils;

class FileTransferThread extends Thread {
	final IMFileManager manager;// 外部类对象
	protected IMFileManager.FileBean fileBean;// 传输的文件
	protected TransferListener listener;// 回调
	protected boolean started;// 线程启动标识
	protected volatile boolean cancelled;// 线程被取消标识

	FileTransferThread(IMFileManager fileManager) {
		this.manager = fileManager;
	}
}
