/*
 * Implements a held grabpack item that stores hand types in its stack tag and launches hand
 * projectiles from player input. Each side keeps a list of at most two hand types, a selected
 * index and a mirrored single-type key. Reads and writes go through helpers that first rewrite the
 * left side to a lone blue hand. Server input calls handleHandInput, which spawns, redirects or
 * releases the projectile tracked by an entity id in the player's persistent data. Inventory
 * ticking drives equip and unequip animations and a delayed right-side hand cycle, while inventory
 * clicks install or pull out hands.
 */
package pp.time.poppyplaytimeremastered.grabpack.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import pp.time.poppyplaytimeremastered.grabpack.client.renderer.GrabpackRenderer;
import pp.time.poppyplaytimeremastered.grabpack.entity.GrabpackHandProjectileEntity;
import pp.time.poppyplaytimeremastered.registry.ModItems;
import pp.time.poppyplaytimeremastered.registry.ModSounds;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Geckolib animatable item. One item instance serves every stack, so per-stack state lives only in
 * stack NBT and the player's persistent data.
 */
public final class GrabpackItem extends Item implements GeoItem {
    /**
     * Persistent-data keys on the player that hold the runtime entity id of the projectile
     * currently out on each side.
     */
    private static final String ACTIVE_LEFT_HAND_ID = "poppyplaytimeremastered_active_left_hand";
    private static final String ACTIVE_RIGHT_HAND_ID = "poppyplaytimeremastered_active_right_hand";
    /**
     * Stack flag recording whether the stack was held on the previous inventory tick, used to
     * detect equip and unequip edges.
     */
    private static final String WAS_EQUIPPED_TAG = "poppyplaytimeremastered_was_equipped";
    /**
     * Single-type keys per side that mirror whichever stored hand is selected;
     * syncLegacySelectedHand keeps them in step.
     */
    private static final String LEFT_HAND_TYPE_TAG = "poppyplaytimeremastered_left_hand_type";
    private static final String RIGHT_HAND_TYPE_TAG = "poppyplaytimeremastered_right_hand_type";
    /**
     * Per-side lists of serialized hand names. The right list's order gives the positions that the
     * index keys point into.
     */
    private static final String LEFT_HAND_STORAGE_TAG = "poppyplaytimeremastered_left_hand_storage";
    private static final String RIGHT_HAND_STORAGE_TAG = "poppyplaytimeremastered_right_hand_storage";
    private static final String LEFT_HAND_INDEX_TAG = "poppyplaytimeremastered_left_hand_index";
    private static final String RIGHT_HAND_INDEX_TAG = "poppyplaytimeremastered_right_hand_index";
    /**
     * Marks a stack that has been through ensureDefaultHands at least once.
     */
    private static final String HAND_STORAGE_INITIALIZED_TAG = "poppyplaytimeremastered_hand_storage_initialized";
    /**
     * Three keys describe a scheduled cycle: the target side, the target index, and the ticks left
     * before it applies. The presence of the ticks key marks a swap in progress.
     */
    private static final String PENDING_CYCLE_SIDE_TAG = "poppyplaytimeremastered_pending_cycle_side";
    private static final String PENDING_CYCLE_INDEX_TAG = "poppyplaytimeremastered_pending_cycle_index";
    private static final String PENDING_CYCLE_TICKS_TAG = "poppyplaytimeremastered_pending_cycle_ticks";
    private static final String MAIN_CONTROLLER = "main_controller";
    private static final String HAND_SWITCH_CONTROLLER = "hand_switch_controller";
    /**
     * Capacity of each side's list. With two sides this matches the four preview slots of
     * MAX_TOTAL_STORED_HANDS.
     */
    private static final int MAX_STORED_HANDS_PER_SIDE = 2;
    private static final int MAX_TOTAL_STORED_HANDS = 4;
    /**
     * Inventory ticks between the unequip_hand and equip_hand animations. The countdown only
     * advances while the stack is held.
     */
    private static final int HAND_SWAP_DELAY_TICKS = 5;

    /**
     * Hand variants, each with its stored name and the texture variant given to launched
     * projectiles. NONE stands for an empty slot and is never written into a list.
     */
    public enum HandType {
        NONE("none", -1),
        BLUE("blue", GrabpackHandProjectileEntity.TEXTURE_VARIANT_DEFAULT),
        RED("red", GrabpackHandProjectileEntity.TEXTURE_VARIANT_DEFAULT),
        GREEN("green", GrabpackHandProjectileEntity.TEXTURE_VARIANT_GREEN);

        private final String serializedName;
        private final int projectileTextureVariant;

        HandType(String serializedName, int projectileTextureVariant) {
            this.serializedName = serializedName;
            this.projectileTextureVariant = projectileTextureVariant;
        }

        public String getSerializedName() {
            return this.serializedName;
        }

        public int getProjectileTextureVariant() {
            return this.projectileTextureVariant;
        }

        public Component getDisplayName() {
            return switch (this) {
                case BLUE -> Component.m_237115_("item.poppyplaytimeremastered.grabpack_hand_blue");
                case RED -> Component.m_237115_("item.poppyplaytimeremastered.grabpack_hand_red");
                case GREEN -> Component.m_237115_("item.poppyplaytimeremastered.grabpack_hand_green");
                case NONE -> Component.m_237115_("item.poppyplaytimeremastered.grabpack");
            };
        }

