/*
 * Scales images with bicubic interpolation into new opaque TYPE_3BYTE_BGR images on a white
 * ground; resize fits a box and resizeHeight fixes the height, both keeping the aspect ratio
 * through the shared scale step.
 */
package com.garnobex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * 画像の縮小・拡大
 *
 */
public class ResizeImage {

	/**
	 * 縦横比を保ったまま width×height の中に収まる大きさにする。
	 */
	public static BufferedImage resize(BufferedImage img, int width, int height) {

		// E.g. 400x300 into 200x200: min(0.5, 0.667) is 0.5, giving 200x150.
		double scale = Math.min((double) width / img.getWidth(), (double) height / img.getHeight());
		return scale(img, (int) Math.round(img.getWidth() * scale), (int) Math.round(img.getHeight() * scale));
	}

	/**
	 * 縦横比を保ったまま高さを height にする。
	 */
	public static BufferedImage resizeHeight(BufferedImage img, int height) {

		return scale(img, (int) Math.round((double) img.getWidth() * height / img.getHeight()), height);
	}

	// 透過部分は白にして、コントラスト処理が受け付けるTYPE_3BYTE_BGRで返す
	private static BufferedImage scale(BufferedImage img, int width, int height) {

		// A side that rounds to 0 makes this constructor throw IllegalArgumentException.
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2 = bi.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, width, height);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.drawImage(img, 0, 0, width, height, null);
		g2.dispose();
		return bi;
	}
}
