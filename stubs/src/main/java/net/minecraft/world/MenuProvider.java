// Stand-in for Minecraft's MenuProvider: something that opens a menu with a title (a block entity, or SimpleMenuProvider).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
