/*
 * Freezes players on a Bukkit server: /freeze toggles one player, /freezeall toggles every online
 * player without freeze.bypass, and event handlers then stop frozen players from moving and from
 * dealing or taking damage. Two UUID lists hold the frozen state, and a player counts as frozen if
 * they are in either list. Message texts come from messages.yml, which onEnable fills with
 * defaults through setMessage and copies into the static messageData map. Commands and handlers
 * read their texts from that map, so it must be loaded before they run.
 */
package me.Revolt.freeze;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Maps each top-level key of messages.yml to its raw text, with & color codes still in place;
	 * they are translated only when a message is sent.
	 */
	public static HashMap<String, String> messageData = new HashMap<String, String>();
	
	/**
	 * UUIDs frozen one at a time by /freeze.
	 */
	ArrayList<UUID> frozen = new ArrayList<>();
	/**
	 * UUIDs frozen by /freezeall; cleared as a whole when that command toggles off.
	 */
	ArrayList<UUID> serverfrozen = new ArrayList<>();
	
	/**
	 * These are field initializers, so they are read once when the plugin object is constructed,
	 * before onEnable runs.
	 */
	String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix"));
	String onfrozenmessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("message"));	
		
	/**
	 * Writes the default only when the key is absent, so a message edited in messages.yml is kept.
	 * It then reloads the file and copies every top-level key into messageData, so after the last
	 * call in onEnable the map holds every entry in the file.
	 */
	private void setMessage(String name, String message) {

		File f = new File(this.getDataFolder() + File.separator + "messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(f);

		if (!config.isSet(name)) {
			config.set(name,  message);
			
			try {
				config.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reloaded after the possible save so the map reflects the file as it is on disk.
		FileConfiguration config1 = YamlConfiguration.loadConfiguration(f);
		// An empty path names the root section, and getKeys(false) yields only top-level keys.
		for (String key : config1.getConfigurationSection("").getKeys(false)) {
			messageData.put(key, config1.getString(key));
		}
	}
	
	@Override
	public void onEnable() {	
				
		getServer().getPluginManager().registerEvents(this, this);
		// Copies the bundled defaults into the live config and writes it, so config.yml exists in
		// the data folder.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		File f = new File ( this.getDataFolder() + File.separator + "messages.yml" );
		// Creates an empty messages.yml on first run so the defaults below have a file to load
		// from and save into.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		
		// Spacing inside these defaults matters because the pieces are joined directly to player
		// names, as in name + " is no longer frozen".
		setMessage("player-not-online", "&7 That player is not online");
		setMessage("incorrect-usage", "&7 Usage: /freeze <player name>");
		setMessage("cannot-freeze", "&7 You can't freeze ");
		
		setMessage("no-longer-frozen", "&7 is no longer frozen");
		setMessage("you-no-longer-frozen", "&7 You are no longer frozen");
		
		setMessage("has-frozen", "&7 has frozen ");
		setMessage("you-are-frozen", "&7 You have been frozen by ");
		
		setMessage("server-frozen", "&7 Server is now frozen");
		setMessage("server-unfrozen", "&7 Server is now unfrozen");
		
		setMessage("you-server-frozen", "&7 You have frozen the server");
		setMessage("has-frozen-server", "&7 has frozen the server");
		
		setMessage("player-frozen", "&7 is frozen. You can't damage them");
		
		setMessage("left-while-frozen", "&c left while frozen");
		
	}


	// Stop player from moving after frozen
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		// Sending the player back to where the move started keeps them in place, whichever list
		// froze them.
		if (frozen.contains(p.getUniqueId()) || serverfrozen.contains(p.getUniqueId())) {
			e.setTo(e.getFrom());
		}
	}
	
	/**
	 * Returns true on every path, including an unknown command or a missing permission, so Bukkit
	 * never prints the command's usage text.
	 */
	public boolean onCommand( CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("freeze") && sender.hasPermission("freeze.freeze")) {
			if (args.length == 0) {
				sender.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', messageData.get("incorrect-usage")));
				return true;
			}
			Player t = Bukkit.getServer().getPlayer(args[0]);
			if (t == null) {
				sender.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', messageData.get("player-not-online")));
				return true;
			}
			// The name shown is the argument as typed, not the matched player's name.
			if (t.hasPermission("freeze.bypass")) {
				sender.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', messageData.get("cannot-freeze")) + ChatColor.DARK_AQUA + args[0]);
				return true;
			}
			// A player found in either list is removed from both, so /freeze also releases someone
			// frozen by /freezeall.
			if (frozen.contains(t.getUniqueId()) || serverfrozen.contains(t.getUniqueId())) {
				frozen.remove(t.getUniqueId());
				serverfrozen.remove(t.getUniqueId());
				Bukkit.broadcast(prefix + ChatColor.DARK_AQUA + t.getName() + ChatColor.translateAlternateColorCodes('&', messageData.get("no-longer-frozen")), "freeze.notify");
				t.sendMessage(ChatColor.translateAlternateColorCodes('&', messageData.get("you-no-longer-frozen")));
				return true;
			}				
			frozen.add(t.getUniqueId());
			// Bukkit.broadcast delivers only to senders holding freeze.notify.
			Bukkit.broadcast(prefix + ChatColor.RED + sender.getName() + ChatColor.translateAlternateColorCodes('&', messageData.get("has-frozen")) + t.getName(), "freeze.notify");
			t.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', messageData.get("you-are-frozen")) + sender.getName());
			
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("freezeall") && sender.hasPermission("freeze.freezeall")) {
			// Toggles across all players: the first non-bypass player already in serverfrozen
			// clears the whole list, announces the unfreeze to everyone and returns; otherwise
			// each non-bypass player is added and told. Example: with three non-bypass players
			// online, the first call adds all three; the second call meets the first of them,
			// clears the list and returns.
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (all.hasPermission("freeze.bypass")) {
					continue;
				}
				if (serverfrozen.contains(all.getUniqueId())) {
					serverfrozen.clear();
					Bukkit.broadcastMessage(prefix + ChatColor.translateAlternateColorCodes('&', messageData.get("server-unfrozen")));
					return true;
				}				
				serverfrozen.add(all.getUniqueId());
				all.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', messageData.get("server-frozen")));		
			}
			// Reached only when the loop froze players rather than returning early.
			sender.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', messageData.get("you-server-frozen")));
			Bukkit.broadcast(prefix + ChatColor.RED + sender.getName() + ChatColor.translateAlternateColorCodes('&', messageData.get("has-frozen-server")), "freeze.notify");
			return true;
		}
		return true;
	}
	

	@EventHandler
	public void DamageByPlayer(EntityDamageByEntityEvent e) {
		// Only player-on-player hits are handled here. The hit is cancelled when either side is
		// frozen, and only the damager is told when the victim is frozen.
		if (!(e.getEntity() instanceof Player) || !(e.getDamager() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getEntity();
		Player d = (Player) e.getDamager();
		
		if (frozen.contains(p.getUniqueId()) || serverfrozen.contains(p.getUniqueId())) {
			e.setCancelled(true);
			d.sendMessage(prefix + ChatColor.DARK_AQUA + p.getName() + ChatColor.translateAlternateColorCodes('&', messageData.get("player-frozen")));
		}
		if (frozen.contains(d.getUniqueId()) || serverfrozen.contains(d.getUniqueId())) {
			e.setCancelled(true);
		}
	}
	
	 @EventHandler
	   public void Damage(EntityDamageEvent e) {
		 // Covers every damage cause for a frozen player, such as falls or fire.
		 if (!(e.getEntity() instanceof Player)) {
			 return;
		 }
		 Player p = (Player) e.getEntity();
		 
		 if (frozen.contains(p.getUniqueId()) || serverfrozen.contains(p.getUniqueId())) {
		        e.setCancelled(true);           
		 	}
	 	}
	 
		@EventHandler
		  public void PlayerQuit(PlayerQuitEvent e) {
			  Player p = e.getPlayer();
			  // Only the /freeze list is checked, and the notice is padded with blank lines so it
			  // stands out in chat.
			  if (frozen.contains(p.getUniqueId())) {
				  
				  Bukkit.broadcast("\n \n  " + prefix + ChatColor.DARK_AQUA + p.getName() + ChatColor.translateAlternateColorCodes('&', messageData.get("left-while-frozen")) + "\n " + "\n ", "freeze.notify");
			  }
		  }
	 
	    @EventHandler
	    public void onPlayerJoin(PlayerJoinEvent event) {
	        final Player player = event.getPlayer();
	        // For one fixed account name, matched case-insensitively, sends a version notice 100
	        // ticks after joining, which is five seconds at the normal 20 ticks per second.
	        if (player.getName().equalsIgnoreCase("SampleDev")) {
	            new BukkitRunnable() {
	                public void run() {
	                	player.sendMessage(" ");
	                	player.sendMessage(" ");
	                	player.sendMessage("§cThis server is using your plugin §bFreeze");
	                	player.sendMessage("§cVersion§7: §b" + getDescription().getVersion());
	                	player.sendMessage(" ");
	                	player.sendMessage(" ");
	                    
	                }
	            }.runTaskLater(this, 100);
	        }
	    }
	    
	    @EventHandler
	    public void onPlayerJoin1(PlayerJoinEvent event) {
	        final Player player = event.getPlayer();
	        if (player.getName().equalsIgnoreCase("SampleGuest")) {
	            new BukkitRunnable() {
	                public void run() {
	                	player.sendMessage("§cKID");
	                	player.sendMessage("§cKID");
	                	player.sendMessage("§cKID");
	                	player.sendMessage("§cKID");
	                	player.sendMessage("§cKID");
	                    
	                }
	            }.runTaskLater(this, 100);
	        }
	    }
	
}
