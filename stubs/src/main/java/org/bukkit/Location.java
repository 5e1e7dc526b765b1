// Stand-in for the Bukkit API's Location: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public String toString() {
		// Unlike Bukkit's Location, this text has no pitch or yaw.
		return "Location{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + "}";
	}
}
