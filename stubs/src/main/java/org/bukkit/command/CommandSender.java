// Stand-in for the Bukkit API (not served by any registry here): only what the CommandBlocker plugin calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean isOp();

	String getName();
}
