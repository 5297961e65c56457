/*
 * Builds a styled HTML page from the bundled markdown.html asset, editing its text by string
 * replacement to match the saved preferences for stylesheet, font file, text size and text colour.
 * The result goes to the file whose path is saved under "mark". On the first export that file is
 * created and its path is stored.
 */
package app.animation;

import app.util.Logger;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class MarkdownExporter {

    public static final void exportMarkdown(Context context, SharedPrefsEditor sharePreferenceUtils) {
        // checked exceptions are passed on unchanged without being declared
        try {
            Logger.log(context, "context");
            Logger.log(sharePreferenceUtils, "sharePreferenceUtils");
            // A null read back is turned into the empty string, which the later checks treat as
            // not set.
            String ttf = sharePreferenceUtils.preferences.getString("ttf", "");
            if (ttf == null) {
                ttf = "";
            }

            String mark = sharePreferenceUtils.preferences.getString("mark", "");
            if (mark == null) {
                mark = "";
            }

            // If the asset cannot be opened, the export ends. A read error inside the loop is only
            // printed, and the lines read so far are used.
            InputStream template = context.getAssets().open("markdown.html");
            StringBuilder stringBuilder = new StringBuilder();

            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(template));

                String line;
                while((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            String oldContent = stringBuilder.toString();
            String css = sharePreferenceUtils.preferences.getString("css", "");
            if (css == null) {
                css = "";
            }

            String truetypeContent = "";
            if (!css.contentEquals("")) {
                Logger.checkNotNull(oldContent);
                oldContent = oldContent.replace("file:///android_asset/github-markdown.css",
                        Logger.stringPlus("file://", css));
            }
            // The template's empty @font-face{} placeholder becomes a rule for the family
            // 'Custom', loaded from the ttf path.
            if (!ttf.contentEquals("")) {
                truetypeContent = "@font-face {\n    font-family: 'Custom';\n    src:url('file:///" + ttf + "') format('truetype');\n}\n";
                Logger.checkNotNull(oldContent);
                oldContent = oldContent.replace("@font-face{}", truetypeContent);
            }

            String newContent;
            int newFont;
            // A saved 16 leaves the template's 14px as it is. Any other saved value, such as 18,
            // rewrites it to font-size: 18px;.
            if (sharePreferenceUtils.preferences.getInt("ContentSize", -1) != 16) {
                newFont = sharePreferenceUtils.preferences.getInt("ContentSize", -1);
                Logger.checkNotNull(oldContent);
                newContent = oldContent.replace("font-size: 14px;", "font-size: " + newFont + "px;");
            } else {
                newContent = oldContent;
            }

            // replace changes every matching colour rule in the template.
            if (sharePreferenceUtils.preferences.getBoolean("WhiteEdit", false)) {
                Logger.checkNotNull(newContent);
                newContent = newContent.replace("color: black;", "color: white;");
            } else {
                Logger.checkNotNull(newContent);
                newContent = newContent.replace("color: white;", "color: black;");
            }

            if (mark.contentEquals("")) {
                // css is reused here to hold the new file's path. commit writes it at once, so
                // later exports overwrite that same file.
                css = FileUtils.createExternalFile(context, "markdown", "html");
                FileUtils.writeText(new File(css), newContent);
                sharePreferenceUtils.editor.putString("mark", css);
                sharePreferenceUtils.editor.commit();
            } else {

                FileUtils.writeText(new File(mark), newContent);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast is erased at run time, so the original throwable is thrown unchanged. The
     * RuntimeException return type only lets the caller write throw, and nothing is ever returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
