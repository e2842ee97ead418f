// Stand-in for Minecraft's EntityDataSerializers: the value types a synched entity data slot can hold.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /**
     * These serializers are empty markers with no stream codec, unlike Minecraft's.
     */
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Long> LONG = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
    private EntityDataSerializers() {}
}
