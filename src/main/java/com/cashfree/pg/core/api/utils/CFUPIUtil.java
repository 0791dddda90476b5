package com.cashfree.pg.core.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class CFUPIUtil {
    private CFUPIUtil() {
    }

    /**
     * The apps that answer upi://pay, each with its label and icon.
     */
    public static ArrayList<CFUPIApp> getInstalledUpiApps(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<CFUPIApp> apps = new ArrayList<>();
        // Each resolved activity adds one entry, so an app with two matching activities appears
        // twice.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)) {
            String packageName = info.activityInfo.packageName;
            // Base64 output is ASCII, so building a String from it with the default charset keeps
            // it unchanged.
            apps.add(new CFUPIApp(packageName, new String(encodeIcon(info.loadIcon(pm))), String.valueOf(info.loadLabel(pm))));
        }
        return apps;
    }

    /**
     * The drawable drawn into a PNG, base64 without line breaks.
     */
    public static byte[] encodeIcon(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so such drawables are drawn into a 1 by 1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
    }
}
