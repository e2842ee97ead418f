/*
 * Holds the client's copy of the learned ability id; a null id is stored as empty, and a blank id
 * means none.
 */
package br.com.valmetor.goetia;

public final class AbilityClientData {
    private static String id = "";

    private AbilityClientData() {
    }

    public static void set(String value) {
        id = value == null ? "" : value;
    }

    public static String id() {
        return id;
    }

    public static boolean learned() {
        return !id.isBlank();
    }
}
