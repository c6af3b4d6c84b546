/*
 * Checks the two mod spawn eggs used on blocks. On top of an ordinary block, a server player
 * spawns the mob at the centre above it, facing the player's yaw, and one egg is used unless the
 * player is creative. On a spawner the egg sets its entity type and spawns nothing. On the client
 * it answers SUCCESS without spawning or using an egg. top builds an upper-face hit for the client
 * test, and mobs keeps only BoxyBoo and Doey entities in the level's order.
 */
package pp.time.poppyplaytimeremastered.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import pp.time.poppyplaytimeremastered.TestWorld;
import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;
import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModItems;

class SpawnEggTest {
    private static BlockHitResult top(BlockPos pos) {
        // Aims at the centre of the top face, e.g. block (5, 63, 0) gives (5.5, 64, 0.5) facing
        // UP.
        return new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D), Direction.UP, pos, false);
    }

    private static List<Entity> mobs(TestWorld world) {
        return world.level.allEntities().stream().filter(e -> e instanceof BoxyBooEntity || e instanceof DoeyEntity).toList();
    }

    @Test
    void eggOnTopOfABlockSpawnsItsMobAboveFacingThePlayerAndUsesOneEgg() {
        TestWorld world = new TestWorld();
        world.player.m_146922_(90.0F);
        ItemStack boxyEggs = new ItemStack(ModItems.BOXY_BOO_SPAWN_EGG.get(), 2);

        // From a stack of 2 one egg is used, and the mob stands at (5.5, 64, 0.5) with both
        // rotations read here equal to the player's yaw of 90.
        assertEquals(InteractionResult.CONSUME, world.useOnTop(boxyEggs, new BlockPos(5, 63, 0)));
        BoxyBooEntity boxy = (BoxyBooEntity) mobs(world).get(0);
        assertEquals(new Vec3(5.5D, 64.0D, 0.5D), boxy.m_20182_());
        assertEquals(90.0F, boxy.m_146908_());
        assertEquals(90.0F, boxy.f_20883_);
        assertEquals(1, boxyEggs.m_41613_());
        // The spawn records exactly one game event, with the player as source at the mob's
        // position.
        assertEquals(List.of(new Level.Event(world.player, GameEvent.f_157810_, boxy.m_20182_())), world.level.gameEvents);
        world.tick(5);
        // Five ticks later the yaw is still 90, so the closed box has not turned.
        assertEquals(90.0F, boxy.m_146908_());

        world.player.m_146922_(-45.0F);
        world.player.setGameMode(true, false);
        ItemStack doeyEggs = new ItemStack(ModItems.DOEY_SPAWN_EGG.get(), 2);
        // mobs keeps the level's order, so index 1 is the Doey spawned after the BoxyBoo.
        assertEquals(InteractionResult.CONSUME, world.useOnTop(doeyEggs, new BlockPos(-5, 63, 0)));
        LivingEntity doey = (LivingEntity) mobs(world).get(1);
        assertEquals(ModEntities.DOEY.get(), doey.m_6095_());
        assertEquals(new Vec3(-4.5D, 64.0D, 0.5D), doey.m_20182_());
        // All three rotations read on the Doey take the player's -45.
        assertEquals(-45.0F, doey.m_146908_());
        assertEquals(-45.0F, doey.f_20885_);
        assertEquals(-45.0F, doey.f_20883_);
        assertEquals(2, doeyEggs.m_41613_(), "a creative player keeps the egg");
    }

    @Test
    void eggOnASpawnerRetypesItAndSpawnsNothing() {
        TestWorld world = new TestWorld();
        BlockPos spawnerPos = new BlockPos(3, 64, 3);
        // Placing the spawner block provides the SpawnerBlockEntity cast below.
        world.level.m_7731_(spawnerPos, Blocks.SPAWNER.m_49966_(), 3);
        ItemStack eggs = new ItemStack(ModItems.DOEY_SPAWN_EGG.get(), 3);

        // The egg is used on the spawner block itself and still costs one egg of three.
        assertEquals(InteractionResult.CONSUME, world.useOnTop(eggs, spawnerPos));
        assertSame(ModEntities.DOEY.get(), ((SpawnerBlockEntity) world.level.m_7702_(spawnerPos)).entityType());
        assertEquals(List.of(), mobs(world));
        assertEquals(2, eggs.m_41613_());
    }

    @Test
    void eggOnTheClientAnswersSuccessAndDoesNothing() {
        TestWorld world = new TestWorld();
        ItemStack eggs = new ItemStack(ModItems.BOXY_BOO_SPAWN_EGG.get(), 2);
        world.player.m_21008_(InteractionHand.MAIN_HAND, eggs);
        world.tick(1);

        // The item's use method is called directly with the client player, so the result comes
        // from the client path: SUCCESS, no mob, and the stack stays at 2.
        UseOnContext context = new UseOnContext(world.minecraft.f_91074_, InteractionHand.MAIN_HAND, top(new BlockPos(5, 63, 0)));
        assertEquals(InteractionResult.SUCCESS, ModItems.BOXY_BOO_SPAWN_EGG.get().m_6225_(context));
        assertEquals(List.of(), mobs(world));
        assertEquals(2, eggs.m_41613_());
    }
}
