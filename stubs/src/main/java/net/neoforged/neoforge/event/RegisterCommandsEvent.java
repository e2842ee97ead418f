// Stand-in for NeoForge's RegisterCommandsEvent: posted on the game bus; hands the server's command dispatcher to the mod.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.neoforged.bus.api.Event;

public class RegisterCommandsEvent extends Event {
    private final CommandDispatcher<CommandSourceStack> dispatcher;
    private final Commands.CommandSelection environment;
    private final HolderLookup.Provider buildContext;

    public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment,
            HolderLookup.Provider buildContext) {
        this.dispatcher = dispatcher;
        this.environment = environment;
        this.buildContext = buildContext;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public Commands.CommandSelection getCommandSelection() {
        return environment;
    }

    /**
     * The real event returns a CommandBuildContext here; this stub gives a plain
     * HolderLookup.Provider.
     */
    public HolderLookup.Provider getBuildContext() {
        return buildContext;
    }
}
