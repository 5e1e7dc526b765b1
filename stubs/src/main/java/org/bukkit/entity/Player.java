// Stand-in for the Bukkit API's Player: an online player and where it stands.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private Location location;

	public Player(String name, boolean op, Location location) {
		super(name, op);
		this.location = location;
	}

	public String getDisplayName() {
		return getName();
	}

	public String getPlayerListName() {
		return getName();
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Bukkit's teleport returns a boolean; this one returns nothing.
	 */
	public void teleport(Location location) {
		this.location = location;
	}

	public void kickPlayer(String message) {
		Bukkit.getServer().kick(this, message);
	}
}
