/*
 * Bukkit plugin that lets a permitted sender freeze or release an online player with /ss, holding
 * frozen players in place and counting down minutes until an optional kick and ban. The list of
 * frozen names is the shared state. The move listener reads it to undo movement, the command
 * toggles membership, each freeze's repeating task checks it every minute, and the quit listener
 * bans and removes anyone who leaves while listed. Player-facing text comes from config keys, with
 * '&' colour codes translated, and most of it starts with the "Prefix" text.
 */
package me.Revolt.freeze;

import java.util.ArrayList;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Freeze extends JavaPlugin implements Listener {
	/**
	 * The countdown value is read from "time"; each freeze counts down its own copy. A value of
	 * -1 means no countdown, and frozen players get "toTarget2" instead of "toTarget1".
	 */
	public int number = getConfig().getInt("time");
	 
	 /**
	  * Names are matched case-sensitively by contains. The /ss toggle adds a name only when it is
	  * absent, so no name appears twice.
	  */
	 ArrayList<String> frozen = new ArrayList<>();
	 
	  
	 public void loadConfiguration(){
	  // With defaults copied, the saveConfig call that follows in onEnable writes default values
	  // for any missing keys into the saved file.
	  getConfig().options().copyDefaults(true);
	  }
	 
	 @EventHandler
	 public void onPlayerMove(PlayerMoveEvent e){
	  Player p = e.getPlayer();
	 // Both branches put the player back at the move's starting location, rotation included, so
	 // any turn or step is undone. Only the message key differs, chosen by the field that holds
	 // the configured time. A message goes out on every blocked move event.
	 if(frozen.contains(p.getName())){
	  if(number == -1){
	   e.setTo(e.getFrom());
	   String Prefix =ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix"));
	   String colorText = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("toTarget2"));
	   p.sendMessage(Prefix + colorText);
	   }else{
	   e.setTo(e.getFrom());
	    String Prefix =ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix"));
	   String colorText = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("toTarget1"));
	    p.sendMessage(Prefix + colorText);
	    }
	   }
	  }
	 public void onEnable(){
	  // Registering this instance is what makes the two @EventHandler methods receive events.
	  Bukkit.getServer().getPluginManager().registerEvents(this, this);
	  System.out.print("[Screenshare] Screenshare 1.0 enabled!");
	  loadConfiguration();
	  saveConfig();
	  }
	 public void onDisable(){
	  System.out.print("[Screenshare] Screenshare 1.0 disabled! ");
	  saveConfig();
	  }
	 
	  
	 Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("Freeze");
	 public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, final String[] args) {
	   
	  if(cmd.getName().equalsIgnoreCase("ss")){
	  	 // Without the permission the sender gets noPerm with no prefix. Every /ss path returns
	  	 // true, so Bukkit adds no usage text.
	  	 if (sender.hasPermission("ss.ss")) {
	   if(args.length == 0){
	    String colorText = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("toSender1"));
	    String Prefix = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix"));
	    sender.sendMessage(Prefix+colorText);
	    return true;
	   }
	    
	    // Only online players are found; a null result leads to the toSender2 reply.
	    final Player target = Bukkit.getServer().getPlayer(args[0]);
	   if(target != null){
	    if(frozen.contains(target.getName())){
	      frozen.remove(target.getName());
	      // Unfreezing anyone reads "time" again for the next freeze.
	      number = getConfig().getInt("time");
	      String colorText = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("toSender3"));
	      String Prefix =ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix"));
	      String colorText1 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("toTarget3"));
	      sender.sendMessage(Prefix + colorText);
	      target.sendMessage(Prefix + colorText1);
	      return true;
	    }else{
	     // A new repeating task is scheduled on every freeze, with its own copy of the counter.
	     frozen.add(target.getName());
	     String Prefix =ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix"));
	      String colorText = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("toTarget1"));
	     target.sendMessage(Prefix + colorText);
	     // counts down once a minute (1200 ticks) while the target stays frozen
	     this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
	      int number = Freeze.this.number;
	      @Override
	      public void run() {
	       // This task never cancels itself. It acts only while the target is still frozen and its
	       // counter is not -1; finding the target released sets the counter to -1. At 0 it sends
	       // the expiry messages and decrements to -1, so later runs do nothing. For example,
	       // starting at 3, the minute messages show 3, 2 and 1, and expiry comes on the fourth run.
	       if(frozen.contains(target.getName()) && number != -1){
	    	   if (number != 0) {
	        String Prefix =ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
	        String colorText = ChatColor.translateAlternateColorCodes('&', getConfig().getString("left"));
	        String colorText1 = ChatColor.translateAlternateColorCodes('&', getConfig().getString("toTarget4"));
	        sender.sendMessage(Prefix+ target.getName()+ colorText + number + " min!");
	        target.sendMessage(Prefix + colorText1 +  number + " min!");
	        number--;
	       }else{
	       String Prefix =ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
	        String colorText = ChatColor.translateAlternateColorCodes('&', getConfig().getString("expired1"));
	        String colorText1 = ChatColor.translateAlternateColorCodes('&', getConfig().getString("expired"));
	        target.sendMessage(Prefix  + colorText);
	        // The sender's expiry notice uses a fixed red label and the player name instead of the
	        // Prefix text.
	        sender.sendMessage(ChatColor.RED +"toTarget "+ target.getName() + colorText1);
	        if(getConfig().getBoolean("banExpired")){
	        	
	        // The kick disconnects the player with the expiry text as reason. The name is still
	        // frozen at that point, so the quit listener also adds a name ban and removes the name
	        // before setBanned runs.
	        target.kickPlayer(Prefix + colorText);
	        target.setBanned(true);
	        }
	        number--;
	       }
	      }else{
	       number = -1;
	      }
	      }
	     }, 0L, 1200L);
	     String colorText1 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("toSender4"));
	     sender.sendMessage(Prefix + colorText1);
	    }
	  }else{
	   String colorText = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("toSender2"));
	   String Prefix = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix"));
	   sender.sendMessage(Prefix+colorText);
	   return true;
	   }
	  }else{

	   String colorText = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noPerm"));
	   sender.sendMessage(colorText);

	   }
	   return true;
	  }	 if(cmd.getName().equalsIgnoreCase("ssreload")){
		  Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("Freeze");
		  // Reloading replaces the in-memory config, so later messages use the new text. The
		  // number field and the counters of running tasks keep their current values.
		  plugin.reloadConfig();
		   String Prefix =ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Prefix"));
		   sender.sendMessage(Prefix +ChatColor.GREEN+ "Screenshare 1.0 Reloaded");
		   return true;
		 }
	   
	   if(cmd.getName().equalsIgnoreCase("sshelp")){
	    if(args.length == 0){
	     // Returning false makes Bukkit also send the command's usage message after this text.
	     // With arguments, nothing is sent here and the method falls through to return false.
	     sender.sendMessage(ChatColor.GRAY+"Commands for Screenshare:" + ChatColor.RED+"\n/ss <playername>"+"\n/ssreload");
	    return false;
	    }
	   }
	  
	    return false;
	 
	  }

	 @EventHandler
	 public void onPlayerLeaveEvent(PlayerQuitEvent e) {
	     Player p = e.getPlayer();

	     if (frozen.contains(p.getName())) {
	 		// A null expiry makes the name ban permanent, and the reason string is stored as
	 		// written.
	 		Bukkit.getBanList(BanList.Type.NAME).addBan(p.getName(), "razlog", null, null);
	         
	    	 // Once the name is removed, that freeze's task finds the target released and sets its
	    	 // counter to -1.
	    	 frozen.remove(p.getName());
	     }
	    }
	}
