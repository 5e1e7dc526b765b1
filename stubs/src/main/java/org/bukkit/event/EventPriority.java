// Stand-in for the Bukkit API's EventPriority: the one priority the plugin names.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
