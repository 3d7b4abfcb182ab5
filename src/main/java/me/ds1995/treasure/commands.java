/*
 * Handles the /treasure command as a tree of subcommands, each level checked by argument count and
 * permission, printing usage text when a level is missing or unknown. "players printlist
 * <filename>" copies every row of the players table in Players.db into a YAML file under
 * plugins/Treasure/printlists, mapping each player name to its found count. "players found <name>"
 * reports one online player's count, and "reload" calls Treasure.database(). Each database branch
 * opens the static connection through connectplay and closes it before finishing.
 */
package me.ds1995.treasure;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class commands implements CommandExecutor {
	
	/**
	 * Reassigned on every connectplay call and closed by each command branch when done, so it is
	 * only usable between those two points; if connecting fails, it keeps its previous value.
	 */
	public static Connection connectplayer = null;
	
	public void connectplay(){
		try{
			connectplayer = DriverManager.getConnection("jdbc:sqlite:plugins/Treasure/Database/Players.db");
		}catch (SQLException e){
			System.out.println("Can't connect to player database");
			e.printStackTrace();
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links before comparing, and the appended separator stops a
	 * sibling such as "printlists2" from matching the prefix; for example "../config" resolves
	 * outside the folder and is rejected.
	 */
	private boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("treasure")){
			if(args.length > 0){
				if(args[0].equalsIgnoreCase("players")){
					if(args.length > 1){
						if(sender.hasPermission("treasure.players")){
							if(args[1].equalsIgnoreCase("printlist")){
								if(args.length > 2){
									if(sender.hasPermission("treasure.players.printlist")){
										// The relative path resolves against the server's working
										// directory, and mkdir creates only this last folder
										// level.
										File folder = new File("plugins/Treasure/printlists");
										if(!folder.exists()){
											folder.mkdir();
										}
										// ".yml" is always appended, so the argument "top" becomes
										// printlists/top.yml.
										File file = new File("plugins/Treasure/printlists", args[2] + ".yml");
										try {
											if(!isInside(folder, file)){
												sender.sendMessage("Please enter a valid filename. /treasure players printlist <filename>");
												return true;
											}
										} catch (IOException e1) {
											sender.sendMessage("Please enter a valid filename. /treasure players printlist <filename>");
											return true;
										}
										try {
										    // createNewFile returns false for an existing file,
										    // which is then loaded as is, so names from an earlier
										    // list that are not in the database stay in the file
										    // and matching names are overwritten.
										    file.createNewFile();
										} catch (IOException e1) {
											sender.sendMessage("Can't create file! Report to the developer!");
											e1.printStackTrace();
										}
										YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
										try{
											connectplay();
								            Statement s = connectplayer.createStatement();
								            String select = "SELECT * FROM players ORDER BY player";
								            ResultSet rs = s.executeQuery(select);
								            // Rows come sorted by player name, and the file is
								            // saved after every row, so a failed save leaves the
								            // rows written so far.
								            while(rs.next()){
								            	String name = rs.getString("player");
								            	int found = rs.getInt("found");
								            	yaml.set(name, found);
								            	try {
													yaml.save(file);
												} catch (IOException e) {
													sender.sendMessage("Can't create file! Report to the developer!");
													e.printStackTrace();
													connectplayer.close();
													return true;
												}
								            }
								            sender.sendMessage("Printlist created!");
								            rs.close();
								            s.close();
								            connectplayer.close();
								            return true;
										}catch(SQLException e){
											sender.sendMessage("Something went wrong! Check your console!");
											e.printStackTrace();
											try{
												connectplayer.close();
											}catch(SQLException e1){
												e1.printStackTrace();
											}
										}
									}else{
										sender.sendMessage("You don't have a permission to use this command!");
									}
								}else{
									sender.sendMessage("Please enter a filename. /treasure players printlist <filename>");
								}
							}else if(args[1].equalsIgnoreCase("found")){
								if(sender.hasPermission("treasure.players.found")){
									if(args.length > 2){
										// Only the name of a player currently online is looked up;
										// for any other name no message is sent.
										if(Bukkit.getPlayerExact(args[2]) != null){
											String player = args[2];
											connectplay();
											try{
												String count = "SELECT COUNT(*) as done FROM players WHERE player=?";
												String select = "SELECT * FROM players WHERE player=?";
												PreparedStatement s = connectplayer.prepareStatement(count);
												s.setString(1, player);
												ResultSet rs = s.executeQuery();
												// The count is checked first so that a name with no
												// row produces no output instead of an empty loop.
												if(rs.getInt("done") > 0){
													PreparedStatement s2 = connectplayer.prepareStatement(select);
													s2.setString(1, player);
													ResultSet rs2 = s2.executeQuery();
													while(rs2.next()){
														String name = rs2.getString("player");
														String found = rs2.getString("found");
														sender.sendMessage(name + " has found " + found + " treasures!");
													}
													rs2.close();
													s2.close();
												}
												rs.close();
												s.close();
												connectplayer.close();
											}catch(SQLException e){
												e.printStackTrace();
												try{
													connectplayer.close();
												}catch(SQLException e1){
													e1.printStackTrace();
												}
											}
										}
									}else{
										sender.sendMessage("Please enter a name. /treasure players found <name>");
									}
								}else{
									sender.sendMessage("You don't have a permission to use this command!");
								}
							}else{
								sender.sendMessage("Treasure players commands:");
								sender.sendMessage("/treasure players printlist <filename>");
								sender.sendMessage("/treasure players found <player>");
							}
						}else{
							sender.sendMessage("You don't have a permission to use this command!");
						}
					}else{
						sender.sendMessage("Treasure players commands:");
						sender.sendMessage("/treasure players printlist <filename>");
						sender.sendMessage("/treasure players found <player>");
					}
				}else if(args[0].equalsIgnoreCase("reload")){
					if(sender.hasPermission("treasure.reload")){
						Treasure.database();
						sender.sendMessage("Treasure reloaded!");
					}else{
						sender.sendMessage("You don't have a permission to use this command!");
					}
				}else{
					sender.sendMessage("Treasure commands:");
					sender.sendMessage("/treasure players");
					sender.sendMessage("/treasure reload");
				}
			}else{
				sender.sendMessage("Treasure commands:");
				sender.sendMessage("/treasure players");
				sender.sendMessage("/treasure reload");
			}
		}
		// Every path returns true, so Bukkit never adds the command's own usage message.
		return true;
	}

}
