/*
 * Lets the player split an item's tooltip into pages while hovering it in a container screen, then
 * shows one page whenever that tooltip is drawn. A raw key listener toggles an editing mode bound
 * to the hovered stack, and its keys move a pointer, select a line, change pages or wipe the
 * layout. A tooltip listener rebuilds the line list from a per-line page assignment stored under
 * NBT_KEY and, while editing, decorates the rows with pointer and selection markers. The two
 * listeners share the static fields: each render records line counts that the next key press
 * relies on. Lines form segments, runs of non-blank lines bounded by blank ones, and moving a
 * selection moves its whole segment.
 */
package com.example.template.client;

import com.example.template.mixin.client.AbstractContainerScreenAccessor;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientRawInputEvent;
import dev.architectury.event.events.client.ClientTooltipEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_5250;

import org.lwjgl.glfw.GLFW;

public class TooltipEditHandler {
    /**
     * Editing applies only while the hovered stack matches editingStack under
     * class_1799.method_7973; when not editing the field holds class_1799.field_8037.
     */
    private static boolean editingMode = false;
    private static class_1799 editingStack = class_1799.field_8037;
    
    /**
     * Counts rows of the current page as rendered, not rows of the full tooltip; renderEditorUI
     * clamps it to the page size on every render.
     */
    private static int pointerIndex = 0;    // 真实子索引 (0 到 n-1)
    /**
     * Page-relative like pointerIndex and compared against render rows, so it is cleared whenever
     * the page changes.
     */
    private static int selectedIndex = -1;  // 实际被选中的子索引, -1 为无选中
    private static int currentPage = 0;
    private static int lastListSize = 0;    // 上一次渲染时当前页的可见行数
    /**
     * Set before page filtering empties the list, so moveSegmentToPage can size Assignments to the
     * full tooltip.
     */
    private static int lastTotalLines = 0; // 存储真实总行数用于数组初始化
    /**
     * Under this key the stack stores Assignments (one page number per original line),
     * LineEmptyStatus (one byte per line, 1 for blank) and CurrentPage.
     */
    private static final String NBT_KEY = "CustomTooltipLayout";

