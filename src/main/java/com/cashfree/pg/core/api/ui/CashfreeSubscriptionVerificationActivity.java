/*
 * Hosts a web view that runs the subscription authentication page and turns what that page reports
 * into the subscription callback. onCreate wires the view, a JavaScript bridge named "Android",
 * theme colours from CFPersistence and a back-press handler, and only then starts
 * authenticatePayment. The bridge stores the latest response: one arriving through
 * onResponseReceived sends a verify callback at once, while a status update is kept until the user
 * confirms exit. System back and the toolbar up arrow both open a confirm dialog whose Yes reports
 * the stored response or, with none stored, a cancellation. Paths through onVerifyPayment also
 * clear the initiated flag before finishing.
 */
package com.cashfree.pg.core.api.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.subscription.CFSubscriptionElementPaymentJSInterfaceImpl;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import logging.Logger;

public class CashfreeSubscriptionVerificationActivity extends AppCompatActivity {
    private final String TAG = "CashfreeSubscriptionVerificationActivity";

    private MaterialToolbar toolbar;

    private CFWebView cfWebView;

    /**
     * Kept so onDestroy can detach the bridge's callback and drop the reference.
     */
    private CFSubscriptionElementPaymentJSInterfaceImpl paymentJSInterface;

    private AlertDialog exitDialog;

    /**
     * Latest response from either bridge callback; the exit dialog reports it instead of a
     * cancellation when set, and onDestroy clears it.
     */
    private CFSubscriptionResponse subscriptionResponse;

    private FrameLayout loaderView;

    /**
     * Coloured view added to the decor view on API 35 and above to paint the status bar area;
     * created on the first insets pass and reused afterwards.
     */
    private View statusBarStrip;

