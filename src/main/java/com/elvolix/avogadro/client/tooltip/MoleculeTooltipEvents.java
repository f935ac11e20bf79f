/*
 * On the client, when tooltips are enabled, adds a molecule component to item tooltips. It does
 * this only if the hovered stack maps to an id that MoleculeStore can also resolve to a
 * definition.
 */
package com.elvolix.avogadro.client.tooltip;

import com.mojang.datafixers.util.Either;
import com.elvolix.avogadro.Config;
import com.elvolix.avogadro.molecule.MoleculeStore;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

@EventBusSubscriber(modid = "avogadro", value = Dist.CLIENT)
public final class MoleculeTooltipEvents {

    private MoleculeTooltipEvents() {}

    @SubscribeEvent
    public static void gather(RenderTooltipEvent.GatherComponents event) {
        if (!Config.ENABLE_TOOLTIPS.get()) {
            return;
        }

        ResourceLocation hit = MoleculeStore.lookup(event.getItemStack());
        // Checking get as well as lookup keeps empty molecule boxes out of tooltips for ids that
        // have no definition.
        if (hit == null || MoleculeStore.get(hit) == null) {
            return;
        }

        // Either.right carries a TooltipComponent rather than a text line, and the component holds
        // only the id.
        event.getTooltipElements().add(Either.right(new MoleculeTooltip(hit)));
    }
}
