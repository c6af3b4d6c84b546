// Stand-in for Minecraft's Level: a plain replacement so the mod runs without the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
    public record Sound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Update(String kind, BlockPos pos, Block block) {}
    public record Event(@Nullable Entity entity, GameEvent event, Vec3 pos) {}

    private static final class Store {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final List<Entity> entities = new ArrayList<>();
        long time;
    }

    private final Store store;
    private final RandomSource random;
    public final boolean f_46443_;
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Update> updates = new ArrayList<>();
    public final List<Event> gameEvents = new ArrayList<>();

    protected Level() { this(0L); }

    protected Level(long seed) {
        store = new Store();
        random = RandomSource.m_216335_(seed);
        f_46443_ = false;
    }

    /**
     * A level built this way shares blocks, block entities, entities and time with the given one,
     * unlike the game's separate client and server levels.
     */
    protected Level(Level shareStoresWith, boolean clientSide) {
        store = shareStoresWith.store;
        random = RandomSource.m_216327_();
        f_46443_ = clientSide;
    }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return store.time; }
    protected void advanceTime() { store.time++; }
    public RandomSource m_213780_() { return random; }

    /**
     * Unset positions read as air everywhere, including outside the build height, where the game
     * returns void air.
     */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = store.blocks.get(pos);
        return state != null ? state : Blocks.AIR.m_49966_();
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return store.blockEntities.get(pos); }

    public Map<BlockPos, BlockEntity> blockEntities() { return Collections.unmodifiableMap(store.blockEntities); }

    /**
     * flags is ignored, no neighbour or client update is recorded, and the new block's onPlace is
     * not called; the game acts on the flags and calls it.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) store.blocks.remove(pos); else store.blocks.put(pos, state);
        boolean sameBlock = old.m_60713_(state.m_60734_());
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        if (!sameBlock) removeBlockEntity(pos);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = m_7702_(pos);
            if (existing != null) {
                existing.setBlockState(state);
            } else {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) setBlockEntity(created);
            }
        }
        return true;
    }

    /**
     * Always sets air; the game's removeBlock takes an isMoving flag and leaves the fluid's block,
     * such as water, in place.
     */
    public boolean removeBlock(BlockPos pos) { return m_7731_(pos, Blocks.AIR.m_49966_(), 3); }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        BlockEntity old = store.blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved(true);
        blockEntity.setLevel(this);
        blockEntity.setRemoved(false);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = store.blockEntities.remove(pos);
        if (old != null) old.setRemoved(true);
    }

    /**
     * These three only append to updates; the game notifies neighbouring blocks and sends the
     * change to clients.
     */
    public void m_46672_(BlockPos pos, Block block) { updates.add(new Update("neighbors", pos, block)); }
    public void m_46717_(BlockPos pos, Block block) { updates.add(new Update("output", pos, block)); }
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { updates.add(new Update("sent", pos, newState.m_60734_())); }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new Sound(null, x, y, z, sound, source, volume, pitch));
    }

    public void m_220400_(@Nullable Entity entity, GameEvent event, Vec3 pos) { gameEvents.add(new Event(entity, event, pos)); }

    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || store.entities.contains(entity)) return false;
        store.entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    public List<Entity> allEntities() { return new ArrayList<>(store.entities); }
    protected void dropRemovedEntities() { store.entities.removeIf(Entity::m_213877_); }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : store.entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : store.entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    @Nullable
    public Player m_45930_(Entity from, double distance) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Entity e : store.entities) {
            if (!(e instanceof Player p) || e.m_213877_() || p.m_5833_()) continue;
            double dx = e.m_20185_() - from.m_20185_(), dy = e.m_20186_() - from.m_20186_(), dz = e.m_20189_() - from.m_20189_();
            double d = dx * dx + dy * dy + dz * dz;
            if (d < best) { best = d; nearest = p; }
        }
        return nearest;
    }

    /**
     * Every chunk counts as loaded, and each call makes a new LevelChunk, so repeated calls for
     * one chunk give different objects.
     */
    public boolean m_7232_(int chunkX, int chunkZ) { return true; }
    public LevelChunk m_6325_(int chunkX, int chunkZ) { return new LevelChunk(this, new ChunkPos(chunkX, chunkZ)); }

    private static final Direction[][] FACES = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};

    /**
     * context.fluid is never read, so fluids never stop the ray; the game tests fluid shapes for
     * SOURCE_ONLY and ANY.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from, to = context.to;
        double[] s = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - s[0], to.f_82480_ - s[1], to.f_82481_ - s[2]};
        double bestT = Double.MAX_VALUE;
        BlockHitResult best = null;
        for (Map.Entry<BlockPos, BlockState> entry : new ArrayList<>(store.blocks.entrySet())) {
            BlockPos pos = entry.getKey();
            int[] p = {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()};
            boolean near = true;
            for (int i = 0; i < 3; i++) near &= p[i] + 1 >= Math.min(s[i], s[i] + d[i]) && p[i] <= Math.max(s[i], s[i] + d[i]);
            if (!near) continue;
            for (AABB box : context.block.shape(entry.getValue(), this, pos).m_83299_()) {
                double[] lo = {box.f_82288_ + p[0], box.f_82289_ + p[1], box.f_82290_ + p[2]};
                double[] hi = {box.f_82291_ + p[0], box.f_82292_ + p[1], box.f_82293_ + p[2]};
                double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
                Direction face = null;
                boolean miss = false;
                for (int i = 0; i < 3 && !miss; i++) {
                    if (d[i] == 0) { miss = s[i] < lo[i] || s[i] > hi[i]; continue; }
                    double a = (lo[i] - s[i]) / d[i], b = (hi[i] - s[i]) / d[i];
                    if (Math.min(a, b) > enter) { enter = Math.min(a, b); face = FACES[i][d[i] > 0 ? 0 : 1]; }
                    exit = Math.min(exit, Math.max(a, b));
                }
                if (miss || enter > exit || exit < 0 || enter > 1) continue;
                boolean inside = enter < 0;
                double t = Math.max(0, enter);
                if (t >= bestT) continue;
                bestT = t;
                if (inside || face == null) face = Direction.m_122372_((float) -d[0], (float) -d[1], (float) -d[2]);
                best = new BlockHitResult(new Vec3(s[0] + d[0] * t, s[1] + d[1] * t, s[2] + d[2] * t), face, pos, inside);
            }
        }
        if (best != null) return best;
        Direction missFace = Direction.m_122372_((float) -d[0], (float) -d[1], (float) -d[2]);
        return BlockHitResult.m_82426_(to, missFace, new BlockPos(Mth.m_14107_(to.f_82479_), Mth.m_14107_(to.f_82480_), Mth.m_14107_(to.f_82481_)));
    }
}
