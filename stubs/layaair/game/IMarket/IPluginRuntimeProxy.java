// Stand-in for the game engine runtime's proxy interface, which the app implements; the
// stand-in engine only keeps it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
