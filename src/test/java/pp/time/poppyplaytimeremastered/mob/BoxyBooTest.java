/*
 * Exercises the BoxyBoo mob end to end in a TestWorld: egg spawning, the closed music-box state,
 * opening for a nearby player, the bite1 attack and bite2 grab, closing after idle time, death,
 * and the client-side keyframe sounds. Each test builds its own TestWorld. The helpers turn world
 * state into plain values: spawnByEgg returns the spawned entity, triggered returns the
 * "controller/animation" names fired so far, and sounds returns "sound volume" strings. Assertions
 * compare these against exact lists. tickUntil lets a test wait for an event whose tick is not
 * fixed.
 */
package pp.time.poppyplaytimeremastered.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import pp.time.poppyplaytimeremastered.TestWorld;
import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;
import pp.time.poppyplaytimeremastered.registry.ModEntities;
import pp.time.poppyplaytimeremastered.registry.ModItems;
import pp.time.poppyplaytimeremastered.registry.ModSounds;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

class BoxyBooTest {
    /**
     * Key in the player's persistent data that holds the entity id of the BoxyBoo grabbing it; the
     * tests see it set at the grab and gone once the grab ends.
     */
    private static final String GRABBER_TAG = "ProjectPlaytimeBoxyBooGrabber";

    /** Spawns a BoxyBoo on the floor block (x, 63, z) through the egg in the server player's hand. */
    private static BoxyBooEntity spawnByEgg(TestWorld world, int x, int z) {
        world.useOnTop(new ItemStack(ModItems.BOXY_BOO_SPAWN_EGG.get()), new BlockPos(x, 63, z));
        // The new mob is taken as the last entity in the level, which holds only if nothing else
        // is added during the use.
        List<Entity> all = world.level.allEntities();
        return (BoxyBooEntity) all.get(all.size() - 1);
    }

    private static List<String> triggered(BoxyBooEntity boxy) {
        // Read from the manager keyed by the entity's own id; entries are kept in trigger order,
        // so tests can assert a whole sequence such as "actions/open" then "actions/bite1".
        return boxy.getAnimatableInstanceCache().getManagerForId(boxy.m_19879_()).triggered;
    }

    /** Ticks the world until the condition holds, at most max ticks; returns the ticks taken or -1. */
    private static int tickUntil(TestWorld world, BooleanSupplier condition, int max) {
        // Counting starts at 1 and the check comes after each tick, so a result of 3 means the
        // third tick made it true; any positive result means success within max.
        for (int i = 1; i <= max; i++) {
            world.tick(1);
            if (condition.getAsBoolean()) return i;
        }
        return -1;
    }

    private static List<String> sounds(Level level) {
        // The volume is part of each string, so a sound at the wrong volume fails a comparison
        // just as a wrong sound would.
        return level.sounds.stream().map(s -> s.sound() + " " + s.volume()).toList();
    }

    @Test
    void spawnsAsAStillBoxThatIgnoresPlayerDamage() {
        TestWorld world = new TestWorld();
        // At x 14 the player is out of its trigger range, so the box stays closed.
        BoxyBooEntity boxy = spawnByEgg(world, 14, 0);
        assertTrue(boxy.isMusicBoxActive());
        assertEquals(1.0F, boxy.m_20205_());
        assertEquals(1.0F, boxy.m_20206_());
        world.tick(3);
        // After a few ticks the speed attribute reads 0 while closed.
        assertEquals(0.0D, boxy.m_21133_(Attributes.f_22279_));
        assertFalse(boxy.m_6094_());
        // A push of 0.5 per tick on x and z still leaves it on (14.5, 64, 0.5) after 20 ticks, the
        // centre above the block it spawned on.
        boxy.m_20256_(new Vec3(0.5D, 0.0D, 0.5D));
        world.tick(20);
        assertEquals(new Vec3(14.5D, 64.0D, 0.5D), boxy.m_20182_());

        world.level.sounds.clear();
        // A player hit of 50 is refused and health stays at 250, while a generic hit of 5 goes
        // through (245) and plays the attack sound at 0.24; the box stays closed either way.
        assertFalse(boxy.m_6469_(world.player.m_269291_().m_269333_(world.player), 50.0F));
        assertEquals(250.0F, boxy.m_21223_());
        assertTrue(boxy.m_6469_(boxy.m_269291_().m_269341_(), 5.0F));
        assertEquals(245.0F, boxy.m_21223_());
        assertEquals(List.of(ModSounds.BOXYBOOATTACK.get() + " 0.24"), sounds(world.level));
        assertTrue(boxy.isMusicBoxActive());
    }

