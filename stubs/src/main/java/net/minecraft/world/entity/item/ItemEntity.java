// Stand-in for Minecraft's ItemEntity: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        item = stack;
        m_20334_(f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, f_19796_.m_188500_() * 0.2D - 0.1D);
    }

    @Override
    protected void m_8097_() {}

    public ItemStack m_32055_() { return item; }
    public int pickupDelay() { return pickupDelay; }
    public void m_32010_(int delay) { pickupDelay = delay; }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        // No age or despawn here, unlike Minecraft, which removes items after 6000 ticks.
        if (pickupDelay > 0) pickupDelay--;
        Vec3 v = m_20068_() ? m_20184_() : m_20184_().m_82520_(0.0D, -0.04D, 0.0D);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        double friction = m_20096_() ? 0.6D * 0.98D : 0.98D;
        // Landing never bounces here, while Minecraft flips and halves downward speed on the
        // ground.
        m_20334_(m_20184_().f_82479_ * friction, m_20184_().f_82480_ * 0.98D, m_20184_().f_82481_ * friction);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.m_128405_("PickupDelay", pickupDelay);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        pickupDelay = tag.m_128451_("PickupDelay");
    }
}
