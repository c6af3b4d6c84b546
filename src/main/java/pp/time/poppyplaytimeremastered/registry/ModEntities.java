/*
 * Declares three entity types. Through the mod-bus subscriber annotation, it also supplies
 * attribute sets for the two mob types when Forge fires EntityAttributeCreationEvent. Each
 * builder's last call receives the full namespaced id string from ProjectPlaytime.id. The
 * projectile gets no attributes, and any further mob added here needs its own put call in
 * registerAttributes.
 */
package pp.time.poppyplaytimeremastered.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.boxyboo.entity.BoxyBooEntity;
import pp.time.poppyplaytimeremastered.doey.entity.DoeyEntity;
import pp.time.poppyplaytimeremastered.grabpack.entity.GrabpackHandProjectileEntity;

/**
 * EntityAttributeCreationEvent is posted on the mod event bus, so bus = MOD is what makes
 * registerAttributes get called at all.
 */
@Mod.EventBusSubscriber(modid = "poppyplaytimeremastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "poppyplaytimeremastered");

    public static final RegistryObject<EntityType<BoxyBooEntity>> BOXY_BOO = REGISTER.register("boxy_boo",
            () -> EntityType.Builder.m_20704_(BoxyBooEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9f, 2.1f)
                    .m_20702_(8)
                    .m_20712_(ProjectPlaytime.id("boxy_boo").toString()));

    public static final RegistryObject<EntityType<DoeyEntity>> DOEY = REGISTER.register("doey",
            () -> EntityType.Builder.m_20704_(DoeyEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.4f, 2.8f)
                    .m_20702_(8)
                    .m_20712_(ProjectPlaytime.id("doey").toString()));

    /**
     * The projectile is registered as MobCategory.MISC with a smaller box than the two mobs. It is
     * deliberately absent from registerAttributes.
     */
    public static final RegistryObject<EntityType<GrabpackHandProjectileEntity>> GRABPACK_HAND_PROJECTILE =
            REGISTER.register("grabpack_hand_projectile",
                    () -> EntityType.Builder.<GrabpackHandProjectileEntity>m_20704_(GrabpackHandProjectileEntity::new, MobCategory.MISC)
                            .m_20699_(0.45f, 0.45f)
                            .m_20702_(12)
                            .m_20717_(1)
                            .m_20712_(ProjectPlaytime.id("grabpack_hand_projectile").toString()));

    private ModEntities() {
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // get() resolves here because this event fires after entity types are registered. Each mob
        // class supplies its own createAttributes builder, whose result is passed through
        // m_22265_.
        event.put(BOXY_BOO.get(), BoxyBooEntity.createAttributes().m_22265_());
        event.put(DOEY.get(), DoeyEntity.createAttributes().m_22265_());
    }
}
