/*
 * Blocks commands from the NonOP or OP list in plugins/CommandBlockerConfig.yml, chosen by whether
 * the player is an operator. The constructor registers the instance with the plugin. Each command
 * event first goes to blockuser for the player's own list. Unless the player has
 * commandblocker.bypass, it then goes to the list matching their operator status. That list is
 * read as its string form, split into single commands, and the configured Message is sent on each
 * match.
 */
package com.norvalio.commandblocker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Listener implements org.bukkit.event.Listener{

	private blockuser BlockUser = new blockuser();
	  public Listener(main plugin) {
		    plugin.getServer().getPluginManager().registerEvents(this, plugin);
		  }
	 @EventHandler(priority = EventPriority.HIGH)
	  public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		 // The per-user check runs before the bypass test, so a player with the bypass permission
		 // can still be blocked by their own list.
		 BlockUser.readuser(event);
		 
		 if (!event.getPlayer().hasPermission("commandblocker.bypass")) {
			 // The file is loaded anew on every command, so edits apply at once.
			 File customConfigurationFile = new File("plugins"+File.separator+"CommandBlockerConfig.yml");
			 FileConfiguration customconfig = YamlConfiguration.loadConfiguration(customConfigurationFile);
			 try {
				
				customconfig.load(customConfigurationFile);
				String copy = null;
				if(event.getPlayer().isOp()) {
					// A missing OP or NonOP key counts as an empty list.
					copy = customconfig.get("BlockedCommands.OP", "").toString();
				}
				if(!event.getPlayer().isOp()) {
					copy = customconfig.get("BlockedCommands.NonOP", "").toString();
				}
					copy = copy.replace("[", "");
					 copy = copy.replace("]", "");
					 // Spaces are removed before '~' is replaced, so only '~' can put a space into
					 // a command. For example, "[/ban, /test~this]" becomes "/ban,/test this" and
					 // splits into "/ban" and "/test this".
					 copy = copy.replace(" ", "");
					 // '~' in a configured command stands for a space
					 copy = copy.replace("~", " ");
					
				
				 String[] result = copy.split(",");
				 	
				     	 for (String s: result) {
				     		
				     		// Only an exact match or a match followed by a space blocks, so "/ban"
				     		// does not block "/banlist", and an empty entry blocks nothing.
				     		if (event.getMessage().equalsIgnoreCase(s.trim()) ||
				     		event.getMessage().toLowerCase().startsWith(s.trim()+" ")) {
				     			event.setCancelled(true);
				     			event.getPlayer().sendMessage(customconfig.get("Message").toString());
				     			System.out.println("[CommandBlocker] "+ event.getPlayer().getName() + " used " + s.trim());
				     		}
				     	 }
				     	 return;
				     }
				     catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InvalidConfigurationException e) {
						e.printStackTrace();
					}
	 }
	 
	  }

}
