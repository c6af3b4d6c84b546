// Stand-in for GeckoLib's AnimationController: runs its predicate or a triggered animation through the stages of a RawAnimation.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    @FunctionalInterface
    public interface SoundKeyframeHandler<A extends GeoAnimatable> {
        void handle(SoundKeyframeEvent<A> event);
    }

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private SoundKeyframeHandler<T> soundKeyframeHandler;
    private RawAnimation triggeredAnimation;
    private RawAnimation currentRawAnimation;
    private RawAnimation nextAnimation;
    private Animation currentAnimation;
    private double startTick;
    private double lastTime;
    private int lastStage;

    public AnimationController(T animatable, String name, AnimationStateHandler<T> stateHandler) {
        this(animatable, name, 0, stateHandler);
    }

    /**
     * transitionTickTime is ignored in this stub, while GeckoLib uses it to blend bones between
     * animations.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public AnimationController<T> setSoundKeyframeHandler(SoundKeyframeHandler<T> handler) {
        this.soundKeyframeHandler = handler;
        return this;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    public void setAnimation(RawAnimation animation) {
        this.nextAnimation = animation;
    }

    public String getName() {
        return name;
    }

    public Animation getCurrentAnimation() {
        return currentAnimation;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        triggeredAnimation = animation;
        currentRawAnimation = null;
        return true;
    }

    /**
     * Unlike GeckoLib, this computes no bone poses and has no speed setting: it only picks the
     * current Animation from raw ticks since the raw animation began and fires its sound
     * keyframes.
     */
    public void process(Function<String, Animation> animations, double tick, Map<DataTicket<?>, Object> data) {
        RawAnimation wanted = triggeredAnimation;
        if (wanted == null) {
            nextAnimation = null;
            wanted = stateHandler.handle(new AnimationState<>(this, data)) == PlayState.CONTINUE ? nextAnimation : null;
        }
        if (wanted == null) {
            currentRawAnimation = null;
            currentAnimation = null;
            return;
        }
        if (!Objects.equals(wanted, currentRawAnimation)) {
            currentRawAnimation = wanted;
            startTick = tick;
            lastStage = -1;
        }
        double time = tick - startTick;
        List<RawAnimation.Stage> stages = wanted.getAnimationStages();
        for (int i = 0; i < stages.size(); i++) {
            RawAnimation.Stage stage = stages.get(i);
            Animation animation = animations.apply(stage.animationName());
            if (animation == null) animation = new Animation(stage.animationName(), 0, List.of());
            double length = animation.length();
            if (stage.loopType() == Animation.LoopType.LOOP) time = length > 0 ? time % length : 0;
            else if (stage.loopType() == Animation.LoopType.HOLD_ON_LAST_FRAME) time = Math.min(time, length);
            else if (time > length) {
                time -= length;
                continue;
            }
            play(i, animation, time);
            return;
        }
        currentAnimation = null;
        if (triggeredAnimation != null) {
            triggeredAnimation = null;
            currentRawAnimation = null;
            process(animations, tick, data);
        }
    }

    private void play(int stage, Animation animation, double time) {
        currentAnimation = animation;
        double from = stage == lastStage ? lastTime : -1;
        lastStage = stage;
        lastTime = time;
        if (soundKeyframeHandler == null) return;
        for (SoundKeyframeData keyframe : animation.soundKeyframes()) {
            double at = keyframe.getStartTick();
            if (time >= from ? at > from && at <= time : at > from || at <= time) {
                soundKeyframeHandler.handle(new SoundKeyframeEvent<>(animatable, keyframe));
            }
        }
    }
}
