/*
 * Client-side copy of the local player's lineage, level and werewolf form. It is filled by set
 * from synced id strings and read through the getters and predicates. Until the first set it
 * reports NORMAL, level 0 and HOMINID. The predicates mirror BloodlineData's server-side checks,
 * so client behaviour matches the server.
 */
package br.com.valmetor.goetia;

public final class BloodlineClientData {
    private static BloodlineData.Lineage lineage = BloodlineData.Lineage.NORMAL;
    private static int level;
    private static BloodlineData.WerewolfForm form = BloodlineData.WerewolfForm.HOMINID;

    private BloodlineClientData() {
    }

    /**
     * Unknown ids fall back through byId to NORMAL and HOMINID, and the level is clamped to
     * 0..MAX_LEVEL; e.g. 15 becomes 10 and -3 becomes 0.
     */
    public static void set(String lineageId, int syncedLevel, String formId) {
        lineage = BloodlineData.Lineage.byId(lineageId);
        level = Math.max(0, Math.min(BloodlineData.MAX_LEVEL, syncedLevel));
        form = BloodlineData.WerewolfForm.byId(formId);
    }

    public static BloodlineData.Lineage lineage() {
        return lineage;
    }

    public static int level() {
        return level;
    }

    public static BloodlineData.WerewolfForm form() {
        return form;
    }

    public static boolean vampire() {
        return lineage == BloodlineData.Lineage.VAMPIRE
                || lineage == BloodlineData.Lineage.HYBRID
                || lineage == BloodlineData.Lineage.VAMPIRE_PACT;
    }

    public static boolean werewolf() {
        return lineage == BloodlineData.Lineage.WEREWOLF
                || lineage == BloodlineData.Lineage.HYBRID
                || lineage == BloodlineData.Lineage.WEREWOLF_PACT;
    }

    /**
     * Unlike vampire and werewolf, mage also requires a level above 0.
     */
    public static boolean mage() {
        return lineage == BloodlineData.Lineage.MAGE && level > 0;
    }
}
