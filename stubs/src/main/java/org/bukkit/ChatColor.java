// Stand-in for the Bukkit API (not served by any registry here): only what the CommandBlocker plugin calls.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only two colors here; Bukkit defines every color code.
	 */
	RED('c'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
