/*
 * Serves two commands from per-player YAML files kept under the plugin's PlayerData folder.
 * CheckXray reads the break counters and warning counts that the block-break listener writes, and
 * tells the sender whether the named player probably uses X-ray. The warns command lists the
 * warning entries stored under WARNS, either for a named player (warns.Admin only) or for the
 * sender. Every file path is built from a player name and checked with isInside before it is
 * loaded.
 */
package es.pelvino.home.comandos;

import es.pelvino.main.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class commandos implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command comando, String label,
			String[] args) {
		
		// With no name argument this branch sends nothing.
		if (comando.getName().equalsIgnoreCase("CheckXray")){
		Player jugador = (Player) sender;
    		
    		if (args.length > 0){
			

				File userdata = new File(main.getPlugin().getDataFolder(), File.separator + "PlayerData");
				File f = new File(userdata, File.separator + args[0] + ".yml");
				// A name such as "../config" resolves outside PlayerData, and an empty name
				// resolves to the folder itself. Both are rejected here without any reply to the
				// sender.
				if (!isInside(userdata, f)) {
					return true;
				}
				
				// When the file does not exist, loadConfiguration yields an empty configuration,
				// so every getInt below returns 0 and the player is reported as clean.
				FileConfiguration playerData = YamlConfiguration
						.loadConfiguration(f);
				int OreBlocksf;
				int NormalBlocksf;

				int WARNS;
				int WARNSP;
				OreBlocksf = playerData.getInt("BLOCKS.Ores");
				NormalBlocksf = playerData.getInt("BLOCKS.NormalBlocks");
				WARNS=playerData.getInt("WARNS.Xray");
				WARNSP=playerData.getInt("WARNS.Xray%");
				// Ore breaks as a percentage of normal breaks, for example 9 ores and 20 normal
				// blocks gives 45.0. A zero divisor gives Infinity or NaN in float arithmetic
				// rather than an exception, which is why the test below guards NormalBlocksf > 0.
				float PercentOreBlock = ((1.0F * OreBlocksf / NormalBlocksf) * 100);
				// The player is flagged on more than 5 honeypot hits, on an ore share strictly
				// above 45 percent, or on any ratio warning recorded by the listener. The 9-of-20
				// example gives exactly 45.0 and would not be flagged by the ratio alone.
				if(WARNS> 5 || (NormalBlocksf > 0 && PercentOreBlock> 45) || WARNSP>= 1){
					jugador.sendMessage("The user: "+args[0]+ChatColor.RED+" probably has XRay."+" HooneyPot Checks:  "+WARNS);
					 
				}
				else{
					jugador.sendMessage("The user: "+args[0]+ChatColor.GREEN+" probably dont't have XRay."+" HooneyPot Checks:  "+WARNS);
					
				}

 			}
		}
		
		// Given a name, warns shows that player's warnings. Without a name, it shows the sender's
		// own warnings.
		if (comando.getName().equalsIgnoreCase("warns")) {
			Player jugador = (Player) sender;

			if (args.length > 0) {

				File userdata = new File(main.getPlugin().getDataFolder(), File.separator + "PlayerData");
				File f = new File(userdata, File.separator + args[0] + ".yml");
				if (!isInside(userdata, f)) {
					jugador.sendMessage(ChatColor.RED + "This user don't have any warns");
					return false;
				}
				FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);

				// Existence is tested only after loading, and a missing file is reported as having
				// no warnings.
				if (!f.exists()) {
					jugador.sendMessage(ChatColor.RED + "This user don't have any warns");
					return false;
				} else {
					// Senders without warns.Admin get no output at all for a named lookup.
					if (jugador.hasPermission("warns.Admin")) {

						//  WARN LIST
						for (String ids : playerData.getConfigurationSection("WARNS").getKeys(false)) {
							if (playerData.getConfigurationSection("WARNS." + ids) == null) continue; // WARNS.Xray and WARNS.Xray% are the X-ray counters

							jugador.sendMessage(ChatColor.GOLD + "========================================");
							jugador.sendMessage(ChatColor.DARK_RED + "ID: " + ChatColor.RED + ids);
							jugador.sendMessage(ChatColor.DARK_RED + "Reason: " + ChatColor.RED + playerData.getString("WARNS." + ids + ".Reason"));
							jugador.sendMessage(ChatColor.DARK_RED + "By: " + ChatColor.RED + playerData.getString("WARNS." + ids + ".By"));
							// Stored dates have a T between date and time, which is turned into a
							// space for display.
							jugador.sendMessage(ChatColor.DARK_RED + "Date: " + ChatColor.RED + playerData.getString("WARNS." + ids + ".Date").replaceAll("T"," "));
							jugador.sendMessage(ChatColor.GOLD + "========================================");
						}


						// This footer is printed after the list, so it appears below the entries.
						jugador.sendMessage(ChatColor.RED + "User: " + args[0] + " Warns");


					}
				}


			} else {

				// The sender's own file is looked up under their player-list name.
				String nomuser = jugador.getPlayerListName();
				File userdata = new File(main.getPlugin().getDataFolder(), File.separator + "PlayerData");
				File f = new File(userdata, File.separator + nomuser + ".yml");
				if (!isInside(userdata, f)) {
					jugador.sendMessage(ChatColor.RED + "U don't have any warns");
					return true;
				}
				FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);


				if (!f.exists()) {
					jugador.sendMessage(ChatColor.RED + "U don't have any warns");
					return true;
				} else {
					jugador.sendMessage(ChatColor.RED + "Your Warns");

					//WARNLIST
					for (String ids : playerData.getConfigurationSection("WARNS").getKeys(false)) {
						if (playerData.getConfigurationSection("WARNS." + ids) == null) continue; // WARNS.Xray and WARNS.Xray% are the X-ray counters
						jugador.sendMessage(ChatColor.GOLD + "========================================");
						jugador.sendMessage(ChatColor.DARK_RED + "ID: " + ChatColor.RED + ids);
						jugador.sendMessage(ChatColor.DARK_RED + "Reason: " + ChatColor.RED + playerData.getString("WARNS." + ids + ".Reason"));
						jugador.sendMessage(ChatColor.DARK_RED + "By: " + ChatColor.RED + playerData.getString("WARNS." + ids + ".By"));
						jugador.sendMessage(ChatColor.DARK_RED + "Date: " + ChatColor.RED + playerData.getString("WARNS." + ids + ".Date").replaceAll("T"," "));
						jugador.sendMessage(ChatColor.GOLD + "========================================");
					}


				}


			}

		}
		
		return true;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, and Path.startsWith compares whole name
	 * elements, so PlayerDataX does not count as inside PlayerData. The base itself is excluded,
	 * and any IOException while resolving counts as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			return file.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath())
					&& !file.getCanonicalFile().equals(base.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}
		
}
