package core;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Content passed into a view, read through the platform's ContentInfo.
 */
public interface ContentInfoWrapper {
    ContentInfo getWrapped();

    ClipData getClip();

    int getSource();

    int getFlags();
}