    private final CFPersistence cfPersistence = CFPersistence.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only acts on API 35 and above, where it pads the content view by the system insets.
        applyEdgeToEdgeInsets();
        setContentView(R.layout.activity_cf_subscription_verification);
        initView();
        handleToolbar();
        handleTheme();
        handleWebViewCallback();
        addBackPressDispatcher();
        // Runs last, after the bridge, loader callbacks and back handler are in place.
        cfWebView.authenticatePayment();
    }

    private void addBackPressDispatcher() {
        // Enabled from creation and tied to this activity's lifecycle, so back presses go to the
        // confirm dialog instead of closing the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });
    }

    private void applyEdgeToEdgeInsets() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }
        try {
            View contentView = findViewById(android.R.id.content);
            // Exceptions are only logged, leaving the content unpadded.
            ViewCompat.setOnApplyWindowInsetsListener(contentView, CashfreeSubscriptionVerificationActivity::onApplyEdgeInsets);
        } catch (Exception e) {
            Logger.instance().error(TAG, e.getMessage());
        }
    }

    private static WindowInsetsCompat onApplyEdgeInsets(View view, WindowInsetsCompat insets) {
        // combined inset type mask for the content padding
        Insets mainInsets = insets.getInsets(655);
        // Pads every side by the combined insets and returns them unchanged so child views still
        // receive them.
        view.setPadding(mainInsets.left, mainInsets.top,
                mainInsets.right, mainInsets.bottom);
        return insets;
    }

    private void applyStatusBarColor(Window window, int color) {
        // On API 35 and above a coloured strip sized by the status bar inset is drawn on each
        // insets pass instead of calling setStatusBarColor; older releases set the colour
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                View decorView = window.getDecorView();
                ViewCompat.setOnApplyWindowInsetsListener(decorView,
                        (v, insets) -> applyStatusBarInset(decorView, color, v, insets));
            } catch (Exception e) {
                Logger.instance().error("cashfree_subscription", e.getMessage());
            }
        } else {
            window.setStatusBarColor(color);
        }
    }

    private void checkAndTriggerCallback(CFSubscriptionResponse response) {
        // A null response is dropped, so the activity stays open.
        if (response != null) {
            onVerifyPayment(response);
        }
    }

    private void createExitDialog() {
        // A fresh dialog is built on every back press and replaces the previous reference.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exiting subscription payment");
        builder.setMessage("Are you sure you want to exit payment?");
        builder.setPositiveButton("Yes", (dialog, which) -> handleExitConfirmed(dialog, which));
        // No has no listener, so it only dismisses the dialog and leaves the payment page running.
        builder.setNegativeButton("No", null);
        exitDialog = builder.create();
    }

    private void handleTheme() {
        CFTheme cfTheme = cfPersistence.getTheme();

        // Without a stored theme the layout's default colours stay.
        if (cfTheme != null) {
            setTheme(toolbar, cfTheme);
        }
    }

    private void handleToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The action bar title is hidden; setTheme colours the layout's own
                // tv_toolbar_title text view instead.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    private void handleWebViewCallback() {
        cfWebView.setWebViewCallback(new WebViewCallback() {
            // Loader shown while a page loads and hidden when it finishes; initView also shows it
            // before any load begins.
            @Override public void onLoad() {
                if (loaderView != null) {
                    loaderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFinished() {
                if (loaderView != null) {
                    loaderView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void hideExitDialog() {
        // Dismisses only a dialog that is showing; onStop calls this when the activity leaves the
        // foreground.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    private void initAndSetPaymentJsBridge() {
        // onResponseReceived stores and immediately reports the response, which finishes the
        // activity; onSubscriptionStatus only stores it for the exit dialog to report later.
        paymentJSInterface = new CFSubscriptionElementPaymentJSInterfaceImpl(new CFSubscriptionElementPaymentJSInterfaceImpl.CFSubscriptionInterface() {
            @Override
            public void onResponseReceived(CFSubscriptionResponse response) {
                subscriptionResponse = response;
                checkAndTriggerCallback(response);
            }

            @Override
            public void onSubscriptionStatus(CFSubscriptionResponse response) {
                subscriptionResponse = response;
            }
        });

        // The page reaches this bridge as the JavaScript object Android.
        cfWebView.addJavascriptInterface(paymentJSInterface, "Android");
    }

    private void initView() {
        toolbar = findViewById(R.id.cf_subscription_toolbar);
        loaderView = findViewById(R.id.cf_subscription_loader);
        cfWebView = findViewById(R.id.cf_subscription_web_view);

        loaderView.setVisibility(View.VISIBLE);
        // Needs cfWebView found first, since the bridge is added to it.
        initAndSetPaymentJsBridge();
    }

    /**
     * The strip's height is taken from the insets on each call. The view is attached once, and only
     * when the decor view is a ViewGroup; later calls reuse it.
     */
    private WindowInsetsCompat applyStatusBarInset(View view, int color, View v, WindowInsetsCompat insets) {
        int statusInsetHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        View myView = statusBarStrip != null ? statusBarStrip : new View(this);
        if (statusBarStrip == null && view instanceof ViewGroup) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusInsetHeight);
            ((ViewGroup) view).addView(myView, params);
        }
        statusBarStrip = myView;
        myView.setBackgroundColor(color);
        myView.getLayoutParams().height = statusInsetHeight;
        myView.requestLayout();
        return insets;
    }

    private void handleExitConfirmed(DialogInterface dialog, int which) {
        // Yes reports the last stored response as a verify callback, or a cancellation failure
        // when the page has sent nothing.
        if (subscriptionResponse != null) {
            checkAndTriggerCallback(subscriptionResponse);
        } else {
            transactionCancelled();
        }
    }

    /**
     * Clearing the initiated flag lets a later subscription payment start again.
     */
    private void onVerifyPayment(CFSubscriptionResponse response) {
        CFSubscriptionCallbackUtil.sendOnVerify(response);
        cfPersistence.setPaymentInitiated(false);
        finish();
    }

    private void setExitDialogTheme() {
        // Runs after show() because getButton returns the dialog's buttons only once the dialog is
        // created; a bad colour string throws inside the try, is logged, and the default button
        // colours stay.
        try {
            CFTheme cfTheme = cfPersistence.getTheme();

            if (cfTheme != null) {
                TextView yesButton = exitDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                if (yesButton != null) {
                    yesButton.setTextColor(Color.parseColor(cfTheme.getButtonBackgroundColor()));
                }

                TextView noButton = exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                if (noButton != null) {
                    noButton.setTextColor(Color.parseColor(cfTheme.getButtonBackgroundColor()));
                }
            }
        } catch (Exception e) {
            Logger.instance().error("cashfree_subscription", e.getMessage());
        }
    }

    private void setStatusBarColor(int color) {
        Window window = getWindow();
        if (window != null) {
            applyStatusBarColor(window, color);
        }
    }

    /**
     * The navigation background colour tints the toolbar, the progress spinner and the status bar;
     * the navigation text colour goes to both title views and the up arrow.
     */
    private void setTheme(MaterialToolbar toolbar, CFTheme cfTheme) {

        int navigationBackgroundColor = Color.parseColor(cfTheme.getNavigationBarBackgroundColor());

        int[] clrs = {navigationBackgroundColor, Color.WHITE};
        // Enabled maps to the background colour and disabled to white; the negated attribute marks
        // the disabled state for ColorStateList.
        int[][] state = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};

        ProgressBar progressBar = findViewById(R.id.cf_subscription_progress_bar);
        // MULTIPLY blends the colour with the spinner drawable rather than replacing it.
        progressBar.getIndeterminateDrawable().setColorFilter(navigationBackgroundColor, PorterDuff.Mode.MULTIPLY);

        ColorStateList myList = new ColorStateList(state, clrs);

        ViewCompat.setBackgroundTintList(toolbar, myList);

        int navigationTextColor = Color.parseColor(cfTheme.getNavigationBarTextColor());

        TextView textView = findViewById(R.id.tv_toolbar_title);
        textView.setTextColor(navigationTextColor);

        toolbar.setTitleTextColor(navigationTextColor);

        // The toolbar may have no navigation icon, so it is tinted only when present.
        if (toolbar.getNavigationIcon() != null) {
            Drawable upArrow = toolbar.getNavigationIcon();
            upArrow.setTint(navigationTextColor);
        }
        setStatusBarColor(navigationBackgroundColor);
    }

    private void showExitDialog() {
        createExitDialog();
        if (!isFinishing() && !isDestroyed() && exitDialog != null) {
            exitDialog.show();
            setExitDialogTheme();
        }
    }

    private void transactionCancelled() {
        // finish() only schedules the close, so the failure callback and the
        // USER_CANCELLED_TRANSACTION event still run afterwards in this call.
        finish();

        CFSubscriptionCallbackUtil.sendOnFailure(CFUtil.getResponseFromError(CFUtil.getCancelledResponse()));
        AnalyticsUtil.addEvent(UserEvents.USER_CANCELLED_TRANSACTION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the stored response, tells the bridge to remove its callback, then releases the
        // bridge reference.
        subscriptionResponse = null;

        if (paymentJSInterface != null) {
            paymentJSInterface.removeCallback();
            paymentJSInterface = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it opens the same exit dialog as a system
        // back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed whenever the activity stops, so it is not left attached while in
        // the background.
        hideExitDialog();
    }
}
