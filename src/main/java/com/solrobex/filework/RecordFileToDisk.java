/*
 * Saves an input stream to pathString followed directly by fileName, with no separator added,
 * either decoded and re-encoded as JPEG or copied byte for byte. On failure each method returns
 * false and keeps the exception message in errorString, and neither closes the stream.
 */
package com.solrobex.filework;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

public class RecordFileToDisk {
	private String pathString;
	private String fileName;
	private String errorString= "null errorString";

	public RecordFileToDisk(String pathString, String fileName){
		this.pathString = pathString;
		this.fileName = fileName;
	}
	public boolean recordImageFile(InputStream inputStream)
	{
		try {
			// ImageIO.read returns null when no reader fits the data; the write below then throws
			// and the catch keeps its message.
			BufferedImage imgData = ImageIO.read(inputStream);
			File outputFile = new File(pathString+fileName);
			if(!ImageIO.write(imgData, "jpg", outputFile)) {
				errorString = "no jpg writer for this image";
				return false;
			}
			return true;
		}
		catch(Exception ex){
			errorString = ex.getMessage();
			return false;
		}
	}

	public boolean recordFile(InputStream inputStream)
	{
		try {
			int len;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[16384];
			// read bytes from the input stream and collect them in memory
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1)
				baos.write(buffer, 0, len);

			// Files.write creates the file or truncates an existing one.
			Path path = Paths.get(pathString+fileName);
			byte[] data = baos.toByteArray();
			Files.write(path, data);
			return true;

		} catch(Exception ex){
			errorString = ex.getMessage();
			return false;
		}
	}

	public String getErrorString(){
		return this.errorString;
	}

}
