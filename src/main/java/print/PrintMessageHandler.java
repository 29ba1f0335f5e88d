/*
 * Dispatches Android messages for the printer code in one of two modes fixed at construction. In
 * mode 0 it unpacks callback bundles sent for a PosApi, stores their command flag and payload on
 * that object and reacts to some flags. For example, it shows an initialization toast. In any
 * other mode, as used by PrintThread, a message with what 11 removes the first job from the
 * thread's print queue and hands its bytes to the shared PosApi's printText.
 */
package print;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.posapi.PosApi;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;

import app.AppHolder;
import core.PrintQueue;

public final class PrintMessageHandler extends Handler {
/**
 * Mode 0 expects the owner to be a PosApi, and any other value expects a PrintThread; a mismatch
 * fails on the cast.
 */
public final int type;
public final Object owner;

    public PrintMessageHandler(int type, Object obj) {
	    super();
    	this.type = type;
		this.owner = obj;
	}

    @Override
    public final void handleMessage(Message message) {
    	switch(this.type){
    	case 0:
			PosApi posApi = (PosApi)this.owner;
    		switch (message.what) {
		
			case 17:
			{
				Bundle data = message.getData();
				data.getInt("dataLen");
				// The bundle's cmdFlag and data are written onto the PosApi first, and the switch
				// then dispatches on that stored flag.
				posApi.cmdFlag = data.getInt("cmdFlag");
				posApi.data = data.getByteArray("data");
				int state = data.getInt("state");
				int cmdFlag = posApi.cmdFlag;
				byte[] bytes = posApi.data;
				switch (cmdFlag) {
				case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8:
				case 11: case 12:
				case 31: case 32: case 33: case 34: case 35: case 36: case 37:
				case 38: case 39: case 40: case 41: case 42: case 43:
				case 44: case 45:
				case 50: case 51: case 52: case 53: case 54: case 55: case 56: case 57:
					break;
				case 15: case 20: case 21: case 22: case 24: case 47:
				{
					// any queued entry fails the cast to its expected type
					ArrayList queue = posApi.queue;
					if (queue.size() > 0) {
						queue.get(0).getClass();
						throw new ClassCastException();
					}
					break;
				}
				case 46:
					try {
						String hex = "";
						for (int i = 0; i < bytes.length; i++) {
							String part = Integer.toHexString(bytes[i] & 0xff);
							if (part.length() == 1) {
								part = "0".concat(part);
							}
							hex = hex + part.toUpperCase();
						}
						StringBuffer buffer = new StringBuffer();
						// Rebuilds the payload as text, turning byte 13 into a newline and casting
						// every other byte straight to a char.
						for (int i = 0; i < bytes.length; i++) {
							byte b = bytes[i];
							if (b == 13) {
								buffer.append("\n");
							} else {
								buffer.append((char) b);
							}
						}
						// two fixed-width numeric fields, '/' used as decimal separator
						String text = buffer.toString().replace('/', '.');
						// Each five-character field is parsed only when the text is long enough,
						// so '12/5012/50' becomes '12.5012.50' and yields 12.50 and 12.50; a
						// non-numeric field throws NumberFormatException, which is caught and
						// printed below.
						if (text.length() > 4) {
							Float.valueOf(text.substring(0, 5));
						}
						if (text.length() > 9) {
							Float.valueOf(text.substring(5, 10));
						}
					} catch (Exception e) {
						e.printStackTrace();
						e.getMessage();
					}
					break;
				default:
					// An unlisted flag acts only when it is 0 and a callback is set, showing a
					// short toast whose text depends on whether state equals 1.
					if (posApi._callback != null && cmdFlag == 0) {
						if(state == 0x01){

									Toast.makeText(AppHolder.context, "设备初始化成功", Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(AppHolder.context, "设备初始化失败", Toast.LENGTH_SHORT).show();

							}
						}
					break;
				}
				break;
			}
			case 18:
			case 19:
			{
				Bundle data = message.getData();
				data.getInt("state");
				data.getInt("progress");
				break;
			}
			default:
				break;
			}
                    
		break;

		default:
		    if (message.what == 11) {
			    PrintQueue printQueue = ((PrintThread)this.owner).printQueue;
			    PrintQueue.log("PRINT_NEXT_DATA");

			    PrintQueue.log("Print Queue do print...");
			    
			    LinkedList jobs = (LinkedList) printQueue.queue;
			    if (jobs != null && jobs.size() != 0) {
			        // the first queued text job is taken off the queue and printed
			        PrintQueue job = (PrintQueue) jobs.removeFirst();
			        // The job's bytes are encoded twice: once for the payload and once for the
			        // third argument.
			        AppHolder.posApi.printText(60, job.toBytes(), job.toBytes().length);
			    }
		    }
		
    		break;
    }
    }
}
