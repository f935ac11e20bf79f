/* Stand-in for Minecraft 1.21.1's PreparableReloadListener: prepares off-thread, waits at the barrier
 * for every other listener, then applies on the game thread. */
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager,
                                   ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler,
                                   Executor backgroundExecutor, Executor gameExecutor);

    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
