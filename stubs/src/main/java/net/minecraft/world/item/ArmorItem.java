// Stand-in for Minecraft's ArmorItem: a plain replacement so the mod runs without the game.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final ArmorMaterials material;

    public ArmorItem(ArmorMaterials material, Type type, Properties properties) {
        super(properties.m_41487_(1));
        this.material = material;
    }

    public ArmorMaterials m_40401_() { return material; }

    public enum Type { HELMET, CHESTPLATE, LEGGINGS, BOOTS }
}
