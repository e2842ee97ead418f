/*
 * Makes an always-glinting, unstackable scroll that stores a research id plus its owner's UUID and
 * name in the stack's custom data. create writes all three fields. research resolves the id
 * through ResearchCatalog, and the name and tooltip are built from that entry when it is found.
 * belongsTo checks a player against the stored UUID.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class ForgottenScrollItem extends Item {
    private static final String RESEARCH_ID = "goetia_forgotten_research";
    private static final String OWNER_UUID = "goetia_forgotten_owner";
    private static final String OWNER_NAME = "goetia_forgotten_owner_name";

    public ForgottenScrollItem() {
        // Limited to one per stack because each scroll carries its own research and owner data.
        super(new Item.Properties().stacksTo(1));
    }

    public static ItemStack create(ServerPlayer owner, ResearchCatalog.Entry entry) {
        ItemStack stack = new ItemStack(ModItems.FORGOTTEN_SCROLL.get());
        // Writes the three keys into the CUSTOM_DATA component. Each call creates a new stack.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> {
            data.putString(RESEARCH_ID, entry.id());
            data.putString(OWNER_UUID, owner.getUUID().toString());
            data.putString(OWNER_NAME, owner.getGameProfile().getName());
        });
        return stack;
    }

    public static Optional<ResearchCatalog.Entry> research(ItemStack stack) {
        // Other item types give empty before any data is read. Otherwise the result is whatever
        // ResearchCatalog.byId returns for the stored id.
        if (!(stack.getItem() instanceof ForgottenScrollItem)) {
            return Optional.empty();
        }
        String id = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getString(RESEARCH_ID);
        return ResearchCatalog.byId(id);
    }

    public static boolean belongsTo(ItemStack stack, ServerPlayer player) {
        if (!(stack.getItem() instanceof ForgottenScrollItem)) {
            return false;
        }
        String owner = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getString(OWNER_UUID);
        // A scroll with no stored owner counts as belonging to every player. Otherwise the
        // player's UUID string must match exactly.
        return owner.isEmpty() || owner.equals(player.getUUID().toString());
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public Component getName(ItemStack stack) {
        // If the research cannot be resolved, the name falls back to the translatable item key.
        return research(stack)
                .map(entry -> Component.literal("Pergaminho Esquecido: " + entry.displayName())
                        .withStyle(ChatFormatting.LIGHT_PURPLE))
                .orElse(Component.translatable("item.goetia.forgotten_scroll"));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // A resolved scroll shows three lines: the research, its aspect with the cost, and where
        // to take it. An unresolved scroll shows one "lost text" line instead.
        research(stack).ifPresentOrElse(entry -> {
            tooltip.add(Component.literal("Pesquisa selada: " + entry.displayName())
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
            tooltip.add(Component.literal("Ligação: " + entry.aspect().displayName() + " x" + entry.cost())
                    .withStyle(entry.aspect().color()));
            tooltip.add(Component.literal("Leve à Mesa de Pesquisa Arcana para decifrar.")
                    .withStyle(ChatFormatting.GRAY));
        }, () -> tooltip.add(Component.literal("O texto do pergaminho se perdeu.")
                .withStyle(ChatFormatting.DARK_GRAY)));

        String owner = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getString(OWNER_NAME);
        // The owner line appears only when a name was stored.
        if (!owner.isEmpty()) {
            tooltip.add(Component.literal("Vinculado a: " + owner).withStyle(ChatFormatting.GOLD));
        }
    }
}
