// Stand-in for Fabric Loader's ModInitializer: the main entry point a mod names in fabric.mod.json; not the loader.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
