/*
 * Serves as the plugin's base class and manages the plain-text block lists and the config.yml
 * message under plugins/CommandBlocker. auslesen and auslesenOP create their text file and folder
 * when missing and print each line. createConfig writes a default Message on first run and keeps
 * the plugin configuration in a static field, which readconfig copies into the static nachricht.
 * readconfig needs createConfig to run first, since config stays null until then. zeile and
 * zeileOP also serve as CommandListener's loop variables.
 */
package com.norvalio.commandblocker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileManager extends JavaPlugin {
	
	/**
	 * Static and public so that CommandListener and the File fields below build their paths from
	 * the same folder.
	 */
	public static String ordner = "plugins/CommandBlocker";
	 public static File commandFile = new File(ordner+File.separator+"CommandBlocker.txt");
	 public static File commandFileOP = new File(ordner + File.separator + "CommandBlockerOP.txt");
	 public String zeile = null;
	 public String zeileOP = null;
	 
	
	 public void auslesen() {
	 	 try {
	 		 if(!commandFile.exists())
			 {
			 	// mkdirs runs first because createNewFile fails when the parent folder is missing.
			 	new File(ordner).mkdirs();
				commandFile.createNewFile();
				System.out.println("[CommandBlocker] File created");
			 }
	       BufferedReader in = new BufferedReader(new FileReader(ordner+File.separator+"CommandBlocker.txt"));
	       // This only prints the lines; the blocking itself rereads the file in CommandListener.
	       while((zeile = in.readLine()) != null) 
	       System.out.println("[CommandBlocker] Blocked Commands: "+zeile);
	       in.close();
	       
	      }
	       catch (IOException e) {
	         e.printStackTrace();
	       }
	       
	       
	 }
	 public void auslesenOP() {
		 try {
			 if(!commandFileOP.exists())
			 {
			 	new File(ordner).mkdirs();
				commandFileOP.createNewFile();
				System.out.println("[CommandBlocker] File for OP created");
			 }
	       BufferedReader in = new BufferedReader(new FileReader(ordner + File.separator + "CommandBlockerOP.txt"));
	       while((zeileOP = in.readLine()) != null) System.out.println("[CommandBlocker] Blocked OP Commands: "+zeileOP);
	       in.close();
	      }
	       catch (IOException e) {
	         e.printStackTrace();
	         }
	 		}
	 
		 private static File configFile = new File(ordner + File.separator + "config.yml"); 
		 private static Configuration config;
		 public static String nachricht;
		 private Configuration loadConfig() {
		       
		        
		        try {
		            
		            FileConfiguration config = this.getConfig();
		        
		            loadConfig();
		     
		            return config;
		        } catch (Exception e) {
		            e.printStackTrace();
		            return null;
		        }
		 }
		 public void createConfig() {
		 	 new File(ordner).mkdirs();
		 	
		        if (!configFile.exists()) {
		            try {
		            	System.out.println("[CommandBlocker] Config created!");
		                configFile.createNewFile();
		             
		                // config.set changes only the in-memory configuration; saveConfig writes
		                // it out.
		                config = this.getConfig();
		                config.set("Message", "[CommandBlocker] This Command is blocked!");
		          
		                saveConfig();
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		       
		        // This runs whether or not the file was just created, so config is set on every
		        // call.
		        config = this.getConfig();
		        System.out.println("[CommandBlocker] Config loaded!");
		 }
		 public void readconfig() {
		 	nachricht = config.getString("Message");	
		 }
}
