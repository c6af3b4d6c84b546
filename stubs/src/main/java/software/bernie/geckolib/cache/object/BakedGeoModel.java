// Stand-in for GeckoLib's BakedGeoModel: the bone tree read from a geo JSON (bones with name, parent, pivot, rotation, cubes).
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) {
        return find(topLevelBones, name);
    }

    private static Optional<GeoBone> find(List<GeoBone> bones, String name) {
        for (GeoBone bone : bones) {
            if (bone.getName().equals(name)) return Optional.of(bone);
            Optional<GeoBone> child = find(bone.getChildBones(), name);
            if (child.isPresent()) return child;
        }
        return Optional.empty();
    }

    /**
     * GeckoLib bakes models through its own loader, but this stub parses the geo JSON itself and
     * keeps only bone names, parents, pivots, rotations and each cube's origin and size, so cube
     * UVs, inflate and rotation are dropped.
     */
    public static BakedGeoModel read(JsonObject file) {
        JsonObject geometry = null;
        if (file != null) {
            for (Map.Entry<String, JsonElement> e : file.entrySet()) {
                if (e.getKey().equals("minecraft:geometry") && e.getValue().isJsonArray() && !e.getValue().getAsJsonArray().isEmpty()) {
                    geometry = e.getValue().getAsJsonArray().get(0).getAsJsonObject();
                } else if (e.getKey().startsWith("geometry.") && e.getValue().isJsonObject()) {
                    geometry = e.getValue().getAsJsonObject();
                }
            }
        }
        List<GeoBone> top = new ArrayList<>();
        if (geometry == null || !geometry.has("bones")) return new BakedGeoModel(top);
        Map<GeoBone, String> parents = new LinkedHashMap<>();
        Map<String, GeoBone> byName = new LinkedHashMap<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject json = element.getAsJsonObject();
            GeoBone bone = new GeoBone(json.get("name").getAsString(), floats(json.get("pivot")), floats(json.get("rotation")));
            if (json.has("cubes")) {
                for (JsonElement c : json.getAsJsonArray("cubes")) {
                    float[] origin = floats(c.getAsJsonObject().get("origin"));
                    float[] size = floats(c.getAsJsonObject().get("size"));
                    bone.getCubes().add(new float[] {origin[0], origin[1], origin[2], size[0], size[1], size[2]});
                }
            }
            byName.put(bone.getName(), bone);
            parents.put(bone, json.has("parent") ? json.get("parent").getAsString() : null);
        }
        parents.forEach((bone, parentName) -> {
            GeoBone parent = parentName == null ? null : byName.get(parentName);
            bone.parent = parent;
            (parent == null ? top : parent.getChildBones()).add(bone);
        });
        return new BakedGeoModel(top);
    }

    private static float[] floats(JsonElement element) {
        float[] values = new float[3];
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < 3 && i < array.size(); i++) values[i] = array.get(i).getAsFloat();
        }
        return values;
    }
}
