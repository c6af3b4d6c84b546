// Stand-in for GeckoLib's GeoBone: one bone of a baked geo model, with its cubes, pivot, rotation and children.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class GeoBone {
    GeoBone parent;
    private final String name;
    private final float[] pivot;
    private final float[] rotation;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<float[]> cubes = new ArrayList<>();
    public final Matrix4f drawnPose = new Matrix4f();

    public GeoBone(String name, float[] pivot, float[] rotation) {
        this.name = name;
        this.pivot = pivot;
        this.rotation = rotation;
    }

    public String getName() {
        return name;
    }

    public GeoBone getParent() {
        return parent;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    /**
     * Cubes are six-float arrays of origin then size, unlike GeckoLib's GeoCube objects, which
     * carry UVs and rotation.
     */
    public List<float[]> getCubes() {
        return cubes;
    }

    public float[] getPivot() {
        return pivot;
    }

    public float[] getRotation() {
        return rotation;
    }
}
