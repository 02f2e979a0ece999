/*
 * Checks a command against the list kept under BlockedCommands.User for the sending player's name
 * in plugins/CommandBlockerConfig.yml. On a match it cancels the event and sends the configured
 * Message. Listener calls it before the bypass check, and it reloads the file on each call.
 */
package com.norvalio.commandblocker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class blockuser {
	
	public void readuser(PlayerCommandPreprocessEvent event) {
	File customConfigurationFile = new File("plugins"+File.separator+"CommandBlockerConfig.yml");
	FileConfiguration customconfig = YamlConfiguration.loadConfiguration(customConfigurationFile);
	try {
		customconfig.load(customConfigurationFile);
		String copy = null;
		// A player without an entry gets no check. The key is built from the exact player name.
		if(customconfig.get("BlockedCommands.User."+event.getPlayer().getName()) != null) {
			copy = customconfig.get("BlockedCommands.User."+event.getPlayer().getName()).toString();
				 // This flattens the list string the same way the Listener does, '~' becoming a space.
				 copy = copy.replace("[", "");
				 copy = copy.replace("]", "");
				 copy = copy.replace(" ", "");
				 copy = copy.replace("~", " ");
				 String[] result = copy.split(",");
				 	
				     	 for (String s: result) {
				     		// Each matching entry cancels the event and sends the message again,
				     		// so duplicate entries send duplicate messages.
				     		if (event.getMessage().equalsIgnoreCase(s.trim()) ||
				     		event.getMessage().toLowerCase().startsWith(s.trim()+" ")) 
				     		{
				     			event.setCancelled(true);
				     			event.getPlayer().sendMessage(customconfig.get("Message").toString());
				     			System.out.println("[CommandBlocker] "+ event.getPlayer().getName() + " used " + s.trim());
				     		}
				     	 }
				     	 return;
			 }
		}catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
	}

}
