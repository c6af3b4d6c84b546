// Stand-in for Minecraft's ArmorMaterials: a plain replacement so the mod runs without the game.
package net.minecraft.world.item;

public enum ArmorMaterials { LEATHER, CHAINMAIL, IRON, GOLD, DIAMOND, TURTLE, NETHERITE }
