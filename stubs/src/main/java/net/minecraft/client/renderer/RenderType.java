// Stand-in for Minecraft's RenderType: a plain replacement so the mod runs without the game.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }

    public static RenderType m_110504_() { return new RenderType("lines", null); }

    @Override
    public String toString() { return texture == null ? name : name + "(" + texture + ")"; }
}
