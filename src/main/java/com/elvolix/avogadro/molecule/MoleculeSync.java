package com.elvolix.avogadro.molecule;

import com.elvolix.avogadro.client.ClientMoleculeStore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client payload carrying all molecule JSONs.
 *
 * <p>Payload type ID: {@code avogadro:molecules}</p>
 */
public record MoleculeSync(Map<ResourceLocation, String> entries) implements CustomPacketPayload {

    public static final Type<MoleculeSync> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("avogadro", "molecules"));

    /**
     * Entries decode into a HashMap, so the receiver gets them without the sender's order.
     */
    public static final StreamCodec<FriendlyByteBuf, MoleculeSync> CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ByteBufCodecs.STRING_UTF8),
            MoleculeSync::entries,
            MoleculeSync::new);

    // Raw molecule JSON strings by id, as last stored; sent unchanged to clients.
    private static final Map<ResourceLocation, String> RAW = new LinkedHashMap<>();

    @Override
    public Type<MoleculeSync> type() {
        return TYPE;
    }

    // ------------------------------------------------------------------ send helpers

    /** Replace the cached raw map with the given entries (no network). */
    public static void storeRaw(Map<ResourceLocation, String> raw) {
        // Replaces the map rather than merging, so ids missing from raw are no longer sent.
        RAW.clear();
        RAW.putAll(raw);
    }

    /** Sync all molecule JSONs to every connected player. */
    public static void sendAll() {
        // Map.copyOf takes a snapshot of RAW at send time; the receiver gets no ordering from it.
        PacketDistributor.sendToAllPlayers(new MoleculeSync(Map.copyOf(RAW)));
    }

    /** Sync all molecule JSONs to a single player. */
    public static void sendTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new MoleculeSync(Map.copyOf(RAW)));
    }

    // ------------------------------------------------------------------ client handler

    public static void handle(MoleculeSync message, IPayloadContext context) {
        // The payload is handled off the main thread, so the store update is deferred to the main
        // thread.
        context.enqueueWork(() -> ClientMoleculeStore.applyServerJson(message.entries()));
    }
}
