/* Stand-in for NeoForge's NetworkRegistry: the registered payload types and the connected clients.
 * Sending encodes the payload with its codec, and the client decodes those bytes and runs its
 * handler; an unregistered type is refused. */
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    record Registration<T extends CustomPacketPayload>(String version, StreamCodec<? super FriendlyByteBuf, T> codec,
                                                      IPayloadHandler<T> handler) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> PAYLOADS = new HashMap<>();
    private static final List<ServerPlayer> CONNECTED = new ArrayList<>();

    static void register(CustomPacketPayload.Type<?> type, Registration<?> registration) {
        PAYLOADS.put(type, registration);
    }

    public static void connect(ServerPlayer player) {
        CONNECTED.add(player);
    }

    public static List<ServerPlayer> players() {
        return CONNECTED;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(ServerPlayer player, T payload) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type());
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered");
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.codec().encode(buf, payload);
        T received = registration.codec().decode(buf);
        // The handler runs at once on the sending thread, and enqueueWork finishes its task before
        // returning; NeoForge sends over the network and queues the task.
        registration.handler().handle(received, task -> CompletableFuture.runAsync(task, Runnable::run));
    }
}
