/*
 * Client-side mod-bus subscriber that wires molecule support into startup. It maps tooltip data of
 * type MoleculeTooltip to a ClientMoleculeTooltip built from it, and it adds the molecule loader
 * to the client reload cycle so definitions are rescanned on every resource reload.
 */
package com.elvolix.avogadro.client;

import com.elvolix.avogadro.client.tooltip.ClientMoleculeTooltip;
import com.elvolix.avogadro.client.tooltip.MoleculeTooltip;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;

@EventBusSubscriber(modid = "avogadro", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class AvogadroClientEvents {

    /**
     * Holds only static event handlers, so instances are never created.
     */
    private AvogadroClientEvents() {
    }

    @SubscribeEvent
    public static void factories(RegisterClientTooltipComponentFactoriesEvent event) {
        event.register(MoleculeTooltip.class, ClientMoleculeTooltip::new);
    }

    @SubscribeEvent
    public static void reloads(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new ClientMoleculeLoader());
    }
}
