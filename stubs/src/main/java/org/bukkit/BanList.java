// Stand-in for the Bukkit API's BanList: the names banned on the Server stand-in.
package org.bukkit;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class BanList {

	public enum Type {
		NAME
	}

	private final Set<String> names = new HashSet<>();

	public void addBan(String target, String reason, Date expires, String source) {
		names.add(target.toLowerCase());
		Bukkit.getServer().log(target + " was banned: " + reason);
	}

	public boolean isBanned(String target) {
		return names.contains(target.toLowerCase());
	}
}
