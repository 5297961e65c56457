/*
 * Markdown-aware EditText that styles its text with spans. While attached it watches its own text;
 * each afterTextChanged runs highlightMarkdown, which styles the whole text when highlightEnabled
 * is true (as after setText) and otherwise only the paragraph around the cursor found by
 * findLineRange. Every text and selection callback also goes through applyMode, which, with
 * typeMode on, leaves only the current paragraph in the default color. onKeyDown turns Enter into
 * a numbered-list continuation or, in write mode, an indented paragraph, and flags Enter and Back
 * so the next paragraph pass keeps existing spans.
 */
package cn.lantatra.libv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.util.Logger;

import com.yalantis.ucrop.R;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.RecordWriter;
import model.RequestCallback;

import app.widget.CenteredImageSpan;
import app.widget.DelegatingDrawable;
import app.widget.FixedLineHeightSpan;
import render.NetworkImageLoader;

@SuppressLint("AppCompatCustomView")
public class MiaDEditView extends EditText implements TextWatcher {

    /**
     * Kind of the callback last passed to applyMode: 0 before a text change, 1 during it, 2 after
     * it, 3 on a selection change. Starting at 3 makes the first selection callback that reaches
     * applyMode count as a repeat.
     */
    public int mode = 3;

    //类型计数器
    public int typeCounter = 0;

    //打字时判断（边框划分）
    public boolean typeMode = false;

    // 如果是写作模式，渲染行间距
    public boolean writeMode = false;

    // 如果是即时渲染模式，渲染语法
    public boolean wysiwygMode = false;

    // 选择是否即时渲染
    public boolean highlightEnabled = true;

    //记录按键事件，删除、换行
    public boolean keyPressed = false;

    public MiaDEditView(Context context) {
        super(context);
    }

