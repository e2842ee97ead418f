// Stand-in for Minecraft's input handling: turns one typed action line into the player's click, key or command, through the game's hooks.
package net.minecraft.client.main;

import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

final class Actions {
    private Actions() {
    }

    static void perform(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            Game.command(line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "tick" -> Game.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "use" -> use(hands(a, 1));
            case "useon" -> useOn(pos(a, 1), a.length > 4 ? face(a[4]) : Direction.UP);
            case "interact" -> interact(Integer.parseInt(a[1]));
            case "attack" -> attack(Integer.parseInt(a[1]));
            case "hitby" -> hitBy(Integer.parseInt(a[1]));
            case "break" -> breakBlock(pos(a, 1));
            case "block" -> block(pos(a, 1));
            case "select" -> select(Integer.parseInt(a[1]));
            case "release" -> release();
            case "toss" -> toss(a.length > 1 && a[1].equalsIgnoreCase("all"));
            case "sneak" -> player().setShiftKeyDown(a.length < 2 || !a[1].equalsIgnoreCase("off"));
            case "look" -> look();
            case "turn" -> {
                player().setYRot(Float.parseFloat(a[1]));
                player().setXRot(a.length > 2 ? Float.parseFloat(a[2]) : 0.0F);
                player().setYHeadRot(player().getYRot());
                Game.afterAction();
            }
            case "key" -> Client.key(a[1]);
            case "hold" -> Client.hold(a[1], a.length < 3 || !a[2].equalsIgnoreCase("off"));
            case "scroll" -> Client.scroll(Double.parseDouble(a[1]), a.length > 2 && a[2].equalsIgnoreCase("alt"));
            case "screen" -> Client.screen(a.length > 1 && a[1].equalsIgnoreCase("all"));
            case "click" -> Client.click(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0);
            case "close" -> Client.close();
            case "tooltip" -> tooltip(a.length > 1 ? Integer.parseInt(a[1]) : -1);
            case "enchant" -> enchant(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "smelted" -> smelted(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "loot" -> loot(a[1]);
            case "smith" -> smith();
            case "craft" -> craft(java.util.Arrays.copyOfRange(a, 1, a.length));
            case "chat" -> chat(line.substring(a[0].length()).trim());
            case "respawn" -> Game.respawn();
            case "restart" -> Game.restart();
            case "fresh" -> Game.freshPlayer(a.length > 1 ? a[1] : null);
            case "join" -> Game.joinBeside(a[1]);
            case "as" -> Game.actAs(a[1]);
            case "help" -> Main.print("Actions: /command, " + String.join(", ", NAMES));
            default -> Main.print("Unknown action: " + line);
        }
    }

    private static ServerPlayer player() {
        return Game.player;
    }

    private static ServerLevel level() {
        return player().serverLevel();
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(coord(a[from], player().getBlockX()), coord(a[from + 1], player().getBlockY()), coord(a[from + 2], player().getBlockZ()));
    }

    static int coord(String s, int base) {
        // Unlike command coordinates, the offset is floored and added to the block position rather
        // than the exact one: at x 10.7, ~0.5 gives 10 here and 11 in the game.
        if (s.startsWith("~")) return base + (s.length() > 1 ? (int) Math.floor(Double.parseDouble(s.substring(1))) : 0);
        return (int) Math.floor(Double.parseDouble(s));
    }

    private static Direction face(String s) {
        return Direction.valueOf(s.toUpperCase(Locale.ROOT));
    }

    private static InteractionHand[] hands(String[] a, int i) {
        if (a.length > i && a[i].equalsIgnoreCase("off")) return new InteractionHand[]{InteractionHand.OFF_HAND};
        return InteractionHand.values();
    }

    // ---- right click in the air ----------------------------------------------------------------

    /** Right-click the air: RightClickItem, then the item's use, hand by hand until one acts. */
    private static void use(InteractionHand[] hands) {
        for (InteractionHand hand : hands) {
            if (useItem(hand).consumesAction()) break;
        }
        Game.afterAction();
    }

    private static InteractionResult useItem(InteractionHand hand) {
        ServerPlayer player = player();
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = Main.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        // The event comes before the cooldown check here; the game's useItem checks spectator mode
        // and the cooldown first.
        if (player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
        ItemStack after = result.getObject();
        // A creative player's count and damage are not restored after use here, as the game does.
        if (after != stack || player.getItemInHand(hand) == stack) player.setItemInHand(hand, after);
        return result.getResult();
    }

    /** The drop key (Q, or ctrl+Q with `all`): throws one (or all) of the held item where the player looks. */
    private static void toss(boolean all) {
        ServerPlayer player = player();
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) return;
        player.drop(all ? player.getInventory().removeItem(player.getInventory().selected, held.getCount()) : held.split(1), false, true);
        Game.afterAction();
    }

    /** Lets go of the use key: an item being used (a drawn bow, after `use` and `tick N`) runs its releaseUsing. */
    private static void release() {
        ServerPlayer player = player();
        if (!player.isUsingItem()) {
            Main.print("Not using an item.");
            return;
        }
        player.releaseUsingItem();
        Game.afterAction();
    }

    // ---- right click on a block ----------------------------------------------------------------

    private static void useOn(BlockPos pos, Direction face) {
        ServerPlayer player = player();
        ServerLevel level = level();
        Vec3 hitAt = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(hitAt, face, pos, false);
        // NeoForge also tries the item's onItemUseFirst before the block and honours the event's
        // useBlock and useItem choices; neither happens here.
        for (InteractionHand hand : InteractionHand.values()) {
            PlayerInteractEvent.RightClickBlock event = Main.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
            if (event.isCanceled()) {
                InteractionResult r = event.getCancellationResult();
                if (r.consumesAction() || r == InteractionResult.FAIL) break;
                if (useItem(hand).consumesAction()) break;
                continue;
            }
            ItemStack stack = player.getItemInHand(hand);
            BlockState state = level.getBlockState(pos);
            // No item's doesSneakBypassUse is asked, so a sneaking player with anything in hand
            // skips the block, where NeoForge lets such an item still reach it.
            boolean bypass = player.isSecondaryUseActive() && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty());
            if (!bypass) {
                ItemInteractionResult r = state.useItemOn(stack, level, player, hand, hit);
                if (r.consumesAction()) break;
                if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND
                        && state.useWithoutItem(level, player, hit).consumesAction()) break;
            }
            if (!stack.isEmpty() && !player.getCooldowns().isOnCooldown(stack.getItem())) {
                BlockPos target = level.getBlockState(pos).canBeReplaced() ? pos : pos.relative(face);
                BlockState before = level.getBlockState(target);
                ItemStack copy = stack.copy();
                InteractionResult r = stack.useOn(new UseOnContext(player, hand, hit));
                if (copy.getItem() instanceof BlockItem && r.consumesAction()) {
                    BlockState placed = level.getBlockState(target);
                    if (placed != before) {
                        BlockEvent.EntityPlaceEvent place = Main.post(new BlockEvent.EntityPlaceEvent(level, target, placed, level.getBlockState(pos), player));
                        if (place.isCanceled()) {
                            level.setBlock(target, before, 3);
                            player.setItemInHand(hand, copy);
                        }
                    }
                }
                if (r.consumesAction()) break;
            }
            // Nothing on the block acted: the click goes on as a right-click in the air.
            if (useItem(hand).consumesAction()) break;
        }
        Game.afterAction();
    }

