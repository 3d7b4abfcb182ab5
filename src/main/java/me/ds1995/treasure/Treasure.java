package me.ds1995.treasure;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server loads. Registers the listener and /treasure, and holds config.yml in yaml.
 */
public class Treasure extends JavaPlugin {
	
	public static YamlConfiguration yaml = null;
	
	public void onEnable(){
		saveDefaultConfig();
		database();
		getServer().getPluginManager().registerEvents(new listener(), this);
		getCommand("treasure").setExecutor(new commands());
	}
	
	/**
	 * Loads config.yml into yaml and creates the two databases' tables where they are absent.
	 */
	public static void database(){
		yaml = YamlConfiguration.loadConfiguration(new File("plugins/Treasure/config.yml"));
		new File("plugins/Treasure/Database").mkdirs();
		// Column orders are those of the INSERTs in listener.
		table("Locations", "CREATE TABLE IF NOT EXISTS locations (id INTEGER, x INTEGER, y INTEGER, z INTEGER)");
		table("Players", "CREATE TABLE IF NOT EXISTS players (player TEXT, found INTEGER)");
	}
	
	private static void table(String name, String create){
		try{
			Connection c = DriverManager.getConnection("jdbc:sqlite:plugins/Treasure/Database/" + name + ".db");
			Statement s = c.createStatement();
			s.executeUpdate(create);
			s.close();
			c.close();
		}catch(SQLException e){
			System.out.println("Can't create the " + name + " database");
			e.printStackTrace();
		}
	}
}