        /**
         * Linear scan over the constants. Any name that matches none of them, including an absent
         * tag value, falls back to NONE.
         */
        public static HandType byName(String name) {
            for (HandType handType : values()) {
                if (handType.serializedName.equals(name)) {
                    return handType;
                }
            }
            return NONE;
        }
    }

    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation UNEQUIPPED_ANIMATION = RawAnimation.begin().thenLoop("unequipped");
    private static final RawAnimation EQUIP_ANIMATION = RawAnimation.begin().thenPlay("equip");
    private static final RawAnimation UNEQUIP_ANIMATION = RawAnimation.begin().thenPlay("unequip");
    private static final RawAnimation HAND_UNEQUIP_ANIMATION = RawAnimation.begin().thenPlay("unequip_hand");
    private static final RawAnimation HAND_EQUIP_ANIMATION = RawAnimation.begin().thenPlay("equip_hand");
    private static final RawAnimation USE_LEFT_ANIMATION = RawAnimation.begin().thenPlay("use_left");
    private static final RawAnimation USE_RIGHT_ANIMATION = RawAnimation.begin().thenPlay("use_right");
    private static final RawAnimation USE_BOTH_ANIMATION = RawAnimation.begin().thenPlay("use_both");
    /**
     * Launch tuning: the hand spawns near the eyes, pushed forward, down and to its side, and then
     * aims at a point up to AIM_DISTANCE away.
     */
    private static final float PROJECTILE_SPEED = 1.55F;
    private static final double AIM_DISTANCE = 64.0D;
    private static final double FORWARD_OFFSET = 0.62D;
    private static final double VERTICAL_OFFSET = -0.12D;
    private static final double SIDE_OFFSET = 0.62D;
    /**
     * Target distance at which the forward and side offsets reach full size. Nearer targets scale
     * them down linearly towards MIN_CLOSE_RANGE_OFFSET_SCALE.
     */
    private static final double CLOSE_RANGE_FULL_OFFSET_DISTANCE = 4.25D;
    private static final double MIN_CLOSE_RANGE_OFFSET_SCALE = 0.0D;

