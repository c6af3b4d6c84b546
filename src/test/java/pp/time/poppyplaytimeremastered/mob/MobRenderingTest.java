/*
 * Draws a BoxyBoo and a Doey through the client's render dispatcher and checks the texture buffer,
 * the root bone and the animation each controller plays for the mob's current state. render
 * gathers the drawn entries and appends one "controller: animation" line per controller, with "-"
 * when none runs. assertDrawn then checks the first two lines and the last two.
 */
package pp.time.poppyplaytimeremastered.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import pp.time.poppyplaytimeremastered.TestWorld;
import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;
import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;
import pp.time.poppyplaytimeremastered.registry.ModEntities;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animation.AnimationController;

class MobRenderingTest {
    /**
     * Placed at y 64 without the egg, so egg side effects such as rotation play no part.
     */
    private static <T extends Entity> T add(TestWorld world, EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(world.level);
        entity.m_6034_(x, 64.0D, z);
        world.level.m_7967_(entity);
        return entity;
    }

    /** Draws the entity through the client's render dispatcher; returns what was drawn and, per controller, the animation played. */
    private static List<String> render(TestWorld world, Entity entity) {
        MultiBufferSource buffers = new MultiBufferSource();
        world.minecraft.entityRenderers.render(entity, 0.0F, new PoseStack(), buffers, 15728880);
        // Copied so the controller lines can be appended after what was drawn.
        List<String> out = new ArrayList<>(buffers.drawn);
        Map<String, ? extends AnimationController<?>> controllers =
                ((GeoEntity) entity).getAnimatableInstanceCache().getManagerForId(entity.m_19879_()).getAnimationControllers();
        controllers.forEach((name, c) -> out.add(name + ": " + (c.getCurrentAnimation() == null ? "-" : c.getCurrentAnimation().name())));
        return out;
    }

    private static void assertDrawn(String texture, List<String> drawn, String base, String actions) {
        String buffer = "buffer entity_cutout_no_cull(poppyplaytimeremastered:textures/entity/" + texture + ")";
        assertEquals(buffer, drawn.get(0));
        // substring(7) drops the leading "buffer ", so the bone line must end with the render type
        // alone.
        assertTrue(drawn.get(1).startsWith("bone root at ") && drawn.get(1).endsWith(" in " + buffer.substring(7)), drawn.get(1));
        // Expects "base" before "actions", so this relies on the map giving the controllers in
        // that order.
        assertEquals(List.of("base: " + base, "actions: " + actions), drawn.subList(drawn.size() - 2, drawn.size()));
    }

    @Test
    void boxyBooRendererDrawsItsModelWithTheAnimationOfItsState() {
        TestWorld world = new TestWorld();
        BoxyBooEntity boxy = add(world, ModEntities.BOXY_BOO.get(), 3.5D, 0.5D);
        // A fresh box plays hide_loop; one tick later base shows none and actions plays open, and
        // by tick 70 base plays idle.
        assertDrawn("boxyboo/boxyboo.texture.png", render(world, boxy), "hide_loop", "-");
        world.tick(1);
        assertDrawn("boxyboo/boxyboo.texture.png", render(world, boxy), "-", "open");
        world.tick(69);
        assertDrawn("boxyboo/boxyboo.texture.png", render(world, boxy), "idle", "-");
        boxy.m_20256_(new Vec3(0.2D, 0.0D, 0.0D));
        // Only the velocity changes, and that alone switches base to walk with no tick.
        assertDrawn("boxyboo/boxyboo.texture.png", render(world, boxy), "walk", "-");
        boxy.m_6469_(boxy.m_269291_().m_269341_(), 1000.0F);
        world.tick(1);
        // After a lethal hit and one tick only actions plays death.
        assertDrawn("boxyboo/boxyboo.texture.png", render(world, boxy), "-", "death");
    }

    @Test
    void doeyRendererDrawsItsModelWithTheAnimationOfItsState() {
        TestWorld world = new TestWorld();
        DoeyEntity doey = add(world, ModEntities.DOEY.get(), 2.5D, 0.5D);
        // Reads the shadow radius of the renderer registered for the Doey type.
        assertEquals(0.8F, world.minecraft.entityRenderers.renderers.get(ModEntities.DOEY.get()).shadowRadius());
        assertDrawn("doey.png", render(world, doey), "idle", "-");
        doey.m_20256_(new Vec3(0.0D, 0.0D, -0.2D));
        assertDrawn("doey.png", render(world, doey), "walk", "-");
        doey.m_6469_(world.player.m_269291_().m_269333_(world.player), 1.0F);
        world.tick(1);
        // A player hit and one tick add attack on actions while base still reads walk.
        assertDrawn("doey.png", render(world, doey), "walk", "attack");
    }
}
