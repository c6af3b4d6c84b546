// Stand-in for Minecraft's ServerLevel: a plain replacement so the mod runs without the game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public final List<Particle> particles = new ArrayList<>();

    public ServerLevel() { this(0L); }

    public ServerLevel(long seed) { super(seed); }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        int players = 0;
        // Counts every ServerPlayer in the level; Minecraft counts only players within 32 blocks,
        // to whom it sends the particles.
        for (Entity e : allEntities()) if (e instanceof ServerPlayer) players++;
        return players;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        advanceTime();
        // Block entities tick before entities here; Minecraft's ServerLevel ticks entities first.
        for (BlockEntity be : new ArrayList<>(blockEntities().values())) {
            BlockPos pos = be.m_58899_();
            BlockState state = m_8055_(pos);
            if (be.m_58901_() || !(state.m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.tick(this, pos, state, be);
        }
        for (Entity e : allEntities()) if (!e.m_213877_()) e.m_8119_();
        dropRemovedEntities();
    }
}
