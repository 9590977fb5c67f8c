// Stand-in for a Minecraft server, which no registry here serves: it loads one plug-in and reads
// what players do from standard input, a line each (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A class here that also runs the game from standard input, whereas Bukkit's Server is an
 * interface.
 */
public class Server {
	final List<Player> players = new ArrayList<>();
	final BanList bans = new BanList();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Whole names only, ignoring case; Bukkit's getPlayer also falls back to a name that starts
	 * with the text.
	 */
	public Player getPlayer(String name) {
		return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public void quit(Player player) {
		if (players.remove(player)) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.server = server;
		JavaPlugin plugin = server.pluginManager.loadPlugin(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.isBlank()) {
				server.play(plugin, line.trim().split(" +"));
			}
		}
		plugin.onDisable();
	}

	private void play(JavaPlugin plugin, String[] words) {
		String action = words[0];
		if (words.length == 1) {
			System.out.println("Unknown line: " + action);
		} else if (action.equals("join")) {
			if (bans.isBanned(words[1])) {
				System.out.println(words[1] + " is banned");
			} else if (getPlayer(words[1]) == null) {
				Player player = new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
				players.add(player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
		} else if (action.equals("wait")) {
			scheduler.tick(Integer.parseInt(words[1]));
		} else {
			boolean command = words[1].startsWith("/");
			String name = words[command ? 0 : words.length - 1];
			Player player = getPlayer(name);
			if (player == null) {
				System.out.println(name + " is not online");
			} else if (command) {
				String label = words[1].substring(1);
				// The command's plugin.yml permission is not checked here; Bukkit refuses a sender
				// lacking it before onCommand.
				Map<String, Object> declared = plugin.getDescription().getCommands().get(label);
				if (declared == null) {
					System.out.println("Unknown command: /" + label);
				} else if (!plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 2, words.length))
						&& declared.get("usage") != null) {
					// As a server does, a command that returns false shows its usage.
					player.sendMessage(declared.get("usage").toString().replace("<command>", label));
				}
			} else if (action.equals("move")) {
				Location from = player.getLocation();
				PlayerMoveEvent event = new PlayerMoveEvent(player, from, new Location(from.x() + 1, from.y(), from.z()));
				pluginManager.callEvent(event);
				player.teleport(event.getTo());
				System.out.println(player.getName() + " is at " + player.getLocation());
			} else if (action.equals("hit") || action.equals("fall")) {
				EntityDamageEvent event = action.equals("fall") ? new EntityDamageEvent(player)
						: new EntityDamageByEntityEvent(Objects.requireNonNullElse(getPlayer(words[1]), new Entity()), player);
				pluginManager.callEvent(event);
				System.out.println(player.getName() + (event.isCancelled() ? " takes no damage" : " takes damage"));
			} else if (action.equals("quit")) {
				quit(player);
			} else {
				System.out.println("Unknown line: " + String.join(" ", words));
			}
		}
	}
}
