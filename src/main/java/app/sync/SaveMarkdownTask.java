package app.sync;

import app.animation.FileUtils;

import app.webdav.FileStore;

import org.greenrobot.eventbus.EventBus;

import app.util.RecordWriter;

import app.core.DataStore;

/**
 * Writes the bytes of the file at markdownContent to rootDir/bookName/chapterName/fileName.md,
 * marks the record as saved, then deletes the source file.
 */
public final class SaveMarkdownTask implements Runnable {
    public final String rootDir;
    public final FileStore fileStore;
    public final String bookName;
    public final String chapterName;
    public final String markdownContent;
    public final String fileName;
    public final DataStore database;
    public final int localId;
    public final String time;
    public final String tag;
    public final String contentText;
    public final int status;

    public SaveMarkdownTask(String rootDir, FileStore fileStore, String bookName, String chapterName, String markdownContent, String fileName, DataStore database, int localId, String time, String tag, String contentText, int status) {
        this.rootDir = rootDir;
        this.fileStore = fileStore;
        this.bookName = bookName;
        this.chapterName = chapterName;
        this.markdownContent = markdownContent;
        this.fileName = fileName;
        this.database = database;
        this.localId = localId;
        this.time = time;
        this.tag = tag;
        this.contentText = contentText;
        this.status = status;
    }

    @Override
    public final void run() {
        // rootDir must end with "/" because names are appended directly. For example, "/notes/" +
        // "A" + "/" gives "/notes/A/".
        String path = this.rootDir;
        FileStore fileStore = this.fileStore;
        String bookName = this.bookName;
        String chapterName = this.chapterName;
        String markdownContent = this.markdownContent;
        String fileName = this.fileName;
        DataStore database = this.database;
        int localId = this.localId;
        String time = this.time;
        String tag = this.tag;
        String contentText = this.contentText;
        int status = this.status;
        try {

            //如果没有该路径,则创建该路径文件
            if (!fileStore.exists(path)) {
                fileStore.createDirectory(path);
            }
            //定义书名路径
            path = path + bookName + "/";
            if (!fileStore.exists(path)) {
                fileStore.createDirectory(path);
            }
            //定义章名路径
            path = path + chapterName + "/";
            if (!fileStore.exists(path)) {
                fileStore.createDirectory(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Without its folders the note would land in a parent folder, so it is not written.
            FileUtils.deleteFilePath(markdownContent);
            return;
        }
        try {
            byte[] bytes = FileUtils.readFileBytes(markdownContent);
            path += fileName + ".md";
            fileStore.writeBytes(path, bytes);
            //修改数据库中该笔记已保存
            RecordWriter.updateMark(database, null, localId, fileName, time, bookName, tag, contentText, 1, chapterName, -1, -1);
            EventBus.getDefault().post(new SyncEntry("Sync", status, localId, fileName, time, tag, bookName, contentText, 1, chapterName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 删除已读取的源文件
        FileUtils.deleteFilePath(markdownContent);
    }
}
