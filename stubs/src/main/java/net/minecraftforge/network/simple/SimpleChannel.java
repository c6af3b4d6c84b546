// Stand-in for Forge's SimpleChannel: a plain replacement so the mod runs without the game.
package net.minecraftforge.network.simple;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new TreeMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255 || byId.containsKey(index)) throw new IllegalArgumentException("Bad message index " + index + " on " + name);
        byId.put(index, new Message<>(index, type, encoder, decoder, handler));
    }

    public List<Class<?>> messages() { return byId.values().stream().<Class<?>>map(Message::type).toList(); }

    /**
     * Forge sends the packet over the connection and the server handles it later, but this stub
     * encodes, decodes and runs the handler at once, inside this call, with the integrated player
     * as sender.
     */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M msg) {
        Message<M> out = (Message<M>) byId.values().stream().filter(m -> m.type == msg.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + msg.getClass() + " on " + name));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(out.id);
        out.encoder.accept(msg, buf);
        Message<Object> in = (Message<Object>) byId.get(buf.readByte() & 0xFF);
        NetworkEvent.Context ctx = new NetworkEvent.Context(Minecraft.m_91087_().integratedPlayer());
        in.handler.accept(in.decoder.apply(buf), () -> ctx);
    }
}
