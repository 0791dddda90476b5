// Stands for Flutter's BinaryMessenger: channels register their handler under their name.
package messaging;

import channels.MethodCallHandler;

public interface Messenger {
    void setMessageHandler(String channel, MethodCallHandler handler);
}
