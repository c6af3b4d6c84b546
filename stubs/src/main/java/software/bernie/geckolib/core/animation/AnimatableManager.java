// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable instance, and the animations triggered on it.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    /**
     * Not in GeckoLib: each successful trigger is appended as controller/animation and never
     * cleared.
     */
    public final List<String> triggered = new ArrayList<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return controllers;
    }

    public boolean tryTriggerAnimation(String controllerName, String animName) {
        // A null controller name matches nothing here, while GeckoLib then searches every
        // controller.
        AnimationController<T> controller = controllers.get(controllerName);
        if (controller == null || !controller.tryTriggerAnimation(animName)) return false;
        triggered.add(controllerName + "/" + animName);
        return true;
    }

    public void animate(Function<String, Animation> animations, double tick, Map<DataTicket<?>, Object> data) {
        for (AnimationController<T> controller : controllers.values()) controller.process(animations, tick, data);
    }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) ((Map) manager.controllers).put(controller.getName(), controller);
            return this;
        }
    }
}
