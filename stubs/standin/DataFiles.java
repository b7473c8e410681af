// Stand-in for the part of Minecraft's resource manager that lists data files: finds data/<namespace>/<folder>/**.json
// on the class path (directories and jars); not the game.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2960;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** The JSON data files of one kind (e.g. "dimension", "advancements") that the class path holds, by id. */
public final class DataFiles {
    private DataFiles() {
    }

    /**
     * Every {@code data/<namespace>/<folder>/<path>.json} on the class path, keyed by {@code <namespace>:<path>}
     * (the first file found wins), in id order.
     */
    public static Map<class_2960, JsonObject> read(String folder) {
        Map<class_2960, JsonObject> files = new TreeMap<>();
        ClassLoader loader = DataFiles.class.getClassLoader();
        try {
            // Only the data folders on the class path are searched; the game also reads the data
            // packs enabled for the world.
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    readDirectory(Paths.get(root.toURI()), folder, files);
                } else if ("jar".equals(root.getProtocol())) {
                    readJar(((JarURLConnection) root.openConnection()).getJarFile(), folder, files);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static void readDirectory(Path data, String folder, Map<class_2960, JsonObject> files) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> paths = Files.walk(dir)) {
                    for (Path file : paths.filter(p -> p.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        class_2960 id = new class_2960(namespace.getFileName().toString(), path.substring(0, path.length() - 5));
                        // The first file found for an id is kept and any later one is skipped; in
                        // the game, the pack of highest priority is read last and overrides the
                        // others.
                        if (!files.containsKey(id)) {
                            try (InputStream in = Files.newInputStream(file)) {
                                files.put(id, parse(in));
                            }
                        }
                    }
                }
            }
        }
    }

    private static void readJar(JarFile jar, String folder, Map<class_2960, JsonObject> files) throws IOException {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String[] parts = entry.getName().split("/", 4);
            if (parts.length == 4 && parts[0].equals("data") && parts[2].equals(folder) && parts[3].endsWith(".json")) {
                class_2960 id = new class_2960(parts[1], parts[3].substring(0, parts[3].length() - 5));
                if (!files.containsKey(id)) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        files.put(id, parse(in));
                    }
                }
            }
        }
    }

    private static JsonObject parse(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
