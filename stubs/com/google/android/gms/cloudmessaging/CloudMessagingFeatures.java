// Stands for the Play services class holding the cloud messaging api's features.
package com.google.android.gms.cloudmessaging;

import com.google.android.gms.common.Feature;

public final class CloudMessagingFeatures {
    public static final Feature[] ALL_FEATURES = new Feature[0];
}
