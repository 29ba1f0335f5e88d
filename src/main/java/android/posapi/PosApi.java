/*
 * Declares the Java side of a native device library: native calls for device setup, GPIO, text and
 * image printing, plus fields that a message handler fills from callback data.
 */
package android.posapi;

import pos.PosCallback;

import java.util.ArrayList;

public class PosApi {
	static {  
		// Runs when the class is first initialized, so the native methods resolve before any call.
		System.loadLibrary("PosApi");  
	}  
	public PosCallback _callback;
	
	public native int initPosDev(String com);
	
	public native int extendSerialInit(int baudrate,int databit,int mode,int stop,int parity,int failure_waiting);
	public native int gpioControl(byte cmd,int io, int logic);	
	public native int printText(int fontSize, byte[] encodeType, int isNeedlenOfgbk);
	public native int printImage(int imgSize,int width,int height,int alignType,byte[] imgbytes);
	
	public static PosApi instance;
	
	public int cmdFlag;
	public byte[] data;
    public ArrayList queue;
}
