/*
 * Defines the CYCLE_HAND key mapping and registers it with the game during the mod-bus key
 * registration event. GrabpackInputEvents polls it each tick.
 */
package pp.time.poppyplaytimeremastered.grabpack.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "poppyplaytimeremastered",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public final class GrabpackKeyMappings {
    /**
     * The default binding is KEYSYM code 71, and the mapping is active only in game through
     * KeyConflictContext.IN_GAME. The two strings are translation keys for the key name and its
     * category in the controls list.
     */
    public static final KeyMapping CYCLE_HAND = new KeyMapping(
            "key.poppyplaytimeremastered.cycle_hand",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            71,
            "key.categories.poppyplaytimeremastered.grabpack"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // This adds the mapping to the game's key settings so players can see and rebind it.
        event.register(CYCLE_HAND);
    }

    private GrabpackKeyMappings() {
    }
}
