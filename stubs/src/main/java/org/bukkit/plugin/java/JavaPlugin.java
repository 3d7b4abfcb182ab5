// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public class JavaPlugin {
	
	private String name;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	
	/** Called by the server with the name and the commands that plugin.yml declares. */
	public void init(String name, Set<String> commandNames){
		this.name = name;
		for(String command : commandNames){
			commands.put(command, new PluginCommand(command));
		}
	}
	
	public void onEnable(){
	}
	
	public Server getServer(){
		return Bukkit.getServer();
	}
	
	public PluginCommand getCommand(String name){
		return commands.get(name);
	}
	
	/** Copies the jar's config.yml to plugins/<name>/config.yml when that is absent. */
	public void saveDefaultConfig(){
		File file = new File("plugins/" + name, "config.yml");
		if(file.exists()){
			return;
		}
		file.getParentFile().mkdirs();
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")){
			Files.copy(in, file.toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
