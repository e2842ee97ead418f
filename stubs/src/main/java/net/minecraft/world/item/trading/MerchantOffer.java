// Stand-in for Minecraft's MerchantOffer: a villager trade (costs, result, uses, price adjustments).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private int specialPriceDiff;
    /**
     * Nothing here changes demand, so it stays 0 and getCostA adds no surcharge; Minecraft's offer
     * changes it through updateDemand.
     */
    private int demand;
    private final float priceMultiplier;
    private final int xp;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.EMPTY, result, maxUses, xp, priceMultiplier);
    }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getBaseCostA() { return baseCostA; }
    /** The first cost after demand and special price, between 1 and the stack size. */
    public ItemStack getCostA() {
        if (baseCostA.isEmpty()) return ItemStack.EMPTY;
        int base = baseCostA.getCount();
        int extra = Math.max(0, (int) Math.floor(base * demand * priceMultiplier));
        int count = Math.max(1, Math.min(base + extra + specialPriceDiff, baseCostA.getMaxStackSize()));
        return baseCostA.copyWithCount(count);
    }
    public ItemStack getCostB() { return costB; }
    public ItemStack getResult() { return result; }
    public ItemStack assemble() { return result.copy(); }
    public int getUses() { return uses; }
    public int getMaxUses() { return maxUses; }
    public void increaseUses() { uses++; }
    public void resetUses() { uses = 0; }
    public boolean isOutOfStock() { return uses >= maxUses; }
    public int getDemand() { return demand; }
    public int getSpecialPriceDiff() { return specialPriceDiff; }
    public void setSpecialPriceDiff(int diff) { specialPriceDiff = diff; }
    public void addToSpecialPriceDiff(int add) { specialPriceDiff += add; }
    public void resetSpecialPriceDiff() { specialPriceDiff = 0; }
    public float getPriceMultiplier() { return priceMultiplier; }
    public int getXp() { return xp; }
}
