// Stand-in for the Bukkit API (not served by any registry here): only what the CommandBlocker plugin calls.
package org.bukkit.event;

/**
 * Handlers run in this order.
 */
public enum EventPriority {
	/**
	 * Bukkit has six levels, LOWEST to MONITOR.
	 */
	NORMAL, HIGH
}
