/*
 * Tests ExecuteFileData storing, reading and deleting file data in a files table, located by key
 * or by the fname unique field, as BLOB in data or CLOB in txt. It also tests RecordFileToDisk
 * writing plain bytes and JPEG images into a temporary folder. The table is rebuilt in the
 * constructor, which JUnit runs for every test method, so each test starts from rows 1 and 2.
 */
package com.solrobex.filework;

import static com.solrobex.TestDB.exec;
import static com.solrobex.TestDB.rows;
import static org.junit.jupiter.api.Assertions.*;

import com.solrobex.TestDB;
import com.solrobex.dbwork.RunDB;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileWorkTest {
  static final String[] TABLES = {"files", "files"};
  RunDB runDB = TestDB.runDB();

  FileWorkTest() throws Exception {
    exec("drop table if exists files",
        "create table files (id int primary key, fname varchar(50), data longblob, txt longtext)",
        "insert into files (id, fname) values (1, 'one'), (2, 'two')");
  }

  @AfterEach
  void close() {
    runDB.closeAll();
  }

  /**
   * Picks the column from the data type and locates the row by fname alone; tableAction gets false
   * for rows found this way and true for rows found by key.
   */
  ExecuteFileData byName(int fileDataType, String name) {
    ExecuteFileData files = new ExecuteFileData(runDB, TABLES, "id", fileDataType == ExecuteFileData.BLOB ? "data" : "txt",
        new String[] {"fname"}, new int[] {RecordFileToDB.STRING}, fileDataType);
    files.setUnqFieldData(new String[] {name});
    return files;
  }

  @Test
  void blobStoredByKeyAndDownloaded() throws Exception {
    // The bytes include 0 and 255 so both ends of the byte range must survive the round trip.
    byte[] bytes = {0, 1, 2, (byte) 255};
    ExecuteFileData files = new ExecuteFileData(runDB, TABLES, "id", "data", null, null, ExecuteFileData.BLOB);
    files.setKeyData("1");
    files.setInpStream(new ByteArrayInputStream(bytes));
    assertTrue(files.tableAction("update", true));
    assertTrue(files.tableAction("download", true));
    assertArrayEquals(bytes, files.getInpStream().readAllBytes());
  }

  @Test
  void clobStoredByUniqueFieldsAndDownloaded() throws Exception {
    // The name it's is stored with its quote and then looked up as typed.
    exec("update files set fname = 'it''s' where id = 2");
    ExecuteFileData files = byName(ExecuteFileData.CLOB, "it's");
    files.setReader(new StringReader("some text"));
    assertTrue(files.tableAction("update", false));
    assertTrue(files.tableAction("download", false));
    StringWriter text = new StringWriter();
    files.getReader().transferTo(text);
    assertEquals("some text", text.toString());
    // Only row 2 holds text, so the unique lookup reached exactly one row.
    assertEquals("[[2, some text]]", rows("select id, txt from files where txt is not null"));
  }

  @Test
  void rowDeleted() throws Exception {
    ExecuteFileData files = byName(ExecuteFileData.BLOB, "one");
    assertTrue(files.tableAction("delete", false));
    // A delete reports the number of removed rows as its result message.
    assertEquals("1", files.getResultMessage());
    assertEquals("[[2]]", rows("select id from files"));
  }

  @Test
  void unknownUniqueValueFails() throws Exception {
    ExecuteFileData files = byName(ExecuteFileData.CLOB, "nine");
    files.setReader(new StringReader("some text"));
    // nine matches no row, so the update returns false.
    assertFalse(files.tableAction("update", false));
  }

  @Test
  void failedWriteIsReported() throws Exception {
    // Shrinking txt to four characters makes the nine-character text fail with the database's
    // message.
    exec("alter table files modify txt varchar(4)");
    ExecuteFileData files = byName(ExecuteFileData.CLOB, "two");
    files.setReader(new StringReader("some text"));
    assertFalse(files.tableAction("update", false));
    assertTrue(files.getErrorString().contains("Data too long"), files.getErrorString());
  }

  @Test
  void recordFileWritesTheBytes(@TempDir Path dir) throws Exception {
    RecordFileToDisk disk = new RecordFileToDisk(dir + File.separator, "a.bin");
    assertTrue(disk.recordFile(new ByteArrayInputStream(new byte[] {7, 8, 9})));
    assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(dir.resolve("a.bin")));
  }

  @Test
  void recordImageFileWritesAJpegOrKeepsTheError(@TempDir Path dir) throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 4 by 3 RGB image written as PNG; recordImageFile is expected to store it as a JPEG of the
    // same size.
    ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
    RecordFileToDisk disk = new RecordFileToDisk(dir + File.separator, "a.jpg");
    assertTrue(disk.recordImageFile(new ByteArrayInputStream(png.toByteArray())));
    BufferedImage jpeg = ImageIO.read(dir.resolve("a.jpg").toFile());
    assertEquals(4, jpeg.getWidth());
    assertEquals(3, jpeg.getHeight());

    RecordFileToDisk notImage = new RecordFileToDisk(dir + File.separator, "b.jpg");
    // Text bytes are no image, so the call returns false and keeps its error message.
    assertFalse(notImage.recordImageFile(new ByteArrayInputStream("text".getBytes())));
    assertEquals("image == null!", notImage.getErrorString());

    // JPEG has no alpha channel: no writer takes this image, and no file is written
    png.reset();
    ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
    RecordFileToDisk alpha = new RecordFileToDisk(dir + File.separator, "c.jpg");
    assertFalse(alpha.recordImageFile(new ByteArrayInputStream(png.toByteArray())));
    assertFalse(Files.exists(dir.resolve("c.jpg")));
  }
}
