/*
 * Checks the Doey mob's aggression: it starts calm, turns aggressive when a living attacker hurts
 * it or on a random roll every 160th tick, then targets a valid player or the nearest BoxyBoo.
 * Further tests cover the slap reaction, calmDown, saving and loading the aggressive flag, its
 * quiet sounds and its despawn checks. Mobs come from the egg in the player's hand or from add,
 * which places one directly. triggered and sounds read back the animations fired and the sounds
 * played where the Doey stands.
 */
package pp.time.poppyplaytimeremastered.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import pp.time.poppyplaytimeremastered.TestWorld;
import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;
import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModItems;
import pp.time.poppyplaytimeremastered.registry.ModSounds;

class DoeyTest {
    /** Spawns a Doey on the floor block (x, 63, z) through the egg in the server player's hand. */
    private static DoeyEntity spawnByEgg(TestWorld world, int x, int z) {
        world.useOnTop(new ItemStack(ModItems.DOEY_SPAWN_EGG.get()), new BlockPos(x, 63, z));
        List<Entity> all = world.level.allEntities();
        return (DoeyEntity) all.get(all.size() - 1);
    }

    /**
     * The position is set before the entity is added, and the typed entity is returned so tests
     * can keep it.
     */
    private static <T extends Entity> T add(TestWorld world, EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(world.level);
        entity.m_6034_(x, y, z);
        world.level.m_7967_(entity);
        return entity;
    }

    private static List<String> triggered(DoeyEntity doey) {
        return doey.getAnimatableInstanceCache().getManagerForId(doey.m_19879_()).triggered;
    }

    private static List<Level.Sound> sounds(TestWorld world, DoeyEntity doey) {
        // Matches x and z exactly, so only sounds played where this Doey stands count, not those
        // of other mobs or the player.
        return world.level.sounds.stream().filter(s -> s.x() == doey.m_20185_() && s.z() == doey.m_20189_()).toList();
    }

    @Test
    void spawnsCalmAndAttacksAnAttackerThatHurtIt() {
        TestWorld world = new TestWorld();
        DoeyEntity doey = spawnByEgg(world, 2, 0);
        // 100 ticks stay short of the 160th tick roll, so it remains calm and the player unhurt.
        world.tick(100);
        assertFalse(doey.isAggressiveState());
        assertNull(doey.m_5448_());
        assertEquals(20.0F, world.player.m_21223_());

        // A player hit turns it aggressive at once with the player as target; the next tick its
        // attack takes the player from 20 to 12 and fires "actions/attack".
        assertTrue(doey.m_6469_(world.player.m_269291_().m_269333_(world.player), 5.0F));
        assertTrue(doey.isAggressiveState());
        assertSame(world.player, doey.m_5448_());
        world.tick(1);
        assertEquals(12.0F, world.player.m_21223_());
        assertEquals(List.of("actions/attack"), triggered(doey));
    }

    @Test
    void calmDoeyRollsForAggressionOnlyEvery160thTickTowardTheNearestValidTarget() {
        // 300 Doeys beside a survival player: none turns on any tick but the 160th, where about 12% do.
        TestWorld world = new TestWorld();
        List<DoeyEntity> doeys = new ArrayList<>();
        // All 300 stand on one spot, so each rolls on its own against the same player.
        for (int i = 0; i < 300; i++) doeys.add(add(world, ModEntities.DOEY.get(), 6.5D, 64.0D, 0.5D));
        world.tick(159);
        assertTrue(doeys.stream().noneMatch(DoeyEntity::isAggressiveState));
        world.tick(1);
        List<DoeyEntity> aggressive = doeys.stream().filter(DoeyEntity::isAggressiveState).toList();
        // Bounds of 12 to 70 out of 300 (4% to about 23%) leave room for chance around the
        // expected 12%, about 36.
        assertTrue(aggressive.size() >= 12 && aggressive.size() <= 70, aggressive.size() + " of 300 turned aggressive");
        assertTrue(aggressive.stream().allMatch(d -> d.m_5448_() == world.player));

        // A creative player is not valid: the nearest BoxyBoo within 14 blocks is chosen instead. The
        // boxes stand on pillars out of their own trigger range of the Doeys.
        TestWorld creative = new TestWorld();
        creative.player.setGameMode(true, false);
        // Stone at y 69 under x 12 and x 3 lifts both boxes to y 70, which keeps them closed, as
        // the last assertion checks.
        for (int x : new int[] {12, 3}) creative.level.m_7731_(new BlockPos(x, 69, 0), Blocks.STONE.m_49966_(), 3);
        BoxyBooEntity far = add(creative, ModEntities.BOXY_BOO.get(), 12.5D, 70.0D, 0.5D);
        BoxyBooEntity near = add(creative, ModEntities.BOXY_BOO.get(), 3.5D, 70.0D, 0.5D);
        List<DoeyEntity> herd = new ArrayList<>();
        for (int i = 0; i < 300; i++) herd.add(add(creative, ModEntities.DOEY.get(), 6.5D, 64.0D, 0.5D));
        creative.tick(160);
        aggressive = herd.stream().filter(DoeyEntity::isAggressiveState).toList();
        assertTrue(aggressive.size() >= 12 && aggressive.size() <= 70, aggressive.size() + " of 300 turned aggressive");
        // From x 6.5 the box at 3.5 is 3 blocks away across and the one at 12.5 is 6, so every
        // aggressive Doey picks near.
        assertTrue(aggressive.stream().allMatch(d -> d.m_5448_() == near));
        assertTrue(far.isMusicBoxActive() && near.isMusicBoxActive());
    }

