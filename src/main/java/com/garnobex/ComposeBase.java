/*
 * Shared steps for product images: listing a brand folder's entries, picking readable image files
 * in an item folder, loading the logo, and placing one photo centred on a white square with the
 * logo drawn last over its top-left corner.
 */
package com.garnobex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 合成処理の共通部分
 *
 */
public class ComposeBase {

	public BufferedImage getLogoBi(File logoFile) {

		// A missing file or a read failure yields null instead of an exception.
		if (logoFile == null || !logoFile.exists()) {
			return null;
		}
		try {
			return ImageIO.read(logoFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * ブランドフォルダの中身を名前順に返す。フォルダでないものも含む。
	 */
	public List<File> getItemDirList(File brandDir) {

		List<File> list = new ArrayList<File>();
		// listFiles gives null for a non-directory or a read error, which leaves the list empty.
		File[] files = brandDir.listFiles();
		if (files != null) {
			list.addAll(Arrays.asList(files));
			list.sort(null);
		}
		return list;
	}

	/**
	 * 商品フォルダの画像ファイル（ImageIOが読める拡張子）を名前順に返す。
	 */
	public List<File> getItemImage(File itemDir) {

		List<String> suffixes = Arrays.asList(ImageIO.getReaderFileSuffixes());
		List<File> list = new ArrayList<File>();
		for (File file : getItemDirList(itemDir)) {
			String name = file.getName();
			// A name without a dot yields the whole name here, but the contains check below
			// rejects it.
			String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			if (file.isFile() && name.contains(".") && suffixes.contains(suffix)) {
				list.add(file);
			}
		}
		return list;
	}

	public static void write(BufferedImage bi, String formatName, File out) throws IOException {

		ImageIO.write(bi, formatName, out);
	}

	/**
	 * 1枚の画像をsize四方の白地の中央に置き、ロゴを左上に重ねる。
	 */
	public BufferedImage compose(BufferedImage biLogo, BufferedImage biImg, int size, float contrast)
			throws IOException {

		BufferedImage biImg2 = biImg;
		// RescaleOp multiplies each channel by contrast, so 0.5 turns white into 128 gray.
		if (contrast != 1.0f) {
			//コントラスト
			biImg2 = new BufferedImage(biImg.getWidth(), biImg.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
			RescaleOp rescaleOp = new RescaleOp(contrast, 0.0f, null);
			rescaleOp.filter(biImg, biImg2);
		}

		BufferedImage bi = new BufferedImage(size, size, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2 = bi.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, size, size);

		//合成
		g2.drawImage(biImg2, (size - biImg2.getWidth()) / 2, (size - biImg2.getHeight()) / 2, null);
		g2.drawImage(biLogo, 0, 0, null);
		g2.dispose();

		return bi;
	}
}
