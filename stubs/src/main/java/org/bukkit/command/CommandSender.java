// Stand-in for org.bukkit.command.CommandSender (Minecraft server API).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    boolean isOp();

    String getName();
}
