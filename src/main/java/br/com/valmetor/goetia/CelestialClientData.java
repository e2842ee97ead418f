/*
 * Client-side holder of the current celestial event; it starts at NORMAL and is replaced by the
 * event whose id is passed to set.
 */
package br.com.valmetor.goetia;

public final class CelestialClientData {
    private static CelestialEvent event = CelestialEvent.NORMAL;
    private CelestialClientData() {}

    public static CelestialEvent event() { return event; }
    public static void set(String eventId) { event = CelestialEvent.byId(eventId); }
}