    @Test
    void opensForATargetInRangeThenAttacksAtFullSizeAndSpeed() {
        TestWorld world = new TestWorld();
        // Three blocks from the player is inside its trigger range, so the first tick already
        // fires "actions/open" and targets the player.
        BoxyBooEntity boxy = spawnByEgg(world, 3, 0);
        world.tick(1);
        assertEquals(List.of("actions/open"), triggered(boxy));
        assertFalse(boxy.isMusicBoxActive());
        assertSame(world.player, boxy.m_5448_());
        // Opening takes 69 ticks in all: after the trigger tick plus 68 more the width is still
        // 1.0 and it has not moved, and the 70th tick switches it to 0.9 by 2.1.
        world.tick(68);
        assertEquals(1.0F, boxy.m_20205_());
        assertEquals(new Vec3(3.5D, 64.0D, 0.5D), boxy.m_20182_());
        world.tick(1);
        assertEquals(0.9F, boxy.m_20205_());
        assertEquals(2.1F, boxy.m_20206_());

        // Once open it reaches the player within 20 ticks; the single hit takes health from 20 to
        // 10, and the speed attribute now reads 0.34.
        assertTrue(tickUntil(world, () -> world.player.m_21223_() < 20.0F, 20) > 0);
        assertEquals(0.34D, boxy.m_21133_(Attributes.f_22279_), 1.0E-9D);
        assertEquals(10.0F, world.player.m_21223_());
        // The hit leaves the player at the grab threshold, so the same AI step then grabs it (bite2).
        assertEquals(List.of("actions/open", "actions/bite1", "actions/bite2"), triggered(boxy));
    }

    @Test
    void grabsAWeakPlayerHoldsItInFrontFor18TicksThenKillsIt() {
        TestWorld world = new TestWorld();
        // Yaw 90 and 10 health make its first attack a grab rather than a bite1.
        world.player.m_146922_(90.0F);
        world.player.m_21153_(10.0F);
        BoxyBooEntity boxy = spawnByEgg(world, 2, 0);
        assertTrue(tickUntil(world, () -> triggered(boxy).contains("actions/bite2"), 100) > 0);
        assertTrue(sounds(world.level).contains(ModSounds.BOXY_BOO_JUMPSCARE.get() + " 1.0"));
        // At the grab the tag names this BoxyBoo, the jumpscare plays at volume 1.0, and no damage
        // is done yet.
        assertEquals(boxy.m_19879_(), world.player.getPersistentData().m_128451_(GRABBER_TAG));
        assertEquals(10.0F, world.player.m_21223_());

        // Counting the grab tick, 17 ticks keep the player alive, held at (0.6, 65.1, 0.5), 1.9
        // blocks toward -x and 1.1 up from the box at (2.5, 64, 0.5), and turned to yaw 270; the
        // 18th tick kills it and removes the tag.
        world.tick(16);
        assertTrue(world.player.m_6084_());
        assertEquals(0.6D, world.player.m_20185_(), 1.0E-6D);
        assertEquals(65.1D, world.player.m_20186_(), 1.0E-6D);
        assertEquals(0.5D, world.player.m_20189_(), 1.0E-6D);
        assertEquals(270.0F, world.player.m_146908_());
        world.tick(1);
        assertFalse(world.player.m_6084_());
        assertFalse(world.player.getPersistentData().m_128441_(GRABBER_TAG));
    }

    @Test
    void aBoxyBooKilledDuringTheGrabLetsItsVictimGo() {
        TestWorld world = new TestWorld();
        world.player.m_21153_(10.0F);
        BoxyBooEntity boxy = spawnByEgg(world, 2, 0);
        assertTrue(tickUntil(world, () -> triggered(boxy).contains("actions/bite2"), 100) > 0);
        // 300 generic damage is more than the 250 health seen earlier, so the box dies mid grab.
        assertTrue(boxy.m_6469_(boxy.m_269291_().m_269341_(), 300.0F));
        // Waiting the full 18 ticks shows the player outlives the grab and the tag is cleared.
        world.tick(18);
        assertTrue(world.player.m_6084_());
        assertFalse(world.player.getPersistentData().m_128441_(GRABBER_TAG));
    }