    // ---- entities ------------------------------------------------------------------------------

    private static Entity entity(int id) {
        for (ServerLevel level : Game.server.getAllLevels()) {
            Entity e = level.getEntity(id);
            if (e != null) return e;
        }
        Main.print("No entity with id " + id);
        return null;
    }

    /** Right-click an entity: EntityInteract, then the player's interactOn (the mob's interact, then the item's interactLivingEntity). */
    private static void interact(int id) {
        Entity target = entity(id);
        if (target == null) return;
        ServerPlayer player = player();
        if (target == player) {
            Main.print("You cannot right-click yourself.");
            return;
        }
        // The game first tries interactAt (posting EntityInteractSpecific), and when no entity
        // click acts it uses the hand's item as in the air; neither step is taken here.
        for (InteractionHand hand : InteractionHand.values()) {
            PlayerInteractEvent.EntityInteract event = Main.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
            if (event.isCanceled()) {
                InteractionResult r = event.getCancellationResult();
                if (r.consumesAction() || r == InteractionResult.FAIL) break;
                continue;
            }
            if (player.interactOn(target, hand).consumesAction()) break;
        }
        Game.afterAction();
        if (player.containerMenu instanceof MerchantMenu trade) {
            for (MerchantOffer offer : trade.getOffers()) {
                Main.print("Trade: " + describe(offer.getCostA()) + (offer.getCostB().isEmpty() ? "" : " + " + describe(offer.getCostB())) + " -> " + describe(offer.getResult()));
            }
        }
    }

