/*
 * Sets up a Forge network channel that carries MoleculeSync messages and passes each received
 * message's entries to the client molecule store. register must run before any message is sent or
 * received.
 */
package com.elvolix.avogadro.molecule;

import com.elvolix.avogadro.client.ClientMoleculeStore;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class MoleculeNetwork {

    private static final String PROTOCOL = "1";

    /**
     * Both sides accept a peer only if it reports the same protocol string, so changing PROTOCOL
     * rejects mismatched connections.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("avogadro", "main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals);

    /**
     * Message ids are handed out in the order messages are registered, so both sides must register
     * them in the same order.
     */
    private static int nextId = 0;

    private MoleculeNetwork() {}

    public static void register() {
        CHANNEL.messageBuilder(MoleculeSync.class, nextId++)
            .encoder(MoleculeSync::encode)
            .decoder(MoleculeSync::new)
            .consumerMainThread(MoleculeNetwork::handle)
            .add();
    }

    private static void handle(MoleculeSync message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientMoleculeStore.applyServerJson(message.entries()));
        // Marks the packet as handled so Forge treats it as consumed.
        ctx.get().setPacketHandled(true);
    }
}
