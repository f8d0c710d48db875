package com.jalderix.gxbans;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server with Legendchat and the plug-in from its plugin.yml in a temporary
 * folder, and gives what it prints for console lines.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    StandInServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        start(true);
    }

    /** A new server on the same folder, as after a restart. */
    String start(boolean withLegendchat) throws Exception {
        output.reset();
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start(withLegendchat);
        return output.toString(StandardCharsets.UTF_8);
    }

    String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.console(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    File dataFile(String name) {
        return new File(folder, "plugins/GX_Bans/" + name);
    }

    YamlConfiguration bans() {
        return YamlConfiguration.loadConfiguration(dataFile("bans.yml"));
    }
}
