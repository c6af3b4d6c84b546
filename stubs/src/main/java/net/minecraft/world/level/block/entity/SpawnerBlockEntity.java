// Stand-in for Minecraft's SpawnerBlockEntity: a plain replacement so the mod runs without the game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class SpawnerBlockEntity extends BlockEntity {
    @Nullable private EntityType<?> entityType;

    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SPAWNER, pos, state); }

    public void m_252803_(EntityType<?> type, RandomSource random) { entityType = type; }
    @Nullable public EntityType<?> entityType() { return entityType; }
}
