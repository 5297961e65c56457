/*
 * Markdown-aware EditText that restyles its own text with spans as the user types. While attached
 * it listens to its own edits, and every edit ends in applyMarkdownSpans: the first pass covers
 * the whole text, and later passes cover only the line under the cursor, which findCurrentLine
 * locates. Shared flags steer the work: writeMode adds paragraph indents and line-height spans,
 * wysiwygMode styles headings, lists, emphasis, images, links and code, and typeMode dims every
 * line except the cursor's through highlightCurrentLine. onKeyDown sets keyPressed so that the
 * next incremental pass keeps the line's old spans.
 */
package com.fenvilia.lingxi.widget;

import app.util.Logger;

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
import android.text.Spannable;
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

import com.fenvilia.lingxi.R;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.RecordWriter;

import model.RequestCallback;

import app.widget.FixedLineHeightSpan;
import render.NetworkImageLoader;

import app.widget.CenteredImageSpan;
import app.widget.DelegatingDrawable;

@SuppressLint("AppCompatCustomView")
public class MiaDEditView extends EditText implements TextWatcher {
    //最近一次触发的事件类型与事件计数
    public int triggerType = 3, eventCounter = 0;
    //渲染模式与状态标记
    public boolean typeMode = false, writeMode = false, wysiwygMode = false, fullRefresh = true, keyPressed = false;

    public MiaDEditView(Context context) {
        super(context);
    }

