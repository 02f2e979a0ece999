/*
 * Prepares the YAML file plugins/CommandBlockerConfig.yml, which holds the block message, the
 * NonOP and OP command lists and per-player lists under BlockedCommands.User. The configuration
 * field is loaded from that file when the object is built. auslesen either writes a default file
 * when none exists or loads the existing one, adding example per-user lists when that section is
 * absent. Both paths print the current message and the two lists to the console. Listener,
 * blockuser and main reopen the same file on their own rather than sharing this object's
 * configuration.
 */
package com.norvalio.commandblocker;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileMaker {
	
	 /**
	  * The path is relative to the server's working directory, and the same literal path is
	  * rebuilt in Listener, blockuser and main.
	  */
	 private File customConfigurationFile = new File("plugins"+File.separator+"CommandBlockerConfig.yml");
	 /**
	  * For a missing file this gives an empty configuration, which auslesen then fills with
	  * defaults.
	  */
	 public FileConfiguration customconfig = YamlConfiguration.loadConfiguration(customConfigurationFile);
	
	 public void auslesen() {
	 if(!customConfigurationFile.exists()) {
			 try {
				customConfigurationFile.createNewFile();
				// Defaults are the NonOP and OP lists and one example user list, each written as a
				// YAML list through Arrays.asList.
				String nonOPCommands[] = {"/stop", "/ban", "/kick"};
			     String opCommands[] = {"/ban", "/mute"};
			     String testuserCommands[] = {"/blockedusercommand", "/blatest", "/lalauserllala"};
			    
			     customconfig.set("Message", ChatColor.RED + " This command is blocked!");
			     customconfig.set("BlockedCommands.NonOP", Arrays.asList(nonOPCommands));
			     customconfig.set("BlockedCommands.OP", Arrays.asList(opCommands));
			     

			     customconfig.set("BlockedCommands.User.testuser", Arrays.asList(testuserCommands));
			    
			      
			      customconfig.save(customConfigurationFile);
			      System.out.println("[CommandBlocker] Create Config");
			      
			      // Reloading after the save reads back what was written, so the printed values
			      // come from the file itself.
			      customconfig.load(customConfigurationFile);
			      System.out.println("[CommandBlocker] Config:");
			      System.out.println("Message: "+ customconfig.get("Message"));
			      System.out.println("Blocked NonOp Commands: "+ customconfig.get("BlockedCommands.NonOP"));
			      System.out.println("Blocked Op Commands: "+ customconfig.get("BlockedCommands.OP"));
			      System.out.println("[CommandBlocker] loaded!");
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			 }
			 else if (customConfigurationFile.exists()){
				 try {
					
					 customconfig.load(customConfigurationFile);
					 System.out.println("[CommandBlocker] Config:");
				      System.out.println("Message: "+ customconfig.get("Message"));
				      System.out.println("Blocked NonOp Commands: "+ customconfig.get("BlockedCommands.NonOP"));
				      System.out.println("Blocked Op Commands: "+ customconfig.get("BlockedCommands.OP"));
				      // older configs have no per-user section yet
				      if(customconfig.get("BlockedCommands.User") == null) {
				    	  System.out.println("[CommandBlocker] Config is too old! ... Updating the Config ... ");
				    	  // "/test~this" shows the '~' form that the Listener and blockuser turn into a space.
				    	  String testuserCommands[] = {"/blockedusercommand", "/blatest", "/lalauserllala", "/test~this"};
				    	  String testuser2Commands[] = {"/blockedotherusercommand", "/blaothertest", "/lalaotheruserllala"};
				    	  // Both example users are written and saved at once, so the next start
				    	  // finds the section and skips this step.
				    	  customconfig.set("BlockedCommands.User.testuser", Arrays.asList(testuserCommands));
				    	  customconfig.set("BlockedCommands.User.testuser2", Arrays.asList(testuser2Commands));
				    	  System.out.println("[CommandBlocker] Config updated!");
				    	  customconfig.save(customConfigurationFile);
				      }
				      System.out.println("[CommandBlocker] loaded!");
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InvalidConfigurationException e) {
					e.printStackTrace();
				}
			 }
	 }
}
