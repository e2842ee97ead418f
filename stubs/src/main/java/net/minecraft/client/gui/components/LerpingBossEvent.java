// Stand-in for Minecraft's LerpingBossEvent: the client's copy of a boss bar.
package net.minecraft.client.gui.components;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    public LerpingBossEvent(UUID id, Component name, float progress, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay,
                            boolean darkenScreen, boolean playBossMusic, boolean createWorldFog) {
        super(id, name, color, overlay);
        // Progress shows exactly as set; the game eases it toward new values.
        this.progress = progress;
        setDarkenScreen(darkenScreen);
        setPlayBossMusic(playBossMusic);
        setCreateWorldFog(createWorldFog);
    }
}
