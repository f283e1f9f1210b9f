// Stand-in for the Flutter embedding, which can't be had here: carries messages by channel name
// between the app's channels and the Dart side (the tests and the start example), in both
// directions, on the calling thread. There is no codec: values pass as the objects they are.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    private final Map<String, MessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, Reply> dartListeners = new HashMap<>();

    /** Platform side: takes the Dart side's messages on a channel; null removes the handler. */
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    /** Platform side: sends a message to the Dart side's listener on a channel, if it has one. */
    public void send(String channel, Object message) {
        Reply listener = dartListeners.get(channel);
        if (listener != null) {
            listener.reply(message);
        }
    }

    /** Dart side: sends a message to the platform's handler; with none, the reply is null. */
    public void sendToPlatform(String channel, Object message, Reply reply) {
        MessageHandler handler = platformHandlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    /** Dart side: takes the messages that the platform sends on a channel; null removes it. */
    public void setDartListener(String channel, Reply listener) {
        if (listener == null) {
            dartListeners.remove(channel);
        } else {
            dartListeners.put(channel, listener);
        }
    }
}
