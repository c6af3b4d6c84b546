/*
 * Lists the two scanner colours, each with a serialized name, the hand it accepts and the model,
 * texture and glow texture locations used to draw it. Hand checks come in two forms: a left/right
 * boolean test and a comparison against GrabpackItem.HandType.
 */
package pp.time.poppyplaytimeremastered.grabpack.block;

import net.minecraft.resources.ResourceLocation;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;
import pp.time.poppyplaytimeremastered.grabpack.item.GrabpackItem;

public enum GrabpackScannerColor {
    BLUE(
            "blue",
            true,
            ProjectPlaytime.id("geo/bluescanner.geo.json"),
            ProjectPlaytime.id("textures/bluescanner.png"),
            ProjectPlaytime.id("textures/bluescanner_glow.png")
    ),
    RED(
            "red",
            false,
            ProjectPlaytime.id("geo/redscanner.geo.json"),
            ProjectPlaytime.id("textures/redscanner.png"),
            ProjectPlaytime.id("textures/redscanner_glow.png")
    );

    private final String serializedName;
    /**
     * BLUE holds true and RED false, so matchesHand(true) is true only for BLUE.
     */
    private final boolean requiresLeftHand;
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation glowTexture;

    GrabpackScannerColor(String serializedName,
                         boolean requiresLeftHand,
                         ResourceLocation model,
                         ResourceLocation texture,
                         ResourceLocation glowTexture) {
        this.serializedName = serializedName;
        this.requiresLeftHand = requiresLeftHand;
        this.model = model;
        this.texture = texture;
        this.glowTexture = glowTexture;
    }

    public boolean matchesHand(boolean leftHand) {
        return this.requiresLeftHand == leftHand;
    }

    public boolean matchesHandType(GrabpackItem.HandType handType) {
        // A switch expression over this enum with no default must list every constant, so adding a
        // colour without a case here fails to compile.
        return switch (this) {
            case BLUE -> handType == GrabpackItem.HandType.BLUE;
            case RED -> handType == GrabpackItem.HandType.RED;
        };
    }

    public String getSerializedName() {
        return this.serializedName;
    }

    public ResourceLocation getModel() {
        return this.model;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    public ResourceLocation getGlowTexture() {
        return this.glowTexture;
    }
}
