// Stand-in for the Bukkit API (not served by any registry here): only what the CommandBlocker plugin calls.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
