/*
 * Registers block fluid-handler capabilities for the universal tank and the botanical barrel block
 * entities.
 */
package br.com.valmetor.goetia;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class GoetiaCapabilities {
    private GoetiaCapabilities() {
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The side argument is ignored; while hasExtract() is true the tank returns null, so it
        // offers no fluid handler on any side.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.UNIVERSAL_TANK.get(),
                (blockEntity, side) -> blockEntity.hasExtract() ? null : blockEntity.fluidHandler());
        // The barrel exposes its water tank on every side unconditionally.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.BOTANICAL_BARREL.get(),
                (blockEntity, side) -> blockEntity.waterTank());
    }
}
