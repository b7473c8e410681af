// Stand-in for Minecraft's InteractionResultHolder (intermediary class_1271): only the members this mod calls; not the game.
package net.minecraft;

/** The result of using an item, with the object (the stack) to keep in the hand. */
public class class_1271<T> {
    private final class_1269 result;
    private final T object;

    public class_1271(class_1269 result, T object) {
        this.result = result;
        this.object = object;
    }

    /** getResult */
    public class_1269 method_5467() {
        return result;
    }

    /** getObject */
    public T method_5466() {
        return object;
    }

    /** success */
    public static <T> class_1271<T> method_22427(T object) {
        return new class_1271<>(class_1269.field_5812, object);
    }

    /** consume */
    public static <T> class_1271<T> method_22428(T object) {
        return new class_1271<>(class_1269.field_21466, object);
    }

    /** pass */
    public static <T> class_1271<T> method_22430(T object) {
        return new class_1271<>(class_1269.field_5811, object);
    }

    /** fail */
    public static <T> class_1271<T> method_22431(T object) {
        return new class_1271<>(class_1269.field_5814, object);
    }

    /** sidedSuccess: success on the client side, consume on the server side. */
    public static <T> class_1271<T> method_29237(T object, boolean clientSide) {
        return clientSide ? method_22427(object) : method_22428(object);
    }
}