    @Test
    void aggressionRulesForSourcesTargetsAndCalmTicks() {
        TestWorld world = new TestWorld();
        DoeyEntity doey = spawnByEgg(world, 2, 0);
        assertFalse(doey.m_6779_(world.player), "a calm Doey accepts no target");
        doey.m_6710_(world.player);
        world.tick(1);
        assertNull(doey.m_5448_(), "each calm tick clears a target set from outside");
        // The path is set on the navigation toward another Doey 10 blocks along x; moving over
        // half a block in 5 ticks shows calm ticks clear targets but keep paths.
        double startX = doey.m_20185_();
        doey.m_21573_().m_5624_(add(world, ModEntities.DOEY.get(), 12.5D, 64.0D, 0.5D), 1.0D);
        world.tick(5);
        assertTrue(doey.m_20185_() - startX > 0.5D, "a path without a target, as a stroll sets, is kept");

        // Generic damage has no attacker, so it only costs health.
        assertTrue(doey.m_6469_(doey.m_269291_().m_269341_(), 2.0F));
        assertFalse(doey.isAggressiveState(), "damage without a living attacker leaves it calm");

        world.player.setGameMode(true, false);
        // A creative attacker still makes it aggressive and sets the m_5912_ flag, but the target
        // stays empty until a valid one shows up.
        assertTrue(doey.m_6469_(world.player.m_269291_().m_269333_(world.player), 2.0F));
        assertTrue(doey.isAggressiveState());
        assertTrue(doey.m_5912_());
        assertNull(doey.m_5448_(), "a creative attacker is not targeted");
        // The BoxyBoo 6 blocks away along z is picked after one tick.
        BoxyBooEntity boxy = add(world, ModEntities.BOXY_BOO.get(), 2.5D, 64.0D, 6.5D);
        world.tick(1);
        assertSame(boxy, doey.m_5448_(), "the target goals pick a valid BoxyBoo");
    }

    @Test
    void calmDownAndGrabpackSlapReactionWorkAsWritten() {
        TestWorld world = new TestWorld();
        DoeyEntity doey = spawnByEgg(world, 2, 0);
        // Made aggressive first; the sounds are then cleared so only the slap's sound remains.
        doey.m_6469_(world.player.m_269291_().m_269333_(world.player), 1.0F);
        world.level.sounds.clear();

        doey.m_20256_(new Vec3(0.3D, 0.2D, 0.1D));
        // The slap zeroes the velocity and fires "actions/slap_react" and the hurt sound at 0.22
        // with a pitch between 0.92 and 1.32.
        doey.reactToGrabpackSlap();
        assertEquals(Vec3.f_82478_, doey.m_20184_());
        assertTrue(doey.isAggressiveState(), "the slap leaves the aggressive state as it is");
        assertEquals(List.of("actions/slap_react"), triggered(doey));
        Level.Sound sound = sounds(world, doey).get(0);
        assertSame(ModSounds.DOEY_HURT.get(), sound.sound());
        assertEquals(0.22F, sound.volume());
        assertTrue(sound.pitch() > 0.92F && sound.pitch() < 1.32F, "pitch " + sound.pitch());

        // calmDown clears the state, the flag and the target together; five ticks later the player
        // is still at 20.
        doey.calmDown();
        assertFalse(doey.isAggressiveState());
        assertFalse(doey.m_5912_());
        assertNull(doey.m_5448_());
        world.tick(5);
        assertEquals(20.0F, world.player.m_21223_());
    }

    @Test
    void savesAggressionPlaysQuietSoundsAndNeverDespawns() {
        TestWorld world = new TestWorld();
        DoeyEntity doey = spawnByEgg(world, 5, 0);
        CompoundTag calm = doey.saveWithoutId(new CompoundTag());
        // The "Aggressive" key is written even when false, so loading a calm save overwrites an
        // aggressive state instead of keeping it.
        assertTrue(calm.m_128441_("Aggressive"));
        assertFalse(calm.m_128471_("Aggressive"));
        world.level.sounds.clear();
        doey.m_6469_(world.player.m_269291_().m_269333_(world.player), 1.0F);
        CompoundTag angry = doey.saveWithoutId(new CompoundTag());
        assertTrue(angry.m_128471_("Aggressive"));
        DoeyEntity loaded = ModEntities.DOEY.get().m_20615_(world.level);
        // Loading into the same entity flips it both ways, and the m_5912_ flag follows the saved
        // value each time.
        loaded.load(angry);
        assertTrue(loaded.isAggressiveState());
        assertTrue(loaded.m_5912_());
        loaded.load(calm);
        assertFalse(loaded.isAggressiveState());
        assertFalse(loaded.m_5912_());

        // A lethal hit plays the hurt sound at 0.22 and then the death sound at 0.18, in that
        // order.
        doey.m_6469_(doey.m_269291_().m_269341_(), 1000.0F);
        assertEquals(List.of(ModSounds.DOEY_HURT.get() + " 0.22", ModSounds.DOEY_DEATH.get() + " 0.18"),
                sounds(world, doey).stream().map(s -> s.sound() + " " + s.volume()).toList());
        // A distance of 10000 still gives false here, and m_21532_ reads true.
        assertFalse(doey.m_6785_(10000.0D));
        assertTrue(doey.m_21532_());
    }
}
