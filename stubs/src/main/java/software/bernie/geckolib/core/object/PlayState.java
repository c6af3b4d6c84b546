// Stand-in for GeckoLib's PlayState: a plain replacement so the mod runs without GeckoLib.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
