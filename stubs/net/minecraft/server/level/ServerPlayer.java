/* Stand-in for Minecraft 1.21.1's ServerPlayer: a connected player, named. */
package net.minecraft.server.level;

public class ServerPlayer {
    private final String name;

    public ServerPlayer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
