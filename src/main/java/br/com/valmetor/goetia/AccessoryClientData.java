/*
 * Client mirror of the three equipped item registry ids. The value -1 means an empty slot,
 * matching what AccessoryData.itemId produces.
 */
package br.com.valmetor.goetia;

public final class AccessoryClientData {
	private static int necklace = -1;
	private static int leftRing = -1;
	private static int rightRing = -1;
	private AccessoryClientData() {}
	public static void set(int necklaceId, int leftId, int rightId) { necklace = necklaceId; leftRing = leftId; rightRing = rightId; }
	public static int id(AccessorySlot slot) { return switch (slot) { case NECKLACE -> necklace; case LEFT_RING -> leftRing; case RIGHT_RING -> rightRing; }; }
}
