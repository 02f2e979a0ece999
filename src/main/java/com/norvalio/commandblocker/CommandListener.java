/*
 * Blocks commands listed one per line in plain text files. For each command a player sends, the
 * handler reads CommandBlocker.txt for non-operators or CommandBlockerOP.txt for operators and
 * cancels the event on a match. The FileManager passed in supplies the folder path and the fields
 * used as the line variable. Its static message, which readconfig must already have set, is sent
 * in red.
 */
package com.norvalio.commandblocker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener implements org.bukkit.event.Listener{
	 private FileManager fileManager;
	 public CommandListener(FileManager fileManager) {
		 this.fileManager = fileManager;
	 }

	   @EventHandler
	   public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
			 // The file is reopened on every command, so edits take effect without a reload. Each
			 // matching line cancels the event and sends the message once more.
			 if(!event.getPlayer().isOp())  {
	         try {
			 	 BufferedReader in = new BufferedReader(new FileReader(fileManager.ordner + File.separator + "CommandBlocker.txt"));
	           while((fileManager.zeile = in.readLine()) != null) { 
	          	 // An entry "/ban" matches "/ban" or "/BAN x" but not "/banlist". Only the message
	          	 // is lowercased for the prefix test, and the line is used as read.
	          	 if (event.getMessage().equalsIgnoreCase(fileManager.zeile) || event.getMessage().toLowerCase().startsWith(fileManager.zeile + " ")) {
	          		 event.setCancelled(true);
	          		 event.getPlayer().sendMessage(ChatColor.RED  + FileManager.nachricht);
	          	 }
	           }
	           in.close();
	         } 
	         catch (IOException e) {
	           e.printStackTrace();
	         }
	       }
       
			 if(event.getPlayer().isOp()) {
		         try {
		      	 BufferedReader in = new BufferedReader(new FileReader(fileManager.ordner + File.separator + "CommandBlockerOP.txt"));
		           while((fileManager.zeileOP = in.readLine()) != null) { 
		          	 if (event.getMessage().equalsIgnoreCase(fileManager.zeileOP) || event.getMessage().toLowerCase().startsWith(fileManager.zeileOP + " ")) {
		          		 event.setCancelled(true);
		          		 event.getPlayer().sendMessage(ChatColor.RED  + FileManager.nachricht);
		          	 }
		           }
		          in.close();
		          return;
		         } 
		         catch (IOException e) {
		           e.printStackTrace();
		         }
		       }
	   }

}
