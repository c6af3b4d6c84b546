// Stand-in for Minecraft's TrapDoorBlock: a plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

public class TrapDoorBlock extends OpenableBlock {
    public TrapDoorBlock(Properties properties) {
        super(properties);
    }
}
