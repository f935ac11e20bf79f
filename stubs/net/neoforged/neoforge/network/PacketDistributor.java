/* Stand-in for NeoForge's PacketDistributor. */
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        NetworkRegistry.send(player, payload);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        NetworkRegistry.players().forEach(player -> NetworkRegistry.send(player, payload));
    }
}
