/*
 * Runs ComposeSingleImg and ComposeDoubleImg end to end in a temporary directory: each test draws
 * synthetic photos with photo, runs a compose through main or start, then checks the size and
 * sampled colours of the written JPEGs with assertPixels. The coloured bands let the checks tell
 * which part of which photo landed where.
 */
package com.garnobex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComposeImgTest {

	/**
	 * JUnit supplies a fresh directory per test, so one test's output files never meet another's.
	 */
	@TempDir
	File dir;

	/** A photo whose middle half (by width) is color, on a transparent or white ground. */
	File photo(String path, int width, int height, Color color) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		// The extension picks both the pixel type and the ImageIO format: JPEG has no alpha, so
		// jpg photos get an opaque white ground while the png ground stays transparent.
		boolean jpg = path.endsWith(".jpg");
		BufferedImage bi = new BufferedImage(width, height, jpg ? BufferedImage.TYPE_3BYTE_BGR : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bi.createGraphics();
		if (jpg) {
			g2.setColor(Color.white);
			g2.fillRect(0, 0, width, height);
		}
		g2.setColor(color);
		// For width 400 the band covers columns 100 to 299.
		g2.fillRect(width / 4, 0, width / 2, height);
		ImageIO.write(bi, path.substring(path.lastIndexOf('.') + 1), file);
		return file;
	}

	void assertPixels(String path, Object... pointsAndColors) throws IOException {
		BufferedImage bi = ImageIO.read(new File(dir, path));
		assertEquals(200, bi.getWidth(), path);
		assertEquals(200, bi.getHeight(), path);
		for (int i = 0; i < pointsAndColors.length; i += 3) {
			int x = (Integer) pointsAndColors[i], y = (Integer) pointsAndColors[i + 1];
			Color want = (Color) pointsAndColors[i + 2], got = new Color(bi.getRGB(x, y));
			// JPEG compression shifts colours, so a pixel passes when its three channel
			// differences sum to under 60 rather than matching exactly.
			assertTrue(Math.abs(want.getRed() - got.getRed()) + Math.abs(want.getGreen() - got.getGreen())
					+ Math.abs(want.getBlue() - got.getBlue()) < 60, path + " (" + x + "," + y + ") " + got);
		}
	}

	@Test
	void singleSquaresFromZeroWithLogoOnFirstAndZzz() throws IOException {
		File logo = photo("logo.png", 40, 20, Color.black);
		photo("brand/item1/a.jpg", 400, 300, Color.red);
		photo("brand/item1/b.png", 100, 200, Color.blue);
		photo("brand/item2/c.jpg", 300, 300, Color.red);

		// Expected: each item's first photo becomes 000.jpg with the logo, later ones are numbered
		// on without it, and item1 also gets zzz.jpg showing its first photo without the logo.
		ComposeSingleImg.main(new String[] { logo.getPath(), dir + "/brand", "200", "false", "0", "1", "false", "1.0" });

		// a: 200x150 centred from y 25; the logo's middle lies at (20,10)
		assertPixels("brand/item1/000.jpg", 20, 10, Color.black, 100, 20, Color.white, 100, 30, Color.red);
		// b is 100x200, so it fits unscaled from x 50; its transparent ground turned white, so
		// (30,100) is white and the band runs from x 75 to 124.
		assertPixels("brand/item1/001.jpg", 20, 10, Color.white, 100, 100, Color.blue, 30, 100, Color.white);
		assertPixels("brand/item1/zzz.jpg", 20, 10, Color.white, 100, 100, Color.red);
		assertPixels("brand/item2/000.jpg", 20, 10, Color.black, 100, 100, Color.red);
		assertFalse(new File(dir, "brand/item1/002.jpg").exists());
	}

	@Test
	void singleLogoAllNumberedFromStartWithContrastAndOverride() throws IOException {
		File logo = photo("logo.png", 40, 20, Color.black);
		photo("brand/item/a.png", 400, 400, Color.red);
		photo("brand/item/b.jpg", 400, 400, Color.blue);

		// Numbering is expected to start at 003, with the logo on both outputs and the source
		// photos left in place.
		new ComposeSingleImg().start(logo, new File(dir, "brand"), 200, false, 3, 0, true, 0.5f);

		// the transparent ground of a.png becomes white before the contrast halves it
		assertPixels("brand/item/003.jpg", 20, 10, Color.black, 100, 100, new Color(128, 0, 0), 10, 100, Color.gray);
		assertPixels("brand/item/004.jpg", 20, 10, Color.black, 100, 100, new Color(0, 0, 128));
		assertEquals(List.of("003.jpg", "004.jpg", "a.png", "b.jpg"), List.of(new File(dir, "brand/item").list()).stream().sorted().toList());

		photo("brand2/item/a.jpg", 400, 400, Color.red);
		// With the fourth argument true, the output is expected to replace a.jpg itself, leaving a
		// single file.
		new ComposeSingleImg().start(logo, new File(dir, "brand2"), 200, true, 0, 0, true, 1.0f);
		assertPixels("brand2/item/a.jpg", 20, 10, Color.black, 100, 100, Color.red);
		assertEquals(1, new File(dir, "brand2/item").list().length);
	}

	@Test
	void doubleStripsSideBySideWithLogoAndZzz() throws IOException {
		File logo = photo("logo.png", 40, 20, Color.black);
		photo("brand/item/a.jpg", 600, 200, Color.red);
		photo("brand/item/b.png", 300, 200, Color.blue);
		photo("brand/item/c.jpg", 300, 200, Color.green);

		// The 600x200 photo keeps height 200, so its middle 100 columns, 250 to 349, lie wholly
		// inside its red band of 150 to 449.
		ComposeDoubleImg.main(new String[] { logo.getPath(), dir + "/brand", "200", "2", "1.0", "0", "1" });

		// each strip is the middle 100 columns of its photo, so only the coloured band shows
		assertPixels("brand/item/000.jpg", 20, 10, Color.black, 20, 100, Color.red, 90, 190, Color.red, 110, 100, Color.blue, 190, 10, Color.blue);
		// zzz.jpg carries no logo, so (20,10) shows the red strip.
		assertPixels("brand/item/zzz.jpg", 20, 10, Color.red, 150, 100, Color.blue);
	}

	@Test
	void doubleIndexPastEndTakesLastAndLeaveType1KeepsWholeLeftPhoto() throws IOException {
		photo("brand/item/a.jpg", 300, 200, Color.red);
		photo("brand/item/b.jpg", 300, 200, Color.blue);

		// Index 5 is past the two photos, so b, the last one, is expected as the left photo of
		// 000.jpg.
		new ComposeDoubleImg().start(null, new File(dir, "brand"), 200, 1, 1.0f, 5, 0);

		assertPixels("brand/item/000.jpg", 50, 100, Color.blue, 150, 100, Color.red);
		// b whole: 200x133 centred from y 33, its band in columns 50 to 149
		assertPixels("brand/item/zzz.jpg", 100, 40, Color.blue, 100, 25, Color.white, 40, 100, Color.white);
	}

	@Test
	void doubleLogsShortFoldersAndDeletesOnlyAFailingItem() throws IOException {
		photo("brand/item1/a.jpg", 300, 200, Color.red);
		photo("brand/item2/a.jpg", 300, 200, Color.red);
		photo("brand/item3/a.jpg", 300, 200, Color.red);
		photo("brand/item3/b.jpg", 300, 200, Color.blue);

		// item1 and item2 hold one photo each and are expected to be logged and skipped, while
		// item3 is composed.
		new ComposeDoubleImg().start(null, new File(dir, "brand"), 200, 0, 1.0f, 0, 1);

		assertEquals(List.of("商品フォルダ : item1 画像枚数が足りません。", "商品フォルダ : item2 画像枚数が足りません。"),
				Files.readAllLines(new File(dir, "brand/error_log.txt").toPath()));
		assertFalse(new File(dir, "brand/item1/000.jpg").exists());
		assertPixels("brand/item3/000.jpg", 50, 100, Color.red, 150, 100, Color.blue);

		// an empty a.jpg reads as null, so item1 fails and is deleted; headless, the dialog then throws
		photo("brand2/item1/b.jpg", 300, 200, Color.red);
		Files.createFile(new File(dir, "brand2/item1/a.jpg").toPath());
		photo("brand2/item2/a.jpg", 300, 200, Color.red);
		try {
			new ComposeDoubleImg().start(null, new File(dir, "brand2"), 200, 0, 1.0f, 0, 1);
		} catch (HeadlessException e) {
		}
		// The failing folder is deleted whole, while item2 is left untouched.
		assertFalse(new File(dir, "brand2/item1").exists());
		assertTrue(new File(dir, "brand2/item2/a.jpg").exists());
	}
}
