/*
 * Fabric entry point that hands all mod setup to CommonClass.init.
 */
package com.example.template.fabric;

import com.example.template.CommonClass;

import net.fabricmc.api.ModInitializer;

public class TemplateModFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        CommonClass.init();
    }
}
