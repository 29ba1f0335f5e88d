/*
 * Forwards each broadcast as a message to a Handler, so the work runs on that handler's thread
 * rather than inside onReceive. The class that owner must have depends on type, and the cast is
 * made only when a broadcast arrives. A wrong pairing therefore fails with a ClassCastException at
 * the first broadcast, not at construction.
 */
package a1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import core.PrintQueue;

/**
 * Type 1 expects owner to be the print queue and posts PRINT_NEXT_DATA (11) to its print thread's
 * handler; any other type expects a handler and passes it the broadcast's extras as message 17.
 */
public final class QueueReceiver extends BroadcastReceiver {
public final int type;
public final Object owner;

    public QueueReceiver(int type, Object owner) {
	this.type = type;
	this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
	if (type == 1) {
	    ((Handler) ((PrintQueue) owner).target).sendEmptyMessage(11);
	} else {
	    Handler handler = (Handler) owner;
	    Message message = handler.obtainMessage(17);
	    // The extras Bundle goes along as the message data, and the handler reads the keys from
	    // it. PrintChannelTest sends cmdFlag, state and data this way.
	    message.setData(intent.getExtras());
	    handler.sendMessage(message);
	}
    }
}
