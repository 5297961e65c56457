/*
 * Runnable that saves one note into a FileStore folder tree (rootDir, then book, then chapter) by
 * copying the bytes of a local source file into a .md file. After a successful write, it records
 * the note as saved through RecordWriter.updateMark and posts a "Sync" SyncEntry with status 1 on
 * the default EventBus. The source file is deleted on both the folder-error and the normal path.
 */
package app.sync;

import app.animation.FileUtils;

import app.webdav.FileStore;

import org.greenrobot.eventbus.EventBus;

import app.util.RecordWriter;

import app.core.DataStore;

/**
 * Writes the bytes of the file at sourcePath to rootDir/bookName/chapterName/fileName.md,
 * marks the record as saved, then deletes the source file.
 */
public final class SaveMarkdownTask implements Runnable {
    public final String rootDir;
    public final FileStore fileStore;
    public final String bookName;
    public final String chapterName;
    public final String sourcePath;
    public final String fileName;
    public final DataStore database;
    public final int localId;
    public final String content;
    public final String time;
    public final String onlineId;
    public final int position;

    public SaveMarkdownTask(String rootDir, FileStore fileStore, String bookName, String chapterName, String sourcePath, String fileName, DataStore database, int localId, String content, String time, String onlineId, int position) {
        this.rootDir = rootDir;
        this.fileStore = fileStore;
        this.bookName = bookName;
        this.chapterName = chapterName;
        this.sourcePath = sourcePath;
        this.fileName = fileName;
        this.database = database;
        this.localId = localId;
        this.content = content;
        this.time = time;
        this.onlineId = onlineId;
        this.position = position;
    }

    @Override
    public final void run() {
        // rootDir must end with a separator because names are appended directly. For example,
        // rootDir "/notes/", book "B", chapter "C" and fileName "n" give "/notes/B/C/n.md".
        String path = this.rootDir;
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
            FileUtils.deleteFilePath(sourcePath);
            return;
        }
        // Read, write, database update and event post run in that order inside one try. The record
        // is updated only after the write succeeds, and an exception at any step skips the rest,
        // while the source is still deleted below.
        try {
            byte[] bytes = FileUtils.readFileBytes(sourcePath);
            path += fileName + ".md";
            fileStore.writeBytes(path, bytes);
            //修改数据库中该笔记已保存
            RecordWriter.updateMark(database, null, localId, fileName, content, bookName, time, onlineId, 1, chapterName, -1, -1);
            EventBus.getDefault().post(new SyncEntry("Sync", position, localId, fileName, content, time, bookName, onlineId, 1, chapterName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 删除已读取的源文件
        FileUtils.deleteFilePath(sourcePath);
    }
}
