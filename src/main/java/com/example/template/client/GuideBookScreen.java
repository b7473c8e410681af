/*
 * Builds a fixed list of titled text pages and shows them two at a time as an open book, with the
 * left page at an even index and the right page at the next one. method_25426 centres the 292x180
 * spread, creates the previous, next and back-to-directory widgets, then calls onPageChange.
 * onPageChange rebuilds the directory hit rectangles and the widgets' visibility from currPage.
 * Those rectangles are shared state: method_25402 tests clicks against them to jump to a chapter,
 * and renderPageContent tests the mouse against them to draw a hover tint. Every assignment to
 * currPage yields an even value, so (currPage, currPage + 1) is always the visible spread.
 */
package com.example.template.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * The page list is filled once, in the constructor, before method_25426 can run, and nothing shown
 * modifies it afterwards. So pages.size() is stable whenever visibility or click areas are
 * computed.
 */
public class GuideBookScreen extends class_437 {
    /**
     * Only the left 146x180 region of this texture is sampled. method_25394 draws it twice, the
     * second time mirrored, to form both halves of the spread.
     */
    private static final class_2960 BOOK_TEXTURE = new class_2960("minecraft", "textures/gui/book.png");

    /**
     * Index of the left-hand page of the visible spread. 0 shows pages 0 and 1, 2 shows pages 2
     * and 3, and so on; an odd value would break the spread pairing that the buttons and the
     * directory jump rely on.
     */
    private int currPage = 0;
    /**
     * A page's position in this list is its identity: the directory targets in
     * addDirectoryClickAreas are hard-coded list indices. Inserting or removing a page shifts
     * every later target, so those numbers must be updated with it.
     */
    private final List<Page> pages = new ArrayList<>();
    /**
     * Rebuilt from scratch on every spread change. It holds rectangles only for directory pages
     * (indices 0 to 2) that are currently on screen, so it is empty when the spread shows no
     * directory page.
     */
    private final List<ClickArea> directoryClickAreas = new ArrayList<>();

    // === GUI 尺寸配置 (双页模式) ===
    private final int singlePageWidth = 146;
    private final int imageHeight = 180;
    /**
     * Must equal twice singlePageWidth (2 x 146 = 292), because the right half is drawn at leftPos
     * + singlePageWidth and the arrows are placed relative to leftPos + imageWidth.
     */
    private final int imageWidth = 292;

    // === 在 init 中计算的左上角位置 ===
    private int leftPos;
    /**
     * leftPos and topPos are written only in method_25426. Every drawn element and every click
     * rectangle is offset by them, which is why the click areas are rebuilt right after they are
     * recomputed.
     */
    private int topPos;

    // === 排版调整参数 ===
    private static final int PAGE_MARGIN_X = 32;  // 页面边距
    /**
     * The right page's content column starts at leftPos + 146 + 25 = leftPos + 171. The left
     * page's starts at leftPos + 32. Both columns are CONTENT_WIDTH wide.
     */
    private static final int BINDING_MARGIN = 25; // 中缝间距
    /**
     * Used both as the text wrap width and as the width of each directory click area, so a row's
     * hit band spans the full column even where the entry text is shorter.
     */
    private static final int CONTENT_WIDTH = 89;  // 内容区域宽度
    private static final int TITLE_Y = 15;        // 标题 Y
    private static final int CONTENT_Y = 30;      // 正文 Y
    private static final int LINE_HEIGHT = 9;     // 行高
    /**
     * Shared by the page numbers and the arrow widgets, so the arrows line up with the numbers at
     * topPos + 155.
     */
    private static final int PAGE_NUM_Y = 155;    // 页码 Y

    // === 按钮组件 ===
    private class_4185 prevButton;
    private class_4185 nextButton;
    private class_4185 backToDirButton;

    /**
     * Builds the pages here rather than in method_25426, so they exist before the first layout.
     * They are also not duplicated when method_25426 runs again on a resize or reopen.
     */
    public GuideBookScreen() {
        super(class_2561.method_43470("\u749e\u7389\u6307\u5357"));
        initPages();
    }

