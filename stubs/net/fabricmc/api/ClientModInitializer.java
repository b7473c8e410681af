// Stand-in for Fabric Loader's ClientModInitializer: the client entry point a mod names in fabric.mod.json; not the loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
