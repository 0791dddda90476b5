/*
 * Pays a subscription the way a merchant would, using the SDK's own screen chain. It registers a
 * subscription callback that prints each outcome, then starts a bare Activity to host doPayment
 * with a UPI_INTENT payment whose session comes from the JSON's subscriptions entry. It waits for
 * the SDK to start an activity for result, builds that screen from the recorded intent, and prints
 * its texts. If that screen in turn started an activity for result, it returns RESULT_OK at once
 * and waits for the screen to finish.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

import host.Host;

/**
 * The start's subscription modes: pays a subscription as the merchant would and shows the screen the
 * gateway's answer opens; a UPI app it launches returns at once.
 */
final class SubscriptionStart {
    private SubscriptionStart() {
    }

    static void run(String file, String id) throws Exception {
        CFSubscriptionCallbackUtil.setCallback(new CFSubscriptionCallbackUtil.CFSubscriptionCallback() {
            @Override
            public void onVerify(CFSubscriptionResponse response) {
                System.out.println("callback: verify " + response.getSubscriptionId() + " " + response.getStatus());
            }

            @Override
            public void onFailure(CFErrorResponse error) {
                System.out.println("callback: failure " + error.getMessage());
            }
        });
        // A plain Activity is enough here; it only serves as the context and launcher passed to
        // doPayment.
        Activity host = Robolectric.setupActivity(Activity.class);
        String session = new JSONObject(new String(Files.readAllBytes(Paths.get(file))))
                .getJSONObject("subscriptions").getJSONObject(id).getString("session");
        CFCorePaymentGatewayService.getInstance().doPayment(host, new CFPayment(new CFSession.CFSessionBuilder()
                .setOrderId(id).setPaymentSessionID(session).build(), PaymentMode.UPI_INTENT, null, 0, null, false));
        Host.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // This removes the recorded launch from the host, so later reads will not see it again.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The started class is loaded by name and built with the same intent, so its extras reach
        // it. asSubclass throws if the class is not an Activity, and setup runs it through to
        // resume.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen: " + Host.texts(screen.getWindow().getDecorView()));
        // This is null when the screen started nothing for result; the run then ends after
        // printing the texts.
        var upi = shadowOf(screen).getNextStartedActivityForResult();
        if (upi != null) {
            System.out.println("UPI app launched: " + upi.intent.getDataString());
            // The result is sent back with the launch intent itself as its data.
            shadowOf(screen).receiveResult(upi.intent, Activity.RESULT_OK, null);
            Host.waitFor(screen::isFinishing);
        }
    }
}
