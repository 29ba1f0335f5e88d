package print;

import android.os.Looper;

import core.PrintQueue;

public final class PrintThread extends Thread {
public final PrintQueue printer;

    public PrintThread(PrintQueue print) {
	super();
	this.printer = print;
    }

    @Override
    public final void run() {

	String threadId = Long.toString(((Thread) this).getId());
	PrintQueue.log("Print Control thread[" + threadId
			       + "]" + " run...");
    // prepare must come before the handler is created so it binds to this thread. loop blocks
    // until quit, so the exit log comes after.
    Looper.prepare();
    Looper.myLooper();
    printer.target = new PrintMessageHandler(1, this);
    Looper.loop();
	PrintQueue.log("Print Control thread exit!!!!!!!!!");
    }
}
