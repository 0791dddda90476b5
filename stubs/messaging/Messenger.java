package messaging;

import channels.MethodCallHandler;

/**
 * Stands for Flutter's BinaryMessenger: channels register their handler under their name.
 */
public interface Messenger {
    void setMessageHandler(String channel, MethodCallHandler handler);
}