    public MiaDEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalEditText);
        //回收
        typedArray.recycle();
    }

    public MiaDEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalEditText);
        typedArray.recycle();
    }

    //启用文本书写模式
    public void setWriteMode(boolean enabled) {
        this.writeMode = enabled;
    }

    //启用所见即所得的 Markdown 渲染
    public void setWYSIWYGMode(boolean enabled) {
        this.wysiwygMode = enabled;
    }

    //启用当前行高亮模式
    public void setTypeMode(boolean enabled) {
        this.typeMode = enabled;
        // Turning the mode on dims the whole text once, and the cursor line gets its own color
        // back from highlightCurrentLine. Turning it off goes through clearBackgroundSpans, which
        // lays the default color over the full text.
        if (enabled) {
            //全文设为非当前行的颜色
            getEditableText().setSpan(new ForegroundColorSpan(getResources().getColor(R.color.editStyle_String)), 0, getEditableText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            clearBackgroundSpans();
        }
    }

    //返回编辑框中的纯文本内容
    @Override
    public String toString() {
        // Returns only the characters; the String conversion drops every span.
        return getEditableText().toString();
    }

    //文本变更时触发的事件
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // triggerType holds the id of the previous event passed to highlightCurrentLine and starts
        // at 3. eventCounter only counts the first events: the first two events across the four
        // listeners just raise it from 0 to 2, and once it is above 1 it stops changing. Every
        // later event reaches highlightCurrentLine with its own id: 0 here, 1 in onTextChanged, 2
        // in afterTextChanged and 3 for selection changes.
        if (eventCounter > 1) {
            highlightCurrentLine(0);
        } else {
            eventCounter++;
            eventCounter = eventCounter % 10;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (eventCounter > 1) {
            highlightCurrentLine(1);
        } else {
            eventCounter++;
            eventCounter = eventCounter % 10;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (eventCounter > 1) {
            highlightCurrentLine(2);
        } else {
            eventCounter++;
            eventCounter = eventCounter % 10;
        }
        // Runs on every edit, including the two that only advance the counter. After the first
        // pass fullRefresh is false, so this call restyles only the cursor's line.
        applyMarkdownSpans();
    }

    //响应选区变化
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Two selection changes in a row, such as moving the cursor without typing, pass id 3
        // twice and so refresh the highlight.
        if (eventCounter > 1) {
            highlightCurrentLine(3);
        } else {
            eventCounter++;
            eventCounter = eventCounter % 10;
        }
    }

    //回车时自动续写有序列表编号
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The flag makes the next incremental applyMarkdownSpans pass keep the line's old
            // spans. It is set even when the Enter goes on to the default handling.
            keyPressed = true;
            if (writeMode) {
                //回车后插入两个全角空格作为段首缩进
                getEditableText().insert(getSelectionStart(), "\n");
                // The cursor has moved past the inserted break, so each space lands after it.
                // Returning true keeps the default Enter from adding a second break.
                getEditableText().insert(getSelectionStart(), "　");
                getEditableText().insert(getSelectionStart(), "　");
                return true;
            }
            // Walks backwards from the cursor over the current line. dotIndex keeps being
            // overwritten, so it ends at the leftmost '.' on the line, and a '.' at index 0 is
            // never taken. The line start is a '\n' or index 0.
            int dotIndex = -1;
            //循环读取前一个点的位置
            for (int j = getSelectionStart() - 1; j >= 0; j--) {
                //到达行首或文本开头时检查编号
                if (dotIndex != -1 && getEditableText().toString().charAt(j) == '\n' || j == 0 && dotIndex != -1) {
                    //行首为回车符时从其后一位开始截取
                    int lineStart = j + (getEditableText().toString().charAt(j) == '\n' ? 1 : 0);
                    // refText runs from the line start through the '.', and the regex's second
                    // group is any single character, which here is that '.'. Example: with the
                    // cursor at the end of the first line "12. milk", dotIndex is 2, the walk
                    // reaches j 0, refText "12." matches, and "\n13. " is inserted.
                    String refText = getEditableText().toString().substring(lineStart, dotIndex + 1);
                    if (Pattern.matches("(\\d+)(.)", refText)) {
                        int cursor = getSelectionStart();
                        // BigInteger parses a digit run of any length, so a long number still
                        // increments instead of overflowing an int.
                        String showText = "\n" + new BigInteger(getEditableText().toString().substring(lineStart, dotIndex)).add(BigInteger.ONE) + ". ";
                        getEditableText().insert(cursor, showText);
                        return true;
                    } else {
                        // A line whose text before its leftmost '.' is not all digits, such as "a.
                        // b", falls through to the default Enter.
                        break;
                    }
                }
                if (dotIndex == -1 && getEditableText().toString().charAt(j) == '\n') {//没有检测到点前遇到回车则取消执行
                    break;
                }
                if (j != 0 && getEditableText().toString().charAt(j) == '.') {
                    dotIndex = j;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back also sets keyPressed, so the line's spans are kept for the next pass, as after
            // Enter.
            keyPressed = true;
        }
        // Every key not consumed above goes to the default handling, including an Enter on a line
        // that is not numbered.
        return super.onKeyDown(keyCode, event);
    }

    //文本设置时触发的事件，确保在文本加载完成后立刻执行一次渲染配置
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // fullRefresh starts true and applyMarkdownSpans clears it, so only the first setText gets
        // a full-text pass here.
        if (fullRefresh) {
            applyMarkdownSpans();
        }
    }

    //按 Markdown 语法为全文或当前行添加样式
    public final void applyMarkdownSpans() {
        // Single-element arrays let the anonymous callback write the line bounds. findCurrentLine
        // calls onSuccess before it returns, so the bounds are filled before the next statement.
        final int[] from = new int[1];
        final int[] to = new int[1];
        //获取当前选中行面对位置
        findCurrentLine(new RequestCallback() {
            @Override
            //接收当前行的首尾位置
            public void onSuccess(String... args) {
                from[0] = Integer.parseInt(args[0]);
                to[0] = Integer.parseInt(args[1]);
            }

            @Override
            public void onFailure(String... args) {
            }
        });
        String currInputString = getEditableText().toString();
        if (!fullRefresh) {
            // from[0] is the line's leading '\n' (or 0 on the first line) and to[0] is the next
            // '\n' or the end of the text. The substring therefore keeps the leading break, and
            // the (^|\n) patterns below rely on it to match at line start.
            currInputString = currInputString.substring(from[0], to[0]);
            // Right after Enter or Back, the old style, image, size, strikethrough and underline
            // spans on the line are kept for this one pass, and then the flag is cleared.
            if (!keyPressed) {
                //在连续输入中使用增量更新，避免因回车处理的重载
                for (StyleSpan styleSpanItem : getEditableText().getSpans(from[0], to[0], StyleSpan.class)) {
                    // Foreground colors are not removed here; the default-color span set below
                    // goes over the line instead.
                    getEditableText().removeSpan(styleSpanItem);
                }
                for (ImageSpan imageSpanItem : getEditableText().getSpans(from[0], to[0], ImageSpan.class)) {
                    getEditableText().removeSpan(imageSpanItem);
                }
                for (AbsoluteSizeSpan absoluteSizeSpanItem : getEditableText().getSpans(from[0], to[0], AbsoluteSizeSpan.class)) {
                    getEditableText().removeSpan(absoluteSizeSpanItem);
                }
                for (StrikethroughSpan strikethroughSpanItem : getEditableText().getSpans(from[0], to[0], StrikethroughSpan.class)) {
                    getEditableText().removeSpan(strikethroughSpanItem);
                }
                // The keyboard's underline on text being composed stays.
                for (UnderlineSpan underlineSpanItem : getEditableText().getSpans(from[0], to[0], UnderlineSpan.class)) {
                    if ((getEditableText().getSpanFlags(underlineSpanItem) & Spannable.SPAN_COMPOSING) == 0) {
                        getEditableText().removeSpan(underlineSpanItem);
                    }
                }
            }
            keyPressed = false;
            try {
                // The default color goes down before the Markdown colors below. Any failure to set
                // it is ignored, so styling still runs.
                getEditableText().setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), from[0], to[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        } else {
            // A full pass matches the whole text, so its offsets take no line start.
            from[0] = 0;
        }

        // Text over 50000 characters gets no full pass. The flag is cleared, so the first render
        // stays plain and later edits restyle only the cursor's line.
        if (fullRefresh && currInputString.length() > 50000) {
            fullRefresh = false;
            return;
        }
        // Each non-empty line gets a FixedLineHeightSpan on its first character, except the first line of
        // the text. In incremental mode a line starting at offset 0 is skipped too.
        if (writeMode) {//需要确保在样式渲染之前执行
            // In a full pass baseOffset is 0. In an incremental pass the substring begins with the
            // line's '\n', so the match starts at 1 and the span lands on the first character
            // after the break.
            int baseOffset = from[0];
            // An incremental pass sets the line's span again, so the one set before goes first.
            if (!fullRefresh && from[0] < to[0]) {
                for (FixedLineHeightSpan lineHeightSpanItem : getEditableText().getSpans(from[0], to[0], FixedLineHeightSpan.class)) {
                    getEditableText().removeSpan(lineHeightSpanItem);
                }
            }
            Matcher lineText = Pattern.compile("[^\n]+").matcher(currInputString);
            while (lineText.find()) {
                try {
                    //跳过文本首行
                    if (fullRefresh && lineText.start() == 0) {
                        continue;
                    }
                    if (!fullRefresh && baseOffset == 0) {
                        continue;
                    }
                    getEditableText().setSpan(new FixedLineHeightSpan(), baseOffset + lineText.start(), baseOffset + lineText.start() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            }
        }
        if (wysiwygMode) {
            //设置标题
            Matcher titleText = Pattern.compile("(^|\n)#{1,6}\\s(.+)").matcher(currInputString);
            //设置引用
            Matcher quoteText = Pattern.compile("(^|\n)(>)\\s(.+)").matcher(currInputString);
            //设置无序列表
            Matcher itemText = Pattern.compile("(^|\n)[*\\-+]\\s[^\\[](.+)").matcher(currInputString);
            //设置有序列表
            Matcher sequenceText = Pattern.compile("(^|\n)(\\d+)(\\.)\\s(.+)").matcher(currInputString);
            //设置斜体
            Matcher italicText = Pattern.compile("(^|[^*])(\\*)[^*\n]+(\\*)").matcher(currInputString);
            //设置粗体
            Matcher boldText = Pattern.compile("(^|[^*])(\\*)(\\*)[^*\n]+(\\*)(\\*)").matcher(currInputString);
            //设置照片
            Matcher imageText = Pattern.compile("\n!(\\[)(.*)(\\])(\\()(.+)(\\))").matcher(currInputString);
            //设置链接
            Matcher linkText = Pattern.compile("(\\[)(.*)(\\])(\\()(.+)(\\))").matcher(currInputString);
            //设置特殊语法：删除线、已勾选的待办事项
            Matcher specialText = Pattern.compile("(~~)(.+)(~~)|((^|\n)-\\s(\\[)(x)(\\])\\s[^\\s]+\\s)").matcher(currInputString);
            //设置内嵌代码
            Matcher codeText = Pattern.compile("[\\s]`[^`]+`[\\s]").matcher(currInputString);
            //设置未勾选的待办事项
            Matcher todoText = Pattern.compile("(^|\n)- (\\[)\\s(\\])(.+)").matcher(currInputString);
            //Title
            while (titleText.find()) {
                try {
                    int headingLevel;
                    if (fullRefresh) {
                        // headingLevel is the length of the first space-separated token after the leading
                        // line break, which is the number of '#' (1 to 6) on a heading line.
                        headingLevel = currInputString.substring(titleText.end(1), titleText.end()).split(" ")[0].length();
                    } else {
                        // The incremental substring holds a single line, so cutting to its end
                        // takes the same first token as the full-pass form.
                        headingLevel = currInputString.substring(titleText.end(1)).split(" ")[0].length();
                    }
                    // The drawable has zero width and is as tall as the extra line spacing, so the
                    // ImageSpans built from it hide the characters they cover.
                    Drawable drawable = getContext().getDrawable(R.drawable.mia_ico_menu_vertical);
                    drawable.setBounds(0, 0, 0, (int) getLineSpacingExtra());
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    // Covers the leading break, the '#'s and the following space. Example: in
                    // "\n## Hi", start is 0, end(1) is 1 and the level is 2, so offsets 0 to 4 are
                    // covered and "Hi" stays visible.
                    getEditableText().setSpan(imageSpan, from[0] + titleText.start(), from[0] + titleText.end(1) + headingLevel + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan baseStyleSpan = new StyleSpan(Typeface.BOLD);
                    getEditableText().setSpan(baseStyleSpan, from[0] + titleText.start(), from[0] + titleText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(3, 122, 255)), from[0] + titleText.start(), from[0] + titleText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The pixel size grows as the level falls: text size plus 6 × (7 − level). A
                    // level-1 heading is 36 px larger and a level-6 heading 6 px larger.
                    getEditableText().setSpan(new AbsoluteSizeSpan((int) (getTextSize() + 6 * (7 - headingLevel))), from[0] + titleText.start(), from[0] + titleText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Quote
            while (quoteText.find()) {
                try {
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(167, 167, 167)), from[0] + quoteText.start(), from[0] + quoteText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Item
            while (itemText.find()) {
                try {
                    // The [^\[] after the marker keeps to-do lines such as "- [ ] task" out of the
                    // list color; the to-do matchers below style them instead.
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(89, 59, 255)), from[0] + itemText.start(), from[0] + itemText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Sequence
            while (sequenceText.find()) {
                try {
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(0, 205, 150)), from[0] + sequenceText.start(), from[0] + sequenceText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Bold
            while (boldText.find()) {
                try {
                    Drawable drawable = getContext().getDrawable(R.drawable.mia_ico_menu_vertical);
                    drawable.setBounds(0, 0, 0, (int) getLineSpacingExtra());
                    // Group 1 takes the character before the opening "**" (none at the very start),
                    // so the markers begin at its end. The two markers at each end are hidden, and
                    // the bold span starts at the first '*'.
                    getEditableText().setSpan(new ImageSpan(drawable), from[0] + boldText.end(1), from[0] + boldText.end(1) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new ImageSpan(drawable), from[0] + boldText.end() - 2, from[0] + boldText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan baseStyleSpan = new StyleSpan(Typeface.BOLD);
                    getEditableText().setSpan(baseStyleSpan, from[0] + boldText.end(1), from[0] + boldText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            }
            //Italic
            while (italicText.find()) {
                try {
                    // The [^*] guards on both sides mean a "**bold**" run gives no italic match,
                    // so only single-star runs get here. One marker character is hidden at each
                    // end.
                    Drawable drawable = getContext().getDrawable(R.drawable.mia_ico_menu_vertical);
                    drawable.setBounds(0, 0, 0, (int) getLineSpacingExtra());
                    getEditableText().setSpan(new ImageSpan(drawable), from[0] + italicText.end(1), from[0] + italicText.end(1) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new ImageSpan(drawable), from[0] + italicText.end() - 1, from[0] + italicText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan baseStyleSpan = new StyleSpan(Typeface.ITALIC);
                    getEditableText().setSpan(baseStyleSpan, from[0] + italicText.end(1), from[0] + italicText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Image
            while (imageText.find()) {
                try {
                    // The pattern needs a line break before '!', so an image is matched only at
                    // the start of a line that follows a break. The span below starts one
                    // character in, which leaves that break outside the span.
                    String imageSource = currInputString.substring(imageText.start(), imageText.end());
                    Matcher sourceText = Pattern.compile("(\\()(.+)(\\))").matcher(imageSource);
                    String realSource = "";
                    while (sourceText.find()) {
                        // The greedy group reaches from the first '(' to the last ')' of the
                        // match, so realSource is everything between them. For alt text without
                        // parentheses, that is the path or address.
                        realSource = imageSource.substring(sourceText.start() + 1, sourceText.end() - 1);
                    }
                    Logger.log("匹配照片路径:" + realSource, "s");
                    if (!realSource.contentEquals("")) {
                        CenteredImageSpan imageSpan;
                        // Any source containing "http" goes to a NetworkImageLoader task, and the
                        // span is built on the DelegatingDrawable handed to that task.
                        if (realSource.contains("http")) {
                            Logger.log("匹配网络照片:", "s");
                            int defaultWidth = RecordWriter.getScreenWidth(getContext());
                            NetworkImageLoader imageLoader = new NetworkImageLoader(this, getContext(), defaultWidth);
                            DelegatingDrawable delegatingDrawable = new DelegatingDrawable(1);
                            imageLoader.new LoadTask(imageLoader.context, realSource, delegatingDrawable).execute(new EditText[]{imageLoader.editText});
                            int ratio = defaultWidth / delegatingDrawable.getIntrinsicWidth();
                            imageSpan = new CenteredImageSpan(delegatingDrawable, 1);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(realSource);
                            int realWidth = RecordWriter.getScreenWidth(getContext());
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            // Local images are scaled to five sixths of the screen width, with the
                            // aspect ratio kept. Example: on a 1080 px screen the width is 900, so
                            // an intrinsic 1800×1200 image gets a ratio of 0.5 and bounds of
                            // 900×600.
                            double ratio = realWidth * 5 / 6 * 1.0 / drawable.getIntrinsicWidth();
                            Logger.log("转换前：" + drawable.getIntrinsicWidth() + "/" + drawable.getIntrinsicHeight() + "目标高：" + drawable.getIntrinsicHeight() * ratio + "目标宽：" + (realWidth * 5 / 6), "s");
                            drawable.setBounds(0, 0, (int) (realWidth * 5 / 6), (int) (drawable.getIntrinsicHeight() * ratio));
                            Logger.log("转换后：" + drawable.getIntrinsicWidth() + "/" + drawable.getIntrinsicHeight(), "s");
                            imageSpan = new CenteredImageSpan(drawable, 1);
                        }
                        // The span runs from just after the leading break to the closing ')', so
                        // the whole Markdown is drawn as the picture.
                        getEditableText().setSpan(imageSpan, from[0] + imageText.start() + 1, from[0] + imageText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    // Any failure is logged, that image gets no span, and the remaining matches
                    // still run.
                    Logger.log("图片" + e.getMessage(), "s");
                    e.printStackTrace();
                }

            }
            //Link
            while (linkText.find()) {
                try {
                    // Image Markdown also fits this pattern, so images also get the link color and
                    // underline beneath their image span.
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(200, 109, 255)), from[0] + linkText.start(), from[0] + linkText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getEditableText().setSpan(new UnderlineSpan(), from[0] + linkText.start(), from[0] + linkText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Special
            while (specialText.find()) {
                try {
                    Drawable drawable = getContext().getDrawable(R.drawable.mia_ico_menu_vertical);
                    drawable.setBounds(0, 0, 0, (int) getLineSpacingExtra());
                    // The two-character cut at each end fits the "~~" markers. Checked to-do
                    // matches keep their text and only get the strikethrough over the whole match.
                    if (specialText.group(1) != null) {
                        getEditableText().setSpan(new ImageSpan(drawable), from[0] + specialText.start(), from[0] + specialText.start() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getEditableText().setSpan(new ImageSpan(drawable), from[0] + specialText.end() - 2, from[0] + specialText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    getEditableText().setSpan(new StrikethroughSpan(), from[0] + specialText.start(), from[0] + specialText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Code
            while (codeText.find()) {
                try {
                    // The pattern takes one whitespace character on each side of the backticks,
                    // and the +1 and −1 keep those characters out of the color. Code with no
                    // whitespace character directly before and after it is not matched.
                    getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(240, 191, 77)), from[0] + codeText.start() + 1, from[0] + codeText.end() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Todo
            while (todoText.find()) {
                try {
                    // Unchecked to-dos are colored red over the whole line; the strikethrough
                    // pattern above handles checked ones.
                    getEditableText().setSpan(new ForegroundColorSpan(Color.RED), from[0] + todoText.start(), from[0] + todoText.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing the flag after the first pass makes every later pass incremental until
        // something sets it true again.
        fullRefresh = false;
    }

    //注册事件监听器
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding on attach and removing on detach keeps the view from hearing its own edits while
        // detached, and it is added only once across reattaches.
        addTextChangedListener(this);
    }

    //移除事件监听器
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTextChangedListener(this);
    }


    /**
     * 获取字数,使用正则表达式
     */
    public int getWordStatistic() {
        String input = getEditableText().toString();
        // Counts each CJK character from U+4E00 to U+9FA5, each run of Latin letters and each
        // single digit. Example: "Hi 你好 42" counts 1 + 2 + 2 = 5.
        Pattern pattern = Pattern.compile("([\\u4e00-\\u9fa5])|([a-zA-Z]+)|(\\d)");
        Matcher matcher = pattern.matcher(input);

        int count = 0;
        while (matcher.find()) {
            count = count + 1;
        }
        return count;
    }

    //根据当前选中或光标指向的字符查询光标所在行的首尾位置
    public final void findCurrentLine(RequestCallback callback) {
        int length = getEditableText().length();
        // Both scans start at the character before the cursor, or at 0 when the cursor is at the
        // start or there is no selection.
        int index = getSelectionStart() - 1 >= 0 ? getSelectionStart() - 1 : 0;
        int offset = getSelectionStart() - 1 >= 0 ? getSelectionStart() - 1 : 0;
        // index equals offset at this point, so the test only checks that a further character
        // exists before offset steps forward.
        if (index == offset && offset + 1 < length) {
            offset += 1;
        }
        // The backward scan stops on a '\n', whose position becomes the line start, or at 0, whose
        // character is never examined. Example: in "ab\ncd", a cursor between 'c' and 'd' yields 2
        // and 5; a cursor right after "ab" yields 0 and 2.
        while (index > 0) {
            //无论如何都会基于当前指向等位点向上搜寻回车符，如果遇到回车符则判断为段首
            if (getEditableText().toString().charAt(index) != '\n') {
                index -= 1;
            } else {
                break;
            }
        }
        // The forward scan stops on the next '\n' or at length, so the end excludes the break.
        // Empty text gives 0 and 0.
        while (offset < length) {
            //无论如何都会基于当前指向等位点向下搜寻回车符，如果遇到回车符则判断为段尾
            if (getEditableText().toString().charAt(offset) != '\n') {
                offset += 1;
            } else {
                break;
            }
        }
        //回传段首与段尾位置
        callback.onSuccess("" + index, "" + offset);
    }

    //设置光标样式
    public void setCursor(int drawableId) {
        // API 29 added a public setter. Older versions have the private TextView field written by
        // reflection, and any failure is only logged, leaving the cursor as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(drawableId);
        } else {
            try {
                Field cursorResource = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorResource.setAccessible(true);
                cursorResource.set(this, drawableId);
                Logger.log("更新光标完成", "s");
            } catch (Exception error) {
                Logger.log("" + error.getMessage(), "s");
            }
        }
    }

    //通过效果执行次数来触发条件命令
    public final void highlightCurrentLine(int typeId) {
        // Acts only when typeMode is on and the same event id arrives twice in a row, since
        // triggerType holds the previous id. Example: two selection changes (3, then 3) restyle,
        // dimming the whole text and then giving the cursor's line the default color on top. A
        // text change followed by a selection change does not restyle.
        if (typeMode && typeId == triggerType) {
            int length = getEditableText().length();
            getEditableText().setSpan(new ForegroundColorSpan(getResources().getColor(R.color.editStyle_String)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int from[] = new int[1];
            int to[] = new int[1];
            //获取当前选中行面对位置
            findCurrentLine(new RequestCallback() {
                @Override
                //接收当前行的首尾位置
                public void onSuccess(String... args) {
                    from[0] = Integer.parseInt(args[0]);
                    to[0] = Integer.parseInt(args[1]);
                }

                @Override
                public void onFailure(String... args) {
                }
            });
            //将当前行设置为默认文本颜色
            getEditableText().setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), from[0], to[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The id is stored on every call, even while typeMode is off, so the pairing works as soon
        // as the mode is switched on.
        triggerType = typeId;
    }

    //清除背景色
    public void clearBackgroundSpans() {
        //全文设为默认文本色彩
        getEditableText().setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), 0, getEditableText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Removes every BackgroundColorSpan across the text; foreground spans set earlier stay
        // attached.
        BackgroundColorSpan[] backgroundSpans = getEditableText().getSpans(0, getEditableText().length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : backgroundSpans) {
            getEditableText().removeSpan(span);
        }
    }
}
