/*
 * Checks that enabling the plug-in creates config.yml and bans.yml in its data folder, and sets an
 * executor for each command that plugin.yml declares; the command list is read from the resource
 * itself, so any declared command without an executor fails.
 */
package com.jalderix.gxbans;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class PluginLoadTest extends ServerTest {

    @Test
    void enablesFromPluginYmlWithItsFilesAndExecutors() {
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("bans.yml").isFile());
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            assertNotNull(Main.plugin.getCommand((String) command).getExecutor(), command + " has no executor");
        }
    }
}
