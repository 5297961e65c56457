package app.animation;

import java.io.IOException;

import app.webdav.FileStore;

public class MarkdownUrlThread extends Thread
{
   public final FileStore writer;
   public final SharedPrefsEditor preferences;
   public final String category;
   public final String bookName;
   public final String fileName;

   public MarkdownUrlThread(FileStore writer, SharedPrefsEditor share, String category, String bookName , String fileName)
   {
      this.writer = writer;
      this.preferences = share;
      this.category = category;
      this.bookName = bookName;
      this.fileName = fileName;
   }

   @Override
   public void run()
   {
      super.run();

      try
      {
         // With web_url "base/", category "a", book "b" and file "c.md", the deleted path is
         // "base/Markdown/a/b/c.md". web_url needs its trailing slash. With no web_url the path
         // starts at "Markdown/".
         String webUrl = this.preferences.preferences.getString("web_url", "");
         this.writer.delete(new StringBuilder().append(webUrl != null ? webUrl : "").
                       append("Markdown/").append(this.category).append("/").
                       append(this.bookName).append("/").append(this.fileName).toString());
      }
      catch(IOException exception)
      {
         // A failed delete is only printed. No caller is told.
         exception.printStackTrace();
      }
   }
}
