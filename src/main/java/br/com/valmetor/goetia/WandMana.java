/*
 * Keeps a wand's Arcane Mana and its one Essentia aspect in the stack's custom data component,
 * under two keys. Reads go through data, which copies the tag, and mana clamps the stored number
 * into 0..capacity. Writes go through CustomData.update, and setMana clears the aspect once the
 * amount reaches zero. drainTargetedNode pairs receive with the node's own extraction and takes
 * back any excess the node could not supply.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.joml.Vector3f;

/** Finite Arcane Mana stored on a single wand stack. */
public final class WandMana {

    private static final String MANA_KEY = GoetiaMod.MOD_ID + "_wand_stored_mana";
    private static final String ASPECT_KEY = GoetiaMod.MOD_ID + "_wand_stored_aspect";
    private static final int TEARS_WAND_CAPACITY = 1_000;
    private static final int DRAIN_PER_TICK = 25;

    private WandMana() {
    }

    public static boolean supports(ItemStack stack) {
        // Any other stack has capacity 0, so every mana operation on it accepts nothing.
        return stack.getItem() instanceof WitchcraftWandItem || TearsWandItem.isAwakened(stack);
    }

    public static int capacity(ItemStack stack) {
        if (stack.getItem() instanceof WitchcraftWandItem wand) {
            return wand.tier().manaCapacity();
        }
        return TearsWandItem.isAwakened(stack) ? TEARS_WAND_CAPACITY : 0;
    }

    public static int mana(ItemStack stack) {
        // Out-of-range stored values are clamped on read: 1200 stored on an awakened tears wand
        // reads as 1000, and a negative value reads as 0.
        return Math.max(0, Math.min(capacity(stack), data(stack).getInt(MANA_KEY)));
    }

    /** The single Essentia aspect represented by the stored Mana, or {@code null} when empty. */
    public static NodeAspect aspect(ItemStack stack) {
        final String id = data(stack).getString(ASPECT_KEY);
        // A leftover aspect key with zero mana still reads as null, so an empty wand counts as
        // holding no aspect.
        return mana(stack) <= 0 || id.isEmpty() ? null : NodeAspect.byId(id);
    }

    /** Stores compatible arcane Mana and returns the amount actually absorbed. */
    public static int receive(ItemStack stack, NodeAspect aspect, int amount) {
        if (!supports(stack) || aspect == null || amount <= 0) {
            return 0;
        }
        final NodeAspect currentAspect = aspect(stack);
        // This keeps one aspect per wand: Mana of a second aspect is refused until the wand is
        // emptied.
        if (currentAspect != null && currentAspect != aspect) {
            return 0;
        }
        // Example: capacity 1000, mana 990 and amount 25 give 10 accepted.
        final int accepted = Math.min(amount, capacity(stack) - mana(stack));
        if (accepted <= 0) {
            return 0;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt(MANA_KEY, mana(stack) + accepted);
            tag.putString(ASPECT_KEY, aspect.getSerializedName());
        });
        return accepted;
    }

    public static boolean spend(ItemStack stack, int amount) {
        // Zero succeeds without changing anything, while a negative amount or too little stored
        // Mana fails with the stack untouched.
        if (!supports(stack) || amount < 0 || mana(stack) < amount) {
            return false;
        }
        setMana(stack, mana(stack) - amount);
        return true;
    }

    /** Extracts Mana only when the requested aspect matches the one currently stored. */
    public static int extract(ItemStack stack, NodeAspect requested, int amount) {
        // An empty wand has a null aspect, so it never matches and yields 0.
        if (requested == null || requested != aspect(stack) || amount <= 0) {
            return 0;
        }
        final int extracted = Math.min(mana(stack), amount);
        setMana(stack, mana(stack) - extracted);
        return extracted;
    }

    public static ItemStack heldWand(Player player) {
        if (supports(player.getMainHandItem())) {
            return player.getMainHandItem();
        }
        // The main hand wins when both hands hold a supported wand; ItemStack.EMPTY means neither
        // does.
        return supports(player.getOffhandItem()) ? player.getOffhandItem() : ItemStack.EMPTY;
    }

    /** Server-side absorption from the node currently targeted by the player's line of sight. */
    public static void drainTargetedNode(ServerPlayer player) {
        final ItemStack wand = heldWand(player);
        if (wand.isEmpty()) {
            return;
        }
        final HitResult hit = player.pick(6.0D, 0.0F, false);
        if (!(hit instanceof BlockHitResult blockHit)) {
            return;
        }
        final BlockPos pos = blockHit.getBlockPos();
        final BlockEntity blockEntity = player.serverLevel().getBlockEntity(pos);
        if (!(blockEntity instanceof ArcaneNodeBlockEntity node)
                || player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) > 36.0D) {
            return;
        }

        final NodeAspect nodeAspect = node.nodeAspect();
        final NodeAspect containedAspect = aspect(wand);
        if (containedAspect != null && containedAspect != nodeAspect) {
            // The warning is limited to once every 20 player ticks and shown in the action bar.
            if (player.tickCount % 20 == 0) {
                player.displayClientMessage(Component.literal("A varinha contém Essentia de "
                        + containedAspect.displayName() + "; esvazie-a antes de absorver outro aspecto.")
                        .withStyle(ChatFormatting.RED), true);
            }
            return;
        }

        // At most 25 per call, also capped by the wand's free space and, below, by the node's own
        // Mana.
        final int wanted = Math.min(DRAIN_PER_TICK, capacity(wand) - mana(wand));
        if (wanted <= 0 || node.mana() <= 0) {
            return;
        }
        final int accepted = receive(wand, nodeAspect, Math.min(wanted, node.mana()));
        if (accepted <= 0) {
            return;
        }
        final int drained = node.extractMana(accepted);
        // If the node yields less than the wand already accepted, the difference is taken back:
        // accepted 25 and drained 10 remove 15 again.
        if (drained != accepted) {
            setMana(wand, mana(wand) - (accepted - drained));
        }

        player.serverLevel().sendParticles(new DustParticleOptions(
                new Vector3f(nodeAspect.red(), nodeAspect.green(), nodeAspect.blue()), 1.15F),
                pos.getX() + 0.5D, pos.getY() + 0.65D, pos.getZ() + 0.5D,
                8, 0.22D, 0.35D, 0.22D, 0.035D);
        // Status is shown every 10 ticks, and also at once when the wand becomes full.
        if (player.tickCount % 10 == 0 || mana(wand) == capacity(wand)) {
            player.displayClientMessage(Component.literal("Varinha: " + mana(wand) + "/" + capacity(wand)
                    + " mana • " + nodeAspect.displayName()).withStyle(ChatFormatting.AQUA), true);
        }
    }

    private static void setMana(ItemStack stack, int amount) {
        final int adjusted = Math.max(0, Math.min(capacity(stack), amount));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt(MANA_KEY, adjusted);
            // Dropping the aspect at zero lets an emptied wand accept any aspect next.
            if (adjusted == 0) {
                tag.remove(ASPECT_KEY);
            }
        });
    }

    private static CompoundTag data(ItemStack stack) {
        // copyTag hands back a copy, so callers reading it never change the stack.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }
}