    public MiaDEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MiaDEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Repaints only when typeMode is on and the same callback kind arrives twice in a row, as with
     * two selection changes (3, 3) from moving the cursor; one edit gives 0, 1, 2 in turn and
     * never matches. The new kind is stored on every call, painted or not.
     */
    public final void applyMode(int typing) {
        //记录 Mode
        if (typeMode) {
            //初始化，入口
            if (typing == mode) {
                // 点击改变和打字,应用新的颜色
                Editable editableText = getEditableText();
                int length = editableText.length();
                // Dark color goes over the whole text first; the paragraph span below is set
                // later, so that range shows the default color while the rest stays dark.
                editableText
                        .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.foreground_material_dark)), 0, length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // One-element arrays carry the range out of the callback; findLineRange calls it
                // before it returns, so the values are set by the next statement.
                final int[] start = new int[1];
                final int[] end = new int[1];
                findLineRange(new RequestCallback() {
                    @Override
                    public void onSuccess(String... msg) {
                        start[0] = Integer.parseInt(msg[0]);
                        end[0] = Integer.parseInt(msg[1]);
                    }
                });
                editableText
                        .setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), start[0], end[0],
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mode = typing;
    }


    /**
     * 找到改变的段落
     *
     */
    public final void findLineRange(final RequestCallback callback) {
        //初始化光标位置
        int start;
        int end;
        int strLength = getEditableText().length();
        // Both ends start one before the cursor; with the cursor at 0 or empty text this is -1,
        // which the check below turns into 0.
        start = getSelectionStart() - 1;
        end = getSelectionStart() - 1;
        //纠错处理
        if (end < 0) {
            start = 0;
            end = 0;
        }
        // The ends are still equal here, so end moves one forward while that stays inside the
        // text. With the cursor just after a '\n' this skips that break and the range covers the
        // new line; at the very end of the text end stays put, and a trailing '\n' gives an empty
        // range.
        if (end == start) {
            if (end + 1 < strLength) {
                end = end + 1;
            }
        }

        //向前查找段落前的"\n"
        while (start > 0 && getEditableText().toString().charAt(start) != '\n') {
            start--;
        }
        //向后查找段落后的"\n"
        while (end < strLength && getEditableText().toString().charAt(end) != '\n') {
            end++;
        }
        callback.onSuccess(start + "", end + "");

    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        //Get appearance attributes from attrs.xml
        TypedArray a = context.obtainStyledAttributes(attrs, cn.lantatra.libv.R.styleable.NormalEditText);
        a.recycle();
    }

    /**
     * Works on str and maps each match offset into the editable text by adding start[0]: 0 in the
     * full pass, the paragraph start in a paragraph pass, where str begins with that paragraph's
     * '\n' unless it starts at 0, so patterns anchored on (^|\n) match its first line through that
     * break. Each span is set in its own try, so one failing match does not stop the rest, and
     * highlightEnabled is false whenever the method ends.
     */
    public final void highlightMarkdown() {
        final int[] start = new int[1];
        final int[] end = new int[1];
        findLineRange(new RequestCallback() {
            @Override
            public void onSuccess(String... msg) {
                start[0] = Integer.parseInt(msg[0]);
                end[0] = Integer.parseInt(msg[1]);
            }
        });

        String str = getEditableText().toString();

        //如果关闭即时渲染（主要解决行间距参差不齐的问题）
        if (!highlightEnabled) {
            str = str.substring(start[0], end[0]);
            // Unless Enter or Back was just pressed, this paragraph's style, image, size,
            // strikethrough and underline spans are stripped so the loops below rebuild them.
            // keyPressed is consumed here either way.
            if (!keyPressed) {
                //仅改变当前行
                StyleSpan[] spans_typeface = getEditableText().getSpans(start[0], end[0], StyleSpan.class);
                for (StyleSpan span : spans_typeface) {
                    getEditableText().removeSpan(span);
                }
                ImageSpan[] spans_image = getEditableText().getSpans(start[0], end[0], ImageSpan.class);
                for (ImageSpan span : spans_image) {
                    getEditableText().removeSpan(span);
                }

                AbsoluteSizeSpan[] spans_size = getEditableText().getSpans(start[0], end[0], AbsoluteSizeSpan.class);
                for (AbsoluteSizeSpan span : spans_size) {
                    getEditableText().removeSpan(span);
                }
                StrikethroughSpan[] spans_strike = getEditableText().getSpans(start[0], end[0], StrikethroughSpan.class);
                for (StrikethroughSpan span : spans_strike) {
                    getEditableText().removeSpan(span);
                }
                //输入法正在输入的文字保留其下划线
                UnderlineSpan[] spans_underline = getEditableText().getSpans(start[0], end[0], UnderlineSpan.class);
                for (UnderlineSpan span : spans_underline) {
                    if ((getEditableText().getSpanFlags(span) & Spanned.SPAN_COMPOSING) == 0) {
                        getEditableText().removeSpan(span);
                    }
                }
            }
            keyPressed = false;
            // Sets the paragraph back to the default color before the patterns below add their own
            // colors on top.
            try {
                getEditableText()
                        .setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), start[0], end[0],
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {

            }
        } else {
            // The whole text is matched, so match offsets take no paragraph start.
            start[0] = 0;
        }
        // Above 50000 chars the full pass is dropped: highlightEnabled goes false, nothing is
        // styled this time, and later calls restyle only the cursor's paragraph.
        if (highlightEnabled && str.length() > 50000) {
            //一旦触发则关闭全局实时渲染
            highlightEnabled = false;
            return;
        }

        //写作模式：在段首增加固定行高的Span
        if (writeMode) {
            int paragraphStart = start[0];
            // A paragraph pass sets its span again, so the one set before is removed first.
            if (!highlightEnabled && start[0] < end[0]) {
                for (FixedLineHeightSpan span : getEditableText().getSpans(start[0], end[0], FixedLineHeightSpan.class)) {
                    getEditableText().removeSpan(span);
                }
            }
            // Every non-empty line gets a FixedLineHeightSpan on its first character. Example:
            // paragraph [2,5) with str "\ncd" matches "cd" at 1, so the span covers [3,4) in the
            // editable text.
            Pattern paragraph = Pattern.compile("[^\n]+");
            Matcher p_m = paragraph.matcher(str);
            while (p_m.find()) {
                // The text's first line gets no span: in the full pass the match at 0 is skipped,
                // in a paragraph pass every line is skipped when the paragraph starts at 0.
                try {
                    //第一行不增加段首缩进（+起始位置为0的情况）
                    if (highlightEnabled && p_m.start() == 0) {
                        continue;
                    } else if (!highlightEnabled && paragraphStart == 0) {
                        continue;
                    }
                    //段首增加
                    getEditableText().setSpan(new FixedLineHeightSpan(), p_m.start() + paragraphStart, p_m.start() + paragraphStart + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {

                }
            }

        }

        // Markers are hidden by covering them with zero-width ImageSpans of the nothing_to_see
        // drawable, so the text keeps its characters and cursor offsets still count them.
        if (wysiwygMode) {

            // (^|\n) makes a match start at the line break rather than the '#'; the level is
            // counted from the end of that group.
            Pattern p_heading = Pattern.compile("(^|\n)#{1,6}\\s(.+)");

            Pattern p_blockquote = Pattern.compile("(^|\n)(>)\\s(.+)");
            // The [^\[] after the marker and its whitespace keeps task items such as "- [ ] x" out
            // of the list color; p_todo and p_completed handle those.
            Pattern p_list = Pattern.compile("(^|\n)[*\\-+]\\s[^\\[](.+)");
            // An ordered item needs digits, a '.', whitespace and text, e.g. "\n12. milk".
            Pattern p_order = Pattern.compile("(^|\n)(\\d+)(\\.)\\s(.+)");

            // The [^*] before the first asterisk keeps p_italic from matching inside a ** pair, so
            // the two passes never overlap.
            Pattern p_italic = Pattern.compile("(^|[^*])(\\*)[^*\n]+(\\*)");
            Pattern p_bold = Pattern.compile("(^|[^*])(\\*)(\\*)[^*\n]+(\\*)(\\*)");

            // An image is only found when a '\n' comes right before its '!'; the span below starts
            // one past the match start so that break stays outside it.
            Pattern p_image = Pattern.compile("\n!(\\[)(.*)(\\])(\\()(.+)(\\))");
            // This also matches the bracket part of an image line, so those lines get the link
            // color and underline too.
            Pattern p_link = Pattern.compile("(\\[)(.*)(\\])(\\()(.+)(\\))");

            // Matches either ~~text~~ or a checked task "- [x] word ". ~~text~~ gets its first and
            // last two chars hidden; both get a strikethrough over the whole match.
            Pattern p_completed = Pattern.compile("(~~)(.+)(~~)|((^|\n)-\\s(\\[)(x)(\\])\\s[^\\s]+\\s)");
            // Inline code needs whitespace on both sides of the backtick pair; that whitespace is
            // left out of the colored range.
            Pattern p_code = Pattern.compile("[\\s]`[^`]+`[\\s]");
            Pattern p_todo = Pattern.compile("(^|\n)- (\\[)\\s(\\])(.+)");

            // HEADING
            Matcher h_m = p_heading.matcher(str);
            while (h_m.find()) {

                try {
                    int level;
                    // level is the length of the first space-separated token after the (^|\n)
                    // group, the run of '#'. Example: str "\n## Title" gives end(1)=1, token "##",
                    // level 2; the hiding span then covers [0, 1+2+1) = "\n## " and the size
                    // becomes textSize + 30.
                    if (highlightEnabled) {
                        level = str.substring(h_m.end(1), h_m.end()).split(" ")[0].length();
                    } else {
                        level = str.substring(h_m.end(1)).split(" ")[0].length();
                    }
                    Drawable drawable = getContext().getDrawable(cn.lantatra.libv.R.drawable.nothing_to_see);
                    drawable.setBounds(0, 0, 0, (int) getLineSpacingExtra());
                    // A zero-width drawable, as tall as the extra line spacing, covers the match
                    // start up to the heading marker's end and its space, to hide the marker.
                    getEditableText().setSpan(new ImageSpan(drawable), start[0] + h_m.start(), start[0] + h_m.end(1) + level + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new StyleSpan(Typeface.BOLD), start[0] + h_m.start(), start[0] + h_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(3, 122, 255)), start[0] + h_m.start(), start[0] + h_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Size is textSize + (7 - level) * 6 px, so level 1 adds 36 and level 6 adds
                    // 6.
                    getEditableText().setSpan(new AbsoluteSizeSpan((int) (getTextSize() + (7 - level) * 6)), start[0] + h_m.start(), start[0] + h_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //BLOCKQUOTE
            Matcher b_m = p_blockquote.matcher(str);
            while (b_m.find()) {
                try {
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(167, 167, 167)), start[0] + b_m.start(), start[0] + b_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //UNORDER LIST
            Matcher l_m = p_list.matcher(str);
            while (l_m.find()) {
                try {
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(89, 59, 255)), start[0] + l_m.start(), start[0] + l_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //ORDER LIST
            Matcher o_m = p_order.matcher(str);
            while (o_m.find()) {
                try {
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(0, 205, 150)), start[0] + o_m.start(), start[0] + o_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //BOLD
            Matcher bold_m = p_bold.matcher(str);
            // end(1) is the index of the first '*', as group 1 is the single non-'*' char before
            // it or empty at the start. Example: " **b**" at offset 0 has end(1)=1, so [1,3) and
            // [4,6) are hidden and [1,6) is bold.
            while (bold_m.find()) {
                try {
                    Drawable dBold = getContext().getDrawable(cn.lantatra.libv.R.drawable.nothing_to_see);
                    dBold.setBounds(0, 0, 0, (int) getLineSpacingExtra());
                    //直接隐藏语法2个字符
                    getEditableText().setSpan(new ImageSpan(dBold), start[0] + bold_m.end(1), start[0] + bold_m.end(1) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new ImageSpan(dBold), start[0] + bold_m.end() - 2, start[0] + bold_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new StyleSpan(Typeface.BOLD), start[0] + bold_m.end(1), start[0] + bold_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {

                }
            }
            //ITALIC
            Matcher italic_m = p_italic.matcher(str);
            // Same scheme with one marker on each side: " *a*" hides [1,2) and [3,4) and
            // italicizes [1,4).
            while (italic_m.find()) {
                try {
                    Drawable dItalic = getContext().getDrawable(cn.lantatra.libv.R.drawable.nothing_to_see);
                    dItalic.setBounds(0, 0, 0, (int) getLineSpacingExtra());
                    //直接隐藏语法1个字符
                    getEditableText().setSpan(new ImageSpan(dItalic), start[0] + italic_m.end(1), start[0] + italic_m.end(1) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new ImageSpan(dItalic), start[0] + italic_m.end() - 1, start[0] + italic_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new StyleSpan(Typeface.ITALIC), start[0] + italic_m.end(1), start[0] + italic_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //IMAGE：本地图片直接解码，网络图片异步加载

            Matcher i_m = p_image.matcher(str);
            while (i_m.find()) {
                try {
                    //加载图片规则
                    String url = str.substring(i_m.start(), i_m.end());
                    Pattern p_url = Pattern.compile("(\\()(.+)(\\))");
                    Matcher u_m = p_url.matcher(url);
                    String filePath = "";
                    while (u_m.find()) {
                        filePath = url.substring(u_m.start() + 1, u_m.end() - 1);
                    }
                    Logger.log("匹配照片路径:" + filePath);
                    // An empty path leaves the image line without an image span.
                    if (!filePath.contentEquals("")) {
                        Drawable image;
                        // Any path containing "http" counts as remote: a DelegatingDrawable is
                        // handed to the LoadTask and also wrapped in the span, so both share one
                        // drawable.
                        if (filePath.contains("http")) {
                            Logger.log("匹配网络照片:");
                            int screenWidth = RecordWriter.getScreenWidth(getContext());
                            //网络图片
                            final DelegatingDrawable dDrawable = new DelegatingDrawable(0);
                            NetworkImageLoader imageLoader = new NetworkImageLoader(this, getContext(), screenWidth);
                            imageLoader.new LoadTask(imageLoader.context, filePath, dDrawable).execute(new EditText[]{imageLoader.editText});
                            int height = screenWidth / dDrawable.getIntrinsicWidth();
                            //imageSpan更改图片显示
                            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(dDrawable, 0);
                            getEditableText().setSpan(centeredImageSpan,
                                    start[0] + i_m.start() + 1,
                                    start[0] + i_m.end(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

                            //限制显示区域为小布局，显示为5/6比例
                            int screenWidth = RecordWriter.getScreenWidth(getContext());
                            // Local images are scaled to 5/6 of the screen width, keeping the
                            // aspect ratio. Example: width 1080 gives targetWidth 900; an
                            // intrinsic size of 1800x1200 gives scale 0.5 and bounds 900x600.
                            int targetWidth = screenWidth * 5 / 6;
                            image = new BitmapDrawable(getResources(), bitmap);
                            //根据目标宽度计算缩放比例
                            double scale = targetWidth * 1.0 / image.getIntrinsicWidth();

                            Logger.log("转换前：" + image.getIntrinsicWidth() + "/" + image.getIntrinsicHeight() + "目标高：" + image.getIntrinsicHeight() * scale + "目标宽：" + targetWidth);
                            // The bounds, not the intrinsic size, set the drawn size, so the
                            // second log shows the unscaled intrinsic values again.
                            image.setBounds(0, 0, targetWidth, (int) (image.getIntrinsicHeight() * scale));
                            Logger.log("转换后：" + image.getIntrinsicWidth() + "/" + image.getIntrinsicHeight());
                            //imageSpan更改图片显示
                            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(image, 0);
                            getEditableText().setSpan(centeredImageSpan,
                                    start[0] + i_m.start() + 1,
                                    start[0] + i_m.end(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("图片" + e.getMessage());
                    e.printStackTrace();
                }
            }
            //LINK
            Matcher l_l = p_link.matcher(str);
            while (l_l.find()) {
                try {
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(200, 109, 255)), start[0] + l_l.start(), start[0] + l_l.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new UnderlineSpan(), start[0] + l_l.start(), start[0] + l_l.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //已完成 COMPLETED
            Matcher c_m = p_completed.matcher(str);
            while (c_m.find()) {
                try {
                    //直接隐藏改写后的语法
                    Drawable dc = getContext().getDrawable(cn.lantatra.libv.R.drawable.nothing_to_see);
                    dc.setBounds(0, 0, 0, (int) getLineSpacingExtra());
                    if (c_m.group(1) != null) {
                        getEditableText().setSpan(new ImageSpan(dc), start[0] + c_m.start(), start[0] + c_m.start() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getEditableText().setSpan(new ImageSpan(dc), start[0] + c_m.end() - 2, start[0] + c_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //显示划线
                    getEditableText().setSpan(new StrikethroughSpan(), start[0] + c_m.start(), start[0] + c_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //行内代码 CODE
            Matcher c_c = p_code.matcher(str);
            while (c_c.find()) {
                try {
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(240, 191, 77)), start[0] + c_c.start() + 1, start[0] + c_c.end() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //TODO 列表
            Matcher t_m = p_todo.matcher(str);
            while (t_m.find()) {
                try {
                    // Unchecked tasks "- [ ] text" are colored red from the match start, including
                    // any leading '\n', to the end of the line.
                    getEditableText().setSpan(new ForegroundColorSpan(Color.RED), start[0] + t_m.start(), start[0] + t_m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        //重设开关。
        highlightEnabled = false;
    }

    @Override
    public void afterTextChanged(Editable editableText) {
        // The first two callbacks across the four watcher and selection hooks only advance
        // typeCounter, 0 to 1 to 2; from then on it stays at 2 and every hook calls applyMode
        // instead, so the modulo never wraps.
        if (typeCounter > 1) {
            applyMode(2);
        } else {
            typeCounter = (typeCounter + 1) % 10;
        }
        // Runs on every change whatever typeCounter is; keyPressed set by onKeyDown is read and
        // cleared there in a paragraph pass.
        highlightMarkdown();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (typeCounter > 1) {
            applyMode(0);
        } else {
            typeCounter = (typeCounter + 1) % 10;
        }
    }

    /**
     * Counts each CJK ideograph in U+4E00 to U+9FA5 once, each run of ASCII letters once and each
     * digit once; spaces and punctuation add nothing. Example: "Hi 你好 42" gives 1 + 2 + 2 = 5.
     */
    public int getWordStatistic() {
        //文本状态，字数统计
        String text = getEditableText().toString();
        int num = 0;
        Pattern pattern = Pattern.compile("([\\u4e00-\\u9fa5])|([a-zA-Z]+)|(\\d)");//中文\英文\数字
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            num++;
        }
        return num;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The three TextWatcher callbacks run only while the view is attached, so edits made
        // before attach are not highlighted by them; onDetachedFromWindow removes the listener
        // again.
        addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTextChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //自动创建有序列表和段首缩进
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Flags the next paragraph pass in highlightMarkdown to keep existing spans rather
            // than strip them before the patterns run.
            keyPressed = true;
            // In write mode Enter inserts a '\n' and then two full-width spaces at the cursor and
            // consumes the key, so the list handling below never runs.
            if (writeMode) {
                //适用于写作模式：增加段首缩进
                String text;
                text = "\n";
                getEditableText().insert(getSelectionStart(), text);
                text = "　";
                getEditableText().insert(getSelectionStart(), text);
                getEditableText().insert(getSelectionStart(), text);
                return true;
            }
            //回车事件响应，单独对有序列表进行自动化处理。
            int start = getSelectionStart() - 1;
            int dotIndex = -1;//表示 .的影响索引
            for (int i = start; i >= 0; i--) {
                //列表处理
                if (dotIndex == -1 && getEditableText().toString().charAt(i) == '\n') {
                    break;
                } else if (i != 0 && getEditableText().toString().charAt(i) == '.') {
                    dotIndex = i;
                } else if (dotIndex != -1 && getEditableText().toString().charAt(i) == '\n') {
                    String result = getEditableText().toString().substring(i + 1, dotIndex + 1);
                    // The prefix up to that '.' must be digits then one char. "3." continues the
                    // list with "\n4. ", at any length of number.
                    if (Pattern.matches("(\\d+)(.)", result)) {
                        int cursor = getSelectionStart();
                        String next = "\n" + new BigInteger(getEditableText().toString().substring(i + 1, dotIndex)).add(BigInteger.ONE) + ". ";
                        getEditableText().insert(cursor, next);
                        return true;
                    }
                    break;
                } else if (dotIndex != -1 && i == 0) {
                    String result = getEditableText().toString().substring(i, dotIndex + 1);
                    if (Pattern.matches("(\\d+)(.)", result)) {
                        int cursor = getSelectionStart();
                        String next = "\n" + new BigInteger(getEditableText().toString().substring(i, dotIndex)).add(BigInteger.ONE) + ". ";
                        getEditableText().insert(cursor, next);
                        return true;
                    }
                    break;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回键事件处理：
            keyPressed = true;
        }
        // Other keys, Back, and Enter without a numbered prefix reach the normal EditText
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (typeCounter > 1) {
            applyMode(3);
        } else {
            typeCounter = (typeCounter + 1) % 10;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //本过程结束前调用afterTextChanged。
        if (typeCounter > 1) {
            applyMode(1);
        } else {
            typeCounter = (typeCounter + 1) % 10;
        }
    }

    //修改开关光标样式
    public void setCursor(int drawableId) {
        // From API 29 the public setter is used; below it the private TextView field
        // mCursorDrawableRes is set by reflection, and any failure is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(drawableId);
        }else {
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(this, drawableId);
                Logger.log("更新光标完成");
            } catch (Exception e) {
                Logger.log("" +e.getMessage());
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A setText made from the superclass constructor runs before this class's field
        // initializers, so highlightEnabled reads false there and no pass starts.
        super.setText(text, type);
        //开启即时渲染时，设置文本后整体渲染
        if (highlightEnabled) {
            highlightMarkdown();
        }
    }

    //打字过程中改变颜色
    public void setTypeMode(boolean enabled) {
        // Turning on paints all text in foreground_material_dark; turning off paints it in the
        // default color and removes every BackgroundColorSpan. applyMode repaints only while this
        // flag is on.
        typeMode = enabled;
        if (enabled) {
            getEditableText()
                    .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.foreground_material_dark)), 0, getEditableText().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            getEditableText()
                    .setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), 0, getEditableText().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //删除所有的背景色
            Editable editableText = getEditableText();
            BackgroundColorSpan[] spans = editableText.getSpans(0, getEditableText().length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans) {
                editableText.removeSpan(span);
            }
        }
    }

    /**
     * Only stores the flag; spans already set stay until later highlightMarkdown passes.
     */
    public void setWYSIWYGMode(boolean enabled) {
        wysiwygMode = enabled;

    }

    /**
     * Read by the next highlightMarkdown pass; in write mode onKeyDown also indents new
     * paragraphs.
     */
    public void setWriteMode(boolean enabled) {
        writeMode = enabled;

    }

    @Override
    public String toString() {
        // Returns the plain text, without spans.
        return getEditableText().toString();
    }

}
