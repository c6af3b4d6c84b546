// Stand-in for Forge's NetworkHooks: a plain replacement so the mod runs without the game.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        // Forge sends an open-screen packet to the client, but this stub builds the client menu
        // and screen at once from the same provider.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130064_(pos);
        Minecraft mc = Minecraft.m_91087_();
        Inventory clientInventory = mc.f_91074_ != null ? mc.f_91074_.m_150109_() : player.m_150109_();
        AbstractContainerMenu clientMenu = menu.menuType.create(containerCounter, clientInventory, buf);
        mc.f_91080_ = MenuScreens.create(menu.menuType, clientMenu, clientInventory, provider.m_5446_());
    }
}
