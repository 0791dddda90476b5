package com.cashfree.pg.core.api.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cashfree.pg.core.api.utils.AnalyticsUtil;

/**
 * The payment screens' base: analytics are ready once a screen is created.
 */
public class CoreBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.init(this);
    }
}
