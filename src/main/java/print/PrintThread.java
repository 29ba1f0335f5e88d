/*
 * Runs a looper thread on which queued print jobs are handed to the native printer.
 */
package print;

import android.os.Looper;

import core.PrintQueue;

public final class PrintThread extends Thread {
public final PrintQueue printQueue;

    public PrintThread(PrintQueue printQueue) {
	super();
	this.printQueue = printQueue;
    }

    @Override
    public final void run() {

	String threadId = Long.toString(getId());
	PrintQueue.log("Print Control thread[" + threadId
			       + "]" + " run...");
    Looper.prepare();
    // Created after Looper.prepare so the handler binds to this thread's looper; loop then blocks
    // until it quits.
    printQueue.target = new PrintMessageHandler(1, this);
    Looper.loop();
	PrintQueue.log("Print Control thread exit!!!!!!!!!");
    }
}
