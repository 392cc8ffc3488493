// Stand-in for the game engine runtime's bridge to JavaScript: it logs the class, method and
// value that the game's JavaScript would receive.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.d("ExportJavaFunction", cls.getName() + "." + method + " " + value);
    }
}
