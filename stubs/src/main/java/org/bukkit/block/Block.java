// Stand-in for the Bukkit API's Block: a type id (1, stone, until set), a light level and metadata.
package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class Block {

	private final World world;
	private final int x, y, z;
	private int typeId = 1;
	private byte light;
	private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y + face.y, z + face.z);
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/** Material.AIR for id 0; other materials are not modelled. */
	public Material getType() {
		return typeId == 0 ? Material.AIR : null;
	}

	public void setType(Material type) {
		typeId = 0;
	}

	public byte getLightLevel() {
		return light;
	}

	public byte getLightFromBlocks() {
		return light;
	}

	/** Host side: the light level that the server's "set" line gives. */
	public void setLight(int light) {
		this.light = (byte) light;
	}

	public void setMetadata(String key, FixedMetadataValue value) {
		metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public void removeMetadata(String key, Plugin owner) {
		metadata.remove(key);
	}
}
