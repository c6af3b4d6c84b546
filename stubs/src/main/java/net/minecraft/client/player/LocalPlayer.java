// Stand-in for Minecraft's LocalPlayer: a plain replacement so the mod runs without the game.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    public final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.m_7755_().getString(), server.m_150109_());
        this.server = server;
        sync();
        sync();
    }

    /**
     * Copies the server player's state directly, whereas the game's client player receives it
     * through network packets.
     */
    public void sync() {
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_();
        f_19859_ = m_146908_(); f_19860_ = m_146909_();
        m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        m_146922_(server.m_146908_());
        m_146926_(server.m_146909_());
        f_20883_ = server.f_20883_;
        setShiftKeyDown(server.m_6144_());
    }
}
