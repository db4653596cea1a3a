/*
 * For each item folder under a brand folder, picks two images by index, scales both to a fixed
 * height and cuts a centred half-width strip from each. It then lays the strips side by side on a
 * white square canvas, with the logo, if given, drawn over the top-left corner, and saves the
 * result as 000.jpg in that folder. Indices past the end are clamped to the last image. Folders
 * with fewer than two images are logged and skipped. An exception while measuring, scaling or
 * trimming deletes the whole item folder. leaveType 1 or 2 also writes a logo-free zzz.jpg.
 */
package com.garnobex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * 2枚合わせ
 *
 */
public class ComposeDoubleImg extends ComposeBase {

	public static void main(String[] args) {

		ComposeDoubleImg doubleImg = new ComposeDoubleImg();
		// Any argument count above zero is read as all seven positional values; with none, a fixed
		// folder, size 1000 and zero for every other setting are used.
		if (args.length > 0) {
			// LOGO BRAND_DIR RESIZE_SIZE LEAVE_TYPE CONTRAST LEFT_INDEX RIGHT_INDEX
			doubleImg.start(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]),
					Float.parseFloat(args[4]), Integer.parseInt(args[5]), Integer.parseInt(args[6]));
			return;
		}
		doubleImg.start(null, new File("/Users/sample_user/Desktop/BUYMA/test"), 1000, 0, 0f, 0, 0);
	}

	public void start(File logoFile,File brandDir, int RESIZE_SIZE, int leaveType, float contrast, int leftIndex, int rightIndex) {

		BufferedImage biLogo = getLogoBi(logoFile);

		if (biLogo == null) {
			System.out.println("ロゴファイルがありません。");
		}

		List<File> itemDirList = getItemDirList(brandDir);

		for (File itemDir : itemDirList) {



			// Copies are reset for each folder, so clamping done for a short folder never carries
			// over to the next one.
			int tempLeftIndex = leftIndex;
			int tempRightIndex = rightIndex;

			if (!itemDir.isDirectory()) {
				continue;
			}
			List<File> imageList = getItemImage(itemDir);

			if (imageList.size() < 2) {
				String msg = "画像枚数が足りません。";
				Log.errorLog(brandDir, itemDir.getName(), msg);
				continue;
			}

			// With three images and leftIndex 5, the left index becomes 2, the last image.
			if (imageList.size() <= leftIndex) {
				tempLeftIndex = imageList.size() - 1;
			}
			if (imageList.size() <= rightIndex) {
				tempRightIndex = imageList.size() - 1;
			}


			System.out.println("商品フォルダ : " + itemDir.getPath());
			try {

				// Equal indices are only reported; the same image then fills both halves.
				if (tempLeftIndex == tempRightIndex) {
					System.out.println("Same index!");
				}

				File left = imageList.get(tempLeftIndex);
				File right = imageList.get(tempRightIndex);

				System.out.println(String.format("%d left  image:%s", (tempLeftIndex), (left)));
				System.out.println(String.format("%d right image:%s", (tempRightIndex), (right)));

				// A file with no matching reader gives null here, and the first size check on it
				// then throws inside the block below.
				BufferedImage biLeft = ImageIO.read(left);
				BufferedImage biRight = ImageIO.read(right);

				//例外発生時にはフォルダを削除する
				try {
					// The returned value is never used. The layout rests only on RESIZE_SIZE.
					getMaxSize(biLeft, biRight);

					biLeft = ResizeImage.resizeHeight(biLeft, RESIZE_SIZE);
					biRight = ResizeImage.resizeHeight(biRight, RESIZE_SIZE);

					biLeft = trimImg(biLeft,RESIZE_SIZE);
					biRight = trimImg(biRight,RESIZE_SIZE);
				}
				catch(Exception e) {


					String msg = "商品フォルダ : " + itemDir.getName() + "でエラーが発生しました。\n"
							+"素材の枚数や画像に問題がないか確認してください。";

					//フォルダごと消去する。
					File delete = itemDir;
					// Deletion removes the source images too; continue then moves on to the next
					// item folder.
					try {
						recursiveDeleteFile(delete);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					System.out.println("delete:" + delete.getAbsolutePath());
					JOptionPane.showMessageDialog( null, msg );
					continue;

				}







				BufferedImage biCompose = compose(biLogo, biLeft, biRight, RESIZE_SIZE, RESIZE_SIZE, contrast);

				// The name is fixed, so each run overwrites the previous composite.
				String fileName = "000" + "." + "jpg";
				File out = new File(itemDir.getAbsolutePath() + File.separator + fileName);
				ComposeBase.write(biCompose, "jpg", out);
				System.out.println("合成         : " + out.getName());



				if (leaveType == 1) {

					// The file is read again because biLeft now holds the trimmed strip; this copy
					// is scaled to the full square and composed alone without a logo.
					biLeft = ImageIO.read(left);

					biLeft = ResizeImage.resize(biLeft, RESIZE_SIZE, RESIZE_SIZE);
					biCompose = compose(null, biLeft, RESIZE_SIZE, contrast);
					out = new File(itemDir.getAbsolutePath() + File.separator + "zzz" + "." + "jpg");
					ComposeBase.write(biCompose, "jpg", out);
					System.out.println("合成         : " + out.getName());
				}
				if (leaveType == 2) {

					// Reuses the trimmed halves from the main composite, without the logo; types 1
					// and 2 both write to zzz.jpg.
					biCompose = compose(null, biLeft, biRight, RESIZE_SIZE, RESIZE_SIZE, contrast);
					out = new File(itemDir.getAbsolutePath() + File.separator + "zzz" + "." + "jpg");
					ComposeBase.write(biCompose, "jpg", out);
					System.out.println("合成         : " + out.getName());
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the largest of the four dimensions, e.g. 800x1200 and 1000x900 give 1200.
	 */
	private int getMaxSize(BufferedImage biLeft, BufferedImage biRight) throws Exception {

		int imgMaxSize = 0;

		imgMaxSize = biLeft.getHeight();
		if (biLeft.getWidth() > imgMaxSize) {
			imgMaxSize = biLeft.getWidth();
		}

		if (biRight.getHeight() > imgMaxSize) {
			imgMaxSize = biRight.getHeight();
		}

		if (biRight.getWidth() > imgMaxSize) {
			imgMaxSize = biRight.getWidth();
		}

		return (imgMaxSize);
	}




	/**
	 * With size 1000 and a 1500-wide image, start is 750-250=500 and width 500, the middle half; a
	 * 400-wide image gives start -50, so the whole image is kept.
	 */
	public BufferedImage trimImg(BufferedImage img, int imgMaxSize){

		int start = 0;
		int w = 0;

		int maxmid = imgMaxSize / 4;
		int imgmid = img.getWidth() / 2;

		start = imgmid - maxmid;
		w = imgMaxSize / 2;

		if(start < 0){
			start = 0;
			w = img.getWidth();
		}

		return (img.getSubimage(start, 0, w, img.getHeight()));

	}

	public BufferedImage compose(BufferedImage biLogo, BufferedImage biLeft, BufferedImage biRight, int width, int height, float contrast)
			throws IOException {

		BufferedImage biLeft2 = biLeft;
		BufferedImage biRight2 = biRight;
		// RescaleOp multiplies every sample by contrast with zero offset, clipping at 255, so 1.2
		// turns 100 into 120; exactly 1.0 uses the images unchanged.
		if (contrast != 1.0f) {
			//コントラスト
			biLeft2 = new BufferedImage(biLeft.getWidth(), biLeft.getHeight(),
					BufferedImage.TYPE_3BYTE_BGR);
			RescaleOp rescaleOp = new RescaleOp(contrast, 0.0f, null);
			rescaleOp.filter(biLeft, biLeft2);


			biRight2 = new BufferedImage(biRight.getWidth(), biRight.getHeight(),
					BufferedImage.TYPE_3BYTE_BGR);
			rescaleOp = new RescaleOp(contrast, 0.0f, null);
			rescaleOp.filter(biRight, biRight2);

		}



		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2 = bi.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, width, height);

		//合成
		//左右に合わせるパターン
		int left_x = 0;
		int right_x = width / 2;

		// A narrow left strip is pushed right to meet the centre: width 1000 and a 400-wide strip
		// give left_x 100, spanning 100 to 499.
		if (biLeft2.getWidth() < (width / 2)) {
			left_x = (width / 2) - biLeft2.getWidth();
		}


		g2.drawImage(biLeft2, left_x, 0, null);
		g2.drawImage(biRight2, right_x, 0, null);
		// Drawn last so the logo lies over both halves.
		g2.drawImage(biLogo, 0, 0, null);


		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);


		BasicStroke wideStroke = new BasicStroke(4.0f);
		g2.setStroke(wideStroke);


		return bi;
	}


	/**
	 * Children are deleted before their folder, since a folder only deletes once it is empty; the
	 * results of delete are not checked.
	 */
	private static void recursiveDeleteFile(final File file) throws Exception {
	    // 存在しない場合は処理終了
	    if (!file.exists()) {
	        return;
	    }
	    // 対象がディレクトリの場合は再帰処理
	    if (file.isDirectory()) {
	        for (File child : file.listFiles()) {
	            recursiveDeleteFile(child);
	        }
	    }
	    // 対象がファイルもしくは配下が空のディレクトリの場合は削除する
	    file.delete();
	}
}
