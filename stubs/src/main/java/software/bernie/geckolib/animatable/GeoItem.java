// Stand-in for GeckoLib's GeoItem: animatable items whose stacks carry an instance id; server triggers reach that instance's controllers.
package software.bernie.geckolib.animatable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";
    AtomicLong NEXT_ID = new AtomicLong();
    List<GeoAnimatable> SYNCED_ANIMATABLES = new ArrayList<>();

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        if (!SYNCED_ANIMATABLES.contains(animatable)) SYNCED_ANIMATABLES.add(animatable);
    }

    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(ID_NBT_KEY)) return tag.m_128454_(ID_NBT_KEY);
        // The level is ignored: ids come from a static counter that restarts at zero each run, not
        // from GeckoLib's per-world saved data.
        long id = NEXT_ID.getAndIncrement();
        tag.m_128356_(ID_NBT_KEY, id);
        return id;
    }

    static long getId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(ID_NBT_KEY) ? tag.m_128454_(ID_NBT_KEY) : Long.MAX_VALUE;
    }

    default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName);
    }

    @Override
    default double getTick(Object holder) {
        return holder instanceof Entity entity && entity.m_9236_() != null ? entity.m_9236_().m_46467_() : 0;
    }
}
