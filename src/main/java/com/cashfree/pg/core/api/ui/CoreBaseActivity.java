package com.cashfree.pg.core.api.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the payment screens.
 */
public class CoreBaseActivity extends AppCompatActivity {
}
