// Stand-in for Minecraft's Entity: a plain replacement so the mod runs without the game.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private final int id = COUNTER.incrementAndGet();
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public boolean f_19812_, f_19864_, f_19794_;
    public float f_19789_, f_19859_, f_19860_;
    public double f_19854_, f_19855_, f_19856_;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private EntityDimensions dimensions;
    private AABB bb;
    private boolean onGround, noGravity, shiftKeyDown, sprinting;
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        m_6034_(0, 0, 0);
        m_8097_();
    }

    protected abstract void m_8097_();

    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public Level m_9236_() { return level; }
    /**
     * Returns a new DamageSources on each call, unlike Minecraft, which hands out the one set held
     * by the level.
     */
    public DamageSources m_269291_() { return new DamageSources(); }

    /**
     * Saves the old position and rotation and counts f_19797_ inside tick itself, which
     * Minecraft's server level does before calling tick; none of Minecraft's fire, fluid or portal
     * upkeep runs here.
     */
    public void m_8119_() {
        m_146867_();
        f_19797_++;
    }

    public void m_146867_() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public void m_7350_(EntityDataAccessor<?> key) {}
    public void onAddedToWorld() {}

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_20192_() { return m_6380_(m_20089_(), dimensions); }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_20318_(float partial) { return new Vec3(Mth.m_14139_(partial, f_19854_, x), Mth.m_14139_(partial, f_19855_, y), Mth.m_14139_(partial, f_19856_, z)); }
    public Vec3 m_20299_(float partial) { return m_20318_(partial).m_82520_(0, m_20192_(), 0); }

    public ChunkPos m_146902_() { return new ChunkPos(Mth.m_14107_(x) >> 4, Mth.m_14107_(z) >> 4); }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        bb = dimensions.m_20393_(x, y, z);
    }

    public void m_19890_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw % 360.0F);
        m_146926_(Mth.m_14036_(pitch, -90.0F, 90.0F) % 360.0F);
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_19890_(x, y, z, yaw, pitch);
        m_146867_();
    }

    public float m_146908_() { return yRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float pitch) { xRot = pitch; }

    public Vec3 m_20252_(float partial) { return Vec3.m_82498_(Mth.m_14179_(partial, f_19860_, xRot), Mth.m_14179_(partial, f_19859_, yRot)); }
    public Vec3 m_20289_(float partial) { return Vec3.m_82498_(Mth.m_14179_(partial, f_19860_, xRot) - 90.0F, Mth.m_14179_(partial, f_19859_, yRot)); }

    public AABB m_20191_() { return bb; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public Pose m_20089_() { return shiftKeyDown ? Pose.CROUCHING : Pose.STANDING; }
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }

    public void m_6210_() {
        dimensions = m_6972_(m_20089_());
        m_6034_(x, y, z);
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_20069_() { return false; }
    public boolean m_20077_() { return false; }
    public boolean m_5833_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6063_() { return true; }
    public boolean m_5825_() { return false; }
    protected boolean m_7341_(Entity vehicle) { return !m_6144_(); }
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    /**
     * Only the one block under the new position is tested, and only while f_19794_ is false and
     * motion is not upward; a solid block there lifts y to its top, zeroes vertical motion and
     * sets onGround, while walls and ceilings never stop movement, unlike Minecraft's full box
     * collision.
     */
    public void m_6478_(MoverType type, Vec3 v) {
        double nx = x + v.f_82479_, ny = y + v.f_82480_, nz = z + v.f_82481_;
        boolean ground = false;
        if (!f_19794_ && v.f_82480_ <= 0) {
            BlockPos below = new BlockPos(Mth.m_14107_(nx), Mth.m_14107_(ny - 1.0E-4D), Mth.m_14107_(nz));
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_()) {
                ny = Math.max(ny, below.m_123342_() + 1);
                ground = true;
                m_20334_(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
            }
        }
        m_6034_(nx, ny, nz);
        onGround = ground;
    }

    /**
     * The fluids argument is ignored and the ray always passes through fluids, unlike Minecraft,
     * which stops the ray at fluids when asked.
     */
    public HitResult m_19907_(double distance, float partial, boolean fluids) {
        Vec3 eye = m_20299_(partial);
        Vec3 end = eye.m_82549_(m_20252_(partial).m_82490_(distance));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}

    /**
     * Only ForgeData and the subclass extras are written and read here, not the position, motion,
     * rotation and other fields Minecraft stores.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
