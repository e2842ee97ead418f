// Stand-in for NeoForge's ICapabilityProvider: answers a capability for an object (here a block entity) and a context (a side).
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
