/*
 * Launches a UPI app for a subscription payment from an intent passed as the "upi_intent" extra,
 * then checks the subscription's outcome once that app returns. onCreate starts the inner intent
 * through an activity-result launcher and marks the payment as initiated in the shared
 * CFPersistence singleton. The result handler builds a CFSession from values stored in that same
 * singleton and asks SubsPaymentVerificationDAO for the outcome. A completed or pending outcome
 * sends a verify callback with the subscription ID, and a failed one sends a failure callback;
 * both paths clear the initiated flag and finish the activity.
 */
package com.cashfree.pg.core.api.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.dao.SubsPaymentVerificationDAO;

import java.util.concurrent.Executors;

import logging.Logger;

import org.json.JSONObject;

public class CFSubsCoreUpiPaymentActivity extends AppCompatActivity {

    private static final String TAG = "CFSubsCoreUpiPaymentActivity";

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * activity-result API requires; every result goes to handleUpiResult whatever its code or
     * data.
     */
    private final ActivityResultLauncher<Intent> upiIntentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleUpiResult);

    /**
     * Shared with the verification callbacks below; its initiated flag makes onCreate skip the
     * launch when a payment is already in flight.
     */
    private final CFPersistence cfPersistence = CFPersistence.getInstance();

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every release except Android O; the lint suppression on this
        // method covers the locked orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_cf_core_upi_payment);

        AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_ACTIVITY_STARTED);

        Intent intent = getIntent();

        // Any missing extra, a null singleton or a payment already marked initiated leaves the
        // activity open on its layout without launching anything or sending a callback.
        if (intent == null
                || intent.getExtras() == null
                || !intent.hasExtra("upi_intent")
                || cfPersistence == null
                || cfPersistence.isPaymentInitiated()) {
            return;
        }

        Intent upiIntent = intent.getParcelableExtra("upi_intent");

        AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_LAUNCHING_UPI_APPLICATION);

        try {
            // The flag is set only after launch returns without throwing, so when no app can
            // handle the intent it stays false and only an analytics event is recorded.
            upiIntentLauncher.launch(upiIntent);
            cfPersistence.setPaymentInitiated(true);
        } catch (Exception e) {
            AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_LAUNCHING_ACTIVITY_NOT_FOUND);
        }
    }

    /**
     * The UPI app's result code and data are ignored; the outcome always comes from the
     * verification check instead.
     */
    private void handleUpiResult(ActivityResult result) {
        verifySubscriptionTransaction();
    }

    private boolean hasNetworkConnection() {
        return android.support.v4.media.session.SdkUtils.isNetworkConnected(getApplicationContext());
    }

    /**
     * Converts the error JSON to a CFErrorResponse, records its fields as analytics, reports it to
     * the subscription callback, then clears the initiated flag so a later payment can launch, and
     * closes the screen.
     */
    private void onFailure(JSONObject response) {
        CFErrorResponse cfErrorResponse = CFUtil.getResponseFromError(response);

        AnalyticsUtil.addEvent(
                UserEvents.SUBSCRIPTION_UPI_INTENT_PAYMENT_FAILURE,
                CFUtil.getMapFromCFErrorResponse(cfErrorResponse));

        CFSubscriptionCallbackUtil.sendOnFailure(cfErrorResponse);

        cfPersistence.setPaymentInitiated(false);
        finish();
    }

    /**
     * The response is built from the subscription ID alone; clearing the flag afterwards lets the
     * next payment launch.
     */
    private void onVerify(String subscriptionId) {
        AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_PAYMENT_VERIFY_PAYMENT_SENT);

        CFSubscriptionResponse cfPaymentResponse = new CFSubscriptionResponse(subscriptionId);

        CFSubscriptionCallbackUtil.sendOnVerify(cfPaymentResponse);

        cfPersistence.setPaymentInitiated(false);
        finish();
    }

    private void verifySubscriptionTransaction() {
        // Reads the ID stored as the order ID in the shared persistence; the session below takes
        // its environment and payment session ID from the same singleton.
        String subscriptionId = CFPersistence.getInstance().getOrderId();

        // For subscription, the subscription ID is used as the order ID.
        try {
            CFSession cfSession = new CFSession.CFSessionBuilder()
                    .setEnvironment(CFPersistence.getInstance().getEnvironment())
                    .setPaymentSessionID(CFPersistence.getInstance().getPaymentSessionID())
                    .setOrderId(subscriptionId)
                    .build();

            // A new single-thread executor is created for each check, and network reachability is
            // passed as a method reference so the DAO can query it when it needs.
            SubsPaymentVerificationDAO subsPaymentVerificationDO = new SubsPaymentVerificationDAO(
                    Executors.newSingleThreadExecutor(),
                    this::hasNetworkConnection);

            subsPaymentVerificationDO.getSubsReconData(cfSession,
                    new SubsPaymentVerificationDAO.PollingListener() {
                        @Override
                        public void onComplete() {
                            // Only a completed check records TxnState.SUCCESS; pending reaches the
                            // same verify callback without changing the stored status.
                            CFPersistence.getInstance().setStatus(TxnState.SUCCESS);
                            onVerify(subscriptionId);
                        }

                        @Override
                        public void onFail() {
                            onFailure(CFUtil.getFailedResponse("Subscription Payment failed"));
                        }

                        @Override
                        public void onPending() {
                            onVerify(subscriptionId);
                        }
                    });
        } catch (Exception exception) {
            // If building the session or starting the check throws, the error is logged and the
            // verify callback is still sent, so the caller gets a result on this path too.
            Logger.instance().error(TAG, exception.getMessage());
            onVerify(subscriptionId);
        }
    }
}
