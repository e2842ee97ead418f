/*
 * Registers one mob effect, goetia:lycagon_mark, implemented by LycagonMarkEffect. The holder only
 * resolves after the EFFECTS register has run on the mod bus.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "goetia");

    public static final DeferredHolder<MobEffect, LycagonMarkEffect> LYCAGON_MARK = EFFECTS.register("lycagon_mark", LycagonMarkEffect::new);

    private ModEffects() {
    }
}
