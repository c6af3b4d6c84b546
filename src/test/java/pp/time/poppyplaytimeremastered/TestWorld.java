package pp.time.poppyplaytimeremastered;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/**
 * The loaded mod with a fresh integrated world: a stone floor at y 63, one server player standing
 * on it at (0.5, 64, 0.5), and the client beside it.
 */
public final class TestWorld {
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player;
    public final Minecraft minecraft = Minecraft.m_91087_();

    public TestWorld() {
        ModLoader.loadMods();
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.m_7731_(new BlockPos(x, 63, z), Blocks.STONE.m_49966_(), 3);
            }
        }
        player = new ServerPlayer(level, "Player");
        player.m_6034_(0.5D, 64.0D, 0.5D);
        level.m_7967_(player);
        minecraft.startIntegrated(level, player);
    }

    /** Runs whole game ticks: the server level, then the client. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            minecraft.tick();
        }
    }

    /** The server player uses the stack, put in its main hand, on the top of the block at pos through its game mode. */
    public InteractionResult useOnTop(ItemStack stack, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D), Direction.UP, pos, false));
    }
}
