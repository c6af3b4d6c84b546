// Stand-in for Minecraft's EntityType: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int trackingRange, updateInterval;
    private final String id;

    EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int trackingRange, int updateInterval, String id) {
        this.factory = factory; this.category = category; this.dimensions = dimensions;
        this.trackingRange = trackingRange; this.updateInterval = updateInterval; this.id = id;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public String getDescriptionId() { return "entity." + id.replace(':', '.'); }
    public EntityDimensions m_20680_() { return dimensions; }

    /**
     * Only places the entity at the block centre with a random yaw and adds it to the level; the
     * stack, player, spawn reason and both offset flags are ignored and no mob spawn setup runs,
     * unlike Minecraft, which applies the stack's tags and name and prepares mobs for spawning.
     */
    public T m_20592_(ServerLevel level, ItemStack stack, Player player, BlockPos pos, MobSpawnType reason, boolean shouldOffsetY, boolean alignToFace) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        float yaw = (float) (level.m_213780_().m_188500_() * 360.0D - 180.0D);
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yaw, 0.0F);
        if (entity instanceof Mob mob) {
            mob.m_5616_(yaw);
            mob.m_5618_(yaw);
        }
        level.m_7967_(entity);
        return entity;
    }

    @Override
    public String toString() { return id; }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((type, level) -> null, category); }

        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, dimensions, trackingRange, updateInterval, id); }
    }
}
