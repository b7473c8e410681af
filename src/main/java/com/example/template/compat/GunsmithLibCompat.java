/*
 * Looks up GunsmithLib attributes in the registry at class_7923.field_41190 and recognizes TACZ
 * gun items by their registry namespace. Every attribute getter goes through getAttribute, which
 * builds a gunsmithlib id and returns an empty Optional when no entry is registered. isLoaded
 * treats the presence of the bullet_damage entry as proof that the library is loaded.
 */
package com.example.template.compat;

import java.util.Optional;

import net.minecraft.class_1320;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class GunsmithLibCompat {

    public static final String MOD_ID = "gunsmithlib";
    public static final String TACZ_ID = "tacz";

    /**
     * 检查 GunsmithLib 是否已加载
     */
    public static boolean isLoaded() {
        return class_7923.field_41190.method_10250(new class_2960(MOD_ID, "bullet_damage"));
    }

    /**
     * 检查物品是否为枪械（来自TACZ模组）
     */
    public static boolean isGun(class_1799 stack) {
        // The loaded check comes first, so TACZ items are never reported as guns while the
        // bullet_damage entry is absent.
        if (!isLoaded()) return false;
        if (stack.method_7960()) return false;

        // 检查物品是否来自TACZ
        String namespace = class_7923.field_41178.method_10221(stack.method_7909()).method_12836();
        if (!TACZ_ID.equals(namespace)) return false;

        // 尝试通过反射检查是否为IGun接口实例
        try {
            // Looking the interface up by name keeps TACZ off the compile path. When the class is
            // missing, the item's path is matched instead, so a path containing "rifle" counts,
            // while one containing none of the three words does not.
            Class<?> gunInterface = Class.forName("com.tacz.guns.api.item.IGun");
            return gunInterface.isInstance(stack.method_7909());
        } catch (ClassNotFoundException e) {
            // 如果无法找到IGun接口，则使用名称过滤作为后备
            String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
            return path.contains("gun") || path.contains("rifle") || path.contains("pistol");
        }
    }

    /**
     * 获取子弹伤害属性
     */
    public static Optional<class_1320> getBulletDamage() {
        return getAttribute("bullet_damage");
    }

    /**
     * 获取穿甲比例属性
     */
    public static Optional<class_1320> getArmorPiercingRatio() {
        return getAttribute("armor_piercing_ratio");
    }

    /**
     * 获取爆头倍率属性
     */
    public static Optional<class_1320> getHeadshotMultiplier() {
        return getAttribute("headshot_multiplier");
    }

    /**
     * 获取子弹速度属性
     */
    public static Optional<class_1320> getBulletSpeed() {
        return getAttribute("bullet_speed");
    }

    /**
     * 获取射速属性
     */
    public static Optional<class_1320> getRPM() {
        return getAttribute("rpm");
    }

    /**
     * 获取弹药容量属性
     */
    public static Optional<class_1320> getAmmoCapacity() {
        return getAttribute("ammo_capacity");
    }

    /**
     * 获取重装速度属性
     */
    public static Optional<class_1320> getReloadSpeed() {
        return getAttribute("reload_speed");
    }

    /**
     * 通用方法：根据ID获取GunsmithLib属性
     */
    private static Optional<class_1320> getAttribute(String path) {
        class_2960 loc = new class_2960(MOD_ID, path);
        if (class_7923.field_41190.method_10250(loc)) {
            // The contains check guards the fetch, and ofNullable still turns a null result into
            // an empty Optional.
            return Optional.ofNullable(class_7923.field_41190.method_10223(loc));
        }
        return Optional.empty();
    }
}