    /**
     * Geckolib cache for this item's animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GrabpackItem(Properties properties) {
        super(properties);
        // Registers the item for synced animations so that triggerAnim calls made on the server
        // reach clients.
        GeoItem.registerSyncedAnimatable(this);
    }

    @Override
    public ItemStack m_7968_() {
        // The default stack goes through ensureDefaultHands, so a fresh grabpack already carries
        // its blue left hand and the initialized flag.
        return ensureDefaultHands(super.m_7968_());
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created lazily on first request and then reused by this extension
        // object.
        consumer.accept(new IClientItemExtensions() {
            private GrabpackRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null) {
                    this.renderer = new GrabpackRenderer();
                }

                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The main controller picks a looping base animation each frame from the render
        // perspective. Triggered equip, unequip and use animations play over it.
        controllers.add(new AnimationController<>(this, MAIN_CONTROLLER, 0, state -> {
            ItemDisplayContext perspective = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);

            // Third-person views stop the controller, so no animation is applied there.
            if (perspective == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || perspective == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
                return PlayState.STOP;
            }

            // Any other context that is not first person, such as inventory or ground rendering,
            // shows the unequipped pose.
            if (perspective != ItemDisplayContext.FIRST_PERSON_RIGHT_HAND && perspective != ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
                return state.setAndContinue(UNEQUIPPED_ANIMATION);
            }

            Entity entity = state.getData(DataTickets.ENTITY);

            // Walking is checked only when the render data supplies a living entity; otherwise the
            // idle loop plays.
            if (entity instanceof LivingEntity livingEntity && isWalkingWithGrabpack(livingEntity, perspective)) {
                return state.setAndContinue(WALK_ANIMATION);
            }

            return state.setAndContinue(IDLE_ANIMATION);
        }).triggerableAnim("equip", EQUIP_ANIMATION)
                .triggerableAnim("unequip", UNEQUIP_ANIMATION)
                .triggerableAnim("use_left", USE_LEFT_ANIMATION)
                .triggerableAnim("use_right", USE_RIGHT_ANIMATION)
                .triggerableAnim("use_both", USE_BOTH_ANIMATION));
        // The second controller idles in STOP. It only plays the hand-swap animations triggered by
        // scheduleHandCycle and tickPendingHandSwap.
        controllers.add(new AnimationController<>(this, HAND_SWITCH_CONTROLLER, state -> PlayState.STOP)
                .triggerableAnim("unequip_hand", HAND_UNEQUIP_ANIMATION)
                .triggerableAnim("equip_hand", HAND_EQUIP_ANIMATION));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Use does nothing with the stack itself; hands are launched through handleHandInput
        // instead.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public void m_7836_(ItemStack stack, Level level, Player player) {
        super.m_7836_(stack, level, player);
        // Crafted stacks get the same default hand setup as the default instance.
        ensureDefaultHands(stack);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // The same item in the same slot never re-equips, so the tag edits made on every inventory
        // tick do not count as a new item.
        if (!slotChanged && oldStack.m_41720_() == newStack.m_41720_()) {
            return false;
        }

        return super.shouldCauseReequipAnimation(oldStack, newStack, slotChanged);
    }

    @Override
    public Optional<TooltipComponent> m_142422_(ItemStack stack) {
        // Defaults are applied before the preview is built, so the blue left hand appears in slot
        // 0.
        ensureDefaultHands(stack);
        return Optional.of(new GrabpackTooltipComponent(buildTooltipPreview(stack)));
    }

    @Override
    public boolean m_142305_(ItemStack stack, ItemStack incomingStack, Slot slot, ClickAction action, Player player, SlotAccess access) {
        // Clicking a hand item onto the grabpack installs it. Only the primary and secondary click
        // actions are accepted.
        if (incomingStack.m_41720_() instanceof GrabpackHandItem handItem) {
            if (action != ClickAction.PRIMARY && action != ClickAction.SECONDARY) {
                return false;
            }

            ensureDefaultHands(stack);
            boolean preferLeft = action == ClickAction.SECONDARY;
            // A null result means the hand was blue, was already stored on either side, or the
            // right side was full. The click is then reported as unhandled.
            Boolean installedOnLeft = installHand(stack, handItem.getHandType(), preferLeft);

            if (installedOnLeft == null) {
                return false;
            }

            // The incoming stack loses one item only when the checked ability flag is off.
            if (!player.m_150110_().f_35937_) {
                incomingStack.m_41774_(1);
            }

            // Shows the install message on the action bar, naming the side and the hand.
            player.m_5661_(Component.m_237110_(
                    "message.poppyplaytimeremastered.grabpack_install",
                    Component.m_237115_(installedOnLeft ? "message.poppyplaytimeremastered.left_hand" : "message.poppyplaytimeremastered.right_hand"),
                    handItem.getHandType().getDisplayName()
            ), true);
            return true;
        }

        // Secondary-clicking with an empty cursor pulls out the selected right-side hand and hands
        // it back through the slot access, since the blue left hand is never removed.
        if (incomingStack.m_41619_() && action == ClickAction.SECONDARY) {
            ItemStack removedHand = removeStoredHand(stack, true);

            if (removedHand.m_41619_()) {
                return false;
            }

            access.m_142104_(removedHand);
            return true;
        }

        return super.m_142305_(stack, incomingStack, slot, action, player, access);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        return true;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);
        // Every tick re-runs the default setup, which also rewrites the left side to a single blue
        // hand.
        ensureDefaultHands(stack);

        // Stacks held by non-players drop their equipped flag, so a later hold by a player is seen
        // as a fresh equip.
        if (!(entity instanceof Player player)) {
            stack.m_41784_().m_128473_(WAS_EQUIPPED_TAG);
            return;
        }

        boolean isEquipped = isEquippedStack(player, stack);
        boolean wasEquipped = stack.m_41784_().m_128471_(WAS_EQUIPPED_TAG);

        // A pending cycle counts down only on the server and only while the stack is in one of the
        // player's hands.
        if (!level.m_5776_() && isEquipped && player instanceof ServerPlayer serverPlayer) {
            tickPendingHandSwap((ServerLevel) level, serverPlayer, stack);
        }

        // Compares this tick with the stored flag so that equip or unequip fires once per change.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            if (isEquipped && !wasEquipped) {
                triggerEquipAnimation((ServerLevel) level, serverPlayer, stack);
            } else if (!isEquipped && wasEquipped) {
                triggerUnequipAnimation((ServerLevel) level, serverPlayer, stack);
            }
        }

        // Written on both sides after the checks, so the next tick compares against this one.
        stack.m_41784_().m_128379_(WAS_EQUIPPED_TAG, isEquipped);
    }

    /**
     * Entry point for press and release of one side's fire input. A client level or the absence of
     * a grabpack in either hand releases that side's active projectile instead of launching.
     */
    public static void handleHandInput(Player player, boolean leftHand, boolean pressed) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel) || !hasGrabpackEquipped(player)) {
            releaseHand(player, leftHand);
            return;
        }

        // A side with no installed hand cannot launch, and any leftover projectile on it is
        // released.
        if (getInstalledHandType(player, leftHand) == HandType.NONE) {
            releaseHand(player, leftHand);
            return;
        }

        if (pressed) {
            spawnHand(serverLevel, player, leftHand);
        } else {
            releaseHand(player, leftHand);
        }
    }

    /**
     * A second press while a hand is out does not launch another one. A scanning hand is told to
     * return, and any other hand receives the press.
     */
    private static void spawnHand(ServerLevel level, Player player, boolean leftHand) {
        GrabpackHandProjectileEntity existing = findActiveHand(player, leftHand);
        HandType handType = getInstalledHandType(player, leftHand);

        if (handType == HandType.NONE) {
            return;
        }

        if (existing != null) {
            if (existing.isScanning()) {
                existing.startReturning();
            } else {
                existing.onInputPressed();
            }

            return;
        }

        GrabpackHandProjectileEntity projectile = new GrabpackHandProjectileEntity(level, player, leftHand);
        Vec3 viewDirection = player.m_20252_(1.0F).m_82541_();
        Vec3 targetPosition = getAimPosition(player, viewDirection);
        // The spawn origin sits 0.2 below eye height. It is separate from the eye position used to
        // find the aim target.
        Vec3 eyePosition = new Vec3(player.m_20185_(), player.m_20188_() - 0.2D, player.m_20189_());
        // Pull the spawn point towards the view axis when the target is close
        double offsetScale = Mth.m_14008_(eyePosition.m_82554_(targetPosition) / CLOSE_RANGE_FULL_OFFSET_DISTANCE, MIN_CLOSE_RANGE_OFFSET_SCALE, 1.0D);
        // The view crossed with up points to the player's right. For example, looking north
        // (0,0,-1) gives east (1,0,0). The left side negates this vector.
        Vec3 side = viewDirection.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));

        // Looking straight up or down makes the cross product nearly zero, so a fixed x axis
        // replaces it.
        if (side.m_82556_() < 1.0E-4D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            side = side.m_82541_();
        }

        // Example: a target 2.125 blocks away gives offsetScale 0.5, so the forward and side
        // shifts are 0.31 each. Targets at 4.25 blocks or more get the full 0.62. The vertical
        // shift is never scaled.
        Vec3 spawnOffset = viewDirection.m_82490_(FORWARD_OFFSET * offsetScale)
                .m_82549_(player.m_20289_(1.0F).m_82490_(VERTICAL_OFFSET))
                .m_82549_(side.m_82490_((leftHand ? -SIDE_OFFSET : SIDE_OFFSET) * offsetScale));
        Vec3 spawnPosition = eyePosition.m_82549_(spawnOffset);
        // Aiming from the offset spawn point to the target makes the hand converge on the aimed
        // point rather than fly parallel to the view. A zero-length direction falls back to the
        // view.
        Vec3 shootDirection = targetPosition.m_82546_(spawnPosition);

        if (shootDirection.m_82556_() < 1.0E-4D) {
            shootDirection = viewDirection;
        } else {
            shootDirection = shootDirection.m_82541_();
        }

        // Position and texture are set before shooting and before the entity is added to the
        // level. The id is recorded after adding, so findActiveHand can locate the hand on the
        // next press.
        projectile.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
        projectile.setTextureVariant(handType.getProjectileTextureVariant());
        projectile.shootFrom(player, shootDirection, PROJECTILE_SPEED);
        projectile.onInputPressed();
        level.m_7967_(projectile);
        setActiveHand(player, projectile, leftHand);
        // Plays use_both when the other side already has a hand out.
        triggerUseAnimation(level, player, leftHand);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ModSounds.GRABPACK_LAUNCH.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
    }

    /**
     * Release only forwards to an existing projectile; with none out it does nothing.
     */
    private static void releaseHand(Player player, boolean leftHand) {
        GrabpackHandProjectileEntity existing = findActiveHand(player, leftHand);

        if (existing != null) {
            existing.onInputReleased();
        }
    }

    /**
     * Tries the id cached in persistent data first. Otherwise it searches the player's bounding
     * box grown by AIM_DISTANCE for a projectile owned by this player, on the same side and not
     * removed, and caches the first match. With no match the cached key is cleared.
     */
    private static GrabpackHandProjectileEntity findActiveHand(Player player, boolean leftHand) {
        GrabpackHandProjectileEntity cachedHand = getActiveHand(player, leftHand);

        if (cachedHand != null) {
            return cachedHand;
        }

        for (GrabpackHandProjectileEntity projectile : player.m_9236_().m_6443_(
                GrabpackHandProjectileEntity.class,
                player.m_20191_().m_82400_(AIM_DISTANCE),
                candidate -> candidate.m_19749_() == player && candidate.isLeftHand() == leftHand && !candidate.m_213877_()
        )) {
            setActiveHand(player, projectile, leftHand);
            return projectile;
        }

        clearActiveHand(player, leftHand);
        return null;
    }

    public static boolean hasActiveHand(Player player, boolean leftHand) {
        return findActiveHand(player, leftHand) != null;
    }

    /**
     * Resolves the stored entity id in the player's level. It is accepted only if it is still a
     * live projectile owned by this player on the requested side; a stale id removes the key.
     */
    public static GrabpackHandProjectileEntity getActiveHand(Player player, boolean leftHand) {
        String key = getActiveHandKey(leftHand);

        if (!player.getPersistentData().m_128441_(key)) {
            return null;
        }

        int entityId = player.getPersistentData().m_128451_(key);
        Entity entity = player.m_9236_().m_6815_(entityId);

        if (entity instanceof GrabpackHandProjectileEntity projectile
                && !projectile.m_213877_()
                && projectile.m_19749_() == player
                && projectile.isLeftHand() == leftHand) {
            return projectile;
        }

        clearActiveHand(player, leftHand);
        return null;
    }

    public static boolean hasGrabpackEquipped(Player player) {
        return player.m_21205_().m_41720_() instanceof GrabpackItem || player.m_21206_().m_41720_() instanceof GrabpackItem;
    }

    public static ItemStack getEquippedGrabpackStack(Player player) {
        return getGrabpackStack(player);
    }

    public static HandType getInstalledHandType(Player player, boolean leftHand) {
        ItemStack stack = getGrabpackStack(player);

        return stack.m_41619_() ? HandType.NONE : getInstalledHandType(stack, leftHand);
    }

    /**
     * The selected hand is the stored list entry at the clamped index. For example, index 5 with
     * two stored hands selects entry 1. An empty list or a missing tag gives NONE. Reading also
     * rewrites the left-side keys.
     */
    public static HandType getInstalledHandType(ItemStack stack, boolean leftHand) {
        if (!(stack.m_41720_() instanceof GrabpackItem)) {
            return HandType.NONE;
        }

        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return HandType.NONE;
        }

        List<HandType> storedHands = getStoredHandTypes(tag, leftHand);

        return storedHands.isEmpty() ? HandType.NONE : storedHands.get(Mth.m_14045_(tag.m_128451_(getHandIndexKey(leftHand)), 0, storedHands.size() - 1));
    }

    public static boolean hasInstalledHand(ItemStack stack, boolean leftHand) {
        return getInstalledHandType(stack, leftHand) != HandType.NONE;
    }

    /**
     * True when either side's selected hand is green. A green hand that is stored but not selected
     * does not count.
     */
    public static boolean hasGreenHand(ItemStack stack) {
        return getInstalledHandType(stack, true) == HandType.GREEN
                || getInstalledHandType(stack, false) == HandType.GREEN;
    }

    /**
     * Works on a copy and clears both sides. The left side always becomes blue. The right side
     * receives rightHandType through the normal add rules and through its type key.
     */
    public static ItemStack createConfiguredStack(ItemStack stack, HandType leftHandType, HandType rightHandType) {
        ItemStack configured = stack.m_41777_();
        CompoundTag tag = configured.m_41784_();

        clearStoredHands(tag, true);
        clearStoredHands(tag, false);
        addStoredHandType(tag, true, HandType.BLUE);
        addStoredHandType(tag, false, rightHandType);
        setInstalledHandType(tag, LEFT_HAND_TYPE_TAG, HandType.BLUE);
        setInstalledHandType(tag, RIGHT_HAND_TYPE_TAG, rightHandType);
        enforceMandatoryBlueLeftHand(tag);
        return configured;
    }

    /**
     * Adds both hand types to the right side only. It returns an empty stack when nothing was added
     * (NONE, blue, a duplicate or a full side), so callers can treat that as "no result".
     */
    public static ItemStack createStorageUpgradeResult(ItemStack stack, HandType firstHandType, HandType secondHandType) {
        if (!(stack.m_41720_() instanceof GrabpackItem)) {
            return ItemStack.f_41583_;
        }

        ItemStack configured = stack.m_41777_();
        CompoundTag tag = configured.m_41784_();
        // Migration runs first, so a stack that has only a right type key gets a list for the new
        // hands to be appended to.
        migrateLegacyHands(tag);
        boolean changed = false;

        // Adds go to the right list only. The |= keeps changed true once either add succeeds.
        changed |= addStoredHandType(tag, false, firstHandType);
        changed |= addStoredHandType(tag, false, secondHandType);
        enforceMandatoryBlueLeftHand(tag);

        return changed ? configured : ItemStack.f_41583_;
    }

    /**
     * Rejects a type already stored on the other side or on this side, and rejects a side already
     * holding two hands.
     */
    public static boolean canStoreHand(ItemStack stack, boolean leftHand, HandType handType) {
        if (!(stack.m_41720_() instanceof GrabpackItem) || handType == HandType.NONE) {
            return false;
        }

        ensureDefaultHands(stack);

        if (containsStoredHandType(stack, !leftHand, handType)) {
            return false;
        }

        return !getStoredHandTypes(stack, leftHand).contains(handType)
                && getStoredHandTypes(stack, leftHand).size() < MAX_STORED_HANDS_PER_SIDE;
    }

    /**
     * Only the right side cycles; a left request just reapplies defaults. Cycling is refused while
     * either side has a hand out or while the right side holds fewer than two hands.
     */
    public static boolean cycleHand(Player player, boolean leftHand) {
        ItemStack stack = getGrabpackStack(player);

        if (stack.m_41619_()) {
            return false;
        }

        if (leftHand) {
            ensureDefaultHands(stack);
            return false;
        }

        if (hasAnyActiveHand(player)) {
            return false;
        }

        CompoundTag tag = stack.m_41784_();
        migrateLegacyHands(tag);
        List<HandType> storedHands = getStoredHandTypes(tag, leftHand);

        if (storedHands.size() <= 1) {
            return false;
        }

        String indexKey = getHandIndexKey(leftHand);
        int currentIndex = Mth.m_14045_(tag.m_128451_(indexKey), 0, storedHands.size() - 1);
        // Wraps around. For example, two stored hands with current index 1 give next index 0.
        int nextIndex = (currentIndex + 1) % storedHands.size();

        // The index is not changed here; it is written when the scheduled countdown finishes.
        scheduleHandCycle(player, stack, leftHand, nextIndex, storedHands.get(nextIndex));

        return true;
    }

    public static List<HandType> getStoredHandTypes(ItemStack stack, boolean leftHand) {
        if (!(stack.m_41720_() instanceof GrabpackItem)) {
            return List.of();
        }

        CompoundTag tag = stack.m_41783_();
        return tag == null ? List.of() : getStoredHandTypes(tag, leftHand);
    }

    /**
     * NONE removes the key instead of storing a name.
     */
    private static void setInstalledHandType(CompoundTag tag, String key, HandType handType) {
        if (handType == HandType.NONE) {
            tag.m_128473_(key);
            return;
        }

        tag.m_128359_(key, handType.getSerializedName());
    }

    private static void triggerUseAnimation(ServerLevel level, Player player, boolean leftHand) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        ItemStack stack = getGrabpackStack(player);

        if (stack.m_41619_() || !(stack.m_41720_() instanceof GrabpackItem grabpackItem)) {
            return;
        }

        // Checks the opposite side after the new projectile's id has been recorded for this side.
        boolean otherHandActive = hasActiveHand(player, !leftHand);
        String animationName = otherHandActive ? "use_both" : (leftHand ? "use_left" : "use_right");

        grabpackItem.triggerAnim(serverPlayer, GeoItem.getOrAssignId(stack, level), MAIN_CONTROLLER, animationName);
    }

    private static void triggerHandSwapAnimation(Player player, ItemStack stack, String animationName) {
        if (!(player instanceof ServerPlayer serverPlayer) || !(stack.m_41720_() instanceof GrabpackItem grabpackItem)) {
            return;
        }

        // Uses the hand-switch controller, so swap animations do not replace the main controller's
        // animation.
        grabpackItem.triggerAnim(serverPlayer, GeoItem.getOrAssignId(stack, (ServerLevel) player.m_9236_()), HAND_SWITCH_CONTROLLER, animationName);
    }

    private static void triggerEquipAnimation(ServerLevel level, ServerPlayer player, ItemStack stack) {
        if (stack.m_41720_() instanceof GrabpackItem grabpackItem) {
            grabpackItem.triggerAnim(player, GeoItem.getOrAssignId(stack, level), MAIN_CONTROLLER, "equip");
        }
    }

    private static void triggerUnequipAnimation(ServerLevel level, ServerPlayer player, ItemStack stack) {
        if (stack.m_41720_() instanceof GrabpackItem grabpackItem) {
            grabpackItem.triggerAnim(player, GeoItem.getOrAssignId(stack, level), MAIN_CONTROLLER, "unequip");
        }
    }

    /**
     * Returns the main-hand grabpack if present, otherwise the offhand one, otherwise the empty
     * stack. Each lookup runs the default hand setup on the stack it finds.
     */
    private static ItemStack getGrabpackStack(Player player) {
        if (player.m_21205_().m_41720_() instanceof GrabpackItem) {
            ensureDefaultHands(player.m_21205_());
            return player.m_21205_();
        }

        if (player.m_21206_().m_41720_() instanceof GrabpackItem) {
            ensureDefaultHands(player.m_21206_());
            return player.m_21206_();
        }

        return ItemStack.f_41583_;
    }

    /**
     * Maps an interaction hand to a side using the player's main arm. For left-handed players the
     * main hand is left; for others the offhand is left.
     */
    public static boolean isLeftHand(Player player, InteractionHand hand) {
        boolean mainHandIsLeft = player.m_5737_() == HumanoidArm.LEFT;
        return hand == InteractionHand.MAIN_HAND ? mainHandIsLeft : !mainHandIsLeft;
    }

    /**
     * Forgets the cached projectile id for a side. getActiveHand and findActiveHand call it when
     * the id no longer resolves.
     */
    public static void clearActiveHand(Player player, boolean leftHand) {
        player.getPersistentData().m_128473_(getActiveHandKey(leftHand));
    }

    private static void setActiveHand(Player player, GrabpackHandProjectileEntity projectile, boolean leftHand) {
        player.getPersistentData().m_128405_(getActiveHandKey(leftHand), projectile.m_19879_());
    }

    private static String getActiveHandKey(boolean leftHand) {
        return leftHand ? ACTIVE_LEFT_HAND_ID : ACTIVE_RIGHT_HAND_ID;
    }

    private static boolean hasAnyActiveHand(Player player) {
        return hasActiveHand(player, true) || hasActiveHand(player, false);
    }

    /**
     * Ray-traces up to 64 blocks from the player's view, ignoring fluids. On a miss, the target is
     * the point 64 blocks along the view from the eyes.
     */
    private static Vec3 getAimPosition(Player player, Vec3 viewDirection) {
        HitResult hitResult = player.m_19907_(AIM_DISTANCE, 1.0F, false);
        Vec3 eyePosition = player.m_20299_(1.0F);

        if (hitResult.m_6662_() == HitResult.Type.MISS) {
            return eyePosition.m_82549_(viewDirection.m_82490_(AIM_DISTANCE));
        }

        return hitResult.m_82450_();
    }

    /**
     * Walking means being on the ground with horizontal speed above 0.01 blocks per tick; 0.01
     * squared is the 1.0E-4 threshold. Vertical motion is ignored.
     */
    private static boolean isWalkingWithGrabpack(LivingEntity entity, ItemDisplayContext perspective) {
        if (perspective != ItemDisplayContext.FIRST_PERSON_LEFT_HAND && perspective != ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            return false;
        }

        if (!entity.m_20096_()) {
            return false;
        }

        Vec3 movement = entity.m_20184_();
        double horizontalMovementSqr = movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;

        return horizontalMovementSqr > 1.0E-4D;
    }

    /**
     * Identity comparison, so a copy with equal contents does not count as equipped.
     */
    private static boolean isEquippedStack(Player player, ItemStack stack) {
        return player.m_21205_() == stack || player.m_21206_() == stack;
    }

    /**
     * Records the target and starts the countdown, plays unequip_hand and shows the cycle message.
     * If a countdown is already present the request is dropped, so rapid presses cannot queue a
     * second swap.
     */
    private static void scheduleHandCycle(Player player, ItemStack stack, boolean leftHand, int nextIndex, HandType nextHandType) {
        CompoundTag tag = stack.m_41784_();

        // A swap is already in progress
        if (tag.m_128425_(PENDING_CYCLE_TICKS_TAG, 3)) {
            return;
        }

        tag.m_128379_(PENDING_CYCLE_SIDE_TAG, leftHand);
        tag.m_128405_(PENDING_CYCLE_INDEX_TAG, nextIndex);
        tag.m_128405_(PENDING_CYCLE_TICKS_TAG, HAND_SWAP_DELAY_TICKS);

        triggerHandSwapAnimation(player, stack, "unequip_hand");
        player.f_36095_.m_38946_();

        player.m_5661_(Component.m_237110_(
                "message.poppyplaytimeremastered.grabpack_cycle",
                Component.m_237115_(leftHand ? "message.poppyplaytimeremastered.left_hand" : "message.poppyplaytimeremastered.right_hand"),
                nextHandType.getDisplayName()
        ), true);
    }

    /**
     * Counts the scheduled delay down: starting at 5, the ticks store 4, 3, 2 and 1, and the fifth
     * tick applies the swap. The index is clamped to the current list in case it shrank. All
     * pending keys are removed even when the list is empty.
     */
    private static void tickPendingHandSwap(ServerLevel level, ServerPlayer player, ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128425_(PENDING_CYCLE_TICKS_TAG, 3)) {
            return;
        }

        int ticksRemaining = tag.m_128451_(PENDING_CYCLE_TICKS_TAG) - 1;

        if (ticksRemaining > 0) {
            tag.m_128405_(PENDING_CYCLE_TICKS_TAG, ticksRemaining);
            return;
        }

        boolean leftHand = tag.m_128471_(PENDING_CYCLE_SIDE_TAG);
        List<HandType> storedHands = getStoredHandTypes(tag, leftHand);

        if (!storedHands.isEmpty()) {
            int nextIndex = Mth.m_14045_(tag.m_128451_(PENDING_CYCLE_INDEX_TAG), 0, storedHands.size() - 1);
            tag.m_128405_(getHandIndexKey(leftHand), nextIndex);
            setInstalledHandType(tag, getLegacyHandKey(leftHand), storedHands.get(nextIndex));
            triggerHandSwapAnimation(player, stack, "equip_hand");
            player.f_36095_.m_38946_();
        }

        tag.m_128473_(PENDING_CYCLE_SIDE_TAG);
        tag.m_128473_(PENDING_CYCLE_INDEX_TAG);
        tag.m_128473_(PENDING_CYCLE_TICKS_TAG);
    }

    /**
     * Reads a side's hands: the stored list when it has entries, otherwise the single-type key as
     * a one-item list, otherwise nothing. It rewrites the left side first and resyncs the selected
     * index and type key, so it changes the tag even when used as a read.
     */
    private static List<HandType> getStoredHandTypes(CompoundTag tag, boolean leftHand) {
        enforceMandatoryBlueLeftHand(tag);
        List<HandType> storedHands = getStoredHandsFromList(tag, leftHand);

        if (!storedHands.isEmpty()) {
            syncLegacySelectedHand(tag, leftHand, storedHands);
            return storedHands;
        }

        HandType legacyHand = HandType.byName(tag.m_128461_(getLegacyHandKey(leftHand)));

        if (legacyHand == HandType.NONE) {
            return List.of();
        }

        return List.of(legacyHand);
    }

    /**
     * Unknown names and repeats are dropped and first-seen order is kept. For example, a list of
     * red, red, green reads as red, green.
     */
    private static List<HandType> getStoredHandsFromList(CompoundTag tag, boolean leftHand) {
        ListTag handList = tag.m_128437_(getStorageKey(leftHand), 8);
        List<HandType> storedHands = new ArrayList<>(handList.size());

        for (int index = 0; index < handList.size(); index++) {
            HandType handType = HandType.byName(handList.m_128778_(index));

            if (handType != HandType.NONE && !storedHands.contains(handType)) {
                storedHands.add(handType);
            }
        }

        return storedHands;
    }

    /**
     * Copies a right single-type key into the list when no list exists yet, or resyncs the
     * selection when one does. The left side is simply rewritten to blue.
     */
    private static void migrateLegacyHands(CompoundTag tag) {
        migrateLegacyHands(tag, true);
        migrateLegacyHands(tag, false);
        enforceMandatoryBlueLeftHand(tag);
    }

    private static void migrateLegacyHands(CompoundTag tag, boolean leftHand) {
        if (leftHand) {
            enforceMandatoryBlueLeftHand(tag);
            return;
        }

        String storageKey = getStorageKey(leftHand);

        if (tag.m_128425_(storageKey, 9)) {
            syncLegacySelectedHand(tag, leftHand, getStoredHandsFromList(tag, leftHand));
            return;
        }

        HandType legacyHand = HandType.byName(tag.m_128461_(getLegacyHandKey(leftHand)));

        if (legacyHand == HandType.NONE) {
            return;
        }

        addStoredHandType(tag, leftHand, legacyHand);
        setInstalledHandType(tag, getLegacyHandKey(leftHand), legacyHand);
    }

    /**
     * Clamps the side's index into the list and mirrors the chosen type into the single-type key;
     * an empty list removes the key. The left side is pinned to index 0 and blue.
     */
    private static void syncLegacySelectedHand(CompoundTag tag, boolean leftHand, List<HandType> storedHands) {
        if (leftHand) {
            tag.m_128405_(getHandIndexKey(true), 0);
            setInstalledHandType(tag, getLegacyHandKey(true), HandType.BLUE);
            return;
        }

        if (storedHands.isEmpty()) {
            setInstalledHandType(tag, getLegacyHandKey(leftHand), HandType.NONE);
            return;
        }

        int selectedIndex = Mth.m_14045_(tag.m_128451_(getHandIndexKey(leftHand)), 0, storedHands.size() - 1);
        tag.m_128405_(getHandIndexKey(leftHand), selectedIndex);
        setInstalledHandType(tag, getLegacyHandKey(leftHand), storedHands.get(selectedIndex));
    }

    /**
     * Appends to the right list and returns true only when the tag gained a new entry; the left
     * side reports true just for blue, which is already present. It rejects NONE, any type on the
     * left (hence blue), duplicates, and a list already holding two.
     */
    private static boolean addStoredHandType(CompoundTag tag, boolean leftHand, HandType handType) {
        if (handType == HandType.NONE) {
            return false;
        }

        if (leftHand) {
            enforceMandatoryBlueLeftHand(tag);
            return handType == HandType.BLUE;
        }

        if (getStoredHandTypes(tag, !leftHand).contains(handType)) {
            return false;
        }

        String storageKey = getStorageKey(leftHand);
        // A fresh list is used when the key is absent, so the first add creates the storage entry.
        ListTag handList = tag.m_128425_(storageKey, 9) ? tag.m_128437_(storageKey, 8) : new ListTag();

        for (int index = 0; index < handList.size(); index++) {
            if (handType == HandType.byName(handList.m_128778_(index))) {
                return false;
            }
        }

        if (handList.size() >= MAX_STORED_HANDS_PER_SIDE) {
            return false;
        }

        handList.add(StringTag.m_129297_(handType.getSerializedName()));
        tag.m_128365_(storageKey, handList);
        // The selection is resynced after the append without moving the index. For example, red at
        // index 0 plus green leaves red selected.
        syncLegacySelectedHand(tag, leftHand, getStoredHandsFromList(tag, leftHand));
        return true;
    }

    /**
     * Removes a side's list, index and type key together.
     */
    private static void clearStoredHands(CompoundTag tag, boolean leftHand) {
        tag.m_128473_(getStorageKey(leftHand));
        tag.m_128473_(getHandIndexKey(leftHand));
        tag.m_128473_(getLegacyHandKey(leftHand));
    }

    // Returns whether the hand ended up on the left side, or null if it could not be installed
    private static Boolean installHand(ItemStack stack, HandType handType, boolean preferLeft) {
        if (!(stack.m_41720_() instanceof GrabpackItem) || handType == HandType.NONE) {
            return null;
        }

        if (handType == HandType.BLUE) {
            ensureDefaultHands(stack);
            return null;
        }

        ensureDefaultHands(stack);

        if (containsStoredHandType(stack, true, handType)) {
            return null;
        }

        if (containsStoredHandType(stack, false, handType)) {
            return null;
        }

        // Non-blue hands go to the right side, so a successful install reports false, meaning not
        // the left side.
        if (installHandOnSide(stack, false, handType)) {
            return false;
        }

        return null;
    }

    /**
     * Installing a type already on this side just selects it; otherwise it is added and selected.
     * For example, red plus green gives red and green with index 1 and type green.
     */
    private static boolean installHandOnSide(ItemStack stack, boolean leftHand, HandType handType) {
        CompoundTag tag = stack.m_41784_();
        migrateLegacyHands(tag);

        if (leftHand) {
            enforceMandatoryBlueLeftHand(tag);
            return handType == HandType.BLUE;
        }

        if (getStoredHandTypes(tag, !leftHand).contains(handType)) {
            return false;
        }

        List<HandType> storedHands = getStoredHandTypes(tag, leftHand);
        int existingIndex = storedHands.indexOf(handType);

        if (existingIndex >= 0) {
            tag.m_128405_(getHandIndexKey(leftHand), existingIndex);
            syncLegacySelectedHand(tag, leftHand, storedHands);
            return true;
        }

        // A full side is refused before the add, which would also refuse it.
        if (storedHands.size() >= MAX_STORED_HANDS_PER_SIDE) {
            return false;
        }

        if (!addStoredHandType(tag, leftHand, handType)) {
            return false;
        }

        List<HandType> updatedHands = getStoredHandTypes(tag, leftHand);
        int selectedIndex = updatedHands.indexOf(handType);

        if (selectedIndex >= 0) {
            tag.m_128405_(getHandIndexKey(leftHand), selectedIndex);
            syncLegacySelectedHand(tag, leftHand, updatedHands);
        }

        return true;
    }

    /**
     * Runs the migration and the blue-left rewrite on every call. The initialized flag is then set
     * whether or not the right side has hands, and once present it only short-cuts the remaining
     * checks.
     */
    private static ItemStack ensureDefaultHands(ItemStack stack) {
        if (!(stack.m_41720_() instanceof GrabpackItem)) {
            return stack;
        }

        CompoundTag tag = stack.m_41784_();
        migrateLegacyHands(tag);
        enforceMandatoryBlueLeftHand(tag);

        if (tag.m_128471_(HAND_STORAGE_INITIALIZED_TAG)) {
            return stack;
        }

        if (!getStoredHandTypes(tag, false).isEmpty()) {
            tag.m_128379_(HAND_STORAGE_INITIALIZED_TAG, true);
            return stack;
        }

        tag.m_128379_(HAND_STORAGE_INITIALIZED_TAG, true);
        return stack;
    }

    /**
     * The left side never yields a hand, so in either order the result is the selected right hand
     * or the empty stack.
     */
    private static ItemStack removeStoredHand(ItemStack stack, boolean preferLeft) {
        if (!(stack.m_41720_() instanceof GrabpackItem)) {
            return ItemStack.f_41583_;
        }

        ensureDefaultHands(stack);

        ItemStack removed = removeStoredHandFromSide(stack, preferLeft);

        if (!removed.m_41619_()) {
            return removed;
        }

        return removeStoredHandFromSide(stack, !preferLeft);
    }

    private static ItemStack removeStoredHandFromSide(ItemStack stack, boolean leftHand) {
        CompoundTag tag = stack.m_41784_();
        migrateLegacyHands(tag);

        if (leftHand) {
            enforceMandatoryBlueLeftHand(tag);
            return ItemStack.f_41583_;
        }

        // Copied into a mutable list because getStoredHandTypes can return an immutable one.
        List<HandType> storedHands = new ArrayList<>(getStoredHandTypes(tag, leftHand));

        if (storedHands.isEmpty()) {
            return ItemStack.f_41583_;
        }

        int selectedIndex = Mth.m_14045_(tag.m_128451_(getHandIndexKey(leftHand)), 0, storedHands.size() - 1);
        HandType removedHandType = storedHands.remove(selectedIndex);

        // Rewriting the list resets the selection to the first remaining hand. For example, red
        // and green at index 1 with green removed leaves red at index 0.
        writeStoredHandTypes(tag, leftHand, storedHands);

        return createHandStack(removedHandType);
    }

    private static boolean containsStoredHandType(ItemStack stack, boolean leftHand, HandType handType) {
        return getStoredHandTypes(stack, leftHand).contains(handType);
    }

    private static void removeStoredHandType(CompoundTag tag, boolean leftHand, HandType handType) {
        if (leftHand && handType == HandType.BLUE) {
            enforceMandatoryBlueLeftHand(tag);
            return;
        }

        List<HandType> storedHands = new ArrayList<>(getStoredHandTypes(tag, leftHand));

        if (!storedHands.remove(handType)) {
            return;
        }

        writeStoredHandTypes(tag, leftHand, storedHands);
    }

    /**
     * Clears the side, including its index, and then re-adds each hand, so the index read
     * afterwards is 0 and the first hand becomes selected. An empty list leaves the side fully
     * cleared.
     */
    private static void writeStoredHandTypes(CompoundTag tag, boolean leftHand, List<HandType> handTypes) {
        if (leftHand) {
            enforceMandatoryBlueLeftHand(tag);
            return;
        }

        clearStoredHands(tag, leftHand);

        for (HandType handType : handTypes) {
            addStoredHandType(tag, leftHand, handType);
        }

        if (handTypes.isEmpty()) {
            return;
        }

        int selectedIndex = Math.min(tag.m_128451_(getHandIndexKey(leftHand)), handTypes.size() - 1);
        tag.m_128405_(getHandIndexKey(leftHand), Math.max(selectedIndex, 0));
        syncLegacySelectedHand(tag, leftHand, handTypes);
    }

    /**
     * Fills four fixed slots and leaves a slot empty where no hand is stored. For example, left
     * blue with right red and green gives blue, red, empty, green.
     */
    private static NonNullList<ItemStack> buildTooltipPreview(ItemStack stack) {
        NonNullList<ItemStack> previewItems = NonNullList.m_122780_(MAX_TOTAL_STORED_HANDS, ItemStack.f_41583_);
        List<HandType> leftHands = getStoredHandTypes(stack, true);
        List<HandType> rightHands = getStoredHandTypes(stack, false);

        // Left hands fill even slots, right hands odd slots
        for (int index = 0; index < MAX_STORED_HANDS_PER_SIDE; index++) {
            if (index < leftHands.size()) {
                previewItems.set(index * 2, createHandStack(leftHands.get(index)));
            }

            if (index < rightHands.size()) {
                previewItems.set(index * 2 + 1, createHandStack(rightHands.get(index)));
            }
        }

        return previewItems;
    }

    /**
     * NONE maps to the empty stack, which the preview shows as an open slot.
     */
    private static ItemStack createHandStack(HandType handType) {
        return switch (handType) {
            case BLUE -> new ItemStack(ModItems.GRABPACK_HAND_BLUE.get());
            case RED -> new ItemStack(ModItems.GRABPACK_HAND_RED.get());
            case GREEN -> new ItemStack(ModItems.GRABPACK_HAND_GREEN.get());
            case NONE -> ItemStack.f_41583_;
        };
    }

    private static String getStorageKey(boolean leftHand) {
        return leftHand ? LEFT_HAND_STORAGE_TAG : RIGHT_HAND_STORAGE_TAG;
    }

    private static String getHandIndexKey(boolean leftHand) {
        return leftHand ? LEFT_HAND_INDEX_TAG : RIGHT_HAND_INDEX_TAG;
    }

    /**
     * Key of the single selected-type string for a side.
     */
    private static String getLegacyHandKey(boolean leftHand) {
        return leftHand ? LEFT_HAND_TYPE_TAG : RIGHT_HAND_TYPE_TAG;
    }

    // The left side always holds exactly one blue hand
    private static void enforceMandatoryBlueLeftHand(CompoundTag tag) {
        // Builds a new one-item list on every call, discarding anything else stored on the left,
        // and pins the index to 0.
        ListTag handList = new ListTag();
        handList.add(StringTag.m_129297_(HandType.BLUE.getSerializedName()));
        tag.m_128365_(getStorageKey(true), handList);
        tag.m_128405_(getHandIndexKey(true), 0);
        setInstalledHandType(tag, getLegacyHandKey(true), HandType.BLUE);
    }
}
