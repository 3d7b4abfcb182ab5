// Stand-in for the Bukkit server: loads the plug-in that plugin.yml names, then runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One action a line: "join <player> [<permission> ...]", "<player> place <MATERIAL> <x> <y> <z>",
 * "<player> use <x> <y> <z>" and "<player> /<command> [<args> ...]".
 */
public class Console {
	
	private static JavaPlugin plugin;
	private static Map<String, Block> world;
	
	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null; line = in.readLine()){
			line(line);
		}
	}
	
	public static void start() throws ReflectiveOperationException {
		Bukkit.setServer(new Server());
		world = new HashMap<String, Block>();
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(Console.class.getClassLoader().getResourceAsStream("plugin.yml")));
		plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(yml.getString("name"), yml.getConfigurationSection("commands").getKeys(false));
		plugin.onEnable();
	}
	
	public static void line(String line){
		String[] w = line.trim().split(" +");
		if(w[0].isEmpty()){
			return;
		}
		try{
			if(w[0].equals("join")){
				Bukkit.getServer().join(new Player(w[1], Arrays.asList(w).subList(2, w.length)));
				return;
			}
			Player p = Bukkit.getPlayerExact(w[0]);
			if(p == null){
				throw new IllegalArgumentException(w[0] + " is not online");
			}
			if(w[1].startsWith("/")){
				PluginCommand command = plugin.getCommand(w[1].substring(1));
				// The boolean onCommand returns is ignored here, while Bukkit sends the command's
				// usage message when it is false.
				command.getExecutor().onCommand(p, command, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
			}else if(w[1].equals("place")){
				Block b = new Block(Material.valueOf(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
				if(!fire(new BlockPlaceEvent(p, b), line)){
					world.put(b.getX() + " " + b.getY() + " " + b.getZ(), b);
				}
			}else if(w[1].equals("use")){
				fire(new PlayerInteractEvent(p, world.get(Integer.parseInt(w[2]) + " " + Integer.parseInt(w[3]) + " " + Integer.parseInt(w[4]))), line);
			}else{
				throw new IllegalArgumentException("unknown action " + w[1]);
			}
		}catch(RuntimeException e){
			System.out.println("[console] can't run '" + line + "': " + e);
		}
	}
	
	/** Returns whether the event came back cancelled. */
	private static boolean fire(Event event, String line){
		Bukkit.getServer().getPluginManager().callEvent(event);
		if(event.isCancelled()){
			System.out.println("[cancelled] " + line.trim());
		}
		return event.isCancelled();
	}
}
