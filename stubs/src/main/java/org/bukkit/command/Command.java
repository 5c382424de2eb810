// Stand-in de Paper.
package org.bukkit.command;

public class Command {}
