/*
 * Turns placed sponges into collectable treasures. Placing a sponge with treasure.create stores
 * its coordinates in Locations.db under the next free id. Clicking a registered sponge with
 * treasure.collect deletes its row and calls treasure. That method gives a random reward from
 * Treasure.yaml, broadcasts the configured message with placeholders filled in, and adds one to
 * the player's found count in Players.db. Both static connections are reopened by connectloc or
 * connectplay before each use and closed afterwards.
 */
package me.ds1995.treasure;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class listener implements Listener {
	
	/**
	 * Both connections are static and shared by every instance, and each connect call replaces the
	 * stored connection.
	 */
	public static Connection connectlocation = null;
	public static Connection connectplayer = null;
	
	public void connectloc(){
		try{
			connectlocation = DriverManager.getConnection("jdbc:sqlite:plugins/Treasure/Database/Locations.db");
		}catch (SQLException e){
			System.out.println("Can't connect to locations database");
			e.printStackTrace();
		}
	}
	
	public void connectplay(){
		try{
			connectplayer = DriverManager.getConnection("jdbc:sqlite:plugins/Treasure/Database/Players.db");
		}catch (SQLException e){
			System.out.println("Can't connect to player database");
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e){
		Block b = e.getBlock();
		if(b.getType() == Material.SPONGE){
			Player p = e.getPlayer();
			// Without the permission, the placement is cancelled, so the sponge never appears.
			if(!p.hasPermission("treasure.create")){
				p.sendMessage("You can't create a treasure (place a sponge)");
				e.setCancelled(true);
			}else{
				try{
					connectloc();
					Statement s = connectlocation.createStatement();
					String count = "SELECT COUNT(*) AS numbers FROM locations";
					ResultSet rs = s.executeQuery(count);
					int amount = rs.getInt("numbers");
					// The new id is MAX(id) + 1, or 1 for an empty table; for example, ids 1 and 4
					// give 5.
					int id = 0;
					if(amount > 0){
						String select = "SELECT MAX(id) AS high FROM locations";
						ResultSet rs2 = s.executeQuery(select);
						id = rs2.getInt("high");
					}
					id++;
					int x = b.getX();
					int y = b.getY();
					int z = b.getZ();
					// Values are inserted in column order id, x, y, z.
					String add = "INSERT INTO locations VALUES (" + id + ", " + x + ", " + y + ", " + z + ")";
					rs.close();
					s.executeUpdate(add);
					s.close();
					connectlocation.close();
					p.sendMessage("Treasure created!");
				}catch (SQLException e1){
					p.sendMessage("Something went wrong! Check your console!");
					e1.printStackTrace();
					try{
						connectlocation.close();
					}catch(SQLException e2){
						e2.printStackTrace();
					}
					// Cancelling on a database error removes the sponge, so no unregistered
					// treasure block is left in the world.
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e2){
		Block b = e2.getClickedBlock();
		// No block is clicked when interacting with air
		if(b != null && b.getType() == Material.SPONGE){
			Player p = e2.getPlayer();
			if(!p.hasPermission("treasure.collect")){
				p.sendMessage("You don't have permissions to collect treasures!");
				// Cancelling stops the click from acting on the sponge at all.
				e2.setCancelled(true);
			}else{
				connectloc();
				int x = b.getX();
				int y = b.getY();
				int z = b.getZ();
				try{
					Statement s = connectlocation.createStatement();
					String count = "SELECT COUNT(*) AS count FROM locations WHERE x=" + x + " AND y=" + y + " AND z=" + z;
					String select = "SELECT * FROM locations WHERE x=" + x + " AND y=" + y + " AND z=" + z;
					ResultSet rs = s.executeQuery(count);
					// The row is deleted before the reward is given; the sponge block stays, but a
					// second click finds no row and reports it as not registered.
					if(rs.getInt("count") > 0){
						ResultSet rs2 = s.executeQuery(select);
						int id = rs2.getInt("id");
						String remove = "DELETE FROM locations WHERE id=" + id;
						s.executeUpdate(remove);
						rs2.close();
						rs.close();
						s.close();
						// The location connection is closed before treasure runs, because treasure
						// reopens it through connectloc to count what is left.
						connectlocation.close();
						treasure(p);
					}else{
						p.sendMessage("Treasure not registered, so not available");
						rs.close();
						s.close();
						connectlocation.close();
					}
				}catch(SQLException e){
					p.sendMessage("Something went wrong! Contact a moderator!");
					e.printStackTrace();
					try{
						connectlocation.close();
					}catch(SQLException e1){
						e1.printStackTrace();
					}
				}
			}
		}
	}
	
	private void treasure(Player p){
		//Pick a random treasure
		int count = Treasure.yaml.getConfigurationSection("Treasures").getKeys(false).size();
		Random random = new Random();
		int number = random.nextInt(count) + 1;
		List<String> list = Treasure.yaml.getStringList("Treasures." + number + ".items");
		
		//Give the treasure to the player
		PlayerInventory pi = p.getInventory();
		String items = "";
		for(String item : list){
			// Each entry has the form "id:amount". For example, "1:5" adds 5 of material id 1 and
			// appends " 5x " plus that material's name to items.
			String[] parts = item.split(":");
			int id = Integer.parseInt(parts[0]);
			int amount = Integer.parseInt(parts[1]);
			pi.addItem(new ItemStack(id, amount));
			String material = Material.getMaterial(id).name();
			// The items text starts with a space and repeats per entry, as in " 5x <name> 2x
			// <name>".
			items = items + " " + amount + "x " + material;
		}
		
		//Create the message and text what happened
		String message = Treasure.yaml.getString("Message");
		if(message.contains("{name}")){
			String player = p.getName();
			message = message.replace("{name}", player);
		}
		// The count is taken after this treasure's row was deleted, so it excludes the one just
		// collected.
		if(message.contains("{amount left}")){
			connectloc();
			try{
				Statement s = connectlocation.createStatement();
				String collect = "SELECT COUNT(*) AS left FROM locations";
				ResultSet rs = s.executeQuery(collect);
				int left = rs.getInt("left");
				message = message.replace("{amount left}", Integer.toString(left));
				rs.close();
				s.close();
				connectlocation.close();
			}catch(SQLException e1){
				e1.printStackTrace();
			}
		}
		if(message.contains("{items}")){
			message = message.replace("{items}", items);
		}
		// The finished message goes to every online player.
		Bukkit.getServer().broadcastMessage(message);
		
		//Add to player database
		connectplay();
		try{
			String playername = p.getName();
			String playercount = "SELECT COUNT(*) AS done FROM players WHERE player=?";
			String playerrow = "SELECT * FROM players WHERE player=?";
			PreparedStatement s = connectplayer.prepareStatement(playercount);
			s.setString(1, playername);
			ResultSet rs = s.executeQuery();
			// A known player has each matching row updated to found + 1, for example 3 becomes 4;
			// a new player gets a row with found set to 1.
			if(rs.getInt("done") > 0){
				PreparedStatement srow = connectplayer.prepareStatement(playerrow);
				srow.setString(1, playername);
				ResultSet rsr = srow.executeQuery();
				int found = rsr.getInt("found");
				while(rsr.next()){
					found = rsr.getInt("found");
					found = found + 1;
				    PreparedStatement back = connectplayer.prepareStatement("UPDATE players SET found=? WHERE player=?");
				    back.setInt(1, found);
				    back.setString(2, playername);
					back.executeUpdate();
					back.close();
				}
				rsr.close();
				srow.close();
			}else{
				// Values follow column order player, found.
				PreparedStatement back = connectplayer.prepareStatement("INSERT INTO players VALUES (?, ?)");
				back.setString(1, playername);
				back.setInt(2, 1);
				back.executeUpdate();
				back.close();
			}
			rs.close();
			s.close();
			connectplayer.close();
		}catch(SQLException e1){
			e1.printStackTrace();
			try {
				connectplayer.close();
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
	}
}
