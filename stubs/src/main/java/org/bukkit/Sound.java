// Stand-in de Paper.
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_HAT, ENTITY_ENDERMAN_TELEPORT }
