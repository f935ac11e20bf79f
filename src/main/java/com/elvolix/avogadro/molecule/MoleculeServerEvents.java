package com.elvolix.avogadro.molecule;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

/** On reload attach the {@link MoleculeLoader}, and push the molecule set to players on datapack sync. */
@EventBusSubscriber(modid = "avogadro")
public final class MoleculeServerEvents {

    private MoleculeServerEvents() {}

    @SubscribeEvent
    public static void reloads(AddReloadListenerEvent event) {
        // A fresh loader is attached each time the server builds its reload listeners.
        event.addListener(new MoleculeLoader());
    }

    /** A player joined or a reload completed: push the parsed molecules to the clients. */
    @SubscribeEvent
    public static void sync(OnDatapackSyncEvent event) {
        // A null player means the sync covers every connected player after a reload, so it
        // broadcasts. Otherwise it sends only to the one player.
        ServerPlayer player = event.getPlayer();
        if (player == null) MoleculeSync.sendAll();
        else MoleculeSync.sendTo(player);
    }
}
