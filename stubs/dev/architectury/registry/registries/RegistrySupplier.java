// Stand-in for Architectury API's RegistrySupplier: an entry of a DeferredRegister, bound once it is registered; not the library.
package dev.architectury.registry.registries;

import net.minecraft.class_2960;

import java.util.function.Supplier;

public final class RegistrySupplier<T> implements Supplier<T> {
    private final class_2960 id;
    private T value;

    RegistrySupplier(class_2960 id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    /** The registered object; throws before its DeferredRegister has registered it. */
    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object " + id + " is not registered yet");
        }
        return value;
    }

    @Override
    public String toString() {
        return "RegistrySupplier[" + id + "]";
    }
}
