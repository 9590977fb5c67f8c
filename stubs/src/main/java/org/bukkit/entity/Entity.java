// Stand-in for the Bukkit API.
package org.bukkit.entity;

/** Any entity; a bare one stands for a mob, such as a zombie. */
public class Entity {
}
