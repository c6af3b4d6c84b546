// Stand-in for GeckoLib's Animation: one animation of an animation JSON (length in ticks, sound keyframes).
package software.bernie.geckolib.core.animation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public record Animation(String name, double length, List<SoundKeyframeData> soundKeyframes) {
    /**
     * Unlike GeckoLib, this stub has no DEFAULT loop type, and it never reads a JSON loop field.
     */
    public enum LoopType {
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }

    public static Map<String, Animation> read(JsonObject file) {
        Map<String, Animation> result = new HashMap<>();
        if (file == null || !file.has("animations")) return result;
        for (Map.Entry<String, JsonElement> e : file.getAsJsonObject("animations").entrySet()) {
            JsonObject json = e.getValue().getAsJsonObject();
            double length = json.has("animation_length") ? json.get("animation_length").getAsDouble() * 20 : 0;
            List<SoundKeyframeData> sounds = new ArrayList<>();
            if (json.has("sound_effects")) {
                for (Map.Entry<String, JsonElement> s : json.getAsJsonObject("sound_effects").entrySet()) {
                    double tick = Double.parseDouble(s.getKey()) * 20;
                    Iterable<JsonElement> effects = s.getValue().isJsonArray() ? s.getValue().getAsJsonArray() : List.of(s.getValue());
                    for (JsonElement effect : effects) {
                        sounds.add(new SoundKeyframeData(tick, effect.getAsJsonObject().get("effect").getAsString()));
                    }
                    // Sound ticks can stretch the length past animation_length, and bone keyframes
                    // are not read.
                    length = Math.max(length, tick);
                }
            }
            sounds.sort((a, b) -> Double.compare(a.getStartTick(), b.getStartTick()));
            result.put(e.getKey(), new Animation(e.getKey(), length, sounds));
        }
        return result;
    }
}
