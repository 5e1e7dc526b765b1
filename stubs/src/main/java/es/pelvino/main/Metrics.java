// Stand-in for bStats' Metrics class, which main makes at start: its service is not reachable here, so it does nothing.
package es.pelvino.main;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(JavaPlugin plugin) {
	}
}