    /** Spawns a BoxyBoo beside the player and tells which attack animation it plays first. */
    private static String firstAttack(float health, double attackDamage, ArmorMaterials... armor) {
        TestWorld world = new TestWorld();
        world.player.m_21153_(health);
        // Slot i gets a piece of the ArmorItem.Type at index i, so the materials given fill the
        // armor slots in that enum's order.
        for (int i = 0; i < armor.length; i++) {
            world.player.m_150109_().f_35975_.set(i, new ItemStack(new ArmorItem(armor[i], ArmorItem.Type.values()[i], new Item.Properties())));
        }
        BoxyBooEntity boxy = spawnByEgg(world, 2, 0);
        // Replaces the base attack damage, which the grab cases below vary.
        boxy.m_21051_(Attributes.f_22281_).m_22100_(attackDamage);
        // Index 0 is always "actions/open", so the first attack is the second entry; waiting for
        // more than one entry stops right after it.
        tickUntil(world, () -> triggered(boxy).size() > 1, 100);
        return triggered(boxy).get(1);
    }

    @Test
    void grabNeedsHealthAtOrUnderTheThresholdAndNoFullNetherite() {
        // With damage 10, health 10.5 is above the grab line, so it bites; with damage 3 the line
        // is held at 6, so 6.0 grabs and 6.5 bites.
        assertEquals("actions/bite1", firstAttack(10.5F, 10.0D));
        assertEquals("actions/bite2", firstAttack(6.0F, 3.0D), "the threshold never drops below 6");
        assertEquals("actions/bite1", firstAttack(6.5F, 3.0D));
        ArmorMaterials n = ArmorMaterials.NETHERITE;
        // Four netherite pieces block the grab even at 5 health, while swapping one for diamond
        // lets it grab again.
        assertEquals("actions/bite1", firstAttack(5.0F, 10.0D, n, n, n, n));
        assertEquals("actions/bite2", firstAttack(5.0F, 10.0D, n, n, ArmorMaterials.DIAMOND, n));
    }

    @Test
    void closesAfterIdleTimeAndReopensWhenATargetShowsWhileClosing() {
        // 16 open boxes lose their target: each closes after its own 600 to 1000 idle ticks and is
        // camouflaged 20 ticks after it began closing.
        TestWorld world = new TestWorld();
        List<BoxyBooEntity> boxes = new ArrayList<>();
        // i % 4 * 2 - 3 and i / 4 * 2 - 3 each give -3, -1, 1 or 3, a 4 by 4 grid two blocks
        // apart, all near enough to open.
        for (int i = 0; i < 16; i++) boxes.add(spawnByEgg(world, i % 4 * 2 - 3, i / 4 * 2 - 3));
        // 70 ticks take every box past its 69 tick opening; the creative mode set next leaves them
        // without a target.
        world.tick(70);
        world.player.setGameMode(true, false);
        world.tick(599);
        // Through idle tick 599 no box has closed: all are 0.9 wide with only "actions/open"
        // triggered.
        assertTrue(boxes.stream().allMatch(b -> b.m_20205_() == 0.9F && triggered(b).size() == 1));
        int[] closedAt = new int[16];
        for (int t = 600; t <= 1020; t++) {
            world.tick(1);
            for (int i = 0; i < 16; i++) {
                BoxyBooEntity b = boxes.get(i);
                // closedAt keeps the first tick a box fired "actions/close"; 0 means not yet and
                // cannot clash, since t starts at 600.
                if (closedAt[i] == 0 && triggered(b).contains("actions/close")) closedAt[i] = t;
                // The width is back to 1.0 from the close tick itself, while the music box reads
                // active only from 19 ticks after it.
                assertEquals(closedAt[i] > 0 ? 1.0F : 0.9F, b.m_20205_());
                assertEquals(closedAt[i] > 0 && t - closedAt[i] >= 19, b.isMusicBoxActive());
            }
        }
        assertTrue(Arrays.stream(closedAt).allMatch(t -> t >= 600 && t <= 1000), Arrays.toString(closedAt));
        // More than one distinct close tick shows the idle time is drawn per box, not shared.
        assertTrue(Arrays.stream(closedAt).distinct().count() > 1, Arrays.toString(closedAt));

        TestWorld single = new TestWorld();
        BoxyBooEntity boxy = spawnByEgg(single, 2, 0);
        single.tick(70);
        single.player.setGameMode(true, false);
        assertTrue(tickUntil(single, () -> triggered(boxy).contains("actions/close"), 1000) > 0);
        single.tick(5);
        // Five ticks into closing, before the box is camouflaged, a survival player brings it
        // straight back to "actions/open" with the player as target.
        single.player.setGameMode(false, false);
        single.tick(1);
        assertEquals(List.of("actions/open", "actions/close", "actions/open"), triggered(boxy));
        assertSame(single.player, boxy.m_5448_());
        // The reopening takes the same 69 ticks as the first: width 1.0 after 68 ticks, 0.9 on the
        // next.
        single.tick(68);
        assertEquals(1.0F, boxy.m_20205_());
        single.tick(1);
        assertEquals(0.9F, boxy.m_20205_());
    }