    /**
     * Appends 40 pages. Indices 0 to 2 are the directory. Chapter starts used as jump targets
     * include 3, 11, 15, 19, 21 and 28 for the first directory page, 29 to 35 for the second, and
     * 38 and 39 for the third.
     */
    private void initPages() {
        // --- 目录页 (Index 0-2) ---
        pages.add(new Page(
                "\u749e\u7389\u6307\u5357 - \u57fa\u7840\u7bc7 (1/3)",
                "\u00a7l\u57fa\u7840\u6838\u5fc3\u7cfb\u7edf\uff1a\u00a7r\n\n\u00a7n1.\u88c5\u5907\u5f3a\u5316\u4e0e\u7b49\u7ea7\u74f6\u9888\u00a7r\n\n\u00a7n2.\u7cbe\u70bc\u7089\uff1a\u7c89\u788e\u4e0e\u56de\u6536\u00a7r\n\n\u00a7n3.\u6d17\u70bc\u9501\u5b9a\u4e0e\u8d39\u7528\u673a\u5236\u00a7r\n\n\u00a7n4.\u8fdb\u9636\u54c1\u9636\u00a7r\n\n\u00a7n5.\u526f\u672c\u5c42\u7ea7\u4e0e\u6389\u843d\u6743\u91cd\u00a7r\n\n\u00a7n6.\u88c5\u5907\u54c1\u9636\u4e0e\u56fa\u6709\u5c5e\u6027\u00a7r"
        ));

        pages.add(new Page(
                "\u749e\u7389\u6307\u5357 - \u8fdb\u9636\u7bc7 (2/3)",
                "\u00a7l\u8fdb\u9636\u5f3a\u5316\u7cfb\u7edf\uff1a\u00a7r\n\n\u00a7n7.\u5929\u8d4b\u6811\u4e0e\u7ecf\u9a8c\u00a7r\n\n\u00a7n8.\u7389\u677f\u7b26\u6587\u00a7r\n\n\u00a7n9.\u5b9d\u77f3\u5546\u4eba\u00a7r\n\n\u00a7n10.\u7ec8\u7109\u7a81\u7834\uff1a\u767e\u7ea7\u4e4b\u540e\u00a7r\n\n\u00a7n11.\u523b\u5370\u7cfb\u7edf\uff1a\u6df1\u5ea6\u5b9a\u5236\u00a7r\n\n\u00a7n12.\u5feb\u6377\u952e\u4e0e\u8bf4\u660e\u7ba1\u7406\u00a7r"
        ));

        // The third directory page lists only two chapter entries, which is why
        // addDirectoryClickAreas creates two rows for index 2 instead of six.
        pages.add(new Page(
                "\u749e\u7389\u6307\u5357 - \u8d44\u6599\u7bc7 (3/3)",
                "\u00a7l\u6a21\u7ec4\u8865\u7ed9\u4e0e\u81f4\u8f9e\uff1a\u00a7r\n\n\u00a7n13.\u6d88\u8017\u54c1\u4e0e\u8865\u7ed9\u7269\u8d44\u00a7r\n\n\u00a7n14.\u5f00\u53d1\u8005\u81f4\u8f9e\u00a7r\n\n\n\u70b9\u51fb\u7ae0\u8282\u540d\u5feb\u901f\u8df3\u8f6c\u3002"
        ));

        // --- 1.1 强化 - 盔甲 ---
        pages.add(new Page("1.1 \u5f3a\u5316 - \u76d4\u7532 (I)", "\u7528\u4e8e\u63d0\u5347\u6b66\u5668/\u76d4\u7532\u7b49\u7ea7\u53ca\u5929\u8d4b\u70b9\u3002\n\n\u00a76[\u76d4\u7532\u5f3a\u5316]\u00a7r \u4e0a\u9650 +8\n\u6ee1\u7ea7\u989d\u5916\u4eab\u53d7 10% \u62a4\u7532\u52a0\u6210\u3002\n\n\u00a7l+0 \u81f3 +4 (\u5f3a\u5316\u77f3)\uff1a\u00a7r\n0\u21921: 100% | 1\u21922: 80%"));
        // This is index 4. The pages for one chapter are consecutive, so a jump to a chapter start
        // lands on its first page, and the remaining pages follow via the next arrow.
        pages.add(new Page("1.1 \u5f3a\u5316 - \u76d4\u7532 (II)", "2\u21923: 60%  | 3\u21924: 40%\n4\u21925: 20%\n\n\u00a7l+5 \u81f3 +8 (\u53cc\u6301\u878d\u5408)\uff1a\u00a7r\n\u6210\u529f: 40% | \u5931\u8d25: 40%\n\u81ea\u6bc1: 20%"));

        // --- 1.2 强化 - 工具 ---
        pages.add(new Page("1.2 \u5f3a\u5316 - \u5de5\u5177", "\u00a76[\u5de5\u5177\u5f3a\u5316]\u00a7r \u4e0a\u9650 +36\n\u6ee1\u7ea7\u989d\u5916\u4eab\u53d7 10% \u6316\u6398\u901f\u5ea6\u3002\n\n\u00a7l+0 \u81f3 +29 (\u5f3a\u5316\u77f3)\uff1a\u00a7r\n\u6bcf\u4e00\u7ea7\u6210\u529f\u7387\u5747\u4e3a \u00a7l75%\u00a7r\u3002\n\n\u00a7l+30 \u81f3 +36 (\u53cc\u6301\u878d\u5408)\uff1a\u00a7r\n\u6210\u529f: 40% | \u5931\u8d25: 40%\n\u81ea\u6bc1: 20%"));

        // --- 1.3 强化 - 武器 ---
        pages.add(new Page("1.3 \u5f3a\u5316 - \u6b66\u5668 (I)", "\u00a76[\u6b66\u5668\u5f3a\u5316]\u00a7r \u4e0a\u9650 +24\n\u6ee1\u7ea7\u4eab\u53d7\u989d\u5916 10% \u653b\u51fb\u52a0\u6210\u3002\n\n\u00a7l+0 \u81f3 +6 (\u5f3a\u5316\u77f3)\uff1a\u00a7r\n0\u21921:100% | 1\u21922:95%\n2\u21923:85%  | 3\u21924:80%\n4\u21925:70%  | 5\u21926:65%"));
        pages.add(new Page("1.3 \u5f3a\u5316 - \u6b66\u5668 (II)", "\u00a7l+6 \u81f3 +12 (\u5f3a\u5316\u77f3)\uff1a\u00a7r\n6\u21927:55%  | 7\u21928:50%\n8\u21929:45%  | 9\u219210:40%\n10\u219211:35% | 11\u219212:30%"));
        // This is index 8. It continues the chapter that starts at index 6, even though its title
        // carries a different section number.
        pages.add(new Page("1.4 \u5f3a\u5316 - \u6b66\u5668 (III)", "\u00a7l+12 \u81f3 +20 (\u5f3a\u5316\u77f3)\uff1a\u00a7r\n12\u219213:28% | 13\u219214:26%\n14\u219220:24%\n\n\u00a7l+20 \u81f3 +24 (\u53cc\u6301\u878d\u5408)\uff1a\u00a7r\n\u6210\u529f: 40% | \u5931\u8d25: 40%\n\u81ea\u6bc1: 20%\n\n\u878d\u5408\u5931\u8d25\u7b49\u7ea7\u4e0d\u964d\u3002"));

        // --- 1.5 掉落与分解 ---
        pages.add(new Page("1.5 \u6389\u843d\u4e0e\u5206\u89e3 (I)", "\u00a76[\u602a\u7269\u6389\u843d]\u00a7r (\u4ec5\u9650\u73a9\u5bb6\u51fb\u6740)\n\u7f55\u89c1: 10% \u6389\u843d 1\u4e2a\n\u7a00\u6709: 100% 1\u4e2a + 10% \u989d\u5916\n\u53f2\u8bd7: 100% 3\u4e2a + 10% \u989d\u5916\n\u4f20\u8bf4: 100% 8\u4e2a + 10% \u989d\u5916\n\u795e\u8bdd: 100% 16\u4e2a + 10% \u989d\u5916"));
        pages.add(new Page("1.5 \u6389\u843d\u4e0e\u5206\u89e3 (II)", "\u00a7b[\u5206\u89e3\u7cfb\u7edf]\u00a7r (\u7c89\u788e)\n50% \u51e0\u7387\u83b7\u5f97\u7b49\u7ea7\u7684 1/2\n50% \u51e0\u7387\u83b7\u5f97\u7b49\u7ea7\u7684 1/3"));

        // --- 2.x 粉碎奖励 ---
        pages.add(new Page("2.1 \u7c89\u788e\uff1a\u57fa\u7840\u5956\u52b1 (I)", "\u00a76[\u5fc5\u5f97\u5956\u52b1]\u00a7r\n\u53ea\u8981\u88c5\u5907\u5f3a\u5316\u7b49\u7ea7 > 0\uff0c\u7c89\u788e\u65f6\u5fc5\u5b9a\u6309\u4ee5\u4e0b\u516c\u5f0f\u8fd4\u8fd8\uff1a\n\n\u00a7l\u5f3a\u5316\u77f3\uff1a\u00a7r\n- 50% \u51e0\u7387: \u5f3a\u5316\u7b49\u7ea7 / 2 \u4e2a\n- 50% \u51e0\u7387: \u5f3a\u5316\u7b49\u7ea7 / 3 \u4e2a"));
        pages.add(new Page("2.1 \u7c89\u788e\uff1a\u57fa\u7840\u5956\u52b1 (II)", "\u00a7l\u6d17\u70bc\u77f3\uff1a\u00a7r\n- 10% \u72ec\u7acb\u51e0\u7387: \u7b49\u7ea7 / 3 \u4e2a\n- 10% \u72ec\u7acb\u51e0\u7387: \u7b49\u7ea7 / 4 \u4e2a"));
        // Index 13, the third page of the chapter that starts at target 11; target 11 lands on
        // spread 10.
        pages.add(new Page("2.2 \u7c89\u788e\uff1a\u989d\u5916\u5956\u52b1 (I)", "\u00a76[\u9ad8\u9636\u5224\u5b9a]\u00a7r (100% \u83b7\u5f97)\n\u6b66\u5668\u226520 | \u76d4\u7532\u22656 | \u5de5\u5177\u226530\n\u5956\u52b1: \u5e78\u8fd0x1, \u9501\u5b9ax2, \u89e3\u9501x2, \u6d17\u70bcx3, \u7a81\u7834x1"));
        pages.add(new Page("2.2 \u7c89\u788e\uff1a\u989d\u5916\u5956\u52b1 (II)", "\u00a7e[\u4e2d\u9636\u5224\u5b9a]\u00a7r (\u6309\u6982\u7387\u72ec\u7acb)\n\u6b66\u566812-20 | \u5de5\u517724-30\n- \u5e78\u8fd0\u77f3: 10% | \u6d17\u70bc\u77f3: 30%\n- \u9501\u5b9a\u77f3: 20% | \u89e3\u9501\u77f3: 20%\n- \u7a81\u7834\u77f3: 3%"));

        // --- 3.x 洗炼逻辑 ---
        pages.add(new Page("3.1 \u6d17\u70bc\u903b\u8f91 (I)", "\u00a75[\u6d17\u70bc\u89c4\u5219]\u00a7r\n\u6d88\u8017: \u6d17\u70bc\u5b9d\u77f3 (Refining Stone)\n\u6210\u529f\u7387: 100%\n\n\u00a7l\u8bcd\u6761\u69fd\u4f4d:\u00a7r\n- \u57fa\u7840\u69fd\u4f4d 3 \u4e2a\n- \u88c5\u5907 120 \u7ea7\u989d\u5916 +1 \u69fd\u4f4d"));
        pages.add(new Page("3.1 \u6d17\u70bc\u903b\u8f91 (II)", "\u00a7l\u6570\u503c\u6ce2\u52a8:\u00a7r\n- \u5e38\u89c4\u88c5\u5907: 5% - 15%\n- \u9970\u54c1: 1% - 3%\n- \u67aa\u68b0: 10% - 30%"));
        pages.add(new Page("3.2 \u6d17\u70bc\u52a0\u6210", "\u00a76[\u6700\u5927\u503c\u66b4\u51fb]\u00a7r\n\u6d17\u70bc\u65f6\u6709 10% \u7684\u6982\u7387\u76f4\u63a5\u51fa\u73b0\u8be5\u8bcd\u6761\u7684\u6700\u5927\u503c\uff08\u5982 15%\uff09\uff0c\u9970\u54c1\u4e0d\u89e6\u53d1\u6b64\u66b4\u51fb\u3002\n\n\u00a7l\u81ea\u52a8\u6d17\u70bc:\u00a7r\nShift+\u53f3\u952e\u81ea\u52a8\u6d17\u51fa\u6ee1\u6570\u503c\u8bcd\u6761\u3002\u6bcf\u6b21 3% \u51e0\u7387\u6389\u843d\u7a81\u7834\u77f3\u3002"));
        pages.add(new Page("3.3 \u9501\u5b9a\u4e0e\u8d39\u7528", "\u00a76[\u8bcd\u6761\u9501\u5b9a]\u00a7r (\u9501\u5b9a\u77f3)\n\u53f3\u952e\u81ea\u52a8\u9501\u5b9a\u5f53\u524d\u672a\u9501\u5b9a\u4e2d\u6570\u503c\u6700\u9ad8\u7684\u4e00\u4e2a\u3002\n\n\u00a7a[\u8bcd\u6761\u89e3\u9501]\u00a7r (\u89e3\u9501\u77f3)\n\u53f3\u952e\u4e00\u6b21\u6027\u89e3\u9501\u6240\u6709\u5df2\u9501\u5b9a\u8bcd\u6761\u3002\n\n\u00a7e[\u8d39\u7528\u673a\u5236]\u00a7r\n- \u9501\u5b9a\u6d88\u8017: 1 \u4e2a\u9501\u5b9a\u77f3\n- \u6d17\u70bc\u6d88\u8017: \u5355\u6b21\u56fa\u5b9a\u6d88\u8017 1 \u4e2a\u6d17\u70bc\u5b9d\u77f3\u3002"));

        // --- 4. 进阶品阶 ---
        pages.add(new Page("4. \u8fdb\u9636\u54c1\u9636\u4e0e\u7cbe\u70bc (I)", "\u00a7d[\u7cbe\u70bc\u6cd5\u5219]\u00a7r\n9\u4ef6\u540c\u9636\u7269\u54c1\u5408\u6210\uff0c\u4ea7\u7269\u7ee7\u627f\u6a21\u7248\u5e76\u54c1\u9636\u5fc5\u5b9a+1(\u9ad8\u7b49\u7ea7\u53ef\u80fd\u4e0d\u53d8\u6216\u964d\u7ea7)\u3002\n\n\u00a7b[\u7075\u9b42\u66ff\u4ee3]\u00a7r\n\u7c89\u788e\u54c1\u9636\u88c5\u5907\u6709\u00a7l20%\u00a7r\u51e0\u7387\u4ea7\u51fa\u5bf9\u5e94\u54c1\u9636\u7075\u9b42\u3002\u7075\u9b42\u53ef\u66ff\u4ee3\u7cbe\u70bc\u65f6\u7684\u88c5\u5907\u3002"));
        pages.add(new Page("4. \u8fdb\u9636\u54c1\u9636\u4e0e\u7cbe\u70bc (II)", "\u00a76[\u7cbe\u70bc\u6982\u7387]\u00a7r\n- \u4f20\u8bf4\u2192\u4e0d\u673d: 50%\u6210\u529f | 50%\u4e0d\u53d8\n\n- \u4e0d\u673d\u2192\u795e\u8bdd: 1/3\u6210\u529f | 1/3\u4e0d\u53d8 | 1/3\u964d\u7ea7\n\n- \u5176\u4f59\u9636\u4f4d: 100%\u6210\u529f\u5347\u7ea7"));

        // --- 5.x 副本掉落 ---
        pages.add(new Page("5.1 \u526f\u672c\u6389\u843d - \u6982\u7387 (I)", "\u00a72[\u54c1\u9636\u88c5\u5907\u751f\u6210]\u00a7r\n\u95e8\u69db: 5\u7ea7\u53ca\u4ee5\u4e0a\u526f\u672c\u7bb1\u5b50\n\u51fa\u73b0\u7387: 15% + (\u7b49\u7ea7-5)*3%\n\n\u00a7l\u54c1\u9636\u6743\u91cd\u5206\u914d:\u00a7r\n\u00a77\u666e\u901a: 45% \u00a7r| \u00a7a\u7f55\u89c1: 30%\n\u00a79\u7a00\u6709: 20% \u00a7r| \u00a7d\u53f2\u8bd7: 3.6%"));
        pages.add(new Page("5.1 \u526f\u672c\u6389\u843d - \u6982\u7387 (II)", "\u00a76\u4f20\u8bf4: 1% \u00a7r| \u00a75\u4e0d\u673d: 0.3%\n\u00a74\u795e\u8bdd: 0.1%"));
        pages.add(new Page("5.2 \u6838\u5fc3\u7269\u8d44 (I)", "\u00a7b[\u6838\u5fc3\u7269\u8d44\u6389\u843d]\u00a7r\n\u00a7l\u8679\u8272\u5b9d\u77f3:\u00a7r 5\u7ea7+ (\u56fa\u5b9a2.5% | \u968f\u673a7.5%)\n\u00a7l\u523b\u5370\u77f3:\u00a7r 7\u7ea7+ (\u56fa\u5b9a1% | \u968f\u673a4%)\n\u00a7l\u9ec4\u91d1\u77f3:\u00a7r \u968f\u673a\u7bb1\u5b50 (15% + (\u7b49\u7ea7-1)*1%)\n\u00a7l\u7389\u77f3\u5b9d\u7bb1:\u00a7r \u968f\u673a\u7bb1\u5b50 (100%)"));
        pages.add(new Page("5.2 \u8840\u6f6e BOSS \u6389\u843d (I)", "\u00a7e[\u7d2b\u661f\u5206\u7ea7\u89c4\u5219]\u00a7r\n\u00a7lT1-3:\u00a7r 10%(3), 20%(2), 40%(1)\n\u00a7lT4-6:\u00a7r 20%(3), 30%(2), 40%(1)\n\u6b64\u5916 10% \u968f\u673a\u7389\u677f/\u523b\u5370\u77f3\u3002\n\n\u00a7lT7-9:\u00a7r 10%(4), 30%(3), 50%(2)\n\u6b64\u5916 25% \u968f\u673a\u7389\u677f/\u523b\u5370\u77f3\u3002"));
        pages.add(new Page("5.2 \u8840\u6f6e BOSS \u6389\u843d (II)", "\u00a74[T10 \u7ec8\u7109\u5956\u52b1]\u00a7r\n\u00a7l\u5fc5\u5b9a\u6389\u843d:\u00a7r 2\u7d2b\u661f\n\u00a7l\u989d\u5916\u7d2b\u661f:\u00a7r\n10%(4), 40%(2), 40%(1)\n\u00a7l\u5fc5\u5b9a\u6389\u843d:\u00a7r 1\u968f\u673a\u7389\u677f/\u523b\u5370\n\u00a7l\u7a00\u6709:\u00a7r 10% \u6389\u843d\u4e0d\u6b86\u7389\u3002\n\n\u00a7e[\u5b9d\u7389]\u00a7r 5+\u62a2\u593a+(T-1)"));
        pages.add(new Page("5.3 \u526f\u672c\u77f3\u83b7\u53d6\u4e0e\u9274\u5b9a", "\u00a76[\u526f\u672c\u77f3\u83b7\u53d6]\u00a7r\n1.\u5408\u6210: 8\u94bb\u77f3 + 1\u4e0b\u754c\u4e4b\u661f\n2.\u6389\u843d: \u7389\u77f3\u5b9d\u7bb1(\u9ad8\u9636)\n\n\u00a7b[\u9274\u5b9a\u4e0e\u6d17\u70bc]\u00a7r\n\u4f7f\u7528\u00a7l\u7a81\u7834\u77f3\u00a7r\u9274\u5b9a\u6216\u5347\u7ea7\u3002\u4f7f\u7528\u00a7l\u6d17\u70bc\u77f3\u00a7r\u6d17\u70bc\u5c5e\u6027\u3002"));
        pages.add(new Page("5.4 \u526f\u672c\u7a00\u6709\u6389\u843d", "\u00a7e[\u7a00\u6709\u6389\u843d]\u00a7r (\u4ec5\u9650\u968f\u673a\u7bb1\u5b50)\n\n\u00a7l\u7389\u677f:\u00a7r 6\u7ea7+ \u6982\u7387 3% + (\u7b49\u7ea7-6)*0.5%\n\n\u00a7l\u65e0\u8272\u94bb\u77f3:\u00a7r \u7389\u77f3\u5b9d\u7bb1(1.5%)\u6216\u5b9d\u77f3\u5546\u4eba\u5151\u6362\u3002"));

        // --- 6. 品阶与属性 ---
        pages.add(new Page("6. \u54c1\u9636\u4e0e\u5c5e\u6027", "\u00a73[\u54c1\u9636\u9636\u68af]\u00a7r\n\u666e\u901a < \u7f55\u89c1 < \u7a00\u6709 < \u53f2\u8bd7 < \u4f20\u8bf4 < \u4e0d\u673d < \u00a76\u795e\u8bdd\u00a7r\u3002\n\n\u00a7b[\u56fa\u6709\u5c5e\u6027]\u00a7r\n\u54c1\u9636\u88c5\u5907\u5728\u83b7\u5f97\u65f6\u4f1a\u751f\u6210\u6c38\u4e45\u5c5e\u6027\uff08\u5982+\u653b\u51fb\u3001+\u751f\u547d%\uff09\uff0c\u8fd9\u4e9b\u5c5e\u6027\u65e0\u6cd5\u901a\u8fc7\u6d17\u70bc\u6539\u53d8\uff0c\u53ea\u80fd\u901a\u8fc7\u7cbe\u70bc\u63d0\u5347\u3002"));

        // --- 7. 天赋与职业 ---
        pages.add(new Page("7. \u5929\u8d4b\u4e0e\u804c\u4e1a", "\u00a7e[\u5929\u8d4b\u52a0\u70b9]\u00a7r\n\u73a9\u5bb6\u53ea\u80fd\u70b9\u51fa1\u4e2a\u7ec8\u6781\u548c\u4f20\u8bf4\u5929\u8d4b\u3002\u4e8c\u9636\u5929\u8d4b\u6811\u9700\u9ec4\u91d1\u77f3\u5f00\u542f\u3002\n\n\u00a7d[\u804c\u4e1a\u5c5e\u6027\u63d0\u5347]\u00a7r\n\u4f7f\u7528\u00a7l\u7d2b\u661f\u00a7r\u63d0\u9ad8\u5929\u8d4b\u804c\u4e1a\u5c5e\u6027\u3002\u7d2b\u661f\u53ef\u901a\u8fc7\u51fb\u6740\u8840\u6f6e\u526f\u672c BOSS \u83b7\u5f97\u3002\n\n\u00a7a[\u7ecf\u9a8c\u62a4\u7b26]\u00a7r\n\u63d0\u4f9b\u5929\u8d4b\u6210\u957f\u7ecf\u9a8c\u3002"));

        // --- 8. 玉板组合与升级 ---
        pages.add(new Page("8. \u7389\u677f\u7ec4\u5408\u4e0e\u5347\u7ea7", "\u00a7a[\u7ec4\u5408\u5efa\u8bae]\u00a7r\n\u5766\u514b: \u6d41\u6c34+\u53cd\u523a | \u6536\u5272: \u8840\u622e+\u9a91\u672f\n\n\u00a7d[\u878d\u5408\u5347\u7ea7]\u00a7r\n\u76f8\u540c\u79cd\u7c7b\u7684\u7389\u677f\u53ef\u4ee5\u8fdb\u884c\u878d\u5408\u5347\u7ea7\uff0c\u4ece\u800c\u63d0\u9ad8\u5176\u5c5e\u6027\u52a0\u6210\u3002\n\n\u6ce8\u610f\u8d39\u7528\u4e0a\u9650\uff0c\u6ea2\u51fa\u5c06\u5bfc\u81f4\u6240\u6709\u7389\u677f\u5931\u6548\uff01"));

        // --- 9. 宝石商人 ---
        pages.add(new Page("9.1 \u5b9d\u77f3\u5546\u4eba - \u89c4\u5219", "\u00a76[\u53ec\u5524\u65b9\u5f0f]\u00a7r\n\u4f7f\u7528\u00a7l\u5b9d\u77f3\u5546\u4eba\u73a9\u5076\u00a7r\u53ec\u5524\u3002\n\n\u00a7b[\u4ea4\u6613\u89c4\u5219]\u00a7r\n\u5b9d\u7389\u53ef\u7528\u4e8e\u548c\u5546\u4eba\u4ea4\u6613\u7269\u54c1\u3002\n- \u53f3\u952e: \u83b7\u53d6/\u66f4\u65b0\u62a5\u4ef7\n- Shift+\u53f3\u952e: \u62d2\u7edd\u62a5\u4ef7(20%\u51e0\u7387\u81ea\u6bc1)\n\n\u00a7c[\u4fdd\u62a4]\u00a7r \u4ea4\u6613\u6210\u529f\u670925%\u51e0\u7387\u83b7\u62d2\u7edd\u4fdd\u62a4\u3002"));
        pages.add(new Page("9.2 \u4ea4\u6613\u7b49\u9636\u4e0e\u4ef7\u683c", "\u00a7d[\u5546\u4eba\u4ea4\u6613\u7b49\u9636\u6982\u7387]\u00a7r\n\u51e1\u54c1: 35% | \u826f\u54c1: 25% | \u4e0a\u54c1: 20%\n\u7cbe\u54c1: 5% | \u6781\u54c1: 3% | \u5b64\u54c1: 1%\n\n\u00a7e[\u5546\u54c1\u53c2\u8003\u4ef7]\u00a7r\n\u00a7l\u8679\u8272\u5b9d\u77f3:\u00a7r 15-30 \u7a00\u6709\u5b9d\u7389\n\u00a7l\u6d17\u70bc\u77f3:\u00a7r 5-20 \u7f55\u89c1\u5b9d\u7389\n\u00a7l\u4e0d\u6b86\u7389:\u00a7r 1\u4f20\u8bf4(1-3\u4e2a) \u6216 1\u795e\u8bdd(3-5\u4e2a)\n\u00a7l\u7279\u6b8a\u6b66\u5668/\u7389\u677f:\u00a7r 25-60 \u53f2\u8bd7\u5b9d\u7389"));

        // --- 10. 百级突破 ---
        pages.add(new Page("10. \u767e\u7ea7\u7a81\u7834", "\u00a74[\u7ec8\u7109\u6311\u6218]\u00a7r\n\u5f3a\u5316\u81f3100\u7ea7\u540e\uff0c\u666e\u901a\u5f3a\u5316\u77f3\u5931\u6548\u3002\u5fc5\u987b\u4f7f\u7528\u00a7l\u7ec8\u70ec\u4e4b\u7fbd\u00a7r\u8fdb\u884c\u7a81\u7834\u3002\n\n\u7a81\u7834\u540e\u7684\u88c5\u5907\u5230\u8fbe120\u7ea7\u65f6\u5c06\u83b7\u5f97\u89e3\u9501\u7684\u65b0\u6d17\u70bc\u5c5e\u6027\u69fd\u4f4d\u3002"));

        // --- 11. 刻印定制 ---
        pages.add(new Page("11. \u523b\u5370\u5b9a\u5236", "\u00a7b[\u523b\u5370\u77f3]\u00a7r\n\u8fd9\u662f\u526f\u672cT9+\u7684\u7a00\u6709\u4ea7\u7269\u3002\u4e0d\u540c\u989c\u8272\u7684\u523b\u5370\u77f3\u53ef\u8d4b\u4e88\u88c5\u5907\u72ec\u7279\u7684\u89c6\u89c9\u7c92\u5b50\u6548\u679c\u548c\u7279\u6b8a\u5c5e\u6027\u3002\n\n\u6bcf\u4e2a\u88c5\u5907\u53ea\u80fd\u62e5\u6709\u4e00\u79cd\u523b\u5370\u3002\u8986\u76d6\u65e7\u523b\u5370\u5c06\u5bfc\u81f4\u539f\u77f3\u635f\u6bc1\u3002"));

        // --- 12. 快捷键与说明 ---
        pages.add(new Page("12.1 \u5feb\u6377\u952e\u6307\u5357", "\u00a7b[\u5e38\u7528\u64cd\u4f5c]\u00a7r\n\u00a7lU\u00a7r: \u5f00\u542f\u5929\u8d4b\u6811\n\u00a7lI\u00a7r: \u5f00\u542f\u7b26\u6587\u9762\u677f\n\u00a7lL\u00a7r: \u9000\u51fa\u526f\u672c\n\u00a7lShift+\u53f3\u952e\u00a7r: \u4e00\u952e\u5f00\u7bb1\n\n\u00a7e[Tooltip \u6298\u53e0]\u00a7r\n\u00a7lTab\u00a7r: \u4f9d\u6b21\u6298\u53e0 Puyu \u6570\u636e\u677f\u5757\u3002\n\u00a7lCaps Lock\u00a7r: \u4f9d\u6b21\u5c55\u5f00\u6570\u636e\u677f\u5757\u3002"));
        pages.add(new Page("12.2 \u88c5\u5907\u8bf4\u660e\u6392\u7248 (I)", "\u00a7b[\u8fdb\u9636\u6392\u7248\u529f\u80fd]\u00a7r\n\n\u6b64\u529f\u80fd\u5141\u8bb8\u4f60\u81ea\u5b9a\u4e49\u88c5\u5907\u8bf4\u660e\u7684\u663e\u793a\u65b9\u5f0f\uff0c\u652f\u6301\u5206\u9875\u4e0e\u6392\u5e8f\u3002\n\n\u00a7lP\u00a7r: \u60ac\u505c\u7269\u54c1\u65f6\u8fdb\u5165/\u9000\u51fa\u7f16\u8f91\u6a21\u5f0f\u3002\n\u00a7l\u2191 / \u2193\u00a7r: \u79fb\u52a8\u6307\u9488\uff08\u81ea\u52a8\u8bc6\u522b\u975e\u7a7a\u6bb5\u843d\uff09\u3002"));
        pages.add(new Page("12.3 \u88c5\u5907\u8bf4\u660e\u6392\u7248 (II)", "\u00a7lAlt\u00a7r: \u9009\u4e2d\u5f53\u524d\u6307\u9488\u6240\u5728\u7684\u6bb5\u843d\u3002\n\n\u00a7l\u2190 / \u2192\u00a7r: \u9009\u4e2d\u540e\u79fb\u52a8\u6bb5\u843d\u81f3\u5176\u4ed6\u9875\u9762\uff1b\u672a\u9009\u4e2d\u65f6\u5207\u6362\u67e5\u770b\u9875\u9762\u3002\n\n\u00a7lBackspace\u00a7r: \u91cd\u7f6e\u8be5\u88c5\u5907\u7684\u521d\u59cb\u6392\u7248\u72b6\u6001\u3002"));

        // --- 13. 补给物资 ---
        pages.add(new Page("13. \u8865\u7ed9\u7269\u8d44", "\u00a7e[\u5f3a\u5316\u82f9\u679c]\u00a7r\n\u526f\u672c\u6218\u6597\u7684\u5fc5\u5907\u54c1\u3002\u77ac\u95f4\u56de\u590d\u5927\u91cf\u751f\u547d\u5e76\u63d0\u4f9b\u6297\u6027\u63d0\u5347\u3002\n\n\u00a7a[\u7115\u80fd\u6d46\u679c]\u00a7r\n\u5feb\u901f\u8865\u5145\u4f53\u529b\u7684\u98df\u7269\u3002\u53ef\u4ee5\u63d0\u9ad8\u73a9\u5bb6\u5929\u8d4b\u6811\u70b9\u6570\u4e0a\u9650\u3002"));

        // --- 14. 开发者致辞 ---
        pages.add(new Page("14. \u5f00\u53d1\u8005\u81f4\u8f9e", "\u611f\u8c22\u6bcf\u4e00\u4e2a\u652f\u6301\u749e\u7389\u6a21\u7ec4\u7684\u73a9\u5bb6\uff01\n\n\u8fd9\u4e2a\u6a21\u7ec4\u51dd\u805a\u4e86\u65e0\u6570\u7684\u521b\u610f\u4e0e\u6c57\u6c34\u3002\u5982\u679c\u4f60\u5728\u6e38\u73a9\u4e2d\u53d1\u73b0\u4efb\u4f55\u95ee\u9898\u6216\u6709\u597d\u7684\u5efa\u8bae\uff0c\u6b22\u8fce\u901a\u8fc7\u793e\u533a\u53cd\u9988\u3002\u672c\u6307\u5357\u53ea\u63d0\u9ad8\u90e8\u5206\u57fa\u7840\u77e5\u8bc6\uff0c\u66f4\u591a\u8be6\u7ec6\u77e5\u8bc6\u8be6\u89c1mc\u767e\u79d1\u548c\u793e\u533a\u3002\n\n\u795d\u4f60\u5728\u749e\u7389\u7684\u4e16\u754c\u4e2d\u6210\u5c31\u4f20\u5947\uff01"));
    }

