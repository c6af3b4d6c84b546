// Stand-in for Minecraft's ClipContext: a plain replacement so the mod runs without the game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public class ClipContext {
    public final Vec3 from, to;
    public final Block block;
    public final Fluid fluid;
    @Nullable public final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity;
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL;

        public VoxelShape shape(BlockState state, BlockGetter level, BlockPos pos) {
            // Shapes always use the empty collision context; the game builds one from the given
            // entity when it is not null.
            CollisionContext context = CollisionContext.m_82749_();
            return switch (this) {
                case COLLIDER -> state.m_60734_().m_5939_(state, level, pos, context);
                case OUTLINE -> state.m_60734_().m_5940_(state, level, pos, context);
                case VISUAL -> state.m_60734_().m_5909_(state, level, pos, context);
            };
        }
    }

    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
