// Stand-in for the Bukkit API's Location: where a sound plays; the stand-in server keeps no positions.
package org.bukkit;

public class Location {
}
