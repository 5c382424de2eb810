// Stand-in de Paper.
package org.bukkit.event;

public interface Listener {}