    @Test
    void deathPlaysTheDeathAnimationOnceInPlace() {
        TestWorld world = new TestWorld();
        BoxyBooEntity boxy = spawnByEgg(world, 14, 0);
        world.tick(2);
        world.level.sounds.clear();
        // A lethal generic hit plays no sound, unlike the 0.24 attack sound of a non-lethal one.
        assertTrue(boxy.m_6469_(boxy.m_269291_().m_269341_(), 300.0F));
        assertEquals(List.of(), sounds(world.level));
        world.tick(10);
        assertEquals(List.of("actions/death"), triggered(boxy));
        // Ten ticks later only "actions/death" has fired and the box still sits where it spawned.
        assertEquals(new Vec3(14.5D, 64.0D, 0.5D), boxy.m_20182_());
        assertFalse(boxy.isMusicBoxActive());
    }

    @Test
    void clientSoundKeyframesPlayTheRegisteredSoundsAtTheirVolumes() {
        TestWorld world = new TestWorld();
        // Built in the client's level and never added, so the keyframe handlers run on the client
        // side with no world ticks involved.
        BoxyBooEntity boxy = ModEntities.BOXY_BOO.get().m_20615_(world.minecraft.f_91073_);
        boxy.m_6034_(1.5D, 64.0D, 3.5D);
        String[] ids = {"boxyboofootsteps", "boxybooland", "boxybooarm", "boxyboocharging", "boxybooattack", "boxybooshootarm",
                "boxybooshootarm3", "boxybooattack5", "boxy_boo_jumpscare", "", "no_such_sound"};
        List<SoundKeyframeData> keyframes = new ArrayList<>();
        // Keyframes sit at ticks 1 to 11, so processing at 0 and then 20 passes each one once.
        for (int i = 0; i < ids.length; i++) keyframes.add(new SoundKeyframeData(i + 1, ids[i]));
        Animation withSounds = new Animation("hide_loop", 40, keyframes);
        Map<String, AnimationController<BoxyBooEntity>> controllers =
                boxy.getAnimatableInstanceCache().<BoxyBooEntity>getManagerForId(boxy.m_19879_()).getAnimationControllers();
        // The "base" controller gets this animation whatever name it asks for.
        controllers.get("base").process(name -> withSounds, 0, Map.of());
        controllers.get("base").process(name -> withSounds, 20, Map.of());

        String p = "poppyplaytimeremastered:";
        // Nine sounds for eleven keyframes: the empty id and "no_such_sound" play nothing, and
        // each known id has its own volume.
        assertEquals(List.of(p + "boxyboofootsteps 0.24", p + "boxybooland 0.22", p + "boxybooarm 0.28", p + "boxyboocharging 0.18",
                p + "boxybooattack 0.24", p + "boxybooshootarm 0.28", p + "boxybooshootarm3 0.28", p + "boxybooattack5 0.28",
                p + "boxy_boo_jumpscare 1.0"), sounds(world.minecraft.f_91073_));
        Level.Sound first = world.minecraft.f_91073_.sounds.get(0);
        // The sound plays at the entity's position with pitch 1.0 in the hostile source.
        assertEquals(List.of(1.5D, 64.0D, 3.5D, 1.0F), List.of(first.x(), first.y(), first.z(), first.pitch()));
        assertSame(SoundSource.HOSTILE, first.source());

        world.minecraft.f_91073_.sounds.clear();
        // Triggering bite1 first lets the "actions" controller run it; its keyframe at tick 2 lies
        // between 0 and 5.
        boxy.triggerAnim("actions", "bite1");
        Animation bite = new Animation("bite1", 20, List.of(new SoundKeyframeData(2, "boxybooattack")));
        controllers.get("actions").process(name -> bite, 0, Map.of());
        controllers.get("actions").process(name -> bite, 5, Map.of());
        assertEquals(List.of(p + "boxybooattack 0.24"), sounds(world.minecraft.f_91073_));

        // The same keyframes on a server-side BoxyBoo leave the sound list empty.
        BoxyBooEntity onServer = spawnByEgg(world, 14, 0);
        world.level.sounds.clear();
        AnimationController<BoxyBooEntity> serverBase =
                onServer.getAnimatableInstanceCache().<BoxyBooEntity>getManagerForId(onServer.m_19879_()).getAnimationControllers().get("base");
        serverBase.process(name -> withSounds, 0, Map.of());
        serverBase.process(name -> withSounds, 20, Map.of());
        assertEquals(List.of(), sounds(world.level), "the server side plays no keyframe sounds");
    }
}