    /**
     * Runs again whenever the layout is rebuilt. Because it re-creates the three widgets and
     * recomputes positions each time, nothing from an earlier layout is reused.
     */
    @Override
    protected void method_25426() {
        // Called before adding widgets. The superclass hook runs first, and the three method_37063
        // calls below then register this layout's widgets.
        super.method_25426();

        // 在 init 中计算居中位置，屏幕尺寸变化或重新打开时都会重新计算
        this.leftPos = (this.field_22789 - imageWidth) / 2;
        // Integer division floors: for a screen 427 wide, leftPos = (427 - 292) / 2 = 67. On a
        // screen narrower than 292 the result is negative and the book extends off the left edge.
        this.topPos = (this.field_22790 - imageHeight) / 2;

        // The arrows sit on the page-number row.
        int arrowY = topPos + PAGE_NUM_Y;

        // The step of 2 keeps currPage even. The currPage > 0 guard protects the callback even
        // though the widget is hidden at spread 0, so currPage cannot go below 0.
        this.prevButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), (button) -> {
            if (currPage > 0) {
                currPage -= 2;
                onPageChange();
            }
        }).method_46434(leftPos + 5, arrowY, 18, 10).method_46431());

        // Placed at leftPos + 292 - 23 = leftPos + 269, so its right edge sits 5 px inside the
        // book, mirroring the previous arrow. With 40 pages the last spread is 38; 38 + 2 = 40 is
        // not below 40, so pressing here does nothing.
        this.nextButton = this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), (button) -> {
            if (currPage + 2 < pages.size()) {
                currPage += 2;
                onPageChange();
            }
        }).method_46434(leftPos + imageWidth - 23, arrowY, 18, 10).method_46431());

        // Placed 10 px below the book. Its x of leftPos + 116 plus half its width of 60 gives
        // leftPos + 146, centring it on the spine.
        this.backToDirButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.puyu.guide_book.back_to_directory"),
                (button) -> {
                    currPage = 0;
                    onPageChange();
                }
        ).method_46434(leftPos + 116, topPos + imageHeight + 10, 60, 20).method_46431());

        // Required because leftPos and topPos have just changed. Without it, the click rectangles
        // would keep the old screen positions and the new widgets would keep their default
        // visibility.
        onPageChange();
    }

    /**
     * Every path that changes currPage calls this, so the click areas and widget visibility never
     * lag behind the displayed spread.
     */
    private void onPageChange() {
        updateClickAreas();
        updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        // 检查组件是否存在，防止空指针
        if (prevButton != null) prevButton.field_22764 = currPage > 0;
        // Uses the same test as the next arrow's callback. The arrow is shown only while a further
        // spread exists.
        if (nextButton != null) nextButton.field_22764 = currPage + 2 < pages.size();
        // Hidden only on spread 0. Spread 2 still shows it, although directory page 2 is on its
        // left side.
        if (backToDirButton != null) backToDirButton.field_22764 = currPage >= 2;
    }

    /**
     * Both sides are always attempted. addDirectoryClickAreas drops any side that is not a
     * directory page or lies past the end.
     */
    private void updateClickAreas() {
        directoryClickAreas.clear();
        // Directory entries sit two text lines apart: with LINE_HEIGHT 9, entries fall on every
        // second 9-px line, hence 18.
        int rowHeight = 18;
        int startY = topPos + CONTENT_Y + 14;

        addDirectoryClickAreas(currPage, leftPos + PAGE_MARGIN_X, startY, rowHeight, true);
        // This x must match the one passed to renderPageContent for the right page. The hover tint
        // is drawn only where area.x equals the page's x.
        addDirectoryClickAreas(currPage + 1, leftPos + singlePageWidth + BINDING_MARGIN, startY, rowHeight, false);
    }

    /**
     * The isLeft flag does not affect the result: the side is fully determined by startX.
     */
    private void addDirectoryClickAreas(int pageIndex, int startX, int startY, int rowHeight, boolean isLeft) {
        // Handles the right-hand slot of a final spread that has no second page. The caller passes
        // currPage + 1 without checking it.
        if (pageIndex >= pages.size()) return;

        if (pageIndex == 0 || pageIndex == 1 || pageIndex == 2) {
            // Six rows for directory pages 0 and 1 and two rows for page 2, matching the number of
            // entries each lists. Row i maps to one target page index.
            int count = (pageIndex == 2) ? 2 : 6;

            for (int i = 0; i < count; i++) {
                int target = 0;
                // For example, row 1 on directory page 0 targets index 11. The click handler
                // rounds this down to spread 10, so the target appears on the right-hand page.
                if (pageIndex == 0) {
                    switch (i) {
                        case 0: target = 3; break;
                        case 1: target = 11; break;
                        case 2: target = 15; break;
                        case 3: target = 19; break;
                        case 4: target = 21; break;
                        case 5: target = 28; break;
                        default: target = 3;
                    }
                } else if (pageIndex == 1) {
                    switch (i) {
                        case 0: target = 29; break;
                        case 1: target = 30; break;
                        case 2: target = 31; break;
                        case 3: target = 33; break;
                        case 4: target = 34; break;
                        case 5: target = 35; break;
                        default: target = 29;
                    }
                } else {
                    // Rows 0 and 1 of the third directory page map to indices 38 and 39. Both land
                    // on spread 38, the final spread.
                    target = i + 38;
                }

                // Rows are 18 px apart and each area is 14 px tall. With inclusive bounds that
                // makes a 15 px hit band and a 3 px gap, so rows never overlap.
                directoryClickAreas.add(new ClickArea(startX, startY + i * rowHeight, CONTENT_WIDTH, 14, target));
            }
        }
    }

    /**
     * Directory rectangles are checked before the superclass gets the click. The last row ends at
     * topPos + 44 + 5 x 18 + 14 = topPos + 148, above the arrow row at topPos + 155, so the
     * rectangles do not overlap the widgets. The first matching area wins.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (ClickArea area : directoryClickAreas) {
            if (area.isHovered(mouseX, mouseY)) {
                // 跳转到目标页（对齐到双页的左页）
                currPage = (area.targetPage / 2) * 2;

                // 播放翻页音效
                class_310 minecraft = class_310.method_1551();
                // The sound is played only after both the client instance and its method_1483
                // result are confirmed non-null; otherwise the jump still happens silently.
                if (minecraft != null && minecraft.method_1483() != null) {
                    minecraft.method_1483().method_4873(class_1109.method_4758(class_3417.field_17481, 1.0F));
                }

                onPageChange();
                // Returning true consumes the click, so the superclass and its widgets do not also
                // handle it. Clicks outside every area fall through to super below.
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: background first, then the book halves, then text and hover tints,
        // and finally super draws the widgets on top.
        this.method_25420(guiGraphics);

        // 绘制双页背景
        guiGraphics.method_25302(BOOK_TEXTURE, leftPos, topPos, 0, 0, singlePageWidth, imageHeight);
        // Reuses the left page's 146x180 source region, starting at 146 with a negative width of
        // -146, so the right half is a horizontal mirror of the left. 256,256 are the texture size
        // the region is scaled against.
        guiGraphics.method_25293(BOOK_TEXTURE, leftPos + singlePageWidth, topPos, singlePageWidth, imageHeight, (float)singlePageWidth, 0.0F, -singlePageWidth, imageHeight, 256,256);

        // 渲染左右页
        if (currPage < pages.size()) {
            renderPageContent(guiGraphics, currPage, leftPos + PAGE_MARGIN_X, mouseX, mouseY);
        }
        // With an odd page count the final spread has only a left page, and the right half is left
        // as bare texture.
        if (currPage + 1 < pages.size()) {
            renderPageContent(guiGraphics, currPage + 1, leftPos + singlePageWidth + BINDING_MARGIN, mouseX, mouseY);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws one page's title, wrapped body, page number and any hover tint. All positions are
     * relative to x, the left edge of that page's content column.
     */
    private void renderPageContent(class_332 guiGraphics, int pageIndex, int x, int mouseX, int mouseY) {
        Page page = pages.get(pageIndex);

        // 标题
        int titleWidth = this.field_22793.method_1727(page.title);
        // Centres the title within the 89-px column: a 60-px title gives x + 14. A title wider
        // than 89 px yields a negative offset and starts left of the column.
        int titleX = x + (CONTENT_WIDTH - titleWidth) / 2;
        guiGraphics.method_51433(this.field_22793, page.title, titleX, topPos + TITLE_Y, 0x404040, false);

        // 正文
        int lineY = topPos + CONTENT_Y;
        // Wraps to CONTENT_WIDTH with no height limit. Lines at topPos + 30 + 9k stay above the
        // page-number row at topPos + 155 only up to k = 13, so at most 14 wrapped lines fit. A
        // fifteenth line, at topPos + 156, would overprint the page number.
        List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(page.content), CONTENT_WIDTH);
        for (class_5481 line : lines) {
            guiGraphics.method_51430(this.field_22793, line, x, lineY, 0x404040, false);
            lineY += LINE_HEIGHT;
        }

        // 页码
        String pageStr = String.valueOf(pageIndex + 1);
        // Shows index + 1, so the first directory page is numbered 1. The number is centred in the
        // same 89-px column as the title.
        guiGraphics.method_51433(this.field_22793, pageStr, x + (CONTENT_WIDTH - this.field_22793.method_1727(pageStr))/2, topPos + PAGE_NUM_Y, 0x808080, false);

        // 绘制目录跳转区域高亮 (Hover)
        for (ClickArea area : directoryClickAreas) {
            // Both pages' areas share one list. Matching area.x to this page's x ensures each area
            // is tinted once, by the page it belongs to, rather than once per rendered page.
            if (area.isHovered(mouseX, mouseY) && area.x == x) {
                // 0x40 in the top byte makes the tint translucent. It is drawn after the text, so
                // the hovered row stays readable under it.
                guiGraphics.method_25294(area.x, area.y, area.x + area.width, area.y + area.height, 0x4000AAFF);
            }
        }
    }

    /**
     * An immutable title and body pair. Its identity for navigation is its index in the pages
     * list, not any field of its own.
     */
    private static class Page {
        final String title;
        final String content;
        Page(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    /**
     * A screen-space rectangle, already offset by leftPos and topPos, plus the list index a click
     * should jump to.
     */
    private static class ClickArea {
        final int x, y, width, height, targetPage;
        ClickArea(int x, int y, int width, int height, int targetPage) {
            this.x = x; this.y = y; this.width = width; this.height = height; this.targetPage = targetPage;
        }
        boolean isHovered(double mouseX, double mouseY) {
            // Both edges are inclusive, so an 89-wide area accepts 90 px horizontally and a
            // 14-high area accepts 15 px vertically. Fractional mouse coordinates are compared
            // directly against the int bounds.
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }
    }
}
