// Stand-in for Minecraft's Connection: the network connection a packet came through (client and server share one process here).
package net.minecraft.network;

public class Connection {
}
