package app.animation;

import java.io.IOException;

import app.webdav.FileStore;

public class MarkdownUrlThread extends Thread
{
   public final FileStore fileStore;
   public final SharedPrefsEditor preferences;
   public final String bookName;
   public final String chapterName;
   public final String fileName;

   public MarkdownUrlThread(FileStore fileStore, SharedPrefsEditor preferences, String bookName, String chapterName , String fileName)
   {
      this.fileStore = fileStore;
      this.preferences = preferences;
      this.bookName = bookName;
      this.chapterName = chapterName;
      this.fileName = fileName;
   }

   @Override
   public void run()
   {
      super.run();

      try
      {
         // With web_url "base/", book "a", chapter "b" and file "c.md", the deleted path is
         // "base/Markdown/a/b/c.md". web_url needs its trailing slash. With no web_url the path
         // starts at "Markdown/".
         String webUrl = this.preferences.preferences.getString("web_url", "");
         this.fileStore.delete(new StringBuilder().append(webUrl != null ? webUrl : "").
                       append("Markdown/").append(this.bookName).append("/").
                       append(this.chapterName).append("/").append(this.fileName).toString());
      }
      catch(IOException exception)
      {
         // A failed delete is only printed. No caller is told.
         exception.printStackTrace();
      }
   }
}
