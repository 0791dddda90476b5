/*
 * Checks the client side of the cloud messaging binder: binding the service found for the START
 * action, turning the bound binder into a proxy, handling calls into the register callback stub,
 * and running a message handler on a chosen looper. connect() registers a fake service with
 * Robolectric's package manager and idles the main looper, so the bind has completed before the
 * test asks the client for its service. register() drives the stub with a hand-built parcel and
 * surfaces any failure as an exception from the call itself. Status codes the stub receives are
 * checked against the task's result or its ApiException.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudMessagingTest {
    /**
     * Interface descriptor the client expects on the bound binder; a binder with any other
     * descriptor is refused.
     */
    private static final String SERVICE = "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService";
    /**
     * Intent action the client resolves to find the service to bind.
     */
    private static final String START = "com.google.android.gms.cloudmessaging.service.START";

    private final Application app = RuntimeEnvironment.getApplication();

    private CloudMessagingApi api() {
        // Built with the application context and CloudMessagingApi.API; every other argument is
        // null in these tests.
        return new CloudMessagingApi(app, null, CloudMessagingApi.API, null, null);
    }

    /** Registers a service for the start action answering with binder, connects a new client. */
    private CloudMessagingClient connect(IBinder binder) throws Exception {
        ComponentName name = new ComponentName(app, "test.MessagingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(START));
        // Robolectric answers bindService for this exact intent, component included, with the
        // given binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(START).setComponent(name), name, binder);
        CloudMessagingClient client = (CloudMessagingClient) api().getClient();
        // The connection is delivered through the main looper, so it must be idled before
        // getService can see the binder.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    private static Binder binder(String descriptor) {
        Binder binder = new Binder();
        // A null owner sets only the descriptor, so queryLocalInterface finds no local object and
        // the client has to wrap the binder in a proxy.
        binder.attachInterface(null, descriptor);
        return binder;
    }

    @Test
    public void clientGetsProxyOverTheBoundService() throws Exception {
        Binder service = binder(SERVICE);
        CloudMessagingServiceProxy proxy = (CloudMessagingServiceProxy) connect(service).getService();
        // The proxy talks to the same binder that was bound.
        assertSame(service, proxy.asBinder());
    }

    @Test
    public void sameProcessProxyIsReusedAndWrongServiceRefused() throws Exception {
        Binder local = new Binder();
        CloudMessagingServiceProxy proxy = new CloudMessagingServiceProxy(local);
        // Here the owner is the proxy itself, so a local lookup returns that very object and the
        // client reuses it instead of wrapping again.
        local.attachInterface(proxy, SERVICE);
        assertSame(proxy, connect(local).getService());

        CloudMessagingClient wrong = connect(binder("other.IService"));
        // With a mismatched descriptor, getService throws IllegalStateException instead of
        // returning a proxy.
        assertThrows(IllegalStateException.class, wrong::getService);
    }

    /**
     * Writes the callback's arguments in the order the stub reads them: the token, an int 1, the
     * Status, the text and a trailing int 0. leftover appends one more int, so data is left
     * unread.
     */
    private static Parcel call(String token, Status status, String text, boolean leftover) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        data.writeInt(1);
        status.writeToParcel(data, 0);
        data.writeString(text);
        data.writeInt(0);
        if (leftover) {
            data.writeInt(7);
        }
        return data;
    }

    /** Calls the stub as the service would; what it throws comes back through the reply. */
    private Task<String> register(Parcel data) throws Exception {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Parcel reply = Parcel.obtain();
        // Code 1 with flags 0 is a two-way call; transact returning true means the stub handled
        // it.
        assertTrue(new RegisterCallbackStub(api(), source).transact(1, data, reply, 0));
        reply.readException();
        return source.getTask();
    }

    @Test
    public void registerCallbackCompletesItsTask() throws Exception {
        String token = "com.google.android.gms.cloudmessaging.internal.IRegisterCallback";
        // A success status completes the task with the text as its result.
        assertEquals("id-1", register(call(token, Status.RESULT_SUCCESS, "id-1", false)).getResult());

        Task<String> failed = register(call(token, new Status(13), "id-1", false));
        // A non-success status fails the task with an ApiException carrying the same code, 13
        // here.
        assertEquals(13, ((ApiException) failed.getException()).getStatusCode());
    }

    @Test
    public void registerCallbackRejectsBadParcels() {
        // A parcel whose token names another interface is refused with SecurityException.
        assertThrows(SecurityException.class, () -> register(call("other.ICallback", Status.RESULT_SUCCESS, "x", false)));
        String token = "com.google.android.gms.cloudmessaging.internal.IRegisterCallback";
        // One int left unread after the last argument makes the stub reject the parcel with
        // BadParcelableException.
        assertThrows(BadParcelableException.class, () -> register(call(token, Status.RESULT_SUCCESS, "x", true)));
    }

    @Test
    public void messageHandlerDeliversOnItsLooper() throws Exception {
        HandlerThread thread = new HandlerThread("messages");
        thread.start();
        AtomicReference<Looper> seen = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callback records the looper it runs on and returns whether the message's what is 5;
        // the latch lets the test thread wait for it.
        new MessageHandler(thread.getLooper(), message -> {
            seen.set(Looper.myLooper());
            done.countDown();
            return message.what == 5;
        }).sendEmptyMessage(5);
        // Waits at most five seconds; false would mean the message never ran.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(thread.getLooper(), seen.get());
        // quitSafely lets messages already due finish before the thread stops.
        thread.quitSafely();
    }
}
