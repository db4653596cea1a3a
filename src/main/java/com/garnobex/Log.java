/*
 * Reports a per-item error on standard output and appends it as a UTF-8 line to error_log.txt in
 * the brand folder, creating the file on first use; a write failure is only printed.
 */
package com.garnobex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * エラーログ
 *
 */
public class Log {

	/**
	 * メッセージを表示し、ブランドフォルダの error_log.txt に追記する。
	 */
	public static void errorLog(File brandDir, String itemName, String msg) {

		String line = "商品フォルダ : " + itemName + " " + msg;
		System.out.println(line);
		try {
			Files.writeString(new File(brandDir, "error_log.txt").toPath(), line + System.lineSeparator(),
					StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
