// Stand-in for Architectury API's Platform: which mods are loaded; not the library.
package dev.architectury.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public final class Platform {
    private static Set<String> modIds;

    private Platform() {
    }

    /** A mod is loaded when a {@code fabric.mod.json} with its id is on the class path (here: only the mod itself). */
    public static boolean isModLoaded(String id) {
        return loadedModIds().contains(id);
    }

    private static synchronized Set<String> loadedModIds() {
        if (modIds == null) {
            Set<String> ids = new HashSet<>();
            try {
                Enumeration<URL> files = Platform.class.getClassLoader().getResources("fabric.mod.json");
                while (files.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        ids.add(json.get("id").getAsString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            modIds = ids;
        }
        return modIds;
    }
}
