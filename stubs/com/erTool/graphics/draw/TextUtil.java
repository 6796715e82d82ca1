/* Stand-in for the erTool engine's text helpers, written from the game's calls. */
package com.erTool.graphics.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.erTool.engine.Engine;

import java.util.ArrayList;

public class TextUtil {
	/** Splits on the literal sep; a trailing sep adds no empty last piece ("a|b|" gives a, b). */
	public static String[] split(String s, String sep) {
		ArrayList<String> parts = new ArrayList<>();
		int start = 0;
		for (int i; !sep.isEmpty() && (i = s.indexOf(sep, start)) >= 0; start = i + sep.length()) {
			parts.add(s.substring(start, i));
		}
		if (start < s.length()) {
			parts.add(s.substring(start));
		}
		return parts.toArray(new String[0]);
	}

	/** Integer.parseInt of each trimmed piece; empty pieces are skipped. */
	public static int[] toIntArray(String s, String sep) {
		ArrayList<Integer> values = new ArrayList<>();
		for (String part : split(s, sep)) {
			if (!part.trim().isEmpty()) {
				values.add(Integer.parseInt(part.trim()));
			}
		}
		int[] a = new int[values.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = values.get(i);
		}
		return a;
	}

	public static String join(int[] a, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			sb.append(i == 0 ? "" : sep).append(a[i]);
		}
		return sb.toString();
	}

	/** Text wrapped in the box (x, y, w, h) at Engine.fontSize, in rgb outlined with outlineRgb; a and b are ignored. */
	public static void drawText(Canvas c, Paint p, String text, int x, int y, int w, int h, int[] rgb, int[] outlineRgb, int a, int b) {
		drawWrapped(c, p, text, x, y, w, h, rgb, outlineRgb, Engine.fontSize);
	}

	/** The wrapping code behind drawText and TextDrawer.draw; outlineRgb may be null. The paint is left as it was. */
	public static void drawWrapped(Canvas c, Paint p, String text, int x, int y, int w, int h, int[] rgb, int[] outlineRgb, int size) {
		int color = p.getColor();
		Paint.Style style = p.getStyle();
		float textSize = p.getTextSize(), strokeWidth = p.getStrokeWidth();
		p.setTextSize(size);
		int baseline = y + size;
		for (String line : wrap(p, text, w)) {
			if (outlineRgb != null) {
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(3);
				p.setColor(Color.rgb(outlineRgb[0], outlineRgb[1], outlineRgb[2]));
				c.drawText(line, x, baseline, p);
			}
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
			c.drawText(line, x, baseline, p);
			baseline += size + Engine.Font.spacing;
		}
		p.setColor(color);
		p.setStyle(style);
		p.setTextSize(textSize);
		p.setStrokeWidth(strokeWidth);
	}

	/** Greedy wrap to width w, breaking at the last space when there is one (else mid-word, as for CJK text). */
	private static ArrayList<String> wrap(Paint p, String text, int w) {
		ArrayList<String> lines = new ArrayList<>();
		for (String para : text.split("\n")) {
			int start = 0;
			while (start < para.length()) {
				int end = start + Math.max(1, p.breakText(para, start, para.length(), true, w, null));
				int space = para.lastIndexOf(' ', end);
				if (end < para.length() && space > start) {
					end = space + 1;
				}
				lines.add(para.substring(start, end).trim());
				start = end;
			}
		}
		return lines;
	}
}
