/*
 * Shows a QR image decoded from base64 in a dialog that cannot be cancelled, with timer and
 * progress views tinted from the theme. onCreate starts two timers together: a reconciliation
 * timer from PaymentVerificationDAO that polls the current session and reports through
 * PollingResultListener, and the QrCountdownTimer. The payment is read from the CheckoutStore
 * singleton in onCreate, so one must be stored before the dialog is shown. Verification results,
 * countdown expiry and the cancel button, wired to DialogClickListener mode 1, all close the
 * dialog, and DismissListener is attached to react to that dismissal.
 */
package app.payment.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.core.api.utils.CFQRUtil;
import com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.google.android.material.button.MaterialButton;
import com.restocare.user.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.checkout.state.CheckoutStore;
import app.data.PaymentDataDAO;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;

public final class QrPaymentDialog extends AppCompatDialog {
    public final CFTheme theme;
    public final PVBottomSheetDialog.PaymentVerificationListener listener;
    /**
     * A single-thread executor created per dialog and handed to the verification DAO, so polling
     * work runs off the UI thread.
     */
    public final ExecutorService verificationExecutor;
    public final PaymentVerificationDAO verificationDao;
    public final PaymentDataDAO tracker;
    public final String qrCode;
    public AppCompatImageView qrImage;
    public MaterialButton cancelButton;
    public ProgressBar progressBar;
    public TextView timerText;
    public TextView messageText;
    public LinearLayoutCompat timerLayout;
    public CoordinatorLayout successView;
    public CountDownTimer reconTimer;
    /**
     * Created in onCreate, so it is null until the dialog has been created.
     */
    public QrCountdownTimer countdownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_dialog_qr);
        this.qrImage = findViewById(R.id.iv_qr);
        this.cancelButton = findViewById(R.id.btn_cancel);
        this.progressBar = findViewById(R.id.pb_pv);
        this.timerText = findViewById(R.id.tv_time);
        this.messageText = findViewById(R.id.tv_message);
        this.timerLayout = findViewById(R.id.ll_timer);
        this.successView = findViewById(R.id.cf_crcl_success);
        // Back presses and outside taps are ignored, so only the cancel button, the timers or a
        // verification result close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DismissListener(this));
        this.qrImage.setImageBitmap(CFQRUtil.getBitmapFromBase64Icon(this.qrCode));
        int primary = Color.parseColor(this.theme.getNavigationBarBackgroundColor());
        int secondary = Color.GRAY;
        int[][] states = {{android.R.attr.state_enabled}};
        int[] colors = {primary, secondary};
        ColorStateList primaryColorList = new ColorStateList(states, colors);
        ViewCompat.setBackgroundTintList(this.timerLayout, primaryColorList);
        // The spinner drawable is multiplied by the theme colour so it picks up the theme.
        this.progressBar.getIndeterminateDrawable().setColorFilter(primary, PorterDuff.Mode.MULTIPLY);
        this.timerText.setTextColor(primaryColorList);
        this.messageText.setTextColor(Color.parseColor(this.theme.getPrimaryTextColor()));
        this.cancelButton.setOnClickListener(new DialogClickListener(this, 1));
        // Fails with NullPointerException if CheckoutStore holds no payment at this point.
        CFDropCheckoutPayment payment = CheckoutStore.instance.getPayment();
        CFSession session = payment.getCfSession();
        PollingResultListener pollingListener = new PollingResultListener(this, payment);
        // The reconciliation timer is set up with this listener before either timer starts, and
        // the two timers then run side by side.
        this.reconTimer = this.verificationDao.startRecon(session, 5, pollingListener);
        this.countdownTimer = new QrCountdownTimer(this);
        this.reconTimer.start();
        this.countdownTimer.start();
    }

    public QrPaymentDialog(Context context, String qrCode, CFTheme theme, PVBottomSheetDialog.PaymentVerificationListener listener) {
        super(context, 0);
        this.qrCode = qrCode;
        this.theme = theme;
        this.listener = listener;
        // Each dialog gets its own executors and network checkers, one pair for verification and
        // one for the PaymentDataDAO tracker.
        this.verificationExecutor = Executors.newSingleThreadExecutor();
        NetworkChecker checker = new NetworkChecker(context, 0);
        this.verificationDao = new PaymentVerificationDAO(this.verificationExecutor, checker);
        this.tracker = new PaymentDataDAO(Executors.newSingleThreadExecutor(), new NetworkChecker(context, 1));
    }
}
