// Stand-in for Minecraft's ClientTooltipComponent: a plain replacement so the mod runs without the game.
package net.minecraft.client.gui.screens.inventory.tooltip;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public interface ClientTooltipComponent {
    Map<Class<?>, Function<TooltipComponent, ClientTooltipComponent>> FACTORIES = new LinkedHashMap<>();

    static ClientTooltipComponent create(TooltipComponent component) {
        // Only classes put in FACTORIES are handled here; the game's version also builds bundle
        // tooltips itself.
        Function<TooltipComponent, ClientTooltipComponent> factory = FACTORIES.get(component.getClass());
        if (factory == null) throw new IllegalArgumentException("no client tooltip factory for " + component.getClass());
        return factory.apply(component);
    }

    int m_142103_();

    int m_142069_(Font font);

    default void m_183452_(Font font, int x, int y, GuiGraphics guiGraphics) {
    }
}
