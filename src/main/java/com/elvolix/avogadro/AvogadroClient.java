/*
 * Client-only mod entry point that registers NeoForge's generic ConfigurationScreen as this mod's
 * config screen factory, so the mod list offers a settings button.
 */
package com.elvolix.avogadro;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "avogadro", dist = Dist.CLIENT)
public class AvogadroClient {
    public AvogadroClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
