// Stand-in for the Bukkit API's static Bukkit class: hands each call on to the running Server stand-in.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static void broadcast(String message, String permission) {
		server.broadcast(message, permission);
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static BanList getBanList(BanList.Type type) {
		return server.getBanList(type);
	}

	public static Player getPlayerExact(String name) {
		return server.getPlayer(name);
	}

	public static int getPort() {
		return 25565;
	}

	public static String getMotd() {
		return "A Minecraft Server";
	}

	public static String getBukkitVersion() {
		return "Server stand-in (MC: 1.12.2)";
	}
}
