// Stand-in for the MyExitView exit-ad screen (an ad service, not rebuilt): shows nothing.
package rb.exit.myexitviewlibrary;

import android.content.Context;

public class MyExitView {

    public static void init(Context context) {
    }

    public static void OpenExitScreen() {
    }
}
