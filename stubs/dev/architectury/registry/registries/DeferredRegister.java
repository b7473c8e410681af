// Stand-in for Architectury API's DeferredRegister: entries collected, then registered in order under modid:name; not the library.
package dev.architectury.registry.registries;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class DeferredRegister<T> {
    private final String modId;
    private final class_5321<class_2378<T>> registryKey;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_5321<class_2378<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> registryKey) {
        return new DeferredRegister<>(modId, registryKey);
    }

    /** Adds an entry; its supplier runs when {@link #register()} is called. */
    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(new class_2960(modId, name));
        entries.add(new Entry<>(new class_2960(modId, name), supplier, entry));
        return entry;
    }

    /** Runs each entry's supplier in the order added, registers its object and binds its RegistrySupplier. */
    public void register() {
        if (registered) {
            throw new IllegalStateException("Cannot register a deferred register twice");
        }
        registered = true;
        class_2378<T> registry = class_7923.registry(registryKey);
        for (Entry<T> entry : entries) {
            entry.registerInto(registry);
        }
    }

    private record Entry<T>(class_2960 id, Supplier<? extends T> supplier, RegistrySupplier<? extends T> holder) {
        @SuppressWarnings("unchecked")
        void registerInto(class_2378<T> registry) {
            T value = supplier.get();
            class_2378.method_10230(registry, id, value);
            ((RegistrySupplier<T>) holder).bind(value);
        }
    }
}
