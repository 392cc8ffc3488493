// Stand-in for the game engine runtime: it keeps its options and proxy, gives a plain View where
// the game would render, and logs the lifecycle calls that reach it.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Map<String, String> options = new HashMap<>();
    private IPluginRuntimeProxy proxy;
    private final View view;

    public GameEngine(Context context) {
        view = new View(context);
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    public void game_plugin_init(int threadMode) {
        Log.d(TAG, "init " + threadMode + " " + options);
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        Log.d(TAG, "onPause");
    }

    public void game_plugin_onResume() {
        Log.d(TAG, "onResume");
    }

    public void game_plugin_onDestory() {
        Log.d(TAG, "onDestory");
    }
}
