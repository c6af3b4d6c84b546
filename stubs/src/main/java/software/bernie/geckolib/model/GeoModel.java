// Stand-in for GeckoLib's GeoModel: names the geo, texture and animation files of an animatable; bakes bones and reads animations from the class path.
package software.bernie.geckolib.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.object.DataTicket;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<String, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<String, Map<String, Animation>> ANIMATIONS = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // Models and animations are read from the class path under assets/<namespace>/ on first
        // request and cached by location string for the whole run, whereas GeckoLib looks them up
        // in its own cache, which is filled at resource reload.
        return MODELS.computeIfAbsent(location.toString(), key -> BakedGeoModel.read(readJson(key)));
    }

    public Animation getAnimation(T animatable, String name) {
        return ANIMATIONS.computeIfAbsent(getAnimationResource(animatable).toString(), key -> Animation.read(readJson(key))).get(name);
    }

    public void handleAnimations(T animatable, long instanceId, double tick, Map<DataTicket<?>, Object> data) {
        animatable.getAnimatableInstanceCache().<T>getManagerForId(instanceId).animate(name -> getAnimation(animatable, name), tick, data);
    }

    private static JsonObject readJson(String location) {
        int colon = location.indexOf(':');
        String path = "assets/" + (colon < 0 ? "minecraft" : location.substring(0, colon)) + "/" + location.substring(colon + 1);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (loader != null ? loader : GeoModel.class.getClassLoader()).getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
