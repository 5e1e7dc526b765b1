// Stand-in for the Bukkit API's Material: only AIR, the one the plugin names; blocks keep type ids.
package org.bukkit;

public enum Material {
	AIR
}
