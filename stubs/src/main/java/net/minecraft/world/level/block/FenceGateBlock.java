// Stand-in for Minecraft's FenceGateBlock: a plain replacement so the mod runs without the game.
package net.minecraft.world.level.block;

public class FenceGateBlock extends OpenableBlock {
    public FenceGateBlock(Properties properties) {
        super(properties);
    }
}
