/*
 * Acts as the plugin entry point. On enable it registers both command listeners and prepares every
 * file they read. It also handles the commandblocker and cbadd commands. onEnable sets up the YAML
 * config first, then the text lists and the config.yml message. CommandListener is registered
 * last, after readconfig has set the message it sends. commandblocker prints each flattening stage
 * of the NonOP list to the console. cbadd lets an operator append one command to the NonOP list
 * and save the file, which the listeners pick up on the next command because they reload it each
 * time.
 */
package com.norvalio.commandblocker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class main extends FileManager{
	
	private FileMaker fileMaker = new FileMaker();
	@Override
	public void onDisable() {
		System.out.println("UltimateCommandBlocker has been disabled!");
	}
	@Override
	public void onEnable() {
		System.out.println("UltimateCommandBlocker has been enabled!");
		// The Listener constructor registers itself, so no further registration call is needed
		// here.
		new Listener(this);
		fileMaker.auslesen();
		// main is the FileManager: a plugin's loader creates just one JavaPlugin.
		auslesen();
		auslesenOP();
		createConfig();
		// This must follow createConfig, which sets the configuration that readconfig reads.
		readconfig();
		getServer().getPluginManager().registerEvents(new CommandListener(this), this);
	}
	
  @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) { 
	 // After this branch the method falls through to return false, because the cbadd test below
	 // does not match.
	 if (cmd.getName().equalsIgnoreCase("commandblocker")){
		 sender.sendMessage("Check");
		 File customConfigurationFile = new File("plugins"+File.separator+"CommandBlockerConfig.yml");
		 FileConfiguration customconfig = YamlConfiguration.loadConfiguration(customConfigurationFile);
		 try {
			 customconfig.load(customConfigurationFile);
			 // Prints each flattening stage of the NonOP list, so the pieces can be checked
			 // against what the Listener splits.
			 String copy = customconfig.get("BlockedCommands.NonOP", "").toString();
			 System.out.println("Vor "+copy);
			 copy = copy.replace("[", "");
			 System.out.println("1Nach "+copy);
			 copy = copy.replace("]", "");
			 System.out.println("2Nach "+copy);
			 copy = copy.replace(" ", "");
			 System.out.println("FNach "+copy);
			 String[] result = copy.split(",");
			 for (String s: result) {
				 System.out.println(s.trim());
			 }
		 } catch (FileNotFoundException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 } catch (InvalidConfigurationException e) {
			 e.printStackTrace();
		 }
		} 
		
		
		 if (cmd.getName().equalsIgnoreCase("cbadd")) {
			if(sender.isOp()) {
				
				// Only args[0] is stored, so a command with a space must be given with '~' in
				// place of the space.
				if (args.length < 1 || !args[0].startsWith("/")) {
					sender.sendMessage(ChatColor.RED + "No Argument or doesn't start with /");
					return true;

				}
				else  {
					
					sender.sendMessage("[CB] add "+ args[0]);
					File customConfigurationFile = new File("plugins"+File.separator+"CommandBlockerConfig.yml");
					FileConfiguration customconfig = YamlConfiguration.loadConfiguration(customConfigurationFile);
					try {
						customconfig.load(customConfigurationFile);
						
							// Entries are flattened like the Listener's; '~' stays, so the list is
							// rewritten as it was.
							String copy = customconfig.get("BlockedCommands.NonOP", "").toString();
							copy = copy.replace("[", "");
							copy = copy.replace("]", "");
							copy = copy.replace(" ", "");
							
							// an empty list has no entries to keep
							String[] result = copy.isEmpty() ? new String[0] : copy.split(",");
			
			// The new array has one slot more than the old list. For example, /stop, /ban and
			// /kick fill indexes 0 to 2, and args[0] goes to index 3.
			String[] nonOPCommands = new String[result.length + 1];
			int index = 0;
			for (String s: result) {
				 		nonOPCommands[index] = s.trim();
				 		sender.sendMessage("[CB] "  + index + " " + nonOPCommands[index] + " !");
				 		index++;
				     		}
						sender.sendMessage("[CB] try " + args[0] + " !");
						nonOPCommands[index] = args[0];
						sender.sendMessage("[CB] "  + nonOPCommands.toString());
					    // The list is stored as a String array and saved at once, replacing the
					    // old list.
					    customconfig.set("BlockedCommands.NonOP", nonOPCommands);
					    sender.sendMessage("[CB] add "+ args[0] + " added");
					    customconfig.save(customConfigurationFile);
					    sender.sendMessage(ChatColor.BLUE + "###########CommandBlocker###########");
					    sender.sendMessage(ChatColor.RED + "####    "+args[0]+"    ####");
					    sender.sendMessage(ChatColor.BLUE + "###############added!###############");
					    System.out.println("[CB] "+ sender.getName() + " added " + args[0]);
					    return true;
					    
					} catch (FileNotFoundException e) {
						System.err.println("FileNotFound");
						e.printStackTrace();
					} catch (IOException e) {
						System.err.println("IO");
						System.err.println("IO");
						System.err.println("IO");
						System.err.println("IO");
						e.printStackTrace();
					} catch (InvalidConfigurationException e) {
						System.err.println("IncalidConfig");
						System.err.println("IncalidConfig");
						System.err.println("IncalidConfig");
						System.err.println("IncalidConfig");
						e.printStackTrace();
					}
				
					// This is reached only when an exception was caught. The sender is told, and the
					// command still counts as handled, so no usage text is shown.
					sender.sendMessage(ChatColor.RED + "[CB] " + args[0] + " not added!");
					return true;
					
				}
				
					
			} else {
				sender.sendMessage(ChatColor.RED + "No Permissions!");
				return true;
			}
		}
		
    // Reached for commandblocker and any other command routed here. Returning false makes Bukkit
    // show the command's usage text.
    return false; 
}
	
}
