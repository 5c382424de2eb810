/*
 * Runs the plugin end to end through the org.bukkit Server harness. It feeds text steps such as
 * join, move, tick, displays and player commands, then checks the printed chat, action bar and
 * marker lines. A test builds its server on its first run call and reuses it after that, so all
 * steps in one test share state. Each call returns only the output of its own steps.
 */
package ar.prinevex.waypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaypointsTest {

    @TempDir
    Path dir;
    Server server;

    private String run(String... steps) throws Exception {
        // Built lazily so that a test can write config.yml into dir first; saveDefaultConfig then
        // keeps that file.
        if (server == null) server = new Server(dir.toFile());
        StringBuilder out = new StringBuilder();
        for (String step : steps) out.append(server.step(step));
        return out.toString();
    }

    @Test
    void addAndMarkers() throws Exception {
        String out = run("join ana", "join beto", "ana /wp add casa ff0000", "move ana 10 64 0", "ana /wp add mina zz",
                "move ana 0 64 0 nether", "ana /wp add fuerte", "move ana 0 64 20", "ana /wp add aca", "tick 21", "displays");
        // ana ends at 0 64 20. casa at 0 64 0 is 20m away, and mina at 10 64 0 is the square root
        // of 500, about 22.4, shown as 22m.
        assertTrue(out.contains("#EBFF0000 oculto-a=beto texto= C \n") && out.contains("beto texto=casa / 20m\n"));
        assertTrue(out.contains("#EB22D3EE oculto-a=beto texto= M \n") && out.contains("texto=mina / 22m\n"));
        // fuerte is in the nether and aca sits at ana's own spot; the letter marker of neither
        // appears.
        assertTrue(!out.contains("texto= F ") && !out.contains("texto= A "));
    }

    @Test
    void tp() throws Exception {
        Files.writeString(dir.resolve("config.yml"), "teleport-cooldown-seconds: 60");
        String out = run("join ana", "ana /wp add casa", "move ana 0 64 0 nether", "ana /wp add cueva",
                "move ana 0 64 50", "ana /wp tp casa", "tick 5", "move ana 0 64 51", "tick 1");
        assertTrue(out.contains("quieto 3s para viajar a casa.\nana (action bar): Viajando a casa en 3s"));
        // Moving one block during the wait cancels the teleport.
        assertTrue(out.endsWith("Teleport cancelado\n"));
        assertTrue(run("ana /wp tp casa", "ana /wp tp casa").endsWith("Ya tenes un teleport en curso.\n"));
        // 61 ticks are enough for the 3 second wait to finish and put ana at casa.
        assertTrue(run("tick 61", "where ana").endsWith("Llegaste a casa.\nana world 0.00 64.00 0.00\n"));
        assertTrue(run("ana /wp tp casa").contains("Espera 60s"));
        // With the nether unloaded, cueva has no location, and the reply names that world.
        assertTrue(run("unload nether", "ana /wp tp cueva").contains("\"nether\" no esta cargado."));
    }

    @Test
    void hide() throws Exception {
        String out = run("join ana", "ana /wp add casa", "move ana 0 64 9", "ana /wp hide casa", "tick 21", "displays");
        assertTrue(out.endsWith("casa quedo oculto.\n"));
        // CASA matches casa because findOwn ignores case, so this toggles the waypoint back.
        assertTrue(run("ana /wp hide CASA", "tick 2", "displays").contains("casa se ve de nuevo.\nworld"));
    }

    @Test
    void share() throws Exception {
        String out = run("join ana", "join beto", "ana /wp add casa", "move beto 0 64 30", "beto /wp tp casa");
        assertTrue(out.endsWith("No encontre el waypoint \"casa\".\n"));
        out = run("ana /wp share casa", "tick 21", "displays", "beto /wp tp casa");
        // Once shared, casa shows for beto at 0 64 30 as 30m with its owner's name, and the marker
        // is hidden from ana.
        assertTrue(out.contains("oculto-a=ana texto=casa / 30m / de ana\n") && out.endsWith("viajar a casa.\n"));
    }

    @Test
    void joinQuitAndStop() throws Exception {
        String out = run("join ana", "ana /wp add casa", "move ana 0 64 9", "tick 21", "join beto", "displays");
        assertTrue(out.contains("oculto-a=beto texto=casa / 9m"));
        run("ana /wp tp casa");
        // Quitting removes ana's markers and her pending trip.
        assertEquals("", run("quit ana", "displays"));
        assertTrue(run("join ana", "ana /wp tp casa", "tick 2", "displays").matches("(?s).*Quedate.*texto=casa.*"));
        // After stop, no display is listed and the pending trip does not finish within 61 ticks.
        assertEquals("", run("stop", "displays", "tick 61"));
    }

    @Test
    void errors() throws Exception {
        assertTrue(run("join ana", "ana /wp add").endsWith("Uso: /wp <add|tp|hide|share> <nombre> [color]\n"));
        assertTrue(run("ana /wp add casa", "ana /wp add Casa").endsWith("un waypoint llamado \"Casa\".\n"));
    }
}
