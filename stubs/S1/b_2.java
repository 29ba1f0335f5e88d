package S1;

import channel.MethodResult;

/** Stand-in for the Flutter engine's message handler: a message and the reply to send it on. */
public interface b_2 {
    void b(Object message, MethodResult reply);
}
