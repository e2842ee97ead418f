// Stand-in for NeoForge's IPayloadContext: what a payload handler knows: the receiving side's player and where to queue work.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** On the server: the player who sent it; on the client: the client's own player. */
    Player player();

    /** Whether this payload is being handled on the client. */
    boolean isClientSide();

    /** Runs the work on the game thread; everything runs on one thread here, so it runs at once. */
    default CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
