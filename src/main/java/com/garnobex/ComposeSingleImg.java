/*
 * For each item folder, scales every image to a square and composes it with the logo and contrast.
 * Each result is saved as JPEG, either over the source file or under a three-digit number counted
 * up from start. The logo goes on every image when logoAll is set, and otherwise only where the
 * counter is 0. leaveType 1 also writes a logo-free zzz.jpg from the folder's first composed
 * image.
 */
package com.garnobex;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 1枚毎に合わせ
 *
 */
public class ComposeSingleImg extends ComposeBase {

	public static void main(String[] args) {

		ComposeSingleImg singleImg = new ComposeSingleImg();
		// Any argument count above zero is read as all eight positional values.
		if (args.length > 0) {
			// LOGO BRAND_DIR RESIZE_SIZE OVERRIDE START LEAVE_TYPE LOGO_ALL CONTRAST
			singleImg.start(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]), Boolean.parseBoolean(args[3]),
					Integer.parseInt(args[4]), Integer.parseInt(args[5]), Boolean.parseBoolean(args[6]), Float.parseFloat(args[7]));
			return;
		}
		singleImg.start(null,new File("D:\\desc\\開発\\004\\ブランドフォルダ2"), 1000, false, 0, 0, true, 0f);

	}

	public void start(File logoFile,File brandDir, int RESIZE_SIZE, boolean override, int start, int leaveType, boolean logoAll, float contrast) {

		BufferedImage biLogo = getLogoBi(logoFile);

		if (biLogo == null) {
			System.out.println("ロゴファイルがありません。");
		}

		List<File> itemDirList = getItemDirList(brandDir);



		for (File itemDir : itemDirList) {

			//startの値をコピーしていく
			int count = start;

			if (!itemDir.isDirectory()) {
				continue;
			}
			List<File> imageList = getItemImage(itemDir);

			System.out.println("商品フォルダ : " + itemDir.getPath());
			try {

				for (File img : imageList) {

					BufferedImage biImg = ImageIO.read(img);

					biImg = ResizeImage.resize(biImg, RESIZE_SIZE, RESIZE_SIZE);

					System.out.println("getWidth         : " + biImg.getWidth());
					System.out.println("getHeight        : " + biImg.getHeight());


					BufferedImage useBiLogo = null;
					if (logoAll) {
						useBiLogo = biLogo;
					} else {
						// With start 3 and logoAll false, the counter never reaches 0, so no image
						// gets the logo.
						if (count == 0) {
							useBiLogo = biLogo;
						} else {
							useBiLogo = null;
						}
					}

					BufferedImage biCompose = null;
					try {
						biCompose = compose(useBiLogo, biImg, RESIZE_SIZE, contrast);
					} catch (Exception e) {
						System.out.println(e);
						// A failed compose skips the image without advancing count, so the next
						// image takes its number.
						continue;
					}

					System.out.println("getWidth         : " + biCompose.getWidth());
					System.out.println("getHeight        : " + biCompose.getHeight());


					File out = null;
					if (override) {
						// The JPEG is written over the source under its own name, whatever that
						// name's extension.
						out = img;
					} else {
						// Pads to three digits: 7 gives 007.jpg, and 1000 gives 1000.jpg.
						String fileName = (String.format("%1$03d", count)) + "." + "jpg";
						out = new File(itemDir.getAbsolutePath() + File.separator + fileName);
					}

					//合成ファイル生成
					ComposeBase.write(biCompose, "jpg", out);
					System.out.println("合成         : " + img.getName() + " -> " + out.getName());


					if (leaveType == 1) {

						// True only for the first image composed in this folder.
						if (start == count) {
							out = new File(itemDir.getAbsolutePath() + File.separator + "zzz" + "." + "jpg");

							biCompose = compose(null, biImg, RESIZE_SIZE, contrast);

							System.out.println("getWidth         : " + biCompose.getWidth());
							System.out.println("getHeight        : " + biCompose.getHeight());
							ComposeBase.write(biCompose, "jpg", out);

						}
					}

					count++;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}


}