    private static void attack(int id) {
        Entity target = entity(id);
        if (target == null) return;
        player().attack(target);
        player().swing(InteractionHand.MAIN_HAND);
        Game.afterAction();
    }

    /** A mob's melee blow on the player (what its attack goal does in reach; goals do not run here): the mob's doHurtTarget. */
    private static void hitBy(int id) {
        Entity attacker = entity(id);
        if (!(attacker instanceof net.minecraft.world.entity.Mob mob)) {
            if (attacker != null) Main.print("Entity " + id + " cannot attack.");
            return;
        }
        mob.setTarget(player());
        mob.doHurtTarget(player());
        Game.afterAction();
    }

    // ---- breaking ------------------------------------------------------------------------------

    private static void breakBlock(BlockPos pos) {
        ServerPlayer player = player();
        ServerLevel level = level();
        PlayerInteractEvent.LeftClickBlock click = Main.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP));
        if (click.isCanceled()) return;
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !player.isCreative() && state.getDestroySpeed(level, pos) < 0.0F) return;
        BlockEvent.BreakEvent event = Main.post(new BlockEvent.BreakEvent(level, pos, state, player));
        if (event.isCanceled()) return;
        ItemStack tool = player.getMainHandItem();
        ItemStack toolCopy = tool.copy();
        var blockEntity = level.getBlockEntity(pos);
        BlockState removed = state.getBlock().playerWillDestroy(level, pos, state, player);
        // No experience drops here, while the game pops the BreakEvent's experience, an ore's for
        // example, after removing the block.
        if (level.removeBlock(pos, false)) {
            if (!player.isCreative()) {
                tool.mineBlock(level, removed, pos, player);
                if (player.hasCorrectToolForDrops(removed)) removed.getBlock().playerDestroy(level, player, pos, removed, blockEntity, toolCopy);
            }
        }
        Game.afterAction();
    }

    // ---- inventory and inspection --------------------------------------------------------------

    private static void select(int slot) {
        player().getInventory().selected = Math.floorMod(slot, 9);
        Game.afterAction();
        Main.print("Selected slot " + player().getInventory().selected + ": " + describe(player().getMainHandItem()));
    }

    static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "empty";
        return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " \"" + stack.getHoverName().getString() + "\"";
    }

    private static void look() {
        ServerPlayer p = player();
        Main.print(String.format(Locale.ROOT, "%s in %s at %.2f %.2f %.2f (yaw %.0f pitch %.0f)%s", p.getName().getString(),
                p.level().dimension().location(), p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot(), p.isAlive() ? "" : " DEAD"));
        Main.print(String.format(Locale.ROOT, "Health %.1f/%.1f  Food %d  Saturation %.1f  XP level %d", p.getHealth(), p.getMaxHealth(),
                p.getFoodData().getFoodLevel(), p.getFoodData().getSaturationLevel(), p.experienceLevel));
        for (MobEffectInstance effect : p.getActiveEffects()) {
            Main.print("Effect " + effect.getEffect().getRegisteredName() + " " + (effect.getAmplifier() + 1) + " (" + effect.getDuration() + " ticks)");
        }
        if (p.getVehicle() != null) Main.print("Riding " + p.getVehicle().getId() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(p.getVehicle().getType()) + " \"" + p.getVehicle().getName().getString() + "\"");
        if (p.isFallFlying()) Main.print("Fall-flying");
        Main.print("Held (slot " + p.getInventory().selected + "): " + describe(p.getMainHandItem()) + "  Offhand: " + describe(p.getOffhandItem()));
        var inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty()) Main.print("Slot " + i + ": " + describe(s));
        }
        for (Entity e : p.level().getEntities(p, p.getBoundingBox().inflate(32.0))) {
            Main.print(String.format(Locale.ROOT, "Entity %d %s \"%s\" at %.1f %.1f %.1f%s", e.getId(), BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()),
                    e.getName().getString(), e.getX(), e.getY(), e.getZ(),
                    e instanceof LivingEntity l ? String.format(Locale.ROOT, " health %.1f", l.getHealth()) : ""));
        }
    }

    /** The block at a position: its id and state values (as the debug screen shows the targeted block). */
    private static void block(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        StringBuilder line = new StringBuilder("Block " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ": " + BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        state.getValues().forEach((property, value) -> line.append(' ').append(property.getName()).append('=').append(valueName(property, value)));
        Main.print(line.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) { return property.getName((T) value); }

    /** Hovering an inventory item: builds its tooltip (which posts ItemTooltipEvent) and prints it. */
    private static void tooltip(int slot) {
        ServerPlayer p = player();
        ItemStack stack = slot < 0 ? p.getMainHandItem() : p.getInventory().getItem(slot);
        if (stack.isEmpty()) {
            Main.print("Nothing there.");
            return;
        }
        List<Component> lines = stack.getTooltipLines(Item.TooltipContext.of(p.level()), Minecraft.getInstance().player, TooltipFlag.Default.NORMAL);
        for (Component line : lines) Main.print(line.getString());
    }

    /** An enchanting table's enchant button: spends levels and lapis-free, enchants one of the held items, posts PlayerEnchantItemEvent. */
    private static void enchant(int levels) {
        ServerPlayer p = player();
        ItemStack stack = p.getMainHandItem();
        if (stack.isEmpty()) {
            Main.print("Nothing to enchant.");
            return;
        }
        if (!p.getAbilities().instabuild && p.experienceLevel < levels) {
            Main.print("Not enough experience levels.");
            return;
        }
        // The table holds one item: the rest of the stack stays in hand and the enchanted one goes to the inventory.
        ItemStack result = Game.enchantAsTable(stack.split(1), levels, p);
        if (stack.isEmpty()) p.setItemInHand(InteractionHand.MAIN_HAND, result);
        // The game passes the button's number (1 to 3) here, so an enchantment needing 30 levels
        // costs 3; this passes the whole level count.
        p.onEnchantmentPerformed(result, levels);
        Main.post(new PlayerEnchantItemEvent(p, result));
        String enchanted = describe(result);
        if (p.getMainHandItem() != result && !p.getInventory().add(result)) p.drop(result, false);
        Game.afterAction();
        Main.print("Enchanted: " + enchanted);
    }

    /** Opening a chest that still has its loot table: the table loads (LootTableLoadEvent) and rolls into the player's inventory. */
    private static void loot(String tableId) {
        ServerPlayer p = player();
        List<ItemStack> stacks = Game.server.rollLootTable(ResourceLocation.parse(tableId), p.getRandom());
        if (stacks.isEmpty()) Main.print("The chest is empty.");
        for (ItemStack stack : stacks) {
            Main.print("Found " + describe(stack));
            if (!p.getInventory().add(stack)) p.drop(stack, false);
        }
        Game.afterAction();
    }

    /** A smithing table: the held item is the base, the offhand item the addition (no template); the result replaces the base. */
    private static void smith() {
        ServerPlayer p = player();
        var input = new net.minecraft.world.item.crafting.SmithingRecipeInput(ItemStack.EMPTY, p.getMainHandItem(), p.getOffhandItem());
        var recipe = Game.server.getRecipeManager().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.SMITHING, input, p.level());
        ItemStack result = recipe.map(h -> h.value().assemble(input, p.level().registryAccess())).orElse(ItemStack.EMPTY);
        if (result.isEmpty()) {
            Main.print("Nothing can be smithed from these.");
            return;
        }
        p.setItemInHand(InteractionHand.MAIN_HAND, result);
        p.getOffhandItem().shrink(1);
        Game.afterAction();
        Main.print("Smithed: " + describe(result));
    }

    /** A crafting grid: one of each named item is laid in it from the inventory; a crafting recipe that matches them takes them and gives its result. */
    private static void craft(String[] itemIds) {
        ServerPlayer p = player();
        var inv = p.getInventory();
        List<ItemStack> laid = new java.util.ArrayList<>();
        List<Integer> from = new java.util.ArrayList<>();
        for (String id : itemIds) {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
            int slot = -1;
            for (int i = 0; i < inv.getContainerSize() && slot < 0; i++) if (!inv.getItem(i).isEmpty() && inv.getItem(i).is(item)) slot = i;
            if (slot < 0) {
                Main.print("You have no " + id + ".");
                putBack(laid, from);
                return;
            }
            laid.add(inv.getItem(slot).split(1));
            from.add(slot);
        }
        var input = new net.minecraft.world.item.crafting.CraftingInput(laid);
        var recipe = Game.server.getRecipeManager().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, p.level());
        ItemStack result = recipe.map(h -> h.value().assemble(input, p.level().registryAccess())).orElse(ItemStack.EMPTY);
        if (result.isEmpty()) {
            putBack(laid, from);
            Main.print("No crafting recipe matches these.");
            return;
        }
        // Neither PlayerEvent.ItemCraftedEvent nor the recipe's remaining items, such as empty
        // buckets, come here, while the game's result slot posts the one and hands back the other.
        Main.print("Crafted: " + describe(result));
        if (!inv.add(result)) p.drop(result, false);
        Game.afterAction();
    }

    /** Returns the items laid in the crafting grid to the slots they came from. */
    private static void putBack(List<ItemStack> laid, List<Integer> from) {
        var inv = player().getInventory();
        for (int i = 0; i < laid.size(); i++) {
            if (inv.getItem(from.get(i)).isEmpty()) inv.setItem(from.get(i), laid.get(i));
            else inv.getItem(from.get(i)).grow(1);
        }
    }

    /** Taking a furnace result: the player receives the items and PlayerEvent.ItemSmeltedEvent is posted. */
    private static void smelted(String itemId, int count) {
        ServerPlayer p = player();
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        ItemStack stack = new ItemStack(item, count);
        // The recipes' experience is not awarded here, while the game's furnace result slot pops
        // it when the result is taken.
        Main.post(new PlayerEvent.ItemSmeltedEvent(p, stack.copy()));
        if (!p.getInventory().add(stack)) p.drop(stack, false);
        Game.afterAction();
    }

    /** A chat message: shown to the players as "<display name> text" (the name as PlayerEvent.NameFormat formats it), then the name's colour. */
    private static void chat(String text) {
        Component name = player().getDisplayName();
        Main.print("<" + name.getString() + "> " + text);
        Integer color = name.getStyle().getColor();
        String colorName = color == null ? "default" : String.format("#%06X", color);
        for (ChatFormatting format : ChatFormatting.values()) if (color != null && color.equals(format.getColor())) colorName = format.getName();
        Main.print("Name colour: " + colorName);
        Game.afterAction();
    }

    private static final List<String> NAMES = List.of("tick", "use", "useon", "interact", "attack", "hitby", "break", "select", "release", "toss", "sneak", "turn", "look", "key",
                "block", "hold", "scroll", "screen", "click", "close", "tooltip", "enchant", "smelted", "loot", "craft", "smith", "chat", "respawn", "restart", "fresh", "join", "as", "help");
}