    public static void init() {
        ClientRawInputEvent.KEY_PRESSED.register((client, keyCode, scanCode, action, modifiers) -> {
            class_437 currentScreen = client.field_1755;
            // Only container screens are handled; in any other screen keys pass through and the
            // editing state is left as it is.
            if (currentScreen instanceof class_465<?> containerScreen) {
                
                // 如果当前正在焦点输入框，放行所有按键
                if (containerScreen.method_25399() instanceof class_342) {
                    return EventResult.pass();
                }

                class_1735 slot = ((AbstractContainerScreenAccessor)containerScreen).getHoveredSlot();
                // The else branch below ends editing on any key pressed while no occupied slot is
                // hovered.
                if (slot != null && slot.method_7681()) {
                    class_1799 stack = slot.method_7677();
                    
                    // PRESS 和 REPEAT 都处理
                    if (action == 1 || action == 2) {
                        
                        // --- 开启/关闭 编辑模式 ---
                        if (action == 1 && ClientInputHandler.EDIT_TOOLTIP_KEY.method_1417(keyCode, scanCode)) {
                            if (editingMode && class_1799.method_7973(editingStack, stack)) {
                                exitEditingMode();
                            } else {
                                enterEditingMode(stack);
                            }
                            return EventResult.interruptTrue();
                        }

                        // Navigation keys are consumed only for the stack being edited; for any
                        // other hovered stack they reach the game unchanged.
                        if (editingMode && class_1799.method_7973(editingStack, stack)) {
                            // 上下键：PRESS 和 REPEAT 都支持长按，实现快速穿梭
                            if (keyCode == GLFW.GLFW_KEY_UP) {
                                movePointer(-1);
                                return EventResult.interruptTrue();
                            } 
                            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                                movePointer(1);
                                return EventResult.interruptTrue();
                            }

                            // 其他按键：仅 PRESS 处理，防止误操作
                            if (action == 1) {
                                if (keyCode == GLFW.GLFW_KEY_LEFT_ALT || keyCode == GLFW.GLFW_KEY_RIGHT_ALT) {
                                    toggleSelect();
                                    return EventResult.interruptTrue();
                                }
                                if (keyCode == GLFW.GLFW_KEY_LEFT) {
                                    handleLeftRight(-1);
                                    return EventResult.interruptTrue();
                                }
                                if (keyCode == GLFW.GLFW_KEY_RIGHT) {
                                    handleLeftRight(1);
                                    return EventResult.interruptTrue();
                                }
                                if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                                    resetTooltip(stack);
                                    return EventResult.interruptTrue();
                                }
                            }
                        }
                    }
                } else {
                    if (editingMode) {
                        exitEditingMode();
                    }
                }
            }
            return EventResult.pass();
        });

        ClientTooltipEvent.ITEM.register((stack, lines, tooltipFlag) -> {
            applyCustomLayout(stack, lines);
        });
    }

    private static void enterEditingMode(class_1799 stack) {
        editingMode = true;
        editingStack = stack;
        pointerIndex = 0;
        selectedIndex = -1;
        class_2487 data = stack.method_7941(NBT_KEY);
        // Editing resumes on the page saved in CurrentPage, or page 0 when the stack has no layout
        // compound yet.
        currentPage = data != null ? data.method_10550("CurrentPage") : 0;
    }

    private static void exitEditingMode() {
        editingMode = false;
        editingStack = class_1799.field_8037;
        pointerIndex = 0;
        selectedIndex = -1;
    }

    private static void movePointer(int dir) {
        if (lastListSize <= 0) {
            pointerIndex += dir;
        } else {
            // Wraps within the page: with 5 rows, pointer 0 moving up gives (0 - 1 + 5) % 5 = 4,
            // and pointer 4 moving down gives 0. Before any editing render lastListSize is 0, so
            // the pointer just shifts and is clamped later.
            pointerIndex = (pointerIndex + dir + lastListSize) % lastListSize;
        }
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 0.5f));
    }

    private static void toggleSelect() {
        // Pressing Alt on the selected row clears the selection, while pressing it on another row
        // moves the selection there.
        selectedIndex = (selectedIndex == pointerIndex) ? -1 : pointerIndex;
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 0.8f));
    }

    private static void handleLeftRight(int dir) {
        // With a selection, the selected segment moves one page over and the view follows it.
        // Without one, only the viewed page changes, never below 0. There is no upper bound:
        // stepping past the last used page shows an empty page, and applyCustomLayout then falls
        // back to page 0.
        if (selectedIndex != -1) {
            int targetPage = currentPage + dir;
            if (targetPage < 0) return; 

            // Must run before currentPage changes, because moveSegmentToPage finds the selected
            // row by counting lines still assigned to currentPage.
            moveSegmentToPage(editingStack, selectedIndex, targetPage);
            
            currentPage = targetPage; 
            selectedIndex = -1;
            pointerIndex = 0;
            
            // 记录当前页
            class_2487 data = editingStack.method_7911(NBT_KEY);
            data.method_10569("CurrentPage", currentPage);
            // Sets the stack's own compound back onto it after the edits; the page-only branch
            // below skips this step.
            editingStack.method_7980(editingStack.method_7969()); 
            
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_17481, 1.0f));
        } else {
            int newPage = Math.max(0, currentPage + dir);
            if (newPage != currentPage) {
                currentPage = newPage;
                pointerIndex = 0; 
                class_2487 data = editingStack.method_7911(NBT_KEY);
                data.method_10569("CurrentPage", currentPage);
                class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_17481, 0.8f));
            }
        }
    }

    private static void moveSegmentToPage(class_1799 stack, int lineIndexInPage, int targetPage) {
        if (targetPage < 0 || stack == null) return;
        class_2487 data = stack.method_7911(NBT_KEY);
        
        if (!data.method_10545("Assignments")) {
            class_2499 assignments = new class_2499();
            // 使用 lastTotalLines 来初始化真实的数组大小，防止由于 clear() 导致的 size 为 0
            if (lastTotalLines <= 0) return; // 安全锁
            for (int i = 0; i < lastTotalLines; i++) {
                assignments.add(class_2497.method_23247(0));
            }
            data.method_10566("Assignments", assignments);
        }

        class_2499 assignments = data.method_10554("Assignments", 3);
        // If the stored blank flags are missing or do not match the assignment count, the length
        // check below skips the move entirely.
        byte[] emptyStatus = data.method_10547("LineEmptyStatus");
        
        int originalIndex = -1;
        int count = 0;
        for (int i = 0; i < assignments.size(); i++) {
            if (assignments.method_10600(i) == currentPage) {
                if (count == lineIndexInPage) {
                    originalIndex = i;
                    break;
                }
                count++;
            }
        }

        if (originalIndex != -1 && emptyStatus.length == assignments.size()) {
            List<Integer> segmentOriginalIndices = getSegmentIndicesInternal(emptyStatus, originalIndex);
            for (int idx : segmentOriginalIndices) {
                if (idx >= 0 && idx < assignments.size()) {
                    assignments.method_10606(idx, class_2497.method_23247(targetPage));
                }
            }
            data.method_10566("Assignments", assignments);
        }
    }

    private static void resetTooltip(class_1799 stack) {
        if (stack != null) {
            // Removes the whole layout, and clears the stack's compound to null if nothing else
            // remains in it. Editing mode stays on and restarts at page 0.
            stack.method_7983(NBT_KEY);
            if (stack.method_7985() && stack.method_7969().method_33133()) {
                stack.method_7980(null);
            }
        }
        currentPage = 0;
        pointerIndex = 0;
        selectedIndex = -1;
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

    private static void applyCustomLayout(class_1799 stack, List<class_2561> lines) {
        // Runs on every tooltip render for every item; items with no layout that are not being
        // edited are left untouched.
        if (lines.isEmpty() || stack == null) return;
        class_2487 data = stack.method_7941(NBT_KEY);
        boolean isEditingThis = editingMode && class_1799.method_7973(editingStack, stack);
        
        if (isEditingThis) {
            lastTotalLines = lines.size();
        }

        if (data == null && !isEditingThis) return;

        int viewPage = 0;
        if (isEditingThis) {
            viewPage = currentPage;
        } else if (data != null) {
            viewPage = data.method_10550("CurrentPage");
        }
        
        class_2499 assignments;
        byte[] emptyStatus;
        if (data != null && data.method_10545("Assignments")) {
            assignments = data.method_10554("Assignments", 3);
            if (assignments.size() != lines.size()) {
                class_2499 newAssignments = new class_2499();
                byte[] newEmptyStatus = new byte[lines.size()];
                for (int i = 0; i < lines.size(); i++) {
                    newAssignments.add(i < assignments.size() ? assignments.method_10534(i) : class_2497.method_23247(0));
                    newEmptyStatus[i] = (byte) (lines.get(i).getString().trim().isEmpty() ? 1 : 0);
                }
                assignments = newAssignments;
                emptyStatus = newEmptyStatus;
            } else {
                emptyStatus = data.method_10547("LineEmptyStatus");
                // Wrong-length stored flags are recomputed locally and not saved.
                if (emptyStatus.length != lines.size()) {
                    emptyStatus = new byte[lines.size()];
                    for (int i = 0; i < lines.size(); i++) {
                        emptyStatus[i] = (byte) (lines.get(i).getString().trim().isEmpty() ? 1 : 0);
                    }
                }
            }
        } else {
            assignments = new class_2499();
            emptyStatus = new byte[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                assignments.add(class_2497.method_23247(0));
                emptyStatus[i] = (byte) (lines.get(i).getString().trim().isEmpty() ? 1 : 0);
            }
            // Only an editing render stores LineEmptyStatus here. Assignments is first written by
            // moveSegmentToPage, so until a move happens every line stays on page 0.
            if (isEditingThis) {
                class_2487 newData = stack.method_7911(NBT_KEY);
                newData.method_10570("LineEmptyStatus", emptyStatus);
            }
        }

        List<Integer> visibleIndices = new ArrayList<>();
        int maxPage = 0;
        for (int i = 0; i < assignments.size(); i++) {
            int p = assignments.method_10600(i);
            if (p == viewPage) visibleIndices.add(i);
            if (p > maxPage) maxPage = p;
        }

        // An empty page above 0 falls back to page 0, and during editing currentPage is pulled
        // back with it.
        if (visibleIndices.isEmpty() && viewPage > 0) {
            viewPage = 0;
            if (isEditingThis) currentPage = viewPage;
            for (int i = 0; i < assignments.size(); i++) {
                if (assignments.method_10600(i) == viewPage) visibleIndices.add(i);
            }
        }

        // The event's own list is rewritten in place, so a copy is taken before clearing it.
        List<class_2561> originalLines = new ArrayList<>(lines);
        lines.clear();
        for (int idx : visibleIndices) {
            if (idx >= 0 && idx < originalLines.size()) {
                lines.add(originalLines.get(idx));
            }
        }

        if (isEditingThis) {
            lastListSize = lines.size(); 
            renderEditorUI(stack, lines, visibleIndices, emptyStatus, viewPage, maxPage);
        } else if (maxPage > 0) {
            lines.add(class_2561.method_43473());
            String keyName = ClientInputHandler.EDIT_TOOLTIP_KEY.method_16007().getString();
            lines.add(class_2561.method_43470("§8[第 " + (viewPage + 1) + " 页 / 共 " + (maxPage + 1) + " 页] (" + keyName + "+点击编辑)")
                .method_27692(class_124.field_1056));
        }
    }

    private static void renderEditorUI(class_1799 stack, List<class_2561> lines, List<Integer> visibleIndices, byte[] emptyStatus, int viewPage, int maxPage) {
        // Clamps to the current row count: pointer 7 on a 4-row page becomes 3, and an empty page
        // gives 0.
        pointerIndex = lines.isEmpty() ? 0 : Math.max(0, Math.min(pointerIndex, lines.size() - 1));

        int hoveredOriginalIndex = visibleIndices.isEmpty() ? -1 : visibleIndices.get(pointerIndex);
        // The highlighted segment is the one containing the pointer's original line, not the
        // selected one.
        List<Integer> segmentOriginalIndices = (hoveredOriginalIndex != -1) ? getSegmentIndicesInternal(emptyStatus, hoveredOriginalIndex) : new ArrayList<>();

        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            int originalIdx = visibleIndices.get(i);
            
            boolean isPointer = (i == pointerIndex);
            boolean isSelected = (i == selectedIndex);
            boolean inSegment = segmentOriginalIndices.contains(originalIdx);

            String pointerChar = isPointer ? "> " : "  ";
            String pointerColor = isSelected ? "§6" : (inSegment && !line.getString().trim().isEmpty() ? "§d" : "§e");

            class_5250 newLine = class_2561.method_43470(pointerColor + pointerChar);
            
            if (isSelected) {
                newLine.method_10852(class_2561.method_43470("§6[已选中] ").method_27692(class_124.field_1067));
                newLine.method_10852(line);
            } else if (inSegment && !line.getString().trim().isEmpty() && !isPointer) {
                newLine = class_2561.method_43470("§d| ").method_10852(line);
            } else {
                newLine.method_10852(line);
            }
            
            // Only pointer, selected and non-blank segment rows are replaced; all other rows keep
            // their original text with no gutter.
            if (isPointer || isSelected || (inSegment && !line.getString().trim().isEmpty())) {
                lines.set(i, newLine);
            }
        }

        lines.add(class_2561.method_43473());
        String keyName = ClientInputHandler.EDIT_TOOLTIP_KEY.method_16007().getString();
        lines.add(class_2561.method_43470("§b编辑模式: §f上下§7移动, §fAlt§7选中, §f左右§7换页, §f" + keyName + "§7保存并退出")
            .method_27692(class_124.field_1080));
        
        lines.add(class_2561.method_43470("§7当前页: §e" + (viewPage + 1) + " §7/ 最大页: §e" + (maxPage + 1) + " §8(Backspace重置)"));
    }

    private static List<Integer> getSegmentIndicesInternal(byte[] emptyStatus, int startOriginalIndex) {
        List<Integer> result = new ArrayList<>();
        // A blank or out-of-range start line is its own one-element segment.
        if (startOriginalIndex < 0 || startOriginalIndex >= emptyStatus.length || emptyStatus[startOriginalIndex] == 1) {
            result.add(startOriginalIndex);
            return result;
        }
        for (int i = startOriginalIndex; i >= 0; i--) {
            if (emptyStatus[i] != 0) break;
            result.add(0, i);
        }
        for (int i = startOriginalIndex + 1; i < emptyStatus.length; i++) {
            if (emptyStatus[i] != 0) break;
            result.add(i);
        }
        return result;
    }
}
