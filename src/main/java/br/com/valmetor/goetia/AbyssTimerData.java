/*
 * Holds the client's copy of abyss seconds remaining, clamped to zero or more, for the HUD to
 * read.
 */
package br.com.valmetor.goetia;

public final class AbyssTimerData {
	private static int clientSeconds;

	private AbyssTimerData() {
	}

	public static int getClientSeconds() {
		return clientSeconds;
	}

	public static void setClientSeconds(int seconds) {
		clientSeconds = Math.max(0, seconds);
	}
}
