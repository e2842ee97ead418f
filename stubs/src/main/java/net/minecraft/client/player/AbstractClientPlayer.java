// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it (with its skin model).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(Level level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
    }

    public PlayerSkin getSkin() { return PlayerSkin.DEFAULT; }
}
