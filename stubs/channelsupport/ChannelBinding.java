// Stands for Flutter's MethodChannel: a named channel on a messenger.
package channelsupport;

import channels.MethodCallHandler;
import messaging.Messenger;

public class ChannelBinding {
    private final Messenger messenger;
    private final String name;

    public ChannelBinding(Messenger messenger, String name, Object codec, int kind) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
