// Stand-in for Minecraft's CreativeModeTab: a plain replacement so the mod runs without the game.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) { title = b.title; icon = b.icon; generator = b.generator; }

    public static Builder builder() { return new Builder(); }

    public Component title() { return title; }
    public ItemStack icon() { return icon.get(); }

    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), new Output() {
            // Stacks are added as given; the game throws for a stack whose count is not 1 or that
            // is already listed.
            public void m_246342_(ItemStack stack) { out.add(stack); }
            public void m_246326_(Item item) { out.add(new ItemStack(item)); }
        });
        return out;
    }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters params, Output output); }

    public interface Output {
        void m_246342_(ItemStack stack);
        void m_246326_(Item item);
    }

    public static final class ItemDisplayParameters {}
}
