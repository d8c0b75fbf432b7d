// Stand-in for the Google Mobile Ads view, a service that can't be had here; the app only names
// the type, and it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
