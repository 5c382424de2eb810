package ar.prinevex.waypoints;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.command.CommandSender;

/**
 * Helpers de formato para los mensajes de chat del plugin.
 */
public final class Chat {

    private Chat() {}

    /** Color del prefijo "WP" y color por defecto si el de un waypoint no es valido */
    public static final TextColor FALLBACK = TextColor.color(0x22D3EE);

    public static Component prefix() {
        return Component.text("[", NamedTextColor.DARK_GRAY)
                .append(Component.text("WP", FALLBACK).decorate(TextDecoration.BOLD))
                .append(Component.text("] ", NamedTextColor.DARK_GRAY));
    }

    /**
     * Accepts hex with or without a leading "#", so "FF0000" and "#FF0000" give the same color.
     * Null or unparseable input gives FALLBACK, so this never returns null.
     */
    public static TextColor color(String hex) {
        if (hex == null) return FALLBACK;
        TextColor c = TextColor.fromHexString(hex.startsWith("#") ? hex : "#" + hex);
        return c == null ? FALLBACK : c;
    }

    /** Texto comun de los mensajes, en gris */
    public static Component gray(String s) {
        return Component.text(s, NamedTextColor.GRAY);
    }

    /** Palabra destacada, en blanco */
    public static Component white(String s) {
        return Component.text(s, NamedTextColor.WHITE);
    }

    /** El nombre de un waypoint va en su propio color y en negrita. */
    public static Component name(Waypoint wp) {
        // The color comes from color(), so a waypoint with a bad or missing hex is shown in
        // FALLBACK instead of failing.
        return Component.text(wp.getName(), color(wp.getColor())).decorate(TextDecoration.BOLD);
    }

    public static void msg(CommandSender to, Component body) {
        to.sendMessage(prefix().append(body));
    }

    /**
     * Plain strings always go out gray. Use the Component overload for mixed styling.
     */
    public static void msg(CommandSender to, String body) {
        msg(to, gray(body));
    }

    /** Error en rojo */
    public static void err(CommandSender to, String body) {
        to.sendMessage(prefix().append(Component.text(body, NamedTextColor.RED)));
    }
}
