/* Stand-in for NeoForge's generic ConfigurationScreen: lists every option of the mod's registered
 * configs, named by "<modid>.configuration.<option>", with its current value. */
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    /**
     * The parent is ignored here; NeoForge's screen returns to it on close.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
        this.mod = mod;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        var font = Minecraft.getInstance().font;
        int y = 8;
        graphics.drawString(font, title.getString(), 8, y, 0xFFFFFFFF, true);
        for (ModConfig config : ConfigTracker.INSTANCE.configs()) {
            if (config.container() != mod || !(config.spec() instanceof ModConfigSpec spec)) {
                continue;
            }
            for (ModConfigSpec.ConfigValue<?> value : spec.values()) {
                String key = mod.getModId() + ".configuration." + value.getPath().get(0);
                graphics.drawString(font, Component.translatable(key).getString() + ": " + value.get(), 8, y += 12, 0xFFFFFFFF, true);
            }
        }
    }
}
