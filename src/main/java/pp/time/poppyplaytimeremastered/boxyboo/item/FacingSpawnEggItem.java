/*
 * Spawn egg used through a UseOnContext. When the clicked block holds a SpawnerBlockEntity, the
 * egg sets that spawner's entity type. Otherwise the server spawns the mob and turns it to the
 * placing player's yaw. The entity type comes from m_43228_ on the stack's tag. Before spawning,
 * the spawn position is chosen from the clicked block's shape and the clicked face. For a
 * BoxyBooEntity the yaw is locked as camouflage yaw, while any other Mob gets head and body yaw
 * set.
 */
package pp.time.poppyplaytimeremastered.boxyboo.item;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;

import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;

public class FacingSpawnEggItem extends ForgeSpawnEggItem {
    public FacingSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type,
                              int primaryColor,
                              int secondaryColor,
                              Item.Properties properties) {
        super(type, primaryColor, secondaryColor, properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // When level.f_46443_ is true the method returns SUCCESS at once, so nothing spawns and
        // the stack is not changed on that side.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        ItemStack stack = context.m_43722_();
        CompoundTag tag = stack.m_41783_();
        EntityType<?> entityType = this.m_43228_(tag);
        BlockPos clickedPos = context.m_8083_();
        BlockState clickedState = level.m_8055_(clickedPos);

        BlockEntity blockEntity = level.m_7702_(clickedPos);
        // A spawner takes the egg's type instead of a mob being spawned, and the method returns
        // CONSUME without reaching the spawn code.
        if (blockEntity instanceof SpawnerBlockEntity spawner) {
            spawner.m_252803_(entityType, level.m_213780_());
            blockEntity.m_6596_();
            level.m_7260_(clickedPos, clickedState, clickedState, 3);
            // With no player in the context the stack always shrinks. Otherwise it shrinks only
            // when the player's f_35937_ flag is false. The spawn path below follows the same
            // rule.
            if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }

        Direction face = context.m_43719_();
        // The mob spawns inside the clicked block when that block's m_60812_ shape reports
        // m_83281_. Otherwise it spawns at clickedPos.m_121945_(face).
        BlockPos spawnPos = clickedState.m_60812_(level, clickedPos).m_83281_()
                ? clickedPos
                : clickedPos.m_121945_(face);

        if (level instanceof ServerLevel serverLevel) {
            Player player = context.m_43723_();
            boolean offsetFromBlock = !Objects.equals(clickedPos, spawnPos);
            // alignToFace is true only when the spawn moved off the clicked block and the face is
            // UP, so clicking the side of a block, or spawning inside the clicked block, gives
            // false.
            boolean alignToFace = offsetFromBlock && face == Direction.UP;

            Entity spawned = entityType.m_20592_(serverLevel, stack, player, spawnPos, MobSpawnType.SPAWN_EGG, true, alignToFace);
            // A failed spawn returns FAIL before the stack is touched, so no egg is used up.
            if (spawned == null) {
                return InteractionResult.FAIL;
            }

            // Face the spawned entity the way the placing player looks
            float yaw = player != null ? player.m_146908_() : spawned.m_146908_();
            spawned.m_7678_(spawned.m_20185_(), spawned.m_20186_(), spawned.m_20189_(), yaw, spawned.m_146909_());
            // BoxyBooEntity takes the yaw only through lockCamouflageYaw. Any other Mob gets it
            // through m_5616_ and m_5618_, and a non-Mob entity keeps only the rotation set by
            // m_7678_.
            if (spawned instanceof BoxyBooEntity boxy) {
                boxy.lockCamouflageYaw(yaw);
            } else if (spawned instanceof Mob mob) {
                mob.m_5616_(yaw);
                mob.m_5618_(yaw);
            }

            level.m_220400_(player, GameEvent.f_157810_, spawned.m_20182_());
            if (player == null || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }
        // Reached only when f_46443_ is false but the level is not a ServerLevel.
        return InteractionResult.FAIL;
    }
}
