// Stand-in for SwipeBackLayout's view, which no registry serves. The app only names the type;
// SwipeBackActivity does the swiping.
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public SwipeBackLayout(Context context) {
        super(context);
    }
}
