package standin;

import br.com.devpaulo.legendchat.Legendchat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, the host's part only: it loads the Legendchat stand-in and the
 * plug-in that plugin.yml on the classpath names, keeps the online players and takes console lines:
 * "join name [permission ...]", "quit name", "name: text" (chat, or a command when the text starts
 * with "/") and any other line as a console command. Each output line names its receiver:
 * [broadcast], [to name], [kick name], [refused name], [chat], [console].
 */
public class StandInServer implements Server {

    private static final Pattern CHAT = Pattern.compile("(\\w+): (.*)");

    private final File folder;
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);

    /** A server whose plug-ins keep their data under folder/plugins, printing to out. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Loads and enables the Legendchat stand-in, when asked, then the plug-in of plugin.yml. */
    public void start(boolean withLegendchat) throws Exception {
        if (withLegendchat) {
            load(new Legendchat(), "Legendchat", Map.of());
        }
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        load(plugin, (String) description.get("name"), commands);
    }

    private void load(JavaPlugin plugin, String name, Map<String, Map<String, Object>> commands) {
        plugin.init(this, name, new File(folder, "plugins/" + name), commands);
        pluginManager.enablePlugin(plugin);
    }

    /** Takes one console line. */
    public void console(String line) {
        line = line.trim();
        String[] words = line.split(" +");
        Matcher chat = CHAT.matcher(line);
        if (words[0].isEmpty()) {
            return;
        }
        if (words[0].equals("join") && words.length > 1) {
            join(words[1], Arrays.asList(words).subList(2, words.length));
        } else if (words[0].equals("quit") && words.length > 1) {
            if (players.remove(words[1].toLowerCase()) != null) {
                print("console", words[1] + " left the game");
            }
        } else if (chat.matches()) {
            Player player = getPlayer(chat.group(1));
            if (player == null) {
                print("console", chat.group(1) + " is not online");
            } else {
                player.chat(chat.group(2));
            }
        } else {
            dispatchCommand(console, line);
        }
    }

    /** Logs the player in unless a PlayerPreLoginEvent listener refuses it; gives the player or null. */
    public Player join(String name, Collection<String> permissions) {
        PlayerPreLoginEvent login = new PlayerPreLoginEvent(name);
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerPreLoginEvent.Result.ALLOWED) {
            print("refused " + name, login.getKickMessage());
            return null;
        }
        Player player = new Player(this, name, permissions);
        players.put(name.toLowerCase(), player);
        print("console", name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void kick(Player player, String message) {
        players.remove(player.getName().toLowerCase(), player);
        print("kick " + player.getName(), message);
    }

    /** Runs a line that starts with "/" as the player's command, else delivers it unless a listener cancels it. */
    public void chat(Player player, String message) {
        if (message.startsWith("/")) {
            dispatchCommand(player, message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print("chat", player.getName() + ": " + message);
        }
    }

    /** Runs "label args..." through the plug-in command of that name. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0].toLowerCase(), Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** Prints each line of the message behind its receiver. */
    public void print(String receiver, String message) {
        for (String line : message.split("\n")) {
            out.println("[" + receiver + "] " + line);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        return player != null ? player : new OfflinePlayer(name);
    }

    @Override
    public void broadcastMessage(String message) {
        print("broadcast", message);
    }

    /** Starts in the current folder and reads console lines until the end of input; --no-legendchat leaves Legendchat out. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.start(!Arrays.asList(args).contains("--no-legendchat"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.console(line);
        }
    }
}
